/*
 * Robolectric tests of the history tab, which uploads a member's local study records to the stub
 * server and shows them per course. Each test first calls onlineWithCourses(), which sets main and
 * db and waits for three saved courses. It then writes records with play() and answer(), opens the
 * tab, and checks the server's uploads, the isUpdate flags, the history tables and the list texts.
 * The unsynced-records prompt is read through the static HistoryCoursesActivity.syncDialog, so
 * tests that recreate an activity also check which activity that dialog now belongs to.
 */
package com.obdera.zikao365.tj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.util.DateUtil;
import com.obdera.zikao365.tj.AppTestSupport;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.data.DatabaseManager;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/**
 * The history tab, syncing study records, a course's record and exiting with unsynced records. The player
 * writes the local records; here they are written with the player's own statements: the
 * new_study_time and COURSE_VIDEO_POSITION inserts of Player, CourseDao.saveLoginRecord (which Player calls when
 * the last login of the course is over 30 minutes old; here each play is such a visit), and the EXAMUPLOAD
 * columns of SubmitAnswerListener.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTestSupport {

    /**
     * Title of course 101, the course every play and answer here belongs to.
     */
    private static final String COURSE = "马克思主义基本原理概论";

    private MainActivity main;
    /**
     * The app's own database, taken after the online login; play(), answer() and row() all write
     * or read through it.
     */
    private SQLiteDatabase db;

    @Test
    public void firstVisitAfterOnlineLoginSyncsAllRecords() {
        onlineWithCourses();
        // 150 seconds of chapter 1001 in class 1. The history_class row of another member must
        // survive the sync unchanged, which is checked below.
        play("101", "1", "101-3001", "1001", 150);
        answer("1", "9001", "B", "1");
        answer("3", "9004", "C", "0");
        db.execSQL("insert into history_class(uid, courseid, classid, loginTimes, studyTime) values(?,?,?,?,?)",
                new Object[] {"student2", "101", "1", "5", "9"}); // another member on this device
        HistoryCoursesActivity history = openHistory();
        waitForToast("同步成功");
        // Uploads are kept per member and per kind. Time is sent in raw seconds, and ForumID 201
        // is the value play() derives from course 101.
        Map<String, String> time = StubServer.uploads("student1", "StudyTime").get(0);
        assertEquals("150", time.get("Time"));
        assertEquals("1001", time.get("VideoID"));
        assertEquals("101", time.get("CourseID"));
        assertEquals("1", time.get("ClassID"));
        assertEquals("201", StubServer.uploads("student1", "Login").get(0).get("ForumID"));
        // One Node upload per answer, in insertion order.
        assertEquals(2, StubServer.uploads("student1", "Node").size());
        assertEquals("9001", StubServer.uploads("student1", "Node").get(0).get("TID"));
        // The sync marks every study-time, login and exam row as updated.
        assertEquals(0, count("select _id from new_study_time where isUpdate = ?", "0")
                + count("select _id from new_login_num where isUpdate = ?", "0")
                + count("select _id from EXAMUPLOAD where isUpdate = ?", "0"));
        // Class 1, one login, and the 150 seconds stored as 3, the same figure the list shows as
        // minutes.
        assertEquals("1|1|3", row("select classid, loginTimes, studyTime from history_class where uid = ?", "student1"));
        assertEquals("5|9", row("select loginTimes, studyTime from history_class where uid = ?", "student2"));
        // isscored follows IsTrue: answer 1 is scored, answer 3 (IsTrue "0") is not.
        assertEquals("1|马克思主义的含义|1", row("select pointnum, pointname, isscored from history_question where pointnum = ?", "1"));
        assertEquals("0", row("select isscored from history_question where pointnum = ?", "3"));
        assertEquals("3", row("select totalStudyTime from course_course where courseid = ?", "101"));
        assertNotEquals("", row("select lastUpdateTime from course_course where courseid = ?", "101"));
        ExpandableListAdapter adapter = history.listView.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        // course_duration shows study time not yet synced: 0 here after a full sync, and 2 minutes
        // in the next test for the 125 s played after the sync.
        assertEquals("3分钟", childText(history, 0, R.id.time_spent));
        assertEquals("0秒", childText(history, 0, R.id.course_duration));
        assertFalse(history.isFinishing());
    }

    @Test
    public void historyTabShowsEachCourseWithItsRecords() {
        onlineWithCourses();
        play("101", "1", "101-3001", "1001", 150);
        ActivityController<HistoryCoursesActivity> tab = historyTab();
        waitForToast("同步成功");
        play("101", "1", "101-3001", "1002", 125);
        // A fixed timestamp in a past year, so time_ago shows whole years; resume reloads the
        // list.
        db.execSQL("update course_course set lastUpdateTime = ?", new Object[] {"2013-06-01 10:00:00"});
        tab.pause().resume();
        HistoryCoursesActivity history = tab.get();
        // One group per saved course; only the played course, group 0, shows its selected icon.
        waitFor("list", () -> history.listView.getExpandableListAdapter().getGroupCount() == 3);
        ExpandableListView list = history.listView;
        assertEquals(COURSE, groupView(history, 0).<TextView>findViewById(R.id.title).getText().toString());
        assertEquals(View.VISIBLE, groupView(history, 0).findViewById(R.id.chapter_selected_icon).getVisibility());
        assertEquals(View.INVISIBLE, groupView(history, 2).findViewById(R.id.chapter_selected_icon).getVisibility());
        // A click on flat position 0, a group header, expands it.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        assertEquals("3分钟", childText(history, 0, R.id.time_spent));
        assertEquals("2分钟", childText(history, 0, R.id.course_duration));
        // Two logins, since each play() saves one.
        assertEquals("2次", childText(history, 0, R.id.attempt_count));
        // Computed from the current year so that the assertion holds in any year it is run.
        int years = Calendar.getInstance().get(Calendar.YEAR) - 2013;
        assertEquals(years + "年前", childText(history, 0, R.id.time_ago));
        assertEquals("0分钟", childText(history, 2, R.id.time_spent));
        assertEquals("0秒", childText(history, 2, R.id.course_duration));
        // Still unsynced: the 125 s play made after the first sync.
        assertEquals("部分学习时长未同步，是否立即同步？", shadowOf(HistoryCoursesActivity.syncDialog).getMessage().toString());
    }

    @Test
    public void uploadButtonAndPromptSyncUnsyncedRecords() {
        onlineWithCourses();
        play("101", "1", "101-3001", "1001", 60);
        ActivityController<HistoryCoursesActivity> tab = historyTab();
        waitForToast("同步成功");
        // A play in class 4 with another courseware, left unsynced so the prompt appears on
        // resume.
        play("101", "4", "101-3002", "1011", 120);
        tab.pause().resume();
        waitFor("sync prompt", () -> HistoryCoursesActivity.syncDialog != null && HistoryCoursesActivity.syncDialog.isShowing());
        // Declining dismisses the prompt; idleFor(0) runs whatever that click posted.
        HistoryCoursesActivity.syncDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        tab.recreate(); // e.g. a rotation: the prompt comes again, on the new screen
        waitFor("sync prompt", () -> HistoryCoursesActivity.syncDialog != null && HistoryCoursesActivity.syncDialog.isShowing());
        // After recreation the static dialog must belong to the new activity, not the destroyed
        // one.
        assertSame(tab.get(), ((ContextWrapper) HistoryCoursesActivity.syncDialog.getContext()).getBaseContext());
        // Cleared so that waitForToast sees the toast of this sync rather than the earlier one.
        ShadowToast.reset();
        HistoryCoursesActivity.syncDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("同步成功");
        assertEquals(2, StubServer.uploads("student1", "StudyTime").size());
        // 60 s plus 120 s, shown as 3.
        assertEquals("3", row("select totalStudyTime from course_course where courseid = ?", "101"));
        assertEquals("4|2", row("select classid, studyTime from history_class where classid = ?", "4"));
        assertEquals("0秒", childText(tab.get(), 0, R.id.course_duration));

        answer("2", "9003", "ABC", "1");
        ShadowToast.reset();
        tab.get().findViewById(R.id.actionButton).performClick();
        waitForToast("同步成功");
        // Only the new answer is uploaded; earlier records are already marked updated.
        assertEquals(1, StubServer.uploads("student1", "Node").size());
        assertEquals("1", row("select isscored from history_question where pointnum = ?", "2"));
        assertEquals(0, count("select _id from EXAMUPLOAD where isUpdate = ?", "0"));
    }

    @Test
    public void failedSyncStepsShowTheirMessages() {
        onlineWithCourses();
        play("101", "1", "101-3001", "1001", 60);
        answer("1", "9001", "B", "1");
        // Without the member on the stub server, every sync step fails and shows its own message.
        StubServer.data.members.remove(StubServer.data.member("student1"));
        HistoryCoursesActivity history = openHistory();
        waitForToast("获取在线学习记录失败");
        assertTrue(ShadowToast.showedToast("同步学习时长失败"));
        assertTrue(ShadowToast.showedToast("同步听课次数失败"));
        assertTrue(ShadowToast.showedToast("同步测试记录失败"));
        assertFalse(ShadowToast.showedToast("同步成功"));
        // One study time, one login and one exam row, all left unsynced.
        assertEquals(3, count("select _id from new_study_time where isUpdate = ?", "0")
                + count("select _id from new_login_num where isUpdate = ?", "0")
                + count("select _id from EXAMUPLOAD where isUpdate = ?", "0"));

        offline();
        // Offline, the button gives only the network message and leaves no progress dialog
        // showing.
        history.findViewById(R.id.actionButton).performClick();
        assertEquals("网络设置错误", latestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void afterOfflineLoginTheTabAsksForAnOnlineLogin() {
        onlineWithCourses();
        play("101", "1", "101-3001", "1001", 60);
        offline();
        SplashActivity splash = startApp();
        // 2.1 s of clock lets the splash screen start MainActivity, now from an offline login.
        idleFor(2100);
        main = launch(MainActivity.class, nextStarted(splash, MainActivity.class));
        openHistory();
        assertEquals("请在线登录", latestToast());
        // Nothing was uploaded, because the tab refused to sync.
        assertTrue(StubServer.uploads("student1", "StudyTime").isEmpty());
    }

    @Test
    public void aCourseRecordShowsClassesAndPoints() {
        onlineWithCourses();
        play("101", "1", "101-3001", "1001", 150);
        play("101", "4", "101-3002", "1011", 61);
        answer("1", "9001", "B", "1");
        answer("3", "9004", "A", "0");
        HistoryCoursesActivity history = openHistory();
        waitForToast("同步成功");
        // The row after the first group header, whose click starts HistoryContentActivity from
        // MainActivity.
        history.listView.performItemClick(null, 1, 1);
        HistoryContentActivity content = launch(HistoryContentActivity.class, nextStarted(main, HistoryContentActivity.class));
        assertEquals(COURSE, this.<TextView>view(content, R.id.titlebar_text).getText().toString());
        assertEquals("1次", this.<TextView>view(content, R.id.history_titlebar_list).getText().toString());
        assertEquals("3分钟", this.<TextView>view(content, R.id.history_titlebar_lesson).getText().toString());
        assertEquals("2分钟", this.<TextView>view(content, R.id.history_titlebar_studytime).getText().toString());
        ListView points = view(content, R.id.history_listview);
        // One row per answered point, with scored and unscored shown differently.
        assertEquals(2, points.getAdapter().getCount());
        View first = points.getAdapter().getView(0, null, points);
        assertEquals("马克思主义的含义", ((TextView) first.findViewById(R.id.score_title)).getText().toString());
        assertEquals("已得分", ((TextView) first.findViewById(R.id.download_status)).getText().toString());
        View second = points.getAdapter().getView(1, null, points);
        assertEquals("物质的唯一特性", ((TextView) second.findViewById(R.id.score_title)).getText().toString());
        assertEquals("未得分", ((TextView) second.findViewById(R.id.download_status)).getText().toString());
        content.findViewById(R.id.titlebar_back).performClick();
        assertTrue(content.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(content).getResultCode());
    }

    @Test
    public void exitWithUnsyncedRecordsWarnsAndOkExits() {
        onlineWithCourses();
        play("101", "1", "101-3001", "1001", 60);
        // A second controller over MainActivity's intent, so that this screen can be recreated.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        // The back key with an unsynced play shows the exit warning; the negative button keeps the
        // app open.
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        main = screen.recreate().get(); // e.g. a rotation, then back again
        // Returns true because the key is consumed; the new warning must belong to the recreated
        // activity.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertSame(main, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals("您有学习记录未同步,确定退出吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button kills the process and finishes the activity.
        waitFor("exit", () -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(main.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in online and lets the courses tab save the member's courses. */
    private void onlineWithCourses() {
        main = loginOnline("student1", "pass123");
        db = DatabaseManager.getDatabase();
        tab(main, CoursesActivity.class);
        // Three courses saved for the member mean the courses tab finished its background work.
        waitFor("courses saved", () -> count("select _id from course_course where uid = ?", "student1") == 3);
    }

    /** What the player writes for one play of a chapter: a login, the seconds studied and the position. */
    private void play(String courseId, String classId, String cwId, String videoId, int seconds) {
        // "2" plus the course id without its first digit, e.g. 101 gives 201, the ForumID checked
        // in the uploads.
        String forumId = "2" + courseId.substring(1);
        CourseDao.saveLoginRecord(db, "student1", courseId, classId, forumId, "tianjin");
        String now = DateUtil.format(new Date());
        // isUpdate 0 marks the row as not yet synced, which is what the tab uploads.
        db.execSQL("insert into new_study_time(videoID,cwID,studyTime,uid,createTime,courseid,classid,forumID,province,isUpdate) values(?,?,?,?,?,?,?,?,?,?)",
                new Object[] {videoId, cwId, seconds, "student1", now, courseId, classId, forumId, "tianjin", 0});
        // The position is stored in milliseconds: seconds * 1000.
        db.execSQL("insert into COURSE_VIDEO_POSITION(vid,cwId,position,uid,courseid,createTime) values(?,?,?,?,?,?)",
                new Object[] {videoId, cwId, seconds * 1000, "student1", courseId, now});
    }

    /** What SubmitAnswerListener writes for an answer to a question of course 101. */
    private void answer(String pointNum, String tid, String rightAnswer, String isTrue) {
        ContentValues values = new ContentValues();
        values.put("ForumID", "201");
        values.put("PointNum", pointNum);
        values.put("TID", tid);
        values.put("UID", "student1");
        values.put("IsTrue", isTrue);
        values.put("TAnswer", rightAnswer);
        values.put("LastTime", DateUtil.formatDate(new Date()));
        values.put("Province", "tianjin");
        values.put("CourseID", "101");
        // "0" leaves the answer unsynced until the next sync uploads it as a Node.
        values.put("isUpdate", "0");
        db.insert("EXAMUPLOAD", null, values);
    }

    private HistoryCoursesActivity openHistory() {
        return historyTab().get();
    }

    /** Taps the history radio and starts the tab's activity as the TabHost would, inside MainActivity. */
    private ActivityController<HistoryCoursesActivity> historyTab() {
        main.findViewById(R.id.radio_button2).performClick();
        return tab(main, HistoryCoursesActivity.class);
    }

    private static View groupView(HistoryCoursesActivity history, int group) {
        // Built fresh with no recycled view; false means drawn collapsed.
        return history.listView.getExpandableListAdapter().getGroupView(group, false, null, history.listView);
    }

    private static String childText(HistoryCoursesActivity history, int group, int id) {
        // Always the first child of the group.
        View child = history.listView.getExpandableListAdapter().getChildView(group, 0, true, null, history.listView);
        return ((TextView) child.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /** The first row of a query, its columns joined with "|". */
    private String row(String sql, String... args) {
        // Gives "" when the query returns no rows. A NULL column comes back from getString as null
        // and is appended as the text "null".
        Cursor c = db.rawQuery(sql, args);
        StringBuilder s = new StringBuilder();
        if (c.moveToFirst()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                s.append(i == 0 ? "" : "|").append(c.getString(i));
            }
        }
        c.close();
        return s.toString();
    }
}
