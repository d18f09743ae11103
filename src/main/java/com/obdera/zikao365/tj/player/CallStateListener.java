package com.obdera.zikao365.tj.player;

import android.telephony.PhoneStateListener;

final class CallStateListener extends PhoneStateListener {
    final Player player;

    CallStateListener(Player player) {
        super();
        this.player = player;
    }

    CallStateListener(Player player, byte ignored) {
        this(player);
    }

    /**
     * 0, 1 and 2 are the idle, ringing and off-hook call states. Ringing sets ready, idle clears
     * it, and off-hook leaves it unchanged.
     */
    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case 0:
                if (player.ready) {
                    player.ready = false;
                    break;
                }
                break;
            case 1:
                if (!player.ready) {
                    player.ready = true;
                    break;
                }
                break;
            case 2:
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
