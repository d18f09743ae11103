/*
 * Base class for Robolectric tests that drive the app through its real screens. Before each test
 * it starts and resets StubServer, mounts external storage, binds PrefsManager to the test
 * application and selects a connected Wi-Fi network. After each test it waits for AsyncTask's pool
 * to drain, runs the main looper, closes DatabaseManager and clears the static activity list.
 * Everything else builds on waitFor, which alternates running the main looper with short real
 * sleeps so background HTTP and database threads can finish. openLogin and loginOnline chain these
 * helpers to walk splash, login and main screens in the app's own order.
 */
package com.obdera.zikao365.tj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.zikao365.tj.config.PrefsManager;
import com.obdera.zikao365.tj.data.DatabaseManager;
import com.obdera.zikao365.tj.ui.LoginActivity;
import com.obdera.zikao365.tj.ui.MainActivity;
import com.obdera.zikao365.tj.ui.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.StubServer;

/** What the app's tests share: the stand-in server, the SD card, the network, and driving the real screens. */
public abstract class AppTestSupport {

    protected Context context;

    @Before
    public void startStandIn() {
        StubServer.start();
        StubServer.reset();
        // Code that checks Environment.getExternalStorageState sees a mounted card in every test
        // unless a test changes it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
        new PrefsManager(); // its preferences handle is static: bind it to this test's application
        // Every test begins on a connected Wi-Fi network. Tests switch with mobile() or offline()
        // afterwards.
        wifi();
    }

    /** Lets the background tasks still running finish here, so that none reaches the next test's looper. */
    @After
    public void closeDatabase() {
        // AsyncTask.THREAD_POOL_EXECUTOR is declared as an Executor, but on Android it is a
        // ThreadPoolExecutor, which the cast relies on to read the active count and queue. Zero
        // active tasks and an empty queue means nothing is running or waiting.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor("background tasks", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // This idle delivers what finished tasks posted back to the main thread, for example
        // onPostExecute. It runs before the database closes, so those callbacks can still use it.
        shadowOf(Looper.getMainLooper()).idle();
        DatabaseManager.close();
        // The list is static and outlives the test, so without clearing it activities from one
        // test would still be listed in the next.
        MainActivity.activities.clear();
    }

    protected void network(int type, int subtype, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // DetailedState and State are always set together from connected, and isAvailable is
        // always true. For example, offline() gives a Wi-Fi info that is available but
        // DISCONNECTED.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, subtype, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // newInstance leaves the type name unset, so it is written by reflection for code that
        // reads getTypeName(), as "WIFI" or "MOBILE".
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        // A disconnected network becomes no active network at all, while getNetworkInfo(type)
        // still returns its DISCONNECTED info.
        shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
        shadowOf(cm).setNetworkInfo(type, info);
    }

    protected void wifi() { network(ConnectivityManager.TYPE_WIFI, 0, true); }

    /** A connected 2G mobile network (EDGE). */
    protected void mobile() { network(ConnectivityManager.TYPE_MOBILE, 2, true); }

    protected void offline() { network(ConnectivityManager.TYPE_WIFI, 0, false); }

    /** Runs the main looper, giving background tasks (HTTP, AsyncTask) time, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 15 s of wall time. Idling the looper does not move it, because only real
        // sleeps and background work take wall time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper is idled before each check, so even a condition that already holds runs
            // one round of pending main-thread messages first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after a failed check, so a condition that becomes true
            // on the last round still passes. fail throws an AssertionError and ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The 20 ms real sleep lets background threads progress between rounds, since
                // idling the looper runs only main-thread work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Like waitFor, but moves the clock on 200 ms a round, for what the app hands on after a delay. */
    protected static void waitWhileClockRuns(String what, BooleanSupplier condition) {
        // Each round moves the simulated clock 200 ms before checking. A message delayed by 3000
        // ms therefore shows up after about 15 rounds.
        waitFor(what, () -> {
            idleFor(200);
            return condition.getAsBoolean();
        });
    }

    protected static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs every message that falls due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** The activity the given one started, waiting for it; fails on another class. */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        // A one-element array carries the intent out of the lambda, which can capture only
        // effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so two calls in a row see two
        // different started activities.
        waitFor(expected.getSimpleName() + " to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the new activity through create, start, resume and making it visible
        // before returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String latestToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        // Null means no toast has been shown in this test yet.
        return text == null ? null : text.toString();
    }

    protected static void waitForToast(String text) {
        // text.equals is called on the expected string, so a missing toast (null) simply fails the
        // check until the timeout.
        waitFor("toast " + text, () -> text.equals(latestToast()));
    }

    /** Starts the app from its launcher and lets the splash hand on (to the login screen without a saved login). */
    protected SplashActivity startApp() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The login screen, reached the way the app reaches it: splash, then its hand-on. */
    protected LoginActivity openLogin() {
        // The network is off while the splash runs and is turned back to Wi-Fi before
        // LoginActivity is created. The login screen therefore starts on a connected network.
        offline();
        SplashActivity splash = startApp();
        // 2100 ms of simulated clock lets the splash's delayed hand-on run before the started
        // intent is looked for.
        idleFor(2100);
        Intent next = nextStarted(splash, LoginActivity.class);
        wifi();
        return launch(LoginActivity.class, next);
    }

    /** Types name and password into the login form and presses its button. */
    protected static void typeLogin(LoginActivity login, String name, String password) {
        // Fields and buttons come in depth-first layout order, so the first EditText is taken as
        // the name, the second as the password and the first Button as login.
        List<EditText> fields = all(login.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText(name);
        fields.get(1).setText(password);
        all(login.getWindow().getDecorView(), Button.class).get(0).performClick();
    }

    /** Logs in online through the real login screen and returns the MainActivity it opens. */
    protected MainActivity loginOnline(String name, String password) {
        LoginActivity login = openLogin();
        typeLogin(login, name, password);
        Intent main = nextStarted(login, MainActivity.class);
        return launch(MainActivity.class, main);
    }

    /** The intent of the main screen's current tab. */
    protected static Intent tabIntent(MainActivity main) {
        ShadowTabHost host = Shadow.extract(main.getTabHost());
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getCurrentTabSpec());
        return spec.getContentAsIntent();
    }

    /** Starts the current tab's screen from the tab's intent inside the main screen, as the tab host does
     *  (Robolectric's TabHost starts none). */
    protected static <T extends Activity> ActivityController<T> tab(MainActivity main, Class<T> type) {
        Intent intent = tabIntent(main);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The parent is set before setup(), so the tab screen already sees the main screen as its
        // parent during onCreate. A tab host would do the same.
        shadowOf(controller.get()).setParent(main);
        return controller.setup();
    }

    /** The number of rows a query gives, its values taken from args. */
    protected static int count(String sql, String... args) {
        Cursor c = DatabaseManager.getDatabase().rawQuery(sql, args);
        int n = c.getCount();
        c.close();
        return n;
    }

    protected static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    /**
     * Walks the tree pre-order: the view itself, including the root, is checked before its
     * children, and children are visited left to right.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** The first view whose text is the given text. */
    protected static TextView withText(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            // contentEquals compares the characters of any CharSequence, so styled or spanned text
            // still matches plain text.
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        fail("no view with text " + text);
        // Never reached, because fail has already thrown.
        return null;
    }

    protected static View root(Activity activity) {
        View root = activity.getWindow().getDecorView();
        assertNotNull(root);
        return root;
    }
}
