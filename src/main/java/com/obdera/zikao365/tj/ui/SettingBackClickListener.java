/*
 * Click listener that keeps one SettingActivity and calls its closeActivity() on every click, for
 * whichever view it is attached to.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

final class SettingBackClickListener implements android.view.View.OnClickListener {

    SettingBackClickListener(SettingActivity settingactivity) {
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
