/*
 * Click listener that keeps one Player and forwards every click to showControls(), ignoring which
 * view was clicked.
 */
package com.obdera.zikao365.tj.player;

import android.view.View;

final class ShowControlsListener implements android.view.View.OnClickListener {
    final Player player;

    ShowControlsListener(Player player) {
        this.player = player;
    }

    public final void onClick(View v) {
        // This only shows the controls. It does not pause the media player.
        player.showControls();
    }
}
