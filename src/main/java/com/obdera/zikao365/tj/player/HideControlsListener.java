/*
 * Click listener that keeps one Player and passes every click to maybeHideControls(), whichever
 * view fired it. The view argument is ignored.
 */
package com.obdera.zikao365.tj.player;

import android.view.View;

final class HideControlsListener implements android.view.View.OnClickListener {
    final Player player;

    HideControlsListener(Player player) {
        this.player = player;
    }

    public final void onClick(View v) {
        // This only delegates to maybeHideControls. It does not start the media player.
        player.maybeHideControls();
    }
}
