/*
 * Shows the courses that have downloaded videos as an expandable chapter list and opens a chosen
 * item in DownloadVideoActivity. Each resume empties courseItems and childLists and starts
 * DownloadCoursesLoadTask with this activity on a new thread. showCourses then builds the adapter
 * from those lists; it is static and takes the activity as a parameter. The back key skips the
 * default handling, as on the course screen.
 */
package com.obdera.zikao365.tj.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.adapter.ChapterListAdapter;
import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.data.DatabaseManager;
import com.obdera.zikao365.tj.model.CourseDetail;

import java.util.ArrayList;

/**
 * Description: 下载管理界面，选择课程，显示该课程的下载视频列表
 */

public class DownloadCoursesActivity extends BaseActivity {
    ExpandableListView courseList;
    ChapterListAdapter adapter;
    DownloadCoursesActivity activity;
    ModelApplication app;
    SQLiteDatabase database;

    /**
     * Courses and, at matching indexes, their child lists; both are replaced on every resume.
     */
    ArrayList courseItems;
    ArrayList childLists;

    private Button backButton;
    private Button rightButton;
    private TextView titleView;
    Handler handler;

    /**
     * Sends the same extras as the course screen's video launch, plus activity=download to mark
     * the launch as coming from this screen.
     */
    static void openVideo(DownloadCoursesActivity activity,
            CourseDetail cware, String courseId, String forumId) {
        Intent intent = new Intent(activity, DownloadVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cwID", cware.getCwId());
        bundle.putString("cwareUrl", cware.getCwareUrl());
        bundle.putString("courseid", courseId);
        bundle.putString("classid", cware.getClassId());
        bundle.putString("forumID", forumId);
        bundle.putString("cwareName", cware.getCwareName());
        bundle.putString("activity", "download");
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.activity.getParent().overridePendingTransition(R.anim.anim_left_in,
                R.anim.anim_left_out);
    }

    static void showCourses(DownloadCoursesActivity activity) {
        // A null or empty list shows the no-downloads toast and leaves any previous adapter in
        // place.
        if (activity.courseItems != null && activity.courseItems.size() > 0) {
            String lastCourseId = CourseDao.getLastCourseId(activity.database,
                    activity.app.getMemberId());
            // Only the last course id is passed here, not the last courseware id.
            activity.adapter = new ChapterListAdapter(activity,
                    activity.courseItems, activity.childLists, lastCourseId);
            activity.courseList.setAdapter(activity.adapter);
            if (activity.courseItems.size() == 1) {
                activity.courseList.expandGroup(0);
            }
        } else {
            ToastUtil.showToast(activity.activity, "您还没有下载过课程");
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_list);

        activity = this;
        app = (ModelApplication) this.getApplicationContext();
        database = DatabaseManager.getDatabase();
        MainActivity.activities.add(this);

        courseList = (ExpandableListView) findViewById(R.id.cw_list);
        backButton = (Button) findViewById(R.id.back_button);
        titleView = (TextView) findViewById(R.id.title_textview);
        rightButton = (Button) findViewById(R.id.right_button);
        courseList.setOnChildClickListener(childClickListener);

        titleView.setText("下载管理");
        backButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);

        handler = new DownloadCoursesHandler(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling super; other keys get default handling.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // the back key is left unconsumed here
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    private ExpandableListView.OnChildClickListener childClickListener = new DownloadCourseChildClickListener(
            this);

    @Override
    protected void onResume() {
        super.onResume();
        // New lists are assigned before the thread starts, so each resume fills empty lists rather
        // than adding to the previous ones.
        courseItems = new ArrayList();
        childLists = new ArrayList();
        new Thread(new DownloadCoursesLoadTask(this)).start();
    }
}
