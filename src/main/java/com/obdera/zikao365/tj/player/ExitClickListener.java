/*
 * Click listener that keeps one Player and, for any click on the view it is set on, calls
 * exitPlayer(); the clicked view is never read.
 */
package com.obdera.zikao365.tj.player;

import android.view.View;

final class ExitClickListener implements android.view.View.OnClickListener {
    final Player player;

    ExitClickListener(Player player) {
        this.player = player;
    }

    public final void onClick(View v) {
        // Any click on this control exits the player.
        player.exitPlayer();
    }
}
