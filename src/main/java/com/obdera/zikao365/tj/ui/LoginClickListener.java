/*
 * Starts a login through LoginActivity.login when the button is clicked, then hides the soft
 * keyboard using the clicked view's window token.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

/** 点击监听 */
final class LoginClickListener implements android.view.View.OnClickListener {

    LoginClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public final void onClick(View v) {
        LoginActivity.login(activity);
        LoginActivity.hideKeyboard(activity, v.getWindowToken());
    }

    final LoginActivity activity;
}
