/*
 * Applies the pick from SettingPlayModeClickListener's dialog. Index 0 stores 0 with setMediaCheck
 * and any other index stores 1. The matching label goes into SettingActivity's playTypeText, and
 * then the dialog closes.
 */
package com.obdera.zikao365.tj.ui;

import android.content.DialogInterface;

import com.obdera.zikao365.tj.config.PrefsManager;

final class PlayModeChoiceListener implements DialogInterface.OnClickListener {

    PlayModeChoiceListener(SettingPlayModeClickListener settingplaymodeclicklistener) {
        dialogListener = settingplaymodeclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        if (which == 0)
        {
            PrefsManager.getInstance();
            PrefsManager.setMediaCheck(0);
            dialogListener.activity.playTypeText.setText("\u89C6\u9891");
        } else
        {
            PrefsManager.getInstance();
            PrefsManager.setMediaCheck(1);
            dialogListener.activity.playTypeText.setText("\u97F3\u9891");
        }
        // Dismissing here closes the dialog as soon as an item is picked, with no confirm button.
        dialoginterface.dismiss();
    }

    final SettingPlayModeClickListener dialogListener;
}
