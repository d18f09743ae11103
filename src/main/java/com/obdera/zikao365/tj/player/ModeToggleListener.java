/*
 * Toggles between the two children of the player's view flipper and labels the switch button with
 * the other mode's name. Leaving child 1 while videoType is 1 (audio) does not flip the view. It
 * switches to video, drops the local copy and restarts playback instead.
 */
package com.obdera.zikao365.tj.player;

import android.view.View;

import com.obdera.ui.ToastUtil;

final class ModeToggleListener implements android.view.View.OnClickListener {
    final Player player;

    ModeToggleListener(Player player) {
        this.player = player;
    }

    public final void onClick(View v) {
        if (player.viewFlipper.getDisplayedChild() == 0) {
            player.switchView();
            // From child 0 the show-controls button appears only while controls are hidden. The
            // opposite direction always hides it.
            if (!player.controlsVisible)
                player.showControlsButton.setVisibility(View.VISIBLE);
            player.switchButton.setText("视频");
        } else {
            if (player.videoType == 1) {
                ToastUtil.showToast(player.context, "音频切换视频会使用更多流量哦！");
                player.videoType = 0;
                player.useLocalCopy = false;
                player.resetState();
                player.startPlayback();
                return;
            }
            player.switchView();
            player.showControlsButton.setVisibility(View.GONE);
            player.switchButton.setText("讲义");
        }
    }
}
