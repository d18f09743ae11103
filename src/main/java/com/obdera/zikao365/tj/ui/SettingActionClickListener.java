package com.obdera.zikao365.tj.ui;

import android.view.View;

final class SettingActionClickListener implements android.view.View.OnClickListener {

    SettingActionClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    /**
     * The click only closes the settings activity.
     */
    @Override
    public final void onClick(View view) {
        activity.closeActivity();
    }

    final SettingActivity activity;
}
