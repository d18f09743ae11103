package com.obdera.zikao365.tj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.obdera.zikao365.tj.AppTestSupport;
import com.obdera.zikao365.tj.config.PrefsManager;
import com.obdera.zikao365.tj.data.DatabaseManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    private ModelApplication app() {
        return (ModelApplication) context;
    }

    /** The stand-in's requests to path (e.g. "/MobileApi/UserLogin"), in order. */
    private static List<String> sent(String path) {
        List<String> found = new ArrayList<>();
        for (String r : StubServer.requests) {
            if (r.toLowerCase().contains(path.toLowerCase())) {
                found.add(r);
            }
        }
        return found;
    }

    @Test
    public void memberLogsInOnlineAndIsSaved() {
        StubServer.data.member("student1").password = "p&ss=123"; // sent in the login's query
        MainActivity main = loginOnline("student1", "p&ss=123");
        assertTrue(PrefsManager.getInstance().isLoggedIn());
        assertEquals("student1", PrefsManager.getInstance().getUid());
        assertEquals(1, app().getLoginType());
        assertEquals("student1", app().getMemberId());
        Cursor c = DatabaseManager.getDatabase().rawQuery("select name, passWord from user where uid=?",
                new String[] {"student1"});
        assertTrue(c.moveToFirst());
        assertEquals("张三", c.getString(0));
        assertNotEquals("p&ss=123", c.getString(1));
        c.close();
    }

    @Test
    public void refusedLoginsShowTheirMessagesAndEmptyFieldsSendNothing() {
        LoginActivity login = openLogin();
        typeLogin(login, "student1", "wrong");
        waitForToast("密码错误，请重试或联系客服找回");
        StubServer.requests.clear();
        typeLogin(login, "", "pass123");
        assertEquals("用户名或密码不能为空", latestToast());
        typeLogin(login, "nobody", "pass123");
        waitForToast("用户名错误,请重试或电脑登录ExampleStudy找回");
        assertEquals(1, StubServer.requests.size());
        assertTrue(StubServer.requests.get(0).contains("Memberid=nobody"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(PrefsManager.getInstance().isLoggedIn());
    }

    @Test
    public void savedMemberLogsInOfflineWithTheRightPasswordOnly() {
        loginOnline("student1", "pass123");
        PrefsManager.setLoggedIn(false); // what the settings' log-out does before it opens the login screen
        LoginActivity login = openLogin();
        offline();
        typeLogin(login, "student1", "pass12");
        waitForToast("用户名或密码错误,请重试或联系客服找回");
        typeLogin(login, "student1", "pass123");
        nextStarted(login, MainActivity.class);
        assertEquals(0, app().getLoginType());
        assertEquals("student1", app().getMemberId());
    }

    @Test
    public void savedLoginLogsInAtStartOnlineOnWifiAndLocallyOnMobile() {
        loginOnline("student1", "pass123");
        StubServer.requests.clear();
        app().setLoginType(0);
        SplashActivity splash = startApp();
        idleFor(2100);
        nextStarted(splash, MainActivity.class);
        List<String> calls = sent("/MobileApi/");
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).contains("/GetVersion"));
        assertTrue(calls.get(1).contains("/UserLogin") && calls.get(1).contains("PassWord=pass123"));
        assertEquals(1, app().getLoginType());

        StubServer.requests.clear();
        mobile();
        splash = startApp();
        idleFor(2100);
        nextStarted(splash, MainActivity.class);
        assertEquals(0, app().getLoginType());
        assertEquals("student1", app().getMemberId());
        assertTrue(StubServer.requests.isEmpty());
    }

    @Test
    public void newerVersionAtStartIsOfferedAndCancelGoesOnToLogin() {
        StubServer.data.versionCode = 2;
        StubServer.data.versionName = "2.0";
        SplashActivity splash = startApp();
        idleFor(2100);
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        nextStarted(splash, LoginActivity.class);
    }

    @Test
    public void newerVersionAtStartIsFetchedAndHandedToTheInstaller() throws Exception {
        StubServer.data.versionCode = 2;
        SplashActivity splash = startApp();
        idleFor(2100);
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        waitFor("installer", () -> (install[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        byte[] apk = Files.readAllBytes(new File(install[0].getData().getPath()).toPath());
        assertEquals(2048, apk.length);
        assertTrue(new String(apk, 0, 16, StandardCharsets.UTF_8).startsWith("PK\u0003\u0004stub apk"));
    }

    @Test
    public void startGoesToLoginWhenTheSavedPasswordIsRefused() {
        loginOnline("student1", "pass123");
        StubServer.data.member("student1").password = "changed";
        SplashActivity splash = startApp();
        idleFor(2100);
        nextStarted(splash, LoginActivity.class);
    }

    @Test
    public void keyboardHidesTheLoginHeaderAndClosingItShowsItAgain() {
        LoginActivity login = openLogin();
        View header = (View) login.findViewById(1).getParent();
        login.loginForm.layout(0, 0, 480, 200); // the soft keyboard shrinks the window
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.GONE, header.getVisibility());
        shadowOf(Looper.getMainLooper()).idle(); // the next layout pass has the whole window again
        assertEquals(View.VISIBLE, header.getVisibility());
    }
}
