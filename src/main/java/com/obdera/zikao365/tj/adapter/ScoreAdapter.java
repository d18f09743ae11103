/*
 * Fills a list of PaperInfo rows, each showing the paper's point name and whether it has been
 * scored. Rows reuse a ScoreHolder stored on the view tag. A new holder is created only when the
 * tag is missing or of another type.
 */
package com.obdera.zikao365.tj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.model.PaperInfo;

import java.util.List;

/**
 * 成绩列表适配器
 * 
 */
public final class ScoreAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;

	public ScoreAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Out-of-range positions give null here and ID 0 below, rather than throwing.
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
		ScoreHolder holder = null;
		PaperInfo paper = (PaperInfo) items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.score_list_item, null);
		}
		// The instanceof test lets a recycled view with a foreign or missing tag get a fresh
		// holder instead of throwing ClassCastException.
		if (convertView.getTag() instanceof ScoreHolder) {
			holder = (ScoreHolder) convertView.getTag();
		}
		if (holder == null) {
			holder = new ScoreHolder(this);
			convertView.setTag(holder);
			holder.titleView = (TextView) convertView.findViewById(R.id.score_title);
			holder.scoreStatus = (TextView) convertView.findViewById(R.id.download_status);
		}
		holder.titleView.setText(paper.getPointName());
		// Only isScored "1" counts as scored; null or any other value shows not scored.
		if ("1".equals(paper.getIsScored())) {
			holder.scoreStatus.setText("已得分");
		} else {
			holder.scoreStatus.setText("未得分");
		}
		return convertView;
	}

	@Override
	public final void notifyDataSetChanged() {
		// Just delegates. getCount reads items on each call, so change the shared list first and
		// then call this.
		super.notifyDataSetChanged();
	}
}
