/*
 * Applies the pick from the download-mode dialog built by SettingDownloadModeClickListener. Index
 * 0 stores 0 and any other index stores 1 through PrefsManager. The matching label is shown in the
 * SettingActivity's downloadTypeText, and then the dialog is dismissed.
 */
package com.obdera.zikao365.tj.ui;

import android.content.DialogInterface;

import com.obdera.zikao365.tj.config.PrefsManager;

final class DownloadModeChoiceListener implements DialogInterface.OnClickListener {

    DownloadModeChoiceListener(SettingDownloadModeClickListener settingdownloadmodeclicklistener) {
        dialogListener = settingdownloadmodeclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        if (i == 0)
        {
            // The result of getInstance is discarded, and the setter is called statically.
            PrefsManager.getInstance();
            PrefsManager.setDownloadMediaCheck(0);
            dialogListener.activity.downloadTypeText.setText("\u89C6\u9891");
        } else
        {
            PrefsManager.getInstance();
            PrefsManager.setDownloadMediaCheck(1);
            dialogListener.activity.downloadTypeText.setText("\u97F3\u9891");
        }
        dialoginterface.dismiss();
    }

    final SettingDownloadModeClickListener dialogListener;
}
