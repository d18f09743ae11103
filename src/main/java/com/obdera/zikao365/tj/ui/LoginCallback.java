package com.obdera.zikao365.tj.ui;

import com.obdera.zikao365.tj.http.ResponseCallback;

import java.util.Map;

/**
 * onStart shows a progress text, and onResult passes the map to handleLoginResult or loginOffline.
 * onFinish calls dismissProgress.
 */
final class LoginCallback implements ResponseCallback {
	LoginActivity activity;
	
	LoginCallback(LoginActivity loginactivity){
		activity = loginactivity;
	}

	public final void onFinish() {
		LoginActivity.dismissProgress(activity);
	}

	public final void onResult(Object result, boolean status) {
		Map info = (Map) result;
		if ( status)
			LoginActivity.handleLoginResult(activity, info);
		else
			LoginActivity.loginOffline(activity);
	}

	public final void onStart() {
		LoginActivity.showProgress(activity, "正在登录...");
	}
}
