/*
 * Drives the Settings screen, and the screens reached from it, with Robolectric after an online
 * login against StubServer. Each test checks what the views show and what ends up in the app's
 * shared preferences or in StubServer's recorded requests and feedback. openSettings stores the
 * logged-in main screen and its course list in fields, so later steps such as openChapters or the
 * exit dialog act on those same activity instances. The log-out and exit tests go on to check what
 * the next SplashActivity start or the process does.
 */
package com.obdera.zikao365.tj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.zikao365.tj.AppTestSupport;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.config.PathConfig;
import com.obdera.zikao365.tj.model.CourseNode;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    /**
     * Set by openSettings or directly by a test and then reused, so the isFinishing checks look at
     * exactly the instances the exit dialog must close.
     */
    private MainActivity main;
    private CoursesActivity courses;

    /**
     * exitSyncDialog is static and so outlives a single test in the same process; clearing it
     * first keeps one test's dialog from affecting the next.
     */
    @Before
    public void freshStatics() {
        MainActivity.exitSyncDialog = null;
    }

    private SharedPreferences prefs() {
        // Opens the same preferences file the app writes (named by PathConfig.appName, private
        // mode 0), so tests can assert stored keys such as mediacheck or islogin directly.
        return context.getSharedPreferences(PathConfig.appName, 0);
    }

    /** Opens the chapter screen of the first open courseware (course 101) from the course list. */
    private static VideoActivity openChapters(CoursesActivity courses) {
        // The course list may still be filling, so this waits for at least one group before
        // searching it.
        waitFor("courses", () -> courses.adapter.getGroupCount() > 0);
        ExpandableListView list = courses.findViewById(R.id.cw_list);
        // The search has no upper bound, so course 101 must be among the groups.
        int group = 0;
        while (!"101".equals(((CourseNode) courses.adapter.getGroup(group)).getCourseId())) {
            group++;
        }
        // The child only gets a flat list position once its group is expanded; the packed position
        // of child 0 is then converted to the flat index that performItemClick needs.
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        return launch(VideoActivity.class, nextStarted(courses, VideoActivity.class));
    }

    /** Logs in and opens Settings with the course list's right button. */
    private SettingActivity openSettings() {
        main = loginOnline("student1", "pass123");
        courses = tab(main, CoursesActivity.class).get();
        courses.findViewById(R.id.right_button).performClick();
        // Robolectric records the started intent without starting it, so launch builds
        // SettingActivity from the intent that nextStarted captured.
        return launch(SettingActivity.class, nextStarted(courses, SettingActivity.class));
    }

    private static String text(SettingActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    private static CheckBox box(SettingActivity s, int id) {
        return (CheckBox) s.findViewById(id);
    }

    private static void choose(SettingActivity s, int row, int item) {
        // The row must open an AlertDialog; the item is clicked in whichever dialog is latest, by
        // zero-based index.
        s.findViewById(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void settingsShowAndStoreModesAndSwitches() {
        String folder = Environment.getExternalStorageDirectory().getPath() + File.separator
                + PathConfig.getDownloadDir();
        // Registers 25600 available blocks for the download folder; with the shadow's 4096-byte
        // blocks that is 104857600 bytes, which the cache size row shows as "100M".
        ShadowStatFs.registerStats(folder, 51200, 25600, 25600);
        SettingActivity settings = openSettings();
        assertEquals("student1,您好", text(settings, R.id.login_welcome_text));
        assertEquals("视频", text(settings, R.id.play_type_text));
        assertEquals("视频", text(settings, R.id.download_type_text));
        assertFalse(box(settings, R.id.play_switch).isChecked());
        assertFalse(box(settings, R.id.download_switch).isChecked());
        assertEquals("存储路径：" + folder, text(settings, R.id.download_path_text));
        assertEquals("100M", text(settings, R.id.cache_size_text));

        // Item 1 of the play row stores mediacheck 1. Item 1 of the clear_cache_layout row stores
        // downloadmediacheck 1, the value the download type text shows later.
        choose(settings, R.id.play_layout, 1);
        choose(settings, R.id.clear_cache_layout, 1);
        box(settings, R.id.play_switch).performClick();
        box(settings, R.id.download_switch).performClick();
        assertEquals("音频", text(settings, R.id.play_type_text));
        assertEquals(1, prefs().getInt("mediacheck", 0));
        assertEquals(1, prefs().getInt("downloadmediacheck", 0));
        // A switch that has been turned on is stored as false; passing true as the default keeps a
        // missing key from passing as false.
        assertFalse(prefs().getBoolean("play3g", true));
        assertFalse(prefs().getBoolean("use3g", true));
        settings.findViewById(R.id.topbar_back_button).performClick();
        assertTrue(settings.isFinishing());

        // The second route into Settings re-reads the stored values, so both type texts and both
        // switches must show the choices, not the defaults.
        VideoActivity video = openChapters(courses); // the chapter screen's action button (kept GONE) opens it too
        video.findViewById(R.id.action_button).performClick();
        SettingActivity again = launch(SettingActivity.class, nextStarted(video, SettingActivity.class));
        assertEquals("音频", text(again, R.id.play_type_text));
        assertEquals("音频", text(again, R.id.download_type_text));
        assertTrue(box(again, R.id.play_switch).isChecked());
        assertTrue(box(again, R.id.download_switch).isChecked());
    }

    @Test
    public void updateCheckFindsNoneNewerOrNoNetwork() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.check_update_layout).performClick();
        // The progress dialog is up right after the click and hides once the reply arrives;
        // StubServer's data offers nothing newer than the app.
        assertTrue(settings.progressDialog.isShowing());
        waitForToast("已是最新版本");
        assertFalse(settings.progressDialog.isShowing());
        assertTrue(StubServer.requests.stream().anyMatch(r -> r.toLowerCase().contains("/mobileapi/getversion")));

        offline();
        settings.findViewById(R.id.check_update_layout).performClick();
        // latestToast instead of waitForToast: offline, the message is already shown when the
        // click returns.
        assertEquals("更新失败,请连接网络", latestToast());
    }

    private FeedBackActivity openFeedback() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.feedback_layout).performClick();
        return launch(FeedBackActivity.class, nextStarted(settings, FeedBackActivity.class));
    }

    private static void send(FeedBackActivity f, String content, String contact) {
        ((EditText) f.findViewById(R.id.feedback_content)).setText(content);
        ((EditText) f.findViewById(R.id.feedback_contact)).setText(contact);
        // The title bar's more button acts as the submit action on this screen.
        f.findViewById(R.id.titlebar_more).performClick();
    }

    @Test
    public void feedbackIsSentAndKept() {
        FeedBackActivity feedback = openFeedback();
        send(feedback, "视频很清楚，希望多些习题", "");
        waitForToast("谢谢你的反馈，我们会不断努力~");
        assertTrue(feedback.isFinishing());
        assertEquals(1, StubServer.feedback.size());
        assertEquals("视频很清楚，希望多些习题", StubServer.feedback.get(0).get("content"));
    }

    @Test
    public void feedbackRulesCheckTheTextAndTheNetwork() {
        FeedBackActivity feedback = openFeedback();
        // The checks run in order (empty, fewer than 6 characters, more than 300, then network),
        // and each message is read at once. The short text has 4 characters; the long one is 301
        // copies of one character, made by replacing the NULs of a 301-char array.
        send(feedback, "", "qq 123456");
        assertEquals("请填写反馈信息，谢谢您的支持", latestToast());
        send(feedback, "太短了哦", "qq 123456");
        assertEquals("内容字数不能小于6个", latestToast());
        send(feedback, new String(new char[301]).replace('\0', '好'), "qq 123456");
        assertEquals("内容字数不能大于300个", latestToast());
        offline();
        send(feedback, "没有网络时的反馈", "qq 123456");
        assertEquals("操作失败，请检查您的网络连接", latestToast());
        // Gives any request time to reach StubServer, so the empty feedback list shows that
        // nothing was sent offline.
        idleFor(100);
        assertTrue(StubServer.feedback.isEmpty());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aboutOpensAndCloses() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.about_layout).performClick();
        AboutActivity about = launch(AboutActivity.class, nextStarted(settings, AboutActivity.class));
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.title_textview)).getText().toString());
        about.findViewById(R.id.back_button).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void logOutSendsTheNextStartToLogin() {
        SettingActivity settings = openSettings();
        // The view with id check_update_button is the log-out action here: it starts
        // LoginActivity, finishes Settings and stores islogin false.
        settings.findViewById(R.id.check_update_button).performClick();
        nextStarted(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertFalse(prefs().getBoolean("islogin", true));

        SplashActivity splash = startApp();
        // 2100 ms outlasts the splash wait; with islogin false the next start goes to login.
        idleFor(2100);
        nextStarted(splash, LoginActivity.class);
    }

    @Test
    public void exitRecordsSessionSecondsAndFinishesEveryScreen() {
        main = loginOnline("student1", "pass123");
        courses = tab(main, CoursesActivity.class).get();
        VideoActivity video = openChapters(courses);
        // Setting the launch time 7 s back gives usage_time a known lower bound; the upper bound
        // of 60 leaves room for the test's own run time.
        ModelApplication.launchTime = System.currentTimeMillis() - 7000;
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work so the exit steps finish before the preferences and
        // finishing flags are read.
        idleFor(0);
        long seconds = prefs().getLong("usage_time", 0);
        assertTrue("recorded " + seconds, seconds >= 7 && seconds < 60);
        assertTrue(main.isFinishing());
        assertTrue(courses.isFinishing());
        assertTrue(video.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
