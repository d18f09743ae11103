package com.obdera.zikao365.tj.ui;

import android.view.View;

import com.obdera.zikao365.tj.config.PrefsManager;

final class VideoModeClickListener implements android.view.View.OnClickListener {

    VideoModeClickListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    /**
     * While isFirstLaunch holds, the mode dialog is shown first. After that, the download screen
     * opens directly.
     */
    @Override
    public final void onClick(View view) {
        PrefsManager.getInstance();
        if (PrefsManager.isFirstLaunch())
            activity.showFormatDialog();
        else
            activity.openDownloadActivity();
    }

    final VideoActivity activity;
}
