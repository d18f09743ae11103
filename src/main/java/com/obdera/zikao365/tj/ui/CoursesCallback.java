/*
 * Handles the course-list response for CoursesActivity. A failed request shows a toast and
 * dismisses progress. A null map, or any code other than "0", reloads courses through
 * activity.loadCourses() and shows a toast. Code "0" stores the subjects, appends each subject's
 * children to activity.childLists and starts courseSaveTask on a new thread. onStart and onFinish
 * do nothing.
 */
package com.obdera.zikao365.tj.ui;

import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.http.ResponseCallback;
import com.obdera.zikao365.tj.model.CourseNode;

import java.util.ArrayList;
import java.util.Map;

/** 响应回调 */
final class CoursesCallback implements ResponseCallback {

    CoursesCallback(CoursesActivity coursesactivity) {
        activity = coursesactivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResult(Object obj, boolean flag) {
        Map map = (Map)obj;
        // flag false means the request itself failed. Only this branch dismisses the progress
        // indicator, and it does not call loadCourses.
        if (!flag) {
            ToastUtil.showToast(activity.activity, "\u8BF7\u8FDE\u63A5\u7F51\u7EDC");
            activity.dismissProgress();
            return;
        }
        if (map == null) {
            activity.loadCourses();
            ToastUtil.showToast(activity.activity, "\u83B7\u53D6\u7EBF\u4E0A\u6570\u636E\u5931\u8D25");
            return;
        }
        String code = (String)map.get("code");
        if ("0".equals(code)) {
            // courseItems is replaced, but childLists is only appended to, so a second "0"
            // response adds its children after the ones already there.
            activity.courseItems = (ArrayList)map.get("subjects");
            // Children are appended per subject, in subject order. Null subjects skip this loop
            // but still start courseSaveTask.
            if (activity.courseItems != null) {
                for (int i = 0; i < activity.courseItems.size(); i++)
                    activity.childLists.add(((CourseNode)activity.courseItems.get(i)).getChildren());

            }
            (new Thread(activity.courseSaveTask)).start();
            return;
        }
        // Codes -2 and -3 each get their own toast. Like the final fallback, they reload courses
        // before showing it.
        if ("-2".equals(code)) {
            activity.loadCourses();
            ToastUtil.showToast(activity.activity, "\u7528\u6237\u6CA1\u6709\u9009\u8BFE");
            return;
        }
        if ("-3".equals(code)) {
            activity.loadCourses();
            ToastUtil.showToast(activity.activity, "\u53C2\u6570\u9519\u8BEF");
            return;
        } else {
            activity.loadCourses();
            ToastUtil.showToast(activity.activity, "\u83B7\u53D6\u7EBF\u4E0A\u6570\u636E\u5931\u8D25");
            return;
        }
    }

    @Override
    public final void onFinish() {
    }

    final CoursesActivity activity;
}
