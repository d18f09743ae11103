/*
 * Feeds an expandable list where each group is a CourseNode chapter and each child is a
 * CourseDetail item. The children list runs parallel to groups: entry i is the list of children
 * for group i. Each row view keeps its ChapterHolder in the view tag. The group whose course ID
 * equals currentId is marked with the selected icon.
 */
package com.obdera.zikao365.tj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.model.CourseDetail;
import com.obdera.zikao365.tj.model.CourseNode;

import java.util.List;

/**
 * 章节目录适配器
 * 
 */
public final class ChapterListAdapter extends BaseExpandableListAdapter {
	private Context context; // 上下文
	private LayoutInflater inflater;
	private List groups;
	/**
	 * A null entry counts as zero children in getChildrenCount, but getChild and getChildView cast
	 * and index it without checking.
	 */
	private List children;
	/**
	 * Compared with each group's course ID; a null value matches no group.
	 */
	private String currentId;

	public ChapterListAdapter(Context context, List groups, List children, String currentId) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.currentId = currentId;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return ((List) children.get(groupPosition)).get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// A child ID is the index within its group, so the same ID appears in every group.
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChapterHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_course_chapter, null);
		}
		// The holder is cached on the view tag, so findViewById runs only the first time a row
		// view is filled.
		holder = (ChapterHolder) convertView.getTag();
		if (holder == null) {
			holder = new ChapterHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
			holder.completeIcon = (ImageView) convertView.findViewById(R.id.complete_icon);
			holder.progressView = (TextView) convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		}
		CourseDetail detail = (CourseDetail) ((List) children.get(groupPosition)).get(childPosition);
		// Title shows the courseware name; progress reads "downloadCount/videoCount", and the complete
		// icon shows only when the two are equal. INVISIBLE keeps its space.
		holder.titleView.setText(detail.getCwareName());
		holder.progressView.setText(detail.getDownloadCount() + "/" + detail.getVideoCount());
		holder.statusIcon.setVisibility(View.GONE);
		if (detail.getDownloadCount() != detail.getVideoCount()) {
			holder.completeIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.completeIcon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Checking size first avoids calling get on an empty list, and a null entry gives 0
		// children.
		if (children.size() > 0 && children.get(groupPosition) != null) {
			return ((List) children.get(groupPosition)).size();
		} else {
			return 0;
		}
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
		ChapterHolder holder = null;
		CourseNode node = (CourseNode) groups.get(groupPosition);
		if (convertView == null) {
			// Group rows inflate a different layout from child rows, and their holder fills only
			// the title, arrow and selected icon.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_chapter, null);
		}
		holder = (ChapterHolder) convertView.getTag();
		if (holder == null) {
			holder = new ChapterHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_icon);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.chapter_selected_icon);
			convertView.setTag(holder);
		}
		holder.titleView.setText(node.getCourseName());
		// 展开、收缩图标
		if (!isExpanded) {
			// The arrow is set on every bind because a recycled view may come from a group in the
			// other expansion state.
			holder.arrowIcon.setImageResource(R.drawable.fy_right);
		} else {
			holder.arrowIcon.setImageResource(R.drawable.fy_down);
		}
		// getCourseId() must be non-null, since equals is called on it.
		if (node.getCourseId().equals(currentId)) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be clicked, so the list's child-click listener fires for all of them.
		return true;
	}

}
