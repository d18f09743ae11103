/*
 * Caches the six views of one download row for DownloadAdapter, stored as the row view's tag so
 * recycled rows skip findViewById.
 */
package com.obdera.zikao365.tj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DownloadHolder {
	public ImageView checkBox;
	public TextView progressText;
	public ImageView statusIcon;
	public ImageView downloadIcon;
	public TextView statusText;
	public ImageView badgeIcon;
	final DownloadAdapter adapter;

	DownloadHolder(DownloadAdapter adapter) {
		this.adapter = adapter;
	}
}
