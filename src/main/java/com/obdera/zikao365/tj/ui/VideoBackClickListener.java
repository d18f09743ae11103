/*
 * Closes VideoActivity when back is clicked, with no enter animation and anim_right_in as the exit
 * animation.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

import com.obdera.zikao365.tj.R;

final class VideoBackClickListener implements android.view.View.OnClickListener {

    VideoBackClickListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
        // This must come after finish() so that it overrides that closing transition.
        activity.overridePendingTransition(0, R.anim.anim_right_in);
    }

    final VideoActivity activity;
}
