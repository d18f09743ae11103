/*
 * Click listener that closes the about screen by calling closeActivity on the AboutActivity it
 * holds.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
	AboutActivity activity;
	
	AboutClickListener(AboutActivity aboutactivity) {
      activity = aboutactivity;
    }
	
	public final void onClick(View paramView) {
		activity.closeActivity();
	}
}
