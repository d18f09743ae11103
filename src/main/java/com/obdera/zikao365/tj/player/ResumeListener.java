/*
 * Closes the quiz panel, leaves test mode and restores the answer-entry buttons, then resumes
 * playback. With no media player it starts playback from scratch. Otherwise it shows the controls,
 * restarts the existing player, marks it playing and calls maybeHideControls.
 */
package com.obdera.zikao365.tj.player;

import android.view.View;

/**
 * 恢复监听器
 */
final class ResumeListener implements android.view.View.OnClickListener {
    final Player player;

    ResumeListener(Player player) {
        this.player = player;
    }

    public final void onClick(View v) {
        player.panelView.setVisibility(View.GONE);
        player.testMode = false;
        player.submitAnswerButton.setVisibility(View.VISIBLE);
        player.listButton.setVisibility(View.VISIBLE);
        player.closeButton.setVisibility(View.VISIBLE);
        player.bottomBar.setVisibility(View.VISIBLE);
        player.continueButton.setVisibility(View.GONE);
        player.anotherQuestionButton.setVisibility(View.GONE);
        player.backToPointButton.setVisibility(View.GONE);
        // startPlayback is used here because calling start on a null mediaPlayer would throw.
        if (player.mediaPlayer == null) {
            player.startPlayback();
        } else {
            player.showControls();
            player.mediaPlayer.start();
            player.setPlayingState();
            player.maybeHideControls();
        }
    }
}
