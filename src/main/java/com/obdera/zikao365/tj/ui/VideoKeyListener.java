/*
 * Finishes the activity behind activityContext when back reaches the dialog, then returns false so
 * the dialog still handles the key itself.
 */
package com.obdera.zikao365.tj.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 监听回退 */
final class VideoKeyListener implements DialogInterface.OnKeyListener {

    VideoKeyListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent keyevent) {
        // The key action is not checked, so this fires on both the press and the release of back.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            activity.activityContext.finish();
        return false;
    }

    final VideoActivity activity;
}
