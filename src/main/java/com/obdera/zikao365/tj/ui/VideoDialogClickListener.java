package com.obdera.zikao365.tj.ui;

import android.content.DialogInterface;

import com.obdera.zikao365.tj.config.PrefsManager;

final class VideoDialogClickListener implements DialogInterface.OnClickListener {

    VideoDialogClickListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    /**
     * Stores the choice with setDownloadMediaCheck (0 or 1), marks first launch done, and opens
     * the download screen before dismissing the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        if (which == 0)
        {
            PrefsManager.getInstance();
            PrefsManager.setDownloadMediaCheck(0);
        } else
        {
            PrefsManager.getInstance();
            PrefsManager.setDownloadMediaCheck(1);
        }
        PrefsManager.getInstance();
        PrefsManager.markFirstLaunchDone();
        activity.openDownloadActivity();
        dialoginterface.dismiss();
    }

    final VideoActivity activity;
}
