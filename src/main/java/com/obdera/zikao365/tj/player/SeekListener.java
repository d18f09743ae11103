/*
 * Shows the seek bar position in the current-time label while dragging and applies the seek only
 * when the touch ends. controlsLocked stays true for the whole drag, and ProgressTimerTask checks
 * it to skip progress refreshes.
 */
package com.obdera.zikao365.tj.player;

import android.widget.SeekBar;

import com.obdera.util.TimeUtil;

/**
 * 拖动监听
 */
final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final Player player;

    SeekListener(Player player) {
        this.player = player;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress is in milliseconds. For example, 125000 becomes 125 seconds before formatting,
        // and substring(3) drops the first three characters of the formatted text.
        String str = TimeUtil.formatDuration(progress / 1000).substring(3);
        player.currentTimeView.setText(str);
        player.currentTimeView.invalidate();
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        player.controlsLocked = true;
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        player.controlsLocked = false;
        // Releases made before prepared only unlock. Otherwise the bar's position is sought, the
        // paper is synced to the point at that second, and a paused player is started.
        if (player.prepared) {
            player.seekTo(player.seekBar.getProgress());
            String s1 = player.getPointIdAt(player.seekBar.getProgress() / 1000);
            player.syncPaper(s1);
            if (!player.playing) {
                player.mediaPlayer.start();
                player.setPlayingState();
                player.maybeHideControls();
            }
        }
    }
}
