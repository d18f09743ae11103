/*
 * Robolectric tests of Player, reached the way a student reaches it: log in, open courseware
 * 101-3001's chapter screen, tap a chapter and take the Player it starts. play() creates the
 * surface by hand and waits until the player is prepared and playing. The tests check resuming
 * from a saved position, moving between chapters, the lecture view following playback and the
 * knowledge-point quiz. ShadowMediaPlayer holds a 5-minute clip for each of the three chapters,
 * and the clock is driven with idleFor so that timed handler messages fire when needed.
 */
package com.obdera.zikao365.tj.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.util.DateUtil;
import com.obdera.zikao365.tj.AppTestSupport;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.data.DatabaseManager;
import com.obdera.zikao365.tj.ui.VideoActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppTestSupport {

    /**
     * Each Player opened by play() is listed here so closePlayers can finish its lifecycle. A test
     * that destroys one itself removes it first, so that Player is not destroyed twice.
     */
    private final List<ActivityController<Player>> players = new ArrayList<>();
    private VideoActivity chapters;

    @Before
    public void openChapters() {
        for (String id : new String[] {"1001", "1002", "1003"}) {
            // ShadowMediaPlayer needs media info for a data source before a player can use it.
            // Each chapter URL gets a 300000 ms duration and no preparation delay, so preparing
            // completes as soon as the looper runs.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.data.chapter(id).videoUrl()),
                    new ShadowMediaPlayer.MediaInfo(300000, 0));
        }
        loginOnline("student1", "pass123");
        // the extras CoursesActivity.openVideo gives the chapter screen for courseware 101-3001
        Intent intent = new Intent(context, VideoActivity.class).putExtra("cwID", "101-3001")
                .putExtra("cwareUrl", "/cware/101/jjb").putExtra("courseid", "101").putExtra("classid", "1")
                .putExtra("forumID", "201").putExtra("cwareName", "马克思主义基本原理概论精讲班");
        chapters = launch(VideoActivity.class, intent);
        // An ISDOWN row for the courseware and an adapter on the list together show that the
        // chapter screen has fetched and stored its chapters. Only then does a test tap a row.
        waitFor("chapters and points", () -> number("select count(*) from ISDOWN where cwID=?", "101-3001") > 0
                && list().getAdapter() != null);
    }

    @After
    public void closePlayers() {
        for (ActivityController<Player> c : players) {
            // JUnit runs this subclass @After before AppTestSupport's, so every Player is paused,
            // stopped and destroyed while the database is still open.
            c.pause().stop().destroy();
        }
    }

    private ListView list() {
        return (ListView) chapters.findViewById(R.id.courseware_list);
    }

    /**
     * Unlike AppTestSupport.count, which counts rows, this returns the first column of the first
     * row, so it suits "select count(*)" and single-value queries.
     */
    private static int number(String sql, String... args) {
        Cursor c = DatabaseManager.getDatabase().rawQuery(sql, args);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /** Taps a chapter, opens the Player it starts, raises its surface and lets it prepare and play. */
    private Player play(int position) {
        ListView list = list();
        // A freshly built row view is passed as the clicked view, and the position doubles as the
        // item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ActivityController<Player> c = Robolectric.buildActivity(Player.class, nextStarted(chapters, Player.class)).setup();
        players.add(c);
        Player player = c.get();
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.video);
        // Robolectric creates no real surface, so surfaceCreated is called on each registered
        // callback by hand. The callbacks are copied first because a callback may change the list
        // while it is being walked.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(surface.getHolder());
        }
        waitFor("playing", () -> player.prepared && player.playing);
        return player;
    }

    @Test
    public void playsOnlineSavesAndResumes() {
        Player player = play(0);
        assertEquals(DataSource.toDataSource(StubServer.data.chapter("1001").videoUrl()),
                shadowOf(player.mediaPlayer).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mediaPlayer).getState());
        // Opening a chapter writes exactly one new_login_num row for this user and course.
        assertEquals(1, number("select count(*) from new_login_num where uid=? and courseid=?", "student1", "101"));
        // Five seconds of simulated playback, so that both the saved position and the study time
        // have something to record.
        idleFor(5000);
        waitFor("a tick", () -> player.position >= 5000 && player.studyTime > 0);
        player.findViewById(R.id.button_back).performClick();
        assertTrue(player.isFinishing());
        players.remove(0).pause().stop().destroy(); // what follows finish()
        // When the Player is torn down it has re-enabled the keyguard lock it holds.
        assertTrue(Shadow.<ShadowKeyguardManager.ShadowKeyguardLock>extract(
                ReflectionHelpers.getField(player, "keyguardLock")).isEnabled());
        assertTrue(number("select position from COURSE_VIDEO_POSITION where vid=? and cwId=?", "1001", "101-3001") >= 5000);
        assertTrue(number("select studyTime from new_study_time where videoID=? and cwID=? and courseid=?"
                + " and classid=? and forumID=? and uid=?", "1001", "101-3001", "101", "1", "201", "student1") > 0);

        Player again = play(0);
        // The second Player starts from the saved position, 5000 ms or later, not from 0.
        assertTrue(again.mediaPlayer.getCurrentPosition() >= 5000);
        // Reopening soon after does not add a new_login_num row.
        assertEquals(1, number("select count(*) from new_login_num where uid=? and courseid=?", "student1", "101"));
        DatabaseManager.getDatabase().execSQL("update new_login_num set createTime = ?",
                new Object[] {DateUtil.format(new Date(System.currentTimeMillis() - 31 * 60000))});
        play(1);
        assertEquals(2, number("select count(*) from new_login_num where uid=? and courseid=?", "student1", "101"));
    }

    private static String chapterOf(Player player) {
        return player.currentVideo.getVideoId();
    }

    private static void click(Player player, int id) {
        player.findViewById(id).performClick();
    }

    /** Presses next or previous and waits for the chapter it moves to to play. */
    private static void move(Player player, int button, String chapter) {
        click(player, button);
        // The wait is over only when currentVideo has changed and the new chapter is prepared and
        // playing. Checking the id alone could pass before the source switches.
        waitFor("chapter " + chapter, () -> chapter.equals(chapterOf(player)) && player.prepared && player.playing);
        assertEquals(DataSource.toDataSource(StubServer.data.chapter(chapter).videoUrl()),
                shadowOf(player.mediaPlayer).getDataSource());
    }

    @Test
    public void movesBetweenChaptersAndSwitchesToLecture() {
        Player player = play(0);
        // Pressing previous on the first chapter shows a toast and does not move.
        click(player, R.id.button_prev);
        assertEquals("已是第一节", latestToast());
        Button mode = (Button) player.findViewById(R.id.button_switch);
        assertEquals("讲义", mode.getText().toString());
        mode.performClick();
        // The switch button toggles the flipper between child 0 (video) and child 1 (lecture), and
        // its label names the other view.
        assertEquals(1, player.viewFlipper.getDisplayedChild());
        assertEquals("视频", mode.getText().toString());
        mode.performClick();
        assertEquals(0, player.viewFlipper.getDisplayedChild());
        assertEquals("讲义", mode.getText().toString());

        move(player, R.id.button_next, "1002");
        move(player, R.id.button_next, "1003");
        // Pressing next on the last chapter only shows a toast.
        click(player, R.id.button_next);
        assertEquals("已是最后一节", latestToast());
        move(player, R.id.button_prev, "1002");
    }

    private static String lecture(Player player) {
        String url = ((ShadowWebView) shadowOf(player.paper)).getLastLoadedUrl();
        // An empty string in place of null lets callers use startsWith and equals without a null
        // check.
        return url == null ? "" : url;
    }

    @Test
    public void lectureIsLoadedAndFollowsPlayback() {
        Player player = play(0);
        click(player, R.id.button_play); // paused, so the lecture view is not moved yet
        waitWhileClockRuns("lecture", () -> lecture(player).startsWith("javascript:setContent(")); // shown 3 s after it arrives
        assertTrue(lecture(player).contains("本章概述：马克思主义的创立与发展。"));
        click(player, R.id.button_play);
        // Once playback resumes, the lecture jumps to the first node's anchor.
        waitFor("lecture at the first node", () -> lecture(player).equals("javascript:setDIV('n1001a')"));
        player.seekBar.setProgress(65000);
        // Setting the progress updates the time label at once. 65000 ms is 65 s, shown as 01:05.
        assertEquals("01:05", player.currentTimeView.getText().toString());
        // Ending the drag seeks and moves the lecture to the node for 65 s. This happens
        // synchronously, so the next line checks without waiting.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.seekBar);
        assertEquals("javascript:setDIV('n1001b')", lecture(player));
        click(player, R.id.button_play); // paused before that seek completes: playback restarts, and says so
        idleFor(100);
        assertTrue(player.mediaPlayer.isPlaying() && player.playing);

        move(player, R.id.button_next, "1002");
        click(player, R.id.button_play);
        waitWhileClockRuns("next lecture", () -> lecture(player).contains("第一节 世界的多样性与物质统一性。"));
        click(player, R.id.button_play);
        waitFor("lecture at its first node", () -> lecture(player).equals("javascript:setDIV('n1002a')"));

        move(player, R.id.button_next, "1003"); // no lecture: ReturnCode -4
        waitForToast("其它错误");
    }

    /** Plays on to the given position (ms) at a knowledge point and waits for its quiz. */
    private static void reachPoint(Player player, int at) {
        // Advances the clock to 300 ms past the point. For example, with at = 10000 and the
        // position at 5200, this idles 5100 ms.
        idleFor(at + 300 - player.mediaPlayer.getCurrentPosition());
        // Message 100 on the player's handler marks the point's time being reached. The quiz opens
        // from it after further clock time.
        waitFor("the point's time", () -> player.handler.hasMessages(100));
        idleFor(1100);
        waitFor("quiz", () -> player.testMode);
        idleFor(1200);
        assertEquals(View.VISIBLE, player.panelView.getVisibility());
        assertFalse(player.mediaPlayer.isPlaying());
    }

    private static StubServer.Question shown(Player player, String point) {
        for (StubServer.Question q : StubServer.data.point(point).questions) {
            if (q.tid.equals("" + player.questionId)) {
                return q;
            }
        }
        throw new AssertionError("question " + player.questionId + " is not one of point " + point);
    }

    private static int rightOption(StubServer.Question q) {
        // Type 3 answers map "Y" to option 0 and "N" to option 1. Other types use only the first
        // letter, so "C" gives 2 and "ABC" gives 0.
        return q.type == 3 ? "YN".indexOf(q.answer) : q.answer.charAt(0) - 'A';
    }

    private static void choose(Player player, int option) {
        ListView options = (ListView) player.findViewById(R.id.options_main);
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
    }

    @Test
    public void knowledgePointQuiz() {
        Player player = play(0);
        // Point 5001 must have both of its questions saved before the quiz can pick one.
        waitFor("questions", () -> number("select count(*) from QUESTIONS where PointID=?", "5001") == 2);
        reachPoint(player, 10000);
        StubServer.Question q = shown(player, "5001");
        assertEquals("“马克思主义的含义”知识点测验", ((TextView) player.findViewById(R.id.paper_title)).getText().toString());

        click(player, R.id.button_main_switch);
        // Submitting with no option chosen only shows a toast and records nothing.
        assertEquals("请答题", latestToast());
        // Picks the option after the right one, wrapping at the end. With the right answer 2 of 4
        // options this is 3, and with 3 of 4 it is 0.
        choose(player, (rightOption(q) + 1) % q.optionCount());
        click(player, R.id.button_main_switch);
        assertEquals("回答错误！", latestToast());
        String answer = ((TextView) player.findViewById(R.id.answer_view)).getText().toString();
        assertTrue(answer, answer.contains("正确答案：") && answer.contains(q.analysis));
        // The wrong answer is stored as one EXAMUPLOAD row with IsTrue 0, keyed by user, question,
        // course, forum and the point's num.
        assertEquals(1, number("select count(*) from EXAMUPLOAD where UID=? and IsTrue=? and TID=? and CourseID=?"
                + " and ForumID=? and PointNum=?", "student1", "0", q.tid, "101", "201", StubServer.data.point("5001").num));

        click(player, R.id.button_main_next); // another question
        q = shown(player, "5001");
        choose(player, rightOption(q));
        click(player, R.id.button_main_switch);
        assertEquals("回答正确请点击继续学习！", latestToast());
        assertEquals(1, number("select count(*) from EXAMUPLOAD where IsTrue=? and TID=?", "1", q.tid));
        click(player, R.id.button_main_prev); // continue
        // After a right answer, continuing hides the panel and resumes playback.
        assertEquals(View.GONE, player.panelView.getVisibility());
        assertTrue(player.mediaPlayer.isPlaying());

        reachPoint(player, 70000);
        choose(player, 0); // "A" of "ABC"
        click(player, R.id.button_main_switch);
        // Three uploads in all: the wrong and the right answer at 10 s, and this one at 70 s.
        assertEquals(3, number("select count(*) from EXAMUPLOAD"));
        click(player, R.id.button_main_more); // back to the point's backTime, 60 s
        assertFalse(player.testMode);
        // The player went back to the point's backTime of 60 s. A position under 62 s shows that
        // it did not carry on from 70 s.
        waitFor("back at 60 s", () -> player.mediaPlayer.isPlaying() && player.mediaPlayer.getCurrentPosition() < 62000);

        DatabaseManager.getDatabase().execSQL("update KNOWLEDGE set backTime = null"); // a point without one
        reachPoint(player, 70000);
        click(player, R.id.button_main_more);
        assertFalse(player.testMode);
        // With backTime null, the same button continues from where playback stopped, at 70 s or
        // later.
        assertTrue(player.mediaPlayer.isPlaying() && player.mediaPlayer.getCurrentPosition() >= 70000);
    }
}
