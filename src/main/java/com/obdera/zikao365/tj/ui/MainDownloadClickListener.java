/*
 * Opens the download tab. It resets MainActivity's tab index, points the download tab at
 * DownloadCoursesActivity with that index passed as the "cmd" extra, and switches the tab host to
 * TS_DOWNLOAD.
 */
package com.obdera.zikao365.tj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class MainDownloadClickListener implements android.view.View.OnClickListener {

    MainDownloadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This runs before the bundle is built, so "cmd" carries whatever value resetTabIndex
        // leaves in tabIndex.
        MainActivity.resetTabIndex(activity);
        Intent intent = new Intent(MainActivity.instance, DownloadCoursesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", activity.tabIndex);
        intent.putExtras(bundle);
        activity.downloadTab.setContent(intent);
        activity.tabHost.setCurrentTabByTag("TS_DOWNLOAD");
    }

    final MainActivity activity;
}
