/*
 * Handles the button that leaves test mode and returns to the lecture at the point saved for it.
 * It reads backTime from the KNOWLEDGE table in the player's database and seeks both the media
 * player and the seek bar.
 */
package com.obdera.zikao365.tj.player;

import android.database.Cursor;
import android.view.View;

final class BackToPointListener implements android.view.View.OnClickListener {
    final Player player;

    BackToPointListener(Player player) {
        this.player = player;
    }

    /**
     * Like resume, but an existing player also jumps to the backTime saved for this video, point
     * and courseware.
     */
    public final void onClick(View v) {
        // Hides the panel and the test buttons and brings back the normal playback controls before
        // playing.
        player.panelView.setVisibility(View.GONE);
        player.testMode = false;
        player.submitAnswerButton.setVisibility(View.VISIBLE);
        player.listButton.setVisibility(View.VISIBLE);
        player.closeButton.setVisibility(View.VISIBLE);
        player.bottomBar.setVisibility(View.VISIBLE);
        player.continueButton.setVisibility(View.GONE);
        player.anotherQuestionButton.setVisibility(View.GONE);
        player.backToPointButton.setVisibility(View.GONE);
        if (player.mediaPlayer == null) {
            player.startPlayback();
        } else {
            player.showControls();
            player.mediaPlayer.start();
            // Only the first matching row is read. A NULL column gives null, which the check below
            // also skips.
            Cursor cursor = player.database.rawQuery("select backTime from KNOWLEDGE where VideoID = ? and PointID = ? and cwID = ?", new String[]{
                    player.currentVideo.getVideoId(), player.currentPointId, player.cwId
            });
            String str = "";
            if (cursor.moveToNext())
                str = cursor.getString(cursor.getColumnIndex("backTime"));
            cursor.close();
            // backTime is held in seconds. The media player and seek bar take milliseconds, so 75
            // becomes 75000. Without a backTime playback goes on where it is.
            if (str != null && !"".equals(str)) {
                int i = Integer.valueOf(str);
                // The point id is looked up with the value in seconds, before the seek.
                String s1 = player.getPointIdAt(i);
                player.mediaPlayer.seekTo(i * 1000);
                player.seekTo(i * 1000);
                // The paper view moves to the point found at that time.
                player.syncPaper(s1);
            }
            // After the seek the playing state is set, and then the controls shown above may be
            // hidden again.
            player.setPlayingState();
            player.maybeHideControls();
        }
    }
}
