/*
 * Click listener on the settings screen that logs out: it writes false through
 * PrefsManager.setLoggedIn and then calls SettingActivity.goToLogin. Nothing is asked or confirmed
 * first.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

import com.obdera.zikao365.tj.config.PrefsManager;

final class SettingLogoutClickListener implements android.view.View.OnClickListener {

    SettingLogoutClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view) {
        // The logged-in flag is cleared before leaving for the login screen.
        PrefsManager.getInstance();
        PrefsManager.setLoggedIn(false);
        activity.goToLogin();
    }

    final SettingActivity activity;
}
