/*
 * Check-change listener that writes the opposite of the new checked state through
 * PrefsManager.setPlay3g and has no other effect.
 */
package com.obdera.zikao365.tj.ui;

import android.widget.CompoundButton;

import com.obdera.zikao365.tj.config.PrefsManager;

final class SettingPlay3gListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    SettingPlay3gListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    /**
     * Inverted mapping: checked calls setPlay3g(false), unchecked calls setPlay3g(true).
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        if (isChecked)
        {
            PrefsManager.getInstance();
            PrefsManager.setPlay3g(false);
            return;
        } else
        {
            PrefsManager.getInstance();
            // Only an unticked box reaches this call, so 3G playback is switched on only from this
            // branch.
            PrefsManager.setPlay3g(true);
            return;
        }
    }

    final SettingActivity activity;
}
