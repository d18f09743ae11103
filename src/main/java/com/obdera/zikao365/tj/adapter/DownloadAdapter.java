/*
 * Fills a flat list of StudyRecord download rows. Each row shows the record name, a media-type
 * icon, and one of a live percentage, a download button, a paused percentage or a downloaded
 * label. The choice depends on downloadIndexMap, the application's current download and the record
 * sizes. When editMode is "1", a checkbox replaces the completion badge and is ticked for
 * positions in selectedPositions.
 */
package com.obdera.zikao365.tj.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.model.StudyRecord;
import com.obdera.zikao365.tj.ui.ModelApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 下载列表适配器
 * 
 */
public final class DownloadAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	private int layoutResId;
	/**
	 * "1" turns on edit mode; null or any other value means normal mode.
	 */
	private String editMode;
	/**
	 * Holds Integer positions, since contains(position) autoboxes the int to an Integer; Long
	 * entries would never match.
	 */
	private ArrayList selectedPositions;
	private String cwId;
	private ModelApplication app;
	/**
	 * Maps cwId to a list of Integer positions currently downloading.
	 */
	private Map downloadIndexMap;

	public DownloadAdapter(Context context, List items, String editMode, ArrayList selectedPositions, String cwId, Map downloadIndexMap, ModelApplication app) {
		this.inflater = LayoutInflater.from(context);
		this.layoutResId = R.layout.download_list_item;
		this.items = items;
		this.editMode = editMode;
		this.selectedPositions = selectedPositions;
		this.cwId = cwId;
		this.app = app;
		this.downloadIndexMap = downloadIndexMap;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Positions past the end give null instead of throwing; negative positions still throw
		// from List.get.
		if (position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public final long getItemId(int position) {
		if (position < items.size()) {
			return position;
		} else {
			return 0;
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		StudyRecord record = (StudyRecord) items.get(position);
		DownloadHolder holder;
		// Holder lookups run only on fresh inflation, so a recycled view's tag must already be a
		// DownloadHolder.
		if (convertView == null) {
			holder = new DownloadHolder(this);
			convertView = inflater.inflate(layoutResId, null);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.download_check_box);
			holder.progressText = (TextView) convertView.findViewById(R.id.progress_text);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.download_status_icon);
			holder.downloadIcon = (ImageView) convertView.findViewById(R.id.download_icon);
			holder.badgeIcon = (ImageView) convertView.findViewById(R.id.download_badge);
			holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
			convertView.setTag(holder);
		} else {
			holder = (DownloadHolder) convertView.getTag();
		}
		holder.progressText.setText(record.getName());
		try {
			// Media type -1 hides the status icon, 1 shows the complete icon and 0 the grade icon;
			// any other value leaves the icon as the recycled view had it.
			if (record.getDownloadMediaType() == -1) {
				holder.statusIcon.setVisibility(View.INVISIBLE);
			} else {
				if (record.getDownloadMediaType() == 1) {
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.statusIcon.setImageResource(R.drawable.tj_icon_complete);
				} else {
					if (record.getDownloadMediaType() == 0) {
						holder.statusIcon.setVisibility(View.VISIBLE);
						holder.statusIcon.setImageResource(R.drawable.icon_grade);
					}
				}
			}
			// 正在下载的显示进度，未下载的显示下载图标，其余显示已下载或暂停进度
			try {
				// Live progress shows only if this position is listed under cwId and app.getCurrentDownload()
				// is non-null.
				if (downloadIndexMap.get(this.cwId) != null && ((ArrayList) downloadIndexMap.get(this.cwId)).contains(position) && this.app.getCurrentDownload() != null) {
					if (record.getDownloadedSize() == 0) {
						holder.statusText.setText("0%");
					} else {
						// Integer percent: a downloaded size of 5000 against a total of 10000 gives
						// 5000 / (10000 / 100) = 50. A total under 100 makes the divisor 0; the exception
						// is caught below.
						holder.statusText.setText((record.getDownloadedSize() / (record.getTotalSize() / 100)) + "%");
					}
					holder.downloadIcon.setVisibility(View.GONE);
					holder.statusText.setVisibility(View.VISIBLE);
				} else {
					// Media type -1 swaps the text for the download button, the same fallback that
					// the catch below uses.
					if (record.getDownloadMediaType() == -1) {
						holder.statusText.setVisibility(View.GONE);
						holder.downloadIcon.setVisibility(View.VISIBLE);
					} else {
						// Counts as downloaded only when the downloaded size is nonzero and equals
						// the total size.
						if (record.getDownloadedSize() == 0 ? false : record.getDownloadedSize() == record.getTotalSize()) {
							holder.statusText.setText("已下载");
							holder.downloadIcon.setVisibility(View.GONE);
							holder.statusText.setVisibility(View.VISIBLE);
						} else {
							if (record.getDownloadedSize() == 0) {
								// Html.fromHtml turns the br tag into a line break, so the
								// percentage sits under the paused label.
								holder.statusText.setText(Html.fromHtml("暂停<br/>0%"));
							} else {
								// This uses the same integer percent as the live case, so 2500 of
								// 10000 shows as 25 under the paused label.
								holder.statusText.setText(Html.fromHtml("暂停<br/>" + (record.getDownloadedSize() / (record.getTotalSize() / 100))
										+ "%"));
							}
							holder.downloadIcon.setVisibility(View.GONE);
							holder.statusText.setVisibility(View.VISIBLE);
						}
					}
				}
			} catch (Exception e) {
				// Any failure in the status logic, including a null map or app, falls back to the
				// download button.
				e.printStackTrace();
				holder.statusText.setVisibility(View.GONE);
				holder.downloadIcon.setVisibility(View.VISIBLE);
			}
			// 是否是编辑状态
			if (this.editMode != null && this.editMode.equals("1")) {
				holder.checkBox.setVisibility(View.VISIBLE);
				if (selectedPositions != null && selectedPositions.contains(position)) {
					holder.checkBox.setImageResource(R.drawable.icon_ok);
				} else {
					holder.checkBox.setImageResource(R.drawable.icon_cancle);
				}
			} else {
				holder.checkBox.setVisibility(View.GONE);
				// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
				// shift.
				if (record.isCompleted()) {
					holder.badgeIcon.setVisibility(View.VISIBLE);
				} else {
					holder.badgeIcon.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			// An exception here leaves the row partly updated, but the row is still returned, so
			// the list keeps drawing.
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public final void notifyDataSetChanged() {
		// Only delegates to the superclass. getCount reads items on every call, so callers change
		// the shared list first and then call this.
		super.notifyDataSetChanged();
	}
}
