/*
 * Mirrors the phone's call state into the player's shared callRinging flag. It only writes that
 * flag and never pauses or resumes playback itself.
 */
package com.obdera.zikao365.tj.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
    /**
     * Shared Player whose callRinging field is the only state this listener touches.
     */
    final Player player;

    CallStateListener(Player player) {
        super();
        this.player = player;
    }

    /**
     * Ringing sets callRinging, idle clears it, and off-hook leaves it unchanged.
     */
    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (player.callRinging) {
                    player.callRinging = false;
                    break;
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if (!player.callRinging) {
                    player.callRinging = true;
                    break;
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
        }
        // The superclass callback runs after the flag is updated, for every state including
        // off-hook.
        super.onCallStateChanged(state, incomingNumber);
    }
}
