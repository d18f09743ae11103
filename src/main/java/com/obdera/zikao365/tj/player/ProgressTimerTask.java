package com.obdera.zikao365.tj.player;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final Player player;

    ProgressTimerTask(Player player) {
        super();
        this.player = player;
    }

    /**
     * Progress and studyTime advance only while prepared and playing. quizSeconds advances on
     * every tick.
     */
    public final void run() {
        if (player.prepared && player.playing) {
            // SeekListener holds controlsLocked during a drag. Message 3 is withheld then, but
            // studyTime still counts.
            if (!player.controlsLocked)
                player.handler.sendEmptyMessage(3);
            player.studyTime = 1 + player.studyTime;
        }
        player.quizSeconds++;
        player.handler.sendEmptyMessage(101);
        if (player.quizSeconds == 60 && player.testMode)
            player.handler.sendEmptyMessage(102);
    }
}
