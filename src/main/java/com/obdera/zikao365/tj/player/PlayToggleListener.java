/*
 * Play button handler that does nothing until the Player is prepared, then pauses or starts
 * mediaPlayer and updates the Player's state; starting also lets the Player hide its controls.
 */
package com.obdera.zikao365.tj.player;

import android.view.View;

final class PlayToggleListener implements View.OnClickListener {
    final Player player;

    PlayToggleListener(Player player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        if (player.prepared) {
            if (player.playing) {
                player.mediaPlayer.pause();
                player.setPausedState();
            } else {
                player.mediaPlayer.start();
                player.setPlayingState();
                player.maybeHideControls();
            }
        }
    }
}
