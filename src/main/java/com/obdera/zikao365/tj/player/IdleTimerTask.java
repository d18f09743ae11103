/*
 * Counts timer ticks while the player is unprepared and escalates through the handler at fixed
 * counts: message 8 at 20 ticks, 28 at 40 and 18 at 60. This task only ever increments the
 * counter.
 */
package com.obdera.zikao365.tj.player;

import java.util.TimerTask;

final class IdleTimerTask extends TimerTask {
    final Player player;

    IdleTimerTask(Player player) {
        super();
        this.player = player;
    }

    public final void run() {
        if (!player.prepared) {
            player.unpreparedTicks++;
            if (player.unpreparedTicks == 20)
                player.handler.sendEmptyMessage(8);
            else if (player.unpreparedTicks == 40)
                player.handler.sendEmptyMessage(28);
            else if (player.unpreparedTicks == 60)
                player.handler.sendEmptyMessage(18);
        }
    }
}
