/*
 * Lists the member's exam courses in an expandable list, one group per course with its coursewares
 * as children, and opens a chosen courseware in VideoActivity. On create it shows a progress
 * dialog the user can't dismiss. When the login type is 1 and the network is up, it sends a signed
 * course request whose reply goes to CoursesCallback. Otherwise it reads courses straight from the
 * local database through loadCourses, which closes the dialog. onResume rebuilds the adapter from
 * courseItems and childLists, so the list shows whatever was last loaded.
 */
package com.obdera.zikao365.tj.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.lib.crypto.DigestUtils;
import com.obdera.device.NetworkUtil;
import com.obdera.util.DateUtil;
import com.obdera.ui.ProgressDialogUtil;
import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.adapter.CourseListAdapter;
import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.data.DatabaseManager;
import com.obdera.zikao365.tj.http.HttpHelper;
import com.obdera.zikao365.tj.http.ResponseCallback;
import com.obdera.zikao365.tj.model.CourseNode;
import com.obdera.zikao365.tj.model.CourseDetail;
import com.obdera.zikao365.tj.model.HttpRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description: 显示用户考试科目
 */

public class CoursesActivity extends BaseActivity {
    private ExpandableListView courseList;
    CourseListAdapter adapter;
    CoursesActivity activity;
    ModelApplication app;
    SQLiteDatabase database;

    /**
     * Course nodes, and at the same index in childLists that course's courseware list; the adapter
     * relies on the two lists staying aligned.
     */
    ArrayList courseItems = new ArrayList();
    ArrayList childLists = new ArrayList();

    private Button backButton;
    private Button rightButton;
    private TextView titleView;

    Handler handler;
    private ProgressDialog progressDialog;

    final void loadCourses() {
        // A fresh child list is made before reloading so old courseware lists are not kept. Each
        // course read adds exactly one entry, keeping index i of childLists paired with course i.
        childLists = new ArrayList();
        courseItems = (ArrayList) CourseDao.getValidCourses(database,
                app.getMemberId());

        if (courseItems != null && courseItems.size() > 0) {
            Iterator i = courseItems.iterator();
            while (i.hasNext()) {
                CourseNode course = (CourseNode) i.next();
                ArrayList cws = (ArrayList) CourseDao.getCourseWares(database,
                        course.getCourseId(), app.getMemberId());
                childLists.add(cws);
            }
            showCourses();
        } else {
            ToastUtil.showToast(activity, "没有课程数据");
        }
        // The dialog is closed on both the data and the no-data paths.
        dismissProgress();
    }

    /**
     * Packs the courseware's ids, URL and name, plus the course and forum ids, into extras for
     * VideoActivity. The slide-in transition is set on the parent activity that holds this screen.
     */
    static void openVideo(CoursesActivity activity, CourseDetail cware,
            String courseId, String forumId) {
        Intent intent = new Intent(activity, VideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cwID", cware.getCwId());
        bundle.putString("cwareUrl", cware.getCwareUrl());
        bundle.putString("courseid", courseId);
        bundle.putString("classid", cware.getClassId());
        bundle.putString("forumID", forumId);
        bundle.putString("cwareName", cware.getCwareName());
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.activity.getParent().overridePendingTransition(R.anim.anim_left_in,
                R.anim.anim_left_out);
    }

    private void showCourses() {
        if (courseItems == null || childLists == null) {
            ToastUtil.showToast(activity, "没有课程");
        } else {
            // The last viewed course and courseware ids are read fresh on each call, so the
            // adapter gets the latest values each time the list is rebuilt.
            String lastCourseId = CourseDao.getLastCourseId(database,
                    app.getMemberId());
            String lastCwId = CourseDao.getLastCwId(database, app.getMemberId());
            adapter = new CourseListAdapter(this, courseItems, childLists,
                    lastCourseId, lastCwId);
            courseList.setAdapter(adapter);

            // With a single course there is nothing to choose between, so its group opens at once.
            if (courseItems.size() == 1) {
                courseList.expandGroup(0);
            }

        }
    }

    /**
     * 网络请求状态监听器
     */
    private ResponseCallback requestListener = new CoursesCallback(this);

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }

    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courses);

        activity = this;
        app = (ModelApplication) this.getApplicationContext();
        database = DatabaseManager.getDatabase();

        // Registers itself in the static list held by MainActivity.
        MainActivity.activities.add(this);

        courseList = (ExpandableListView) findViewById(R.id.cw_list);
        backButton = (Button) findViewById(R.id.back_button);
        rightButton = (Button) findViewById(R.id.right_button);
        titleView = (TextView) findViewById(R.id.title_textview);

        courseList.setOnChildClickListener(childClickListener);

        courseList.setOnGroupClickListener(groupClickListener);
        rightButton.setOnClickListener(rightClickListener);
        titleView.setText(R.string.labal_course);
        backButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.setting_button_xml);

        handler = new CoursesHandler(this);

        // The dialog can't be dismissed by the user. It stays until loadCourses dismisses it, and
        // key presses while it shows go to DialogKeyListener.
        progressDialog = ProgressDialogUtil.createProgressDialog(activity,
                getString(R.string.connectingserver));
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogKeyListener(this));

        progressDialog.show();

        // Only login type 1 asks the server; any other type, or no network, falls back to the
        // courses already stored locally.
        if (app.getLoginType() == 1) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                String date = DateUtil.formatDate(new Date());
                // Pkey is the digest of a fixed prefix, the member id and the formatted date, and
                // the same date string is sent as Ptime, so the signature and the timestamp always
                // agree.
                String paramsStr = "PKEY_SECRET_PLACEHOLDER"
                        + app.getMemberId()
                        + date;
                HttpRequest request = new HttpRequest();
                String pkey = DigestUtils.digest(paramsStr);
                Map paramsMap = new HashMap();
                paramsMap.put("Pkey", pkey);
                paramsMap.put("Ptime", date);
                paramsMap.put("Province", "tianjin");
                paramsMap.put("Memberid", app.getMemberId());
                request.params = paramsMap;
                request.url = "http://api.example/MobileApi/GetUserCourse";
                request.context = activity;
                // The reply goes to requestListener; nothing in this method loads courses on this
                // path.
                HttpHelper.request(request, requestListener);
            } else {
                loadCourses();
            }
        } else {
            loadCourses();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling super, so the default back handling does not run
        // here.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // the back key is left unconsumed here
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    // 课程选择的view点击事件监听
    private ExpandableListView.OnChildClickListener childClickListener = new CourseChildClickListener(
            this);

    // 课程点击的view点击事件监听
    private ExpandableListView.OnGroupClickListener groupClickListener = new CourseGroupClickListener(
            this);

    private View.OnClickListener rightClickListener = new SettingsClickListener(
            this);

    Runnable courseSaveTask = new CourseSaveTask(this);

    @Override
    protected void onResume() {
        // If no load has finished yet, the lists are still the empty ones from their initializers,
        // giving an empty adapter rather than the no-courses toast.
        super.onResume();
        showCourses();
    }
}
