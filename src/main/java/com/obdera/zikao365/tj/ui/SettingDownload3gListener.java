/*
 * Check-change listener for the settings screen's download option. It turns the new checked state
 * into a PrefsManager.setUse3g call with the opposite value, and touches no view and calls no
 * activity method.
 */
package com.obdera.zikao365.tj.ui;

import android.widget.CompoundButton;

import com.obdera.zikao365.tj.config.PrefsManager;

/** 切换监听 */
final class SettingDownload3gListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    SettingDownload3gListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    /**
     * Inverted mapping: checked stores setUse3g(false), unchecked stores setUse3g(true).
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        if (isChecked)
        {
            // The returned instance is unused; the setters are static.
            PrefsManager.getInstance();
            PrefsManager.setUse3g(false);
            return;
        } else
        {
            PrefsManager.getInstance();
            // This else branch is the only path that passes true, so the 3G download setting is
            // switched on only when the box is unticked.
            PrefsManager.setUse3g(true);
            return;
        }
    }

    final SettingActivity activity;
}
