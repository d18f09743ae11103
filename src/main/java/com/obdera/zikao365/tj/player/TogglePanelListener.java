/*
 * Click handler that slides the Player's bottom bar out or in and switches the list button icon to
 * match.
 */
package com.obdera.zikao365.tj.player;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obdera.zikao365.tj.R;

final class TogglePanelListener implements View.OnClickListener {

    final Player player;

    TogglePanelListener(Player player) {
        this.player = player;
    }

    public final void onClick(View view) {
        // isShown is true only when the bar and all its ancestors are visible, so a hidden parent
        // also counts as not displayed.
        boolean displayed = player.bottomBar.isShown();
        Animation animation;
        if (displayed) {
            animation = AnimationUtils.loadAnimation(player.context, R.anim.slide_out_to_bottom);
            player.bottomBar.startAnimation(animation);
            // The bar becomes GONE here, giving up its layout space, instead of waiting for an
            // animation listener.
            player.bottomBar.setVisibility(View.GONE);
            player.listButton.setImageResource(R.drawable.list_off);
        } else {
            animation = AnimationUtils.loadAnimation(player.context, R.anim.slide_in_from_bottom);
            player.bottomBar.startAnimation(animation);
            player.bottomBar.setVisibility(View.VISIBLE);
            player.listButton.setImageResource(R.drawable.list_on);
        }
    }
}
