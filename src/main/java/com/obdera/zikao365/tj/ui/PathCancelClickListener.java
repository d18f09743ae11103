/*
 * Click listener that keeps one PathActivity and sends every click to its closeActivity(),
 * whichever view was clicked.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

final class PathCancelClickListener implements android.view.View.OnClickListener {

    PathCancelClickListener(PathActivity activity) {
        this.activity = activity;
    }

    /**
     * The click only closes the activity. No path is rescanned.
     */
    @Override
    public final void onClick(View view) {
        activity.closeActivity();
    }

    /**
     * Assigned once in the constructor. onClick uses it without a null check, so it must be
     * non-null.
     */
    final PathActivity activity;
}
