/*
 * Moves to the next entry in the player's videos list and restarts playback with the default type
 * and the local copy allowed. At the last index it only shows a toast.
 */
package com.obdera.zikao365.tj.player;

import android.view.View;

import com.obdera.ui.ToastUtil;

/**
 * 下一节单击监听
 */
final class NextSectionListener implements android.view.View.OnClickListener {
    final Player player;

    NextSectionListener(Player player) {
        this.player = player;
    }

    public final void onClick(View v) {
        // Clicks are ignored until prepared. State is reset before index moves, and playback
        // starts only if loadCurrentVideo set a video.
        if (player.prepared) {
            if (player.index < player.videos.size() - 1) {
                player.resetState();
                player.index++;
                player.loadCurrentVideo();
                if (player.currentVideo != null) {
                    player.videoType = player.defaultType;
                    player.useLocalCopy = true;
                    player.startPlayback();
                }
            } else {
                ToastUtil.showCenteredToast(player.context, "已是最后一节");
            }
        }
    }
}
