package com.obdera.zikao365.tj.ui;

import android.view.View;

import com.obdera.zikao365.tj.config.PrefsManager;

final class SettingResetClickListener implements android.view.View.OnClickListener {

    SettingResetClickListener(SettingActivity settingactivity) {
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
