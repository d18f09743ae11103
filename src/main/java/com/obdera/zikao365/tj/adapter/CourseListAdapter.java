/*
 * Feeds an ExpandableListView with course groups and their courseware rows, and marks the current
 * course and courseware. Each level has its own row layout, and each row view keeps a
 * CourseViewHolder in its tag, so a recycled view skips the findViewById calls. The marks come
 * from the two ids given at construction. This class has no setter for them, so changing the
 * selection needs a new adapter. Every bind sets each icon outright, since a recycled view keeps
 * the state of the row it showed before.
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
 * Two-level list. Each group is a CourseNode, and children holds, at the same index, that group's
 * list of CourseDetail rows.
 */
public final class CourseListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List groups;
	private List children;
	/**
	 * Compared with CourseNode.getCourseId() to mark a group row.
	 */
	private String selectedGroupId;
	/**
	 * Compared with CourseDetail.getCwId() to mark a child row.
	 */
	private String selectedChildId;

	public CourseListAdapter(final Context context, List groups,
			List children, String selectedGroupId, String selectedChildId) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.selectedGroupId = selectedGroupId;
		this.selectedChildId = selectedChildId;
		// Cached inflater for child rows; getGroupView makes its own from context on each call.
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		// Expects a non-null inner list at groupPosition.
		return ((List) this.children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		// Child and group ids are plain positions.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.chapter_panel_child,
					null);
		}
		// A recycled row keeps its holder in the tag, so the subview lookups run once per inflated
		// view.
		CourseViewHolder holder = (CourseViewHolder) convertView.getTag();
		if (holder == null) {
			// ExpandableListView recycles group and child views apart, so a child row never gets a
			// group row's holder, whose checkIcon is null.
			holder = new CourseViewHolder(this);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.title_text));
			holder.checkIcon = ((ImageView) convertView
					.findViewById(R.id.checked));
			convertView.setTag(holder);
		}
		CourseDetail course = (CourseDetail) ((List) this.children.get(groupPosition))
				.get(childPosition);
		// Child rows show the courseware name, which getCwareName() holds.
		holder.titleView.setText(course.getCwareName());
		// getCwId() must not be null. Both branches set visibility because a recycled row may
		// still carry the mark from another course. INVISIBLE keeps the icon's space, so titles
		// stay aligned.
		if (course.getCwId().equals(this.selectedChildId)) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		// A null inner list counts as zero children rather than an error.
		return this.children.get(groupPosition) != null ? ((List) this.children
				.get(groupPosition)).size() : 0;
	}

	@Override
	public Object getGroup(final int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition,
			final boolean isExpanded, View convertView, final ViewGroup parent) {
		// Groups must be CourseNode and children must be CourseDetail; the casts fail otherwise.
		CourseNode group = (CourseNode) this.groups.get(groupPosition);
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.chapter_panel_group, null);
		}
		CourseViewHolder holder = (CourseViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new CourseViewHolder(this);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.title_text));
			holder.arrowIcon = ((ImageView) convertView
					.findViewById(R.id.arrow));
			holder.selectedIcon = ((ImageView) convertView
					.findViewById(R.id.selected));
			convertView.setTag(holder);
		}
		holder.titleView.setText(group.getCourseName());
		// The arrow is set on every bind, because a recycled group view may have been expanded or
		// collapsed before.
		if (!isExpanded) {
			holder.arrowIcon.setImageResource(R.drawable.arrow_collapsed);
		} else {
			holder.arrowIcon.setImageResource(R.drawable.arrow_expanded);
		}

		// Same rule as for child rows: getCourseId() must be non-null, and both branches are needed
		// for recycled views.
		if (group.getCourseId().equals(this.selectedGroupId)) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition,
			final int childPosition) {
		// Returns true so that taps on courseware rows reach the list's child click listener.
		return true;
	}
}
