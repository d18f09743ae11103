/*
 * Plays the clicked chapter by passing the list position unchanged to VideoActivity.playChapter.
 * The row id is ignored.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;
import android.widget.AdapterView;

final class VideoItemClickListener implements AdapterView.OnItemClickListener {

    VideoItemClickListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        activity.playChapter(position);
    }

    final VideoActivity activity;
}
