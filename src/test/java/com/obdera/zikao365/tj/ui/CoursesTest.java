/*
 * Robolectric tests of the course screens after a real login against StubServer. They cover the
 * main screen's tabs and back key, the expandable course list built from online and saved data,
 * the rules for opening a courseware, and the chapter screen's fetch and save. Taps on the
 * ExpandableListView use flat positions that count group headers and visible children together, so
 * a position's meaning depends on which groups are expanded. Some tests hold a database
 * transaction or insert rows directly to reach states that the screens alone would not show.
 */
package com.obdera.zikao365.tj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.device.DeviceInfo;
import com.obdera.lib.crypto.CipherUtils;
import com.obdera.zikao365.tj.AppTestSupport;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.data.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest extends AppTestSupport {

    /**
     * The display texts of the first course, its first courseware and that courseware's first
     * chapter, as the lists show them.
     */
    private static final String COURSE = "马克思主义基本原理概论";
    private static final String CWARE = "马克思主义基本原理概论精讲班";
    private static final String CHAPTER1 = "第一章 马克思主义是关于无产阶级和人类解放的科学";

    @Test
    public void mainScreenTabsAndBackAsksToExit() {
        MainActivity main = loginOnline("student1", "pass123");
        assertEquals(CoursesActivity.class.getName(), tabIntent(main).getComponent().getClassName());
        main.findViewById(R.id.radio_button1).performClick();
        // Each radio button switches the main screen's current tab, and the tab's intent names the
        // screen it starts.
        assertEquals(DownloadCoursesActivity.class.getName(), tabIntent(main).getComponent().getClassName());
        main.findViewById(R.id.radio_button2).performClick();
        assertEquals(HistoryCoursesActivity.class.getName(), tabIntent(main).getComponent().getClassName());
        main.findViewById(R.id.radio_button0).performClick();
        CoursesActivity courses = tab(main, CoursesActivity.class).get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertFalse(courses.dispatchKeyEvent(back)); // left to the main screen
        assertTrue(main.dispatchKeyEvent(back));
        // The main screen consumes the back key and asks before exiting.
        assertEquals("您真的要退出吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void onlineLoginSavesAndListsTheCurrentCourses() {
        ActivityController<CoursesActivity> tab = onlineCourseTab();
        ExpandableListView list = list(tab);
        // All three courses are saved for the user, but only two appear, because the expired one
        // is left out of the list.
        assertEquals(3, count("select _id from course_course where uid = ?", "student1"));
        assertEquals(3, count("select _id from course_cware where uid = ? and isopen = ?", "student1", "1"));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount()); // 102 has expired
        assertEquals(COURSE, text(groupView(list, 0), R.id.title_text));
        assertEquals("英语（二）", text(groupView(list, 1), R.id.title_text));
        // With every group collapsed, flat position 0 is group 0's header, and clicking it expands
        // the group.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(CWARE, text(childView(list, 0, 0), R.id.title_text));
        assertEquals("马克思主义基本原理概论习题班", text(childView(list, 0, 1), R.id.title_text));

        // back from playing a chapter of the second courseware, both are marked
        DatabaseManager.getDatabase().execSQL("insert into COURSE_VIDEO_POSITION(vid, cwId, position, uid, courseid,"
                + " createTime) values (?, ?, ?, ?, ?, ?)",
                new Object[] {"1011", "101-3002", 5000, "student1", "101", "2024-01-01 10:00:00"});
        // Leaving and reopening the tab rereads COURSE_VIDEO_POSITION. A played chapter of
        // 101-3002 then marks group 0 as selected and only its second child as checked.
        tab.pause().resume();
        assertEquals(View.VISIBLE, groupView(list, 0).findViewById(R.id.selected).getVisibility());
        assertEquals(View.INVISIBLE, childView(list, 0, 0).findViewById(R.id.checked).getVisibility());
        assertEquals(View.VISIBLE, childView(list, 0, 1).findViewById(R.id.checked).getVisibility());
    }

    @Test
    public void offlineLoginListsTheSavedCoursesAndChapters() {
        openCourseware(list(onlineCourseTab()));
        // The chapters must be saved while online, because the offline path below lists them from
        // the database.
        waitFor("chapters saved", () -> count("select _id from course_video") == 3);
        offline();
        SplashActivity splash = startApp();
        idleFor(2100);
        // With a saved login and no network, the splash goes straight to MainActivity and skips
        // the login screen.
        MainActivity main = launch(MainActivity.class, nextStarted(splash, MainActivity.class));
        ExpandableListView list = list(tab(main, CoursesActivity.class));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(COURSE, text(groupView(list, 0), R.id.title_text));
        VideoActivity chapters = openCourseware(list);
        assertEquals(CWARE, text(childView(list, 0, 0), R.id.title_text));
        ListView rows = (ListView) chapters.findViewById(R.id.courseware_list);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals(CHAPTER1, text(rowView(rows, 0), R.id.item_title));
    }

    @Test
    public void openingCoursewares() {
        ExpandableListView list = list(onlineCourseTab());
        // With group 0 collapsed, position 1 is the second course's header. That course is refused
        // with a toast and stays collapsed.
        list.performItemClick(null, 1, 1);
        assertEquals("该课程正在制作中，敬请期待", latestToast());
        assertFalse(list.isGroupExpanded(1));
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        // Once group 0 is expanded, position 1 is its first child, and opening it passes all of
        // the courseware's fields as extras.
        Intent video = nextStarted((Activity) list.getContext(), VideoActivity.class);
        assertEquals("101-3001", video.getStringExtra("cwID"));
        assertEquals("/cware/101/jjb", video.getStringExtra("cwareUrl"));
        assertEquals("101", video.getStringExtra("courseid"));
        assertEquals("1", video.getStringExtra("classid"));
        assertEquals("201", video.getStringExtra("forumID"));
        assertEquals(CWARE, video.getStringExtra("cwareName"));
    }

    /** The online list shows before it is saved (tab left and reopened): closed and expired still refuse. */
    @Test
    public void closedAndExpiredCoursewaresDoNotOpen() {
        LoginActivity login = openLogin();
        SQLiteDatabase db = DatabaseManager.getDatabase();
        // An open transaction on the test thread blocks the save thread's first write until
        // endTransaction. The screen therefore keeps showing the unsaved online list.
        db.beginTransaction(); // holds the save thread at its first write, as a slow card would
        typeLogin(login, "student1", "pass123");
        MainActivity main = launch(MainActivity.class, nextStarted(login, MainActivity.class));
        ActivityController<CoursesActivity> tab = tab(main, CoursesActivity.class);
        // childLists holds all three courses as fetched online, including the expired one, before
        // anything is saved.
        waitFor("online courses", () -> tab.get().childLists.size() == 3);
        tab.pause().resume();
        ExpandableListView list = list(tab);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        list.performItemClick(null, 0, 0);
        // With group 0 expanded and holding three children, position 3 is its third child.
        // Position 4 is then group 1's header, and after it expands, position 5 is group 1's first
        // child.
        list.performItemClick(null, 3, 3); // 101's closed 串讲班
        assertEquals("未开通", latestToast());
        list.performItemClick(null, 4, 4);
        list.performItemClick(null, 5, 5); // expired 102's open 精讲班
        assertEquals("课程已过期", latestToast());
        db.setTransactionSuccessful();
        db.endTransaction();
        // Once the transaction commits and the save finishes, the list is rebuilt from the
        // database and the expired course drops out.
        waitFor("saved courses", () -> list.getExpandableListAdapter().getGroupCount() == 2);
    }

    @Test
    public void chaptersAreFetchedSavedAndListed() throws Exception {
        // Node id "12" checks that a short id is stored and matched the same way in course_video
        // and KNOWLEDGE, and the point is moved to match.
        StubServer.data.chapter("1002").id = "12"; // a node id of fewer than four digits
        StubServer.data.point("5003").chapterId = "12";
        ExpandableListView courses = list(onlineCourseTab());
        VideoActivity chapters = openCourseware(courses);
        ListView list = (ListView) chapters.findViewById(R.id.courseware_list);
        waitFor("chapters", () -> list.getAdapter() != null && count("select _id from ISDOWN") == 1);
        assertEquals(CWARE, ((TextView) chapters.findViewById(R.id.title)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(CHAPTER1, text(rowView(list, 0), R.id.item_title));
        assertEquals("5''", text(rowView(list, 0), R.id.item_total_time));
        assertEquals("3''", text(rowView(list, 2), R.id.item_total_time));
        waitFor("chapters saved", () -> count("select _id from course_video where cwid = ?", "101-3001") == 3);
        Cursor c = DatabaseManager.getDatabase().rawQuery("select videourl from course_video where vid = ?",
                new String[] {"1001"});
        c.moveToFirst();
        String url = "http://class.sampleschool.example/media/1001.mp4";
        assertNotEquals(url, c.getString(0));
        // The stored video URL is not plain text. Decrypting it with the device's Android id as
        // key gives the original URL back.
        assertEquals(url, CipherUtils.decrypt(DeviceInfo.getAndroidId(chapters), c.getString(0)));
        c.close();
        // the player looks a chapter's points up by its vid and the full courseware id
        assertEquals(3, count("select k._id from KNOWLEDGE k join course_video v on k.VideoID = v.vid"
                + " and k.cwID = v.cwid"));

        DatabaseManager.getDatabase().execSQL("insert into course_download(cwid, videoid, mediatype, isdownload)"
                + " values (?, ?, ?, ?)", new Object[] {"101-3001", "1001", 0, 1});
        VideoActivity again = openCourseware(courses);
        waitFor("chapters again", () -> ((ListView) again.findViewById(R.id.courseware_list)).getAdapter() != null);
        // One course_download row marked as downloaded, out of three chapters, gives the 1/3
        // label.
        assertEquals("已下载：1/3", ((TextView) again.findViewById(R.id.downloaded_text)).getText().toString());
        // Opening the courseware again leaves the KNOWLEDGE and ISDOWN counts unchanged, so no
        // duplicate rows are written.
        assertEquals(3, count("select _id from KNOWLEDGE"));
        assertEquals(1, count("select _id from ISDOWN"));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in online; the course tab, once it lists the courses saved from the stand-in. */
    private ActivityController<CoursesActivity> onlineCourseTab() {
        ActivityController<CoursesActivity> tab = tab(loginOnline("student1", "pass123"), CoursesActivity.class);
        // A group count above zero means the course list has been fetched and its adapter set.
        waitFor("course list", () -> list(tab).getExpandableListAdapter().getGroupCount() > 0);
        return tab;
    }

    private static ExpandableListView list(ActivityController<CoursesActivity> tab) {
        return (ExpandableListView) tab.get().findViewById(R.id.cw_list);
    }

    /** Expands the first course if need be and opens its first courseware. */
    private static VideoActivity openCourseware(ExpandableListView list) {
        // Clicking an expanded header would collapse it, so group 0 is clicked only when it is
        // collapsed. Position 1 is then always its first child.
        if (!list.isGroupExpanded(0)) {
            list.performItemClick(null, 0, 0);
        }
        list.performItemClick(null, 1, 1);
        return launch(VideoActivity.class, nextStarted((Activity) list.getContext(), VideoActivity.class));
    }

    private static View groupView(ExpandableListView list, int group) {
        // Builds a fresh view with a null convertView, so the result reflects the adapter's
        // current data rather than a recycled row.
        return list.getExpandableListAdapter().getGroupView(group, false, null, list);
    }

    private static View childView(ExpandableListView list, int group, int child) {
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private static View rowView(ListView list, int row) {
        return list.getAdapter().getView(row, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

}
