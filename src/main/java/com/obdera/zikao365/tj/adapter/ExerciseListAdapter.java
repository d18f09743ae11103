/*
 * Binds a list of StudyRecord entries to exercise rows that show a name, study minutes, a media
 * icon and a progress percentage. Each getView call inflates a row, stores an ExerciseViewHolder
 * in its tag and fills it. The icon and the percentage come from CourseDao queries on the shared
 * database, keyed by the record's video id together with the course and member ids given to the
 * constructor.
 */
package com.obdera.zikao365.tj.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.model.StudyRecord;

import java.util.List;

public final class ExerciseListAdapter extends BaseAdapter {

	/**
	 * Raw list; getView casts its elements to StudyRecord.
	 */
	private List items;
	private LayoutInflater inflater;
	private int layoutResId;
	private SQLiteDatabase database;
	private String cwId;
	private String memberId;

	public ExerciseListAdapter(final Context context, final List items,
			final String cwId, final SQLiteDatabase database,
			final String memberId) {
		this.inflater = LayoutInflater.from(context);
		this.layoutResId = R.layout.exercise_item_layout;
		this.items = items;
		this.database = database;
		this.cwId = cwId;
		this.memberId = memberId;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(final int position) {
		// Positions at or past the end give null instead of throwing.
		if (position < this.items.size()) {
			return this.items.get(position);
		}
		return null;
	}

	public long getItemId(final int position) {
		if (position < this.items.size()) {
			return position;
		}
		return 0L;
	}

	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		int iRecLen = 0;
		StudyRecord rec = (StudyRecord) this.items.get(position);

		convertView = this.inflater.inflate(this.layoutResId, null);

		ExerciseViewHolder holder = null;
		if ((convertView.getTag() instanceof ExerciseViewHolder)) {
			holder = (ExerciseViewHolder) convertView.getTag();
		}
		if (holder == null) {
			holder = new ExerciseViewHolder(this);
			convertView.setTag(holder);

			holder.titleView = ((TextView) convertView
					.findViewById(R.id.item_title));

			holder.iconView = ((ImageView) convertView
					.findViewById(R.id.item_icon));

			holder.percentView = ((TextView) convertView
					.findViewById(R.id.item_percent_info));

			holder.timeView = ((TextView) convertView
					.findViewById(R.id.item_total_time));
		}

		holder.titleView.setText(rec.getName());

		// 时间
		try {
			int iRec = ((StudyRecord) this.items.get(position))
					.getTotalSeconds();
			// Minutes use integer division: 3725 seconds gives 62, which is split into 1 hour and
			// 2 minutes and summed back to 62, shown as 62''; 60 seconds or less shows 1.
			if (iRec > 60) {
				int m = iRec / 60;
				int h = 0;
				if (m > 60) {
					h = m / 60;
					m = m % 60;
				}
				m += 60 * h;
				iRecLen = m;
			} else {
				iRecLen = 1;
			}
			holder.timeView.setText(String.valueOf(iRecLen) + "''");
		} catch (Exception e) {
			holder.timeView.setText("");
			e.printStackTrace();
		}

		// 文件类型
		int mediaType = CourseDao.getMediaType(this.database, this.cwId,
				((StudyRecord) this.items.get(position)).getVideoId());
		// A -1 media type hides the icon, but because it is INVISIBLE it still takes up its space.
		if (mediaType != -1)
			holder.iconView.setVisibility(View.VISIBLE);
		else {
			holder.iconView.setVisibility(View.INVISIBLE);
		}

		// 进度
		try {
			int pos = CourseDao.getVideoPosition(this.database,
					rec.getVideoId(), this.cwId, this.memberId);
			// Integer division drops the fraction before widening: pos 30000 gives 30, and with
			// 120 total seconds the percent is round(30/120*1000)/10 = 25.0.
			float f_pos = pos / 1000;

			// When this check fails, the percent view keeps its inflated state.
			if ((pos > 0) && (rec.getTotalSeconds() != 0)
					&& (f_pos < rec.getTotalSeconds())) {
				double percent_double = Math.round(f_pos
						/ rec.getTotalSeconds() * 1000.0F) / 10.0D;
				holder.percentView.setVisibility(View.VISIBLE);
				holder.percentView.setText(String.valueOf(percent_double) + "%");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed lookup hides the percentage.
			holder.percentView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
