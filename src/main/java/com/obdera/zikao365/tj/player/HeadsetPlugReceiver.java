/*
 * Pauses the shared Player when a headset is unplugged and resumes it when one is plugged in. It
 * acts only on a prepared player whose playing flag differs from the new state, and keeps that
 * flag and the play button in step through setPausedState and setPlayingState.
 */
package com.obdera.zikao365.tj.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.zikao365.tj.R;
import com.obdera.ui.ToastUtil;

/**
 * headset plugin receiver
 * 
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
	final Player player;

	public HeadsetPlugReceiver(Player player) {
		this.player = player;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("state")) { // if has state
			// The default 0 is never used here, because hasExtra above already ensures the state
			// extra exists.
			if (intent.getIntExtra("state", 0) == 0) { // plugout device
				if(this.player.prepared && this.player.playing) {
					if(this.player.mediaPlayer != null) {
						ToastUtil.showToast(context, R.string.player_headset_pause);
						this.player.mediaPlayer.pause(); // pause player
						this.player.setPausedState();
					}
				}
			} else if (intent.getIntExtra("state", 0) == 1) { // plugin device
				if(this.player.prepared && !this.player.playing) {
					if(this.player.mediaPlayer != null) {
						ToastUtil.showToast(context, R.string.player_headset_resume);
						this.player.mediaPlayer.start(); // resume player
						this.player.setPlayingState();
						this.player.maybeHideControls();
					}
				}
			}
		}
	}
}
