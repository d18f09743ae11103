/*
 * Navigates PathActivity's folder list. The clicked row's "info" value becomes the current path,
 * the list is rebuilt for it, and the header texts show the new path and its free space.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.obdera.device.StorageUtil;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.adapter.TitleListAdapter;

import java.util.Map;

/** 列表项点击 */
final class PathItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    PathItemClickListener(PathActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // items must hold Maps with an "info" key. Position i indexes the list as it was before
        // the rebuild.
        activity.currentPath = (String)((Map)activity.items.get(i)).get("info");
        activity.items = activity.buildItems();
        // A new adapter is set each time because items has just been replaced by a new list.
        ListAdapter listadapter = new TitleListAdapter(activity.getApplicationContext(), activity.items);
        activity.listView.setAdapter(listadapter);
        activity.pathText.setText(activity.getString(R.string.setting_import_path, new Object[] {
            activity.currentPath
        }));
        // Free space comes from StorageUtil.getAvailableSpaceMb, the same figure
        // PathConfirmClickListener compares with 50.
        activity.countText.setText(activity.getString(R.string.setting_download_free_space, new Object[] {
            Long.valueOf(StorageUtil.getAvailableSpaceMb(activity.currentPath))
        }));
    }

    final PathActivity activity;
}
