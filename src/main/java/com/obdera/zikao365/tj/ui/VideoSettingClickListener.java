/*
 * Opens SettingActivity from the video screen, with anim_left_in for the new screen and
 * anim_left_out for this one.
 */
package com.obdera.zikao365.tj.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.zikao365.tj.R;

/** 设置 */
final class VideoSettingClickListener implements android.view.View.OnClickListener {

    VideoSettingClickListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity.activityContext, com.obdera.zikao365.tj.ui.SettingActivity.class));
        // This is called right after startActivity so that these animations replace the default
        // transition.
        activity.overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    final VideoActivity activity;
}
