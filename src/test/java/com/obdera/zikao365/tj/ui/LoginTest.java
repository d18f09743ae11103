package com.obdera.zikao365.tj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.obdera.zikao365.tj.AppTestSupport;
import com.obdera.zikao365.tj.config.PrefsManager;
import com.obdera.zikao365.tj.data.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    @Test
    public void memberLogsInOnlineAndIsSaved() {
        MainActivity main = loginOnline("student1", "pass123");
        assertTrue(PrefsManager.getInstance().isLoggedIn());
        assertEquals("student1", PrefsManager.getInstance().getUid());
        Cursor c = DatabaseManager.getDatabase().rawQuery("select name, passWord from user where uid=?",
                new String[] {"student1"});
        assertTrue(c.moveToFirst());
        assertEquals("张三", c.getString(0));
        assertNotEquals("pass123", c.getString(1));
        c.close();
    }
}
