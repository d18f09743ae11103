package com.obdera.zikao365.tj.ui;

import android.content.Intent;
import android.view.View;

/** 设置 */
final class VideoSettingClickListener implements android.view.View.OnClickListener {

    VideoSettingClickListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public final void onClick(View view) {
        // Uses activityContext as the Context. The transition call must directly follow
        // startActivity to take effect.
        activity.startActivity(new Intent(activity.activityContext, com.obdera.zikao365.tj.ui.SettingActivity.class));
        activity.overridePendingTransition(0x7f040000, 0x7f040001);
    }

    final VideoActivity activity;
}
