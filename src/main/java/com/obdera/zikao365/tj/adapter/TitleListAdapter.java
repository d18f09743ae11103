/*
 * Shows one text row per map in the list, using each map's "title" value. Rows are recycled
 * through convertView, and a TitleViewHolder in the tag limits the text view lookup to one per
 * inflated row.
 */
package com.obdera.zikao365.tj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.zikao365.tj.R;

import java.util.List;
import java.util.Map;

public final class TitleListAdapter extends BaseAdapter {
	private List<Map<String, String>> items;
	private LayoutInflater inflater;

	public TitleListAdapter(final Context context,
			final List<Map<String, String>> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		return this.items.size();
	}

	/**
	 * getItem and getItemId return fixed values, so callers cannot get the map back from the
	 * adapter.
	 */
	public Object getItem(final int position) {
		return null;
	}

	public long getItemId(final int position) {
		return 0L;
	}

	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		TitleViewHolder holder;
		if (convertView == null) {
			holder = new TitleViewHolder();
			convertView = this.inflater.inflate(R.layout.title_list_layout,
					null);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.title_list_item_text));
			convertView.setTag(holder);
		} else {
			holder = (TitleViewHolder) convertView.getTag();
		}

		// A map without a "title" key passes null to setText.
		holder.titleView.setText(this.items.get(position).get("title"));
		return convertView;
	}
}
