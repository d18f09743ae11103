/*
 * Touch listener that keeps one Player and calls showControls() for every MotionEvent, down, move
 * or up alike. A single finger gesture can therefore call it several times.
 */
package com.obdera.zikao365.tj.player;

import android.view.MotionEvent;
import android.view.View;

final class ShowControlsTouchListener implements android.view.View.OnTouchListener {
    final Player player;

    ShowControlsTouchListener(Player player) {
        this.player = player;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        player.showControls();
        // Returning true consumes every touch, and each touch shows the controls.
        return true;
    }
}
