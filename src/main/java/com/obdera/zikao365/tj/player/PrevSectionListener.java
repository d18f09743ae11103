package com.obdera.zikao365.tj.player;

import android.view.View;

import com.obdera.ui.ToastUtil;

final class PrevSectionListener implements android.view.View.OnClickListener {
    final Player player;

    PrevSectionListener(Player player) {
        this.player = player;
    }

    public final void onClick(View v) {
        // Ignored until prepared. State is reset before the index moves. Playback restarts with
        // the default type and the local copy allowed only if a video loads for the new index.
        if (player.prepared) {
            if (player.index > 0) {
                player.resetState();
                player.index--;
                player.loadCurrentVideo();
                if (player.currentVideo != null) {
                    player.videoType = player.defaultType;
                    player.useLocalCopy = true;
                    player.startPlayback();
                }
            } else {
                ToastUtil.showCenteredToast(player.context, "已是第一节");
            }
        }
    }
}
