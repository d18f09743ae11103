/*
 * Routes the splash screen after the login-state request. A failed request falls back to
 * activity.checkLoginState. A "0" code applies the online user and opens main. Anything else,
 * including a null map, opens login.
 */
package com.obdera.zikao365.tj.ui;

import com.obdera.zikao365.tj.http.ResponseCallback;

import java.util.Map;

/** 响应回调 */
final class SplashCallback implements ResponseCallback {

    SplashCallback(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResult(Object obj, boolean flag) {
        Map map = (Map)obj;
        if (!flag)
        {
            activity.checkLoginState();
        } else
        {
            // The null test comes first because map is only cast and has not been checked before
            // this point.
            if (map != null && "0".equals(map.get("code")))
            {
                SplashActivity.applyOnlineUser(activity, map);
                activity.goToMain();
                return;
            }
            activity.goToLogin();
            return;
        }
    }

    @Override
    public final void onFinish() {
    }

    final SplashActivity activity;
}
