/*
 * Feeds an expandable list of study records. Groups are CourseNode courses, and childLists holds,
 * at each group index, the list of PlayRecord entries for that course. Child rows show the study
 * time, course length, play count and a coarse time-ago label taken from the record's last update.
 * Group rows show an expand arrow and mark the course matching currentId. Each row caches its
 * holder on the view tag.
 */
package com.obdera.zikao365.tj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.util.DateUtil;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.model.CourseNode;
import com.obdera.zikao365.tj.model.PlayRecord;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 听课记录展开列表适配器
 * 
 */
public final class RecordExpandableAdapter extends BaseExpandableListAdapter {
	private Context context; // 上下文
	private LayoutInflater inflater;
	private List groups;
	/**
	 * Each entry must be a non-null List, because getChildrenCount calls size on it with no null
	 * check.
	 */
	private List childLists;
	private String currentId;

	public RecordExpandableAdapter(Context context, List groups, List childLists, String currentId) {
		this.context = context;
		this.groups = groups;
		this.childLists = childLists;
		this.currentId = currentId;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return ((List) childLists.get(groupPosition)).get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		RecordChildHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_study_record_child, null);
		}
		holder = (RecordChildHolder) convertView.getTag();
		if (holder == null) {
			holder = new RecordChildHolder(this);
			holder.timeSpentView = (TextView) convertView.findViewById(R.id.time_spent);
			holder.durationView = (TextView) convertView.findViewById(R.id.course_duration);
			holder.attemptCountView = (TextView) convertView.findViewById(R.id.attempt_count);
			holder.timeAgoView = (TextView) convertView.findViewById(R.id.time_ago);
			convertView.setTag(holder);
		}
		PlayRecord record = (PlayRecord) ((List) childLists.get(groupPosition)).get(childPosition);
		int totalStudyTime = record.getTotalStudyTime();
		// The total study time is shown directly as minutes.
		String timeSpent = totalStudyTime + "分钟";
		int duration = record.getDuration();
		// Durations of a minute or more show whole minutes, truncated: 125 seconds shows 2分钟 and
		// 45 seconds shows 45秒.
		String courseDuration = duration / 60 > 0 ? (duration / 60) + "分钟" : duration + "秒";
		holder.timeSpentView.setText(timeSpent);
		holder.durationView.setText(courseDuration);
		//听课次数
		holder.attemptCountView.setText(record.getLoginCount()+"次");
		// 播放日期
		String date = record.getLastUpdateTime();
		// The last update time is the date shown; when it is empty, the time-ago text is not set.
		if (!"".equals(date)) {
			// 以时间差的方式显示时间
			Date playDate = DateUtil.parseDate(date);
			Calendar now = Calendar.getInstance();
			String timeAgo;
			// playDate from DateUtil.parseDate is used unchecked, so it must not be null. Fields
			// are compared from year down to minute using the deprecated Date getters, and the
			// first positive difference wins. getYear counts from 1900, and getMonth, like
			// Calendar.MONTH, counts from 0.
			if (now.get(Calendar.YEAR) - (playDate.getYear() + 1900) > 0) {
				timeAgo = (now.get(Calendar.YEAR) - (playDate.getYear() + 1900)) + "年前";
			} else if (now.get(Calendar.MONTH) - playDate.getMonth() > 0) {
				timeAgo = (now.get(Calendar.MONTH) - playDate.getMonth()) + "月前";
			} else if (now.get(Calendar.DATE) - playDate.getDate() > 0) {
				timeAgo = (now.get(Calendar.DATE) - playDate.getDate()) + "天前";
			} else if (now.get(Calendar.HOUR_OF_DAY) - playDate.getHours() > 0) {
				timeAgo = (now.get(Calendar.HOUR_OF_DAY) - playDate.getHours()) + "小时前";
			} else if (now.get(Calendar.MINUTE) - playDate.getMinutes() > 0) {
				timeAgo = (now.get(Calendar.MINUTE) - playDate.getMinutes()) + "分钟前";
			} else {
				// Reached when no field from year to minute is later than the record's, e.g. for a
				// record from the same minute, so the label never reads 0 minutes.
				timeAgo = "1分钟前";
			}
			holder.timeAgoView.setText(timeAgo);
		}
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Unlike ChapterListAdapter, there is no null or empty check here, so a null entry throws.
		return ((List) childLists.get(groupPosition)).size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		RecordGroupHolder holder = null;
		CourseNode node = (CourseNode) groups.get(groupPosition);
		if (convertView == null) {
			// Group rows use their own layout and RecordGroupHolder, while child rows use
			// RecordChildHolder.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_study_record_group, null);
		}
		holder = (RecordGroupHolder) convertView.getTag();
		if (holder == null) {
			holder = new RecordGroupHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_icon);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.chapter_selected_icon);
			convertView.setTag(holder);
		}
		holder.titleView.setText(node.getCourseName());
		// 展开、收缩图标
		if (!isExpanded) {
			// The arrow is set on every bind because a recycled group view may come from the
			// opposite expansion state.
			holder.arrowIcon.setImageResource(R.drawable.fy_right);
		} else {
			holder.arrowIcon.setImageResource(R.drawable.fy_down);
		}
		// getCourseId() must be non-null; a match with currentId shows the selected icon.
		if (node.getCourseId().equals(currentId)) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		// IDs are positions, so they stay tied to items only while groups and childLists keep
		// their order.
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
