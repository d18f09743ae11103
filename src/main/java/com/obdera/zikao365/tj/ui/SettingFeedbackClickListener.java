/*
 * Binds one SettingActivity row to the feedback screen, passing the stored activity to
 * SettingActivity.openActivity on each click.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

/** 意见反馈 */
final class SettingFeedbackClickListener implements android.view.View.OnClickListener {

    /**
     * The activity given here is the one passed to openActivity on every click.
     */
    SettingFeedbackClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    /**
     * Opens FeedBackActivity through the shared openActivity helper.
     */
    @Override
    public final void onClick(View view) {
        SettingActivity.openActivity(activity, com.obdera.zikao365.tj.ui.FeedBackActivity.class);
    }

    final SettingActivity activity;
}
