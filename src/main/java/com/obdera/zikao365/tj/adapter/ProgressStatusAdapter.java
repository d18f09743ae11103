/*
 * Binds a list of DownloadState items to label rows and colours each row by its status. Rows are
 * reused through convertView, and a ProgressStatusViewHolder kept in the tag means the view
 * lookups happen once per inflated row.
 */
package com.obdera.zikao365.tj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.model.DownloadState;

import java.util.List;

public final class ProgressStatusAdapter extends BaseAdapter {

	private List items;
	private LayoutInflater inflater;

	public ProgressStatusAdapter(final Context context, final List items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(final int position) {
		// Returns the position itself, not the DownloadState at that position.
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.progress_status_item,
					null);
		}
		// The tag is cast directly, so a reused view must carry either a ProgressStatusViewHolder
		// or no tag.
		ProgressStatusViewHolder holder = (ProgressStatusViewHolder) convertView
				.getTag();
		if (holder == null) {
			holder = new ProgressStatusViewHolder(this);
			holder.background = convertView.findViewById(R.id.background);
			holder.labelView = ((TextView) convertView.findViewById(R.id.label));
			convertView.setTag(holder);
		}
		String label = ((DownloadState) this.items.get(position)).getLabel();
		holder.labelView.setText(label);
		int state = ((DownloadState) this.items.get(position)).getStatus();
		// Status 0 gets a transparent background and a fixed ARGB text colour, and status 3 gets
		// the item drawable and white text. Any other status changes nothing, so a reused row
		// keeps its previous colours.
		if (state == 0) {
			holder.background.setBackgroundColor(Color.TRANSPARENT);
			holder.labelView.setTextColor(-12698050);
		} else if (state == 3) {
			holder.background
					.setBackgroundResource(R.drawable.progress_status_item_bg);
			holder.labelView.setTextColor(Color.WHITE);
		}
		return convertView;
	}
}
