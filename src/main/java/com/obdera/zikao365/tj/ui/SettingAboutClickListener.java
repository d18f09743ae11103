/*
 * Holds its SettingActivity and, on click, hands it and AboutActivity to the shared
 * SettingActivity.openActivity helper.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

final class SettingAboutClickListener implements android.view.View.OnClickListener {

    /**
     * The activity kept here is the one passed to openActivity on every click.
     */
    SettingAboutClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    /**
     * Opens AboutActivity through the shared SettingActivity.openActivity helper.
     */
    @Override
    public final void onClick(View view) {
        SettingActivity.openActivity(activity, com.obdera.zikao365.tj.ui.AboutActivity.class);
    }

    final SettingActivity activity;
}
