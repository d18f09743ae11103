package com.obdera.zikao365.tj.ui;

import android.view.View;

final class PathCancelClickListener implements android.view.View.OnClickListener {

    PathCancelClickListener(PathActivity activity1) {
        activity = activity1;
    }

    /**
     * The click only closes the activity. No path is rescanned.
     */
    @Override
    public final void onClick(View view) {
        activity.closeActivity();
    }

    final PathActivity activity;
}
