/*
 * Robolectric tests that take one courseware through the download flow: log in online, open its
 * chapter list, answer the format prompt, then tap rows on the download screen. The app's
 * DownloadService is then run by hand from the start request it sent, and the test checks files
 * under root, rows in the app database and each row's status text. The helpers depend on one
 * another in a fixed order: chapters() sets main and courses, downloadScreen() needs its
 * VideoActivity, and service() must be followed by finish() before another service() call. The
 * last test goes through settings instead, and picks the download folder in PathActivity.
 */
package com.obdera.zikao365.tj.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.zikao365.tj.AppTestSupport;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.config.PrefsManager;
import com.obdera.zikao365.tj.download.DownloadService;
import com.obdera.zikao365.tj.model.CourseWare;
import com.obdera.zikao365.tj.player.Player;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends AppTestSupport {

    /**
     * Set only by chapters(); tests that read main or courses afterwards, such as the
     * downloads-tab and folder tests, must call it (directly or through downloadFirst) first.
     */
    private MainActivity main;
    private CoursesActivity courses;
    /**
     * Each chapter's files land in root/<courseware number>/<video id>, e.g. 3001/1001 for the
     * first chapter of 101-3001.
     */
    private File root;

    @Before
    public void freshPreferencesAndSpace() {
        // 100000 blocks with 60000 free and available, so by default a tap is not refused for
        // space; the space test later registers only 10 free blocks for root itself to force the
        // shortage message.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 60000, 60000);
        root = new File(Environment.getExternalStorageDirectory(), "sampleschool_tianjin/download");
    }

    /** Logs in online, lets the course tab load, and opens courseware 101-3001 as CoursesActivity.openVideo does. */
    private VideoActivity chapters() {
        main = loginOnline("student1", "pass123");
        courses = launch(CoursesActivity.class, new Intent(main, CoursesActivity.class));
        shadowOf(courses).setParent(main);
        // The chapter screen is launched only after the courses tab has stored this courseware, so
        // the later steps do not race that background save.
        waitFor("coursewares saved", () -> count("select * from course_cware where cwid=?", "101-3001") > 0);
        Bundle b = new Bundle();
        b.putString("cwID", "101-3001");
        b.putString("cwareUrl", "/cware/101/jjb");
        b.putString("courseid", "101");
        b.putString("classid", "1");
        b.putString("forumID", "201");
        // This name comes back as the course name on the download screen, which the first test
        // checks.
        b.putString("cwareName", "马克思主义基本原理概论精讲班");
        VideoActivity video = launch(VideoActivity.class, new Intent(courses, VideoActivity.class).putExtras(b));
        ListView list = video.findViewById(R.id.courseware_list);
        // Three chapters, in this order: row 0 is 1001, row 1 is 1002, row 2 is 1003. The other
        // tests rely on this when they map rows to folders.
        waitFor("chapters", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return video;
    }

    /** The chapter screen's download button, the first time: it asks the format (0 视频, 1 音频), which is answered. */
    private DownloadVideoActivity downloadScreen(VideoActivity video, int format) {
        video.findViewById(R.id.download_button).performClick();
        // Shown only the first time; after an item is picked the choice is remembered, and a later
        // click opens the screen directly (see the first test).
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("视频", shadowOf(dialog).getItems()[0].toString());
        assertEquals("音频", shadowOf(dialog).getItems()[1].toString());
        shadowOf(dialog).clickOnItem(format);
        // The screen is not started by the click itself: the intent the chapter screen sent is
        // taken with nextStarted and launched explicitly.
        return launch(DownloadVideoActivity.class, nextStarted(video, DownloadVideoActivity.class));
    }

    private static ListView rows(DownloadVideoActivity screen) {
        return screen.findViewById(R.id.dowload_listview);
    }

    /** What a row shows on its right: its status text, or "icon" for the download icon. */
    private static String status(DownloadVideoActivity screen, int i) {
        // A fresh row is built with no recycled view, so it always reflects the adapter's current
        // data. A hidden status text means the row shows the download icon instead.
        View row = rows(screen).getAdapter().getView(i, null, rows(screen));
        TextView text = row.findViewById(R.id.status_text);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "icon";
    }

    private static void tap(DownloadVideoActivity screen, int i) {
        // The view is null; position and id are both i. What a tap does depends on the screen:
        // normally it queues the chapter or, once it is downloaded, plays it; in edit mode (after
        // download_progress_button) it selects the row.
        rows(screen).performItemClick(null, i, i);
    }

    /** The service the app started, run by Robolectric as the system would run it. */
    private ServiceController<DownloadService> service() {
        Intent[] next = new Intent[1];
        // One-element array because a lambda cannot assign a local. getNextStartedService consumes
        // the request, so the same intent is then given to buildService.
        waitFor("service start", () -> (next[0] = shadowOf((Application) context).getNextStartedService()) != null);
        assertEquals(DownloadService.class.getName(), next[0].getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, as the first start of a service
        // would.
        return Robolectric.buildService(DownloadService.class, next[0]).create().startCommand(0, 1);
    }

    /** Waits until the service has worked off its queue and stopped itself, then lets the system destroy it.
     *  The start requests the running service would have taken are dropped, so the next service() comes from
     *  a request sent after this step. */
    private void finish(ServiceController<DownloadService> service) {
        // The service stops itself once its queue is empty; only then is destroy called, as the
        // system would do.
        waitFor("service stop", () -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // The empty body is deliberate: the loop just discards every queued start request.
        while (shadowOf((Application) context).getNextStartedService() != null) {
            // a request the running service took on a device
        }
    }

    private static byte[] head(File file) throws Exception {
        byte[] b = new byte[1024];
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            // readFully throws EOFException on a file shorter than 1024 bytes, so a truncated
            // download fails here.
            f.readFully(b);
        }
        return b;
    }

    /** Downloads the first chapter (1001) as video; returns the download screen showing it done. */
    private DownloadVideoActivity downloadFirst() {
        DownloadVideoActivity screen = downloadScreen(chapters(), 0);
        assertEquals("icon", status(screen, 0));
        tap(screen, 0);
        ServiceController<DownloadService> service = service();
        // Matches 1% to 99% only, so neither 0% nor 100% passes; this proves an in-between
        // progress value was shown before the row reached done.
        waitFor("progress", () -> status(screen, 0).matches("[1-9][0-9]?%"));
        waitFor("done", () -> "已下载".equals(status(screen, 0)));
        finish(service);
        File dir = new File(root, "3001/1001");
        // PaperFetchTask hands the lecture on 3 s after it arrives
        waitWhileClockRuns("lecture files", () -> new File(dir, "paper.xml").length() > 0 && new File(dir, "timepoint.xml").length() > 0);
        return screen;
    }

    @Test
    public void downloadButtonAsksTheFormatOnceThenOpensTheScreen() {
        VideoActivity video = chapters();
        DownloadVideoActivity screen = downloadScreen(video, 1);
        // Picking item 1 stored the audio choice, which the title bar also reflects.
        assertEquals(1, PrefsManager.getDownloadMediaCheck());
        assertEquals("下载模式：音频", ((TextView) screen.findViewById(R.id.download_titlebar_text)).getText().toString());
        assertEquals("马克思主义基本原理概论精讲班",
                ((TextView) screen.findViewById(R.id.downlaod_course_name)).getText().toString());
        assertEquals(3, rows(screen).getAdapter().getCount());

        screen.findViewById(R.id.titlebar_more).performClick(); // the menu: the courseware's chapter screen
        assertEquals("/cware/101/jjb", nextStarted(screen, VideoActivity.class).getStringExtra("cwareUrl"));

        // Clearing the shadow's record makes the null check below prove that no dialog appeared on
        // the second click.
        ShadowAlertDialog.reset();
        video.findViewById(R.id.download_button).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        nextStarted(video, DownloadVideoActivity.class);
    }

    @Test
    public void downloadsAChapterWithItsLectureAndQuestions() throws Exception {
        DownloadVideoActivity screen = downloadFirst();
        File dir = new File(root, "3001/1001");
        // The bytes the stub server serves for chapter 1001.
        byte[] media = StubServer.media("1001", false);
        File video = new File(dir, "videofile.mp4");
        // Same length as served, and identical from byte 1024 on, but the first 1024 bytes on disk
        // are all zero; the playing test shows that the player puts the real head back while it
        // plays.
        assertEquals(media.length, video.length());
        byte[] all = java.nio.file.Files.readAllBytes(video.toPath());
        assertArrayEquals(Arrays.copyOfRange(media, 1024, media.length), Arrays.copyOfRange(all, 1024, all.length));
        assertArrayEquals(new byte[1024], head(video));
        assertTrue(new File(dir, "videofile.dat").length() > 0);
        // isdownload 1 marks the chapter as complete in course_download.
        assertEquals(1, count("select * from course_download where cwid=? and videoid=? and isdownload=?",
                "101-3001", "1001", "1"));
        // Awaited rather than asserted, because the questions of the chapter are saved after the
        // media itself.
        waitFor("questions", () -> count("select * from QUESTIONS where TID in (?,?,?)", "9001", "9002", "9003") == 3);
        // One of the three chapters downloaded.
        assertEquals("已下载：1/3", ((TextView) screen.findViewById(R.id.download_progress_text)).getText().toString());
        assertEquals(0, count("select * from download_temp"));
    }

    @Test
    public void startRulesLoginSpace2GAndDeleteAllIcon() {
        DownloadVideoActivity screen = downloadScreen(chapters(), 0);
        ModelApplication app = (ModelApplication) context;
        // With login type 0 the tap is refused with the online-login message and queues nothing.
        app.setLoginType(0); // as after a local login
        tap(screen, 0);
        assertEquals("请在线登录", latestToast());
        app.setLoginType(1);
        // Only 10 free blocks under root: the tap is refused, nothing is queued and no service
        // start is requested.
        ShadowStatFs.registerStats(root, 100000, 10, 10);
        tap(screen, 0);
        assertEquals("空间不足", latestToast());
        assertTrue(app.getPendingItems().isEmpty());
        assertNull(shadowOf((Application) context).getNextStartedService());

        ShadowStatFs.registerStats(root, 100000, 60000, 60000);
        // Even though video (0) was chosen, on a mobile EDGE connection the queued item takes the
        // .mp3 URL and is stored with mediatype 1.
        mobile(); // 2G: the audio is downloaded, from its own URL
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        tap(screen, 0);
        CourseWare queued = (CourseWare) app.getPendingItems().get(0);
        assertTrue(queued.getMediaUrl().endsWith("/media/1001.mp3"));
        assertEquals(1, count("select * from course_download where videoid=? and mediatype=?", "1001", "1"));

        // Enters edit mode; the delete-all icon then asks for confirmation. The queue is emptied
        // asynchronously, and the course_download rows and the row's status are both reset.
        screen.findViewById(R.id.download_progress_button).performClick();
        screen.findViewById(R.id.download_edit_selectall_icon).performClick(); // delete all
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("queue emptied", () -> app.getPendingItems().isEmpty());
        assertEquals(0, count("select * from course_download"));
        assertEquals("icon", status(screen, 0));
    }

    @Test
    public void pauseStartSelectedStartAllSelectAllAndDelete() {
        DownloadVideoActivity screen = downloadScreen(chapters(), 0);
        ModelApplication app = (ModelApplication) context;
        // Edit mode: the taps below select rows instead of starting them.
        screen.findViewById(R.id.download_progress_button).performClick();
        tap(screen, 0);
        tap(screen, 1);
        screen.findViewById(R.id.startDownButton).performClick();
        assertEquals("选择的课程已开始下载", latestToast());
        assertEquals(2, app.getPendingItems().size());
        // After the second tap on row 1 and the pause, only the first chapter is still pending;
        // the service then finishes it while row 1 stays paused at 0%.
        tap(screen, 1);
        screen.findViewById(R.id.pauseButton).performClick();
        assertEquals("选择的课程已暂停", latestToast());
        assertEquals(1, app.getPendingItems().size());
        ServiceController<DownloadService> service = service();
        waitFor("first done", () -> "已下载".equals(status(screen, 0)));
        finish(service);
        assertEquals("暂停\n0%", status(screen, 1));
        // Row 2 was never selected, so it still shows the icon.
        assertEquals("icon", status(screen, 2));

        screen.findViewById(R.id.download_media_switch).performClick(); // start all the rest
        // A new service() works because finish() dropped the earlier start requests.
        service = service();
        waitFor("all done", () -> "已下载".equals(status(screen, 1)) && "已下载".equals(status(screen, 2)));
        finish(service);
        assertEquals("已下载：3/3", ((TextView) screen.findViewById(R.id.download_progress_text)).getText().toString());

        // Select all and delete reset every row to the icon and remove the chapter folders and all
        // course_download rows.
        screen.findViewById(R.id.download_edit_selectall).performClick();
        screen.findViewById(R.id.download_edit_delete).performClick();
        assertEquals("删除成功", latestToast());
        for (int i = 0; i < 3; i++) {
            assertEquals("icon", status(screen, i));
        }
        assertFalse(new File(root, "3001/1001").exists());
        assertFalse(new File(root, "3001/1003").exists());
        assertEquals(0, count("select * from course_download"));
    }

    @Test
    public void playsADownloadedChapterFromItsLocalFile() throws Exception {
        DownloadVideoActivity screen = downloadFirst();
        File dir = new File(root, "3001/1001");
        File video = new File(dir, "videofile.mp4");
        // Robolectric's media player shadow plays only sources registered here: a 300000 ms
        // duration and no preparation delay for the local file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(300000, 0));
        // Media requests made so far; the count is unchanged after playing, so playback used the
        // local file rather than the server.
        long fetched = StubServer.requests.stream().filter(r -> r.contains("/media/")).count();
        tap(screen, 0);
        ActivityController<Player> player = Robolectric.buildActivity(Player.class, nextStarted(screen, Player.class)).setup();
        SurfaceView surface = player.get().findViewById(R.id.video);
        // The fake surface never reports creation by itself, so every registered callback is
        // called by hand to let the player start.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        byte[] media = StubServer.media("1001", false);
        // While the player is open, the file's first 1024 bytes equal the real media; after pause,
        // stop and destroy they are zero again.
        assertArrayEquals(Arrays.copyOf(media, 1024), head(video));
        // 3.5 s of clock passes before the lecture WebView is checked, since its page is loaded
        // after a delay.
        idleFor(3500);
        WebView lecture = all(root(player.get()), WebView.class).get(0);
        assertTrue(shadowOf(lecture).getLastLoadedUrl().contains("马克思主义的创立与发展"));
        assertEquals(fetched, StubServer.requests.stream().filter(r -> r.contains("/media/")).count());
        player.pause().stop().destroy();
        assertArrayEquals(new byte[1024], head(video));
    }

    @Test
    public void downloadsTabListsCoursewaresAndOpensOne() {
        downloadFirst();
        // radio_button1 switches MainActivity to the downloads tab, whose activity is then started
        // as the TabHost would start it.
        main.findViewById(R.id.radio_button1).performClick();
        assertEquals("TS_DOWNLOAD", main.getTabHost().getCurrentTabTag());
        DownloadCoursesActivity tab = tab(main, DownloadCoursesActivity.class).get();
        ExpandableListView list = tab.findViewById(R.id.cw_list);
        waitFor("downloaded courses", () -> list.getExpandableListAdapter() != null);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        View group = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        assertEquals("马克思主义基本原理概论", ((TextView) group.findViewById(R.id.title)).getText().toString());
        View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("1/3", ((TextView) child.findViewById(R.id.progress)).getText().toString());
        // Flat position 1 is the row after the group header, i.e. its first child. The intent
        // marks that the screen was opened from the downloads tab.
        list.performItemClick(child, 1, 0);
        Intent open = nextStarted(tab, DownloadVideoActivity.class);
        assertEquals("101-3001", open.getStringExtra("cwID"));
        assertEquals("download", open.getStringExtra("activity"));
        DownloadVideoActivity screen = launch(DownloadVideoActivity.class, open);
        assertEquals("已下载", status(screen, 0));
    }

    @Test
    public void losingTheNetworkCancelsEveryDownload() {
        DownloadVideoActivity screen = downloadScreen(chapters(), 0);
        ModelApplication app = (ModelApplication) context;
        tap(screen, 0);
        tap(screen, 1);
        ServiceController<DownloadService> service = service();
        // Waits until a download is actually running, so the network loss interrupts work in
        // progress.
        waitFor("downloading", () -> app.getCurrentDownload() != null);
        offline();
        // Going offline sends no broadcast by itself, so the connectivity action is sent by hand.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForToast("网络异常，取消全部下载");
        assertTrue(app.getPendingItems().isEmpty());
        finish(service);
        assertEquals("暂停\n0%", status(screen, 1));
        // Chapter 1002 was queued but never started, so its folder was never created.
        assertFalse(new File(root, "3001/1002").exists());
    }

    @Test
    public void downloadFolderIsChosenInPathActivity() {
        chapters();
        courses.findViewById(R.id.right_button).performClick();
        SettingActivity settings = launch(SettingActivity.class, nextStarted(courses, SettingActivity.class));
        settings.findViewById(R.id.download_path_layout).performClick();
        Intent pick = nextStarted(settings, PathActivity.class);
        assertEquals("download", pick.getStringExtra("path"));
        ActivityController<PathActivity> controller = Robolectric.buildActivity(PathActivity.class, pick).setup();
        PathActivity path = controller.get();
        // Confirming before any folder is picked is refused with the select_path message.
        path.findViewById(R.id.topbar_right_button).performClick();
        assertEquals(context.getString(R.string.select_path), latestToast());

        File target = new File(Environment.getExternalStorageDirectory(), "mydownloads");
        File gone = new File(Environment.getExternalStorageDirectory(), "gone");
        assertTrue(target.mkdirs() && gone.mkdirs());
        // substring(1) drops the leading slash, so the split yields no empty first name; each
        // folder from the filesystem root down to "gone" is opened in turn.
        for (String name : (Environment.getExternalStorageDirectory().getPath() + "/gone").substring(1).split("/")) {
            open(path, name);
        }
        assertTrue(gone.delete()); // the folder chosen can no longer be written (e.g. the card was changed)
        path.findViewById(R.id.topbar_right_button).performClick();
        assertEquals(context.getString(R.string.path_invalid), latestToast());
        // The row with this title goes up one level, and mydownloads, a sibling of the deleted
        // folder, is opened from there.
        open(path, "返回上级目录");
        open(path, "mydownloads");
        path.findViewById(R.id.topbar_right_button).performClick();
        assertTrue(path.isFinishing());
        // "none" is the default returned when no path is stored, so a match proves the pick was
        // saved.
        assertEquals(target.getPath(), PrefsManager.getDownloadPath("none"));
        // The result is handed back by hand, because the two activities were started separately.
        shadowOf(settings).receiveResult(pick, shadowOf(path).getResultCode(), shadowOf(path).getResultIntent());
        assertEquals(context.getString(R.string.saving_path, target.getPath()),
                ((TextView) settings.findViewById(R.id.download_path_text)).getText().toString());
    }

    /** Taps the folder row with that title in the path list. */
    private static void open(PathActivity path, String title) {
        ListView list = path.findViewById(R.id.path_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.title_list_item_text)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Reached only when no row has that title, which fails the test instead of tapping
        // nothing.
        throw new AssertionError("no folder " + title);
    }
}
