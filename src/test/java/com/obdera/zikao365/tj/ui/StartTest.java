/*
 * Checks the first launch. SplashActivity is the manifest's launcher; setting it up shows the
 * version, creates the app's folders on external storage and broadcasts a media scan. After the
 * splash wait it starts LoginActivity and finishes itself, and the login screen is then built from
 * the captured intent.
 */
package com.obdera.zikao365.tj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.zikao365.tj.AppTestSupport;
import com.obdera.zikao365.tj.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void launcherShowsVersionMakesFoldersAndOpensLogin() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolving the launcher intent inside the app's own package fails here if the manifest
        // names another launcher activity.
        String launcher = context.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), launcher);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView version = splash.findViewById(R.id.splash_version_text);
        assertEquals("版本：V1.0", version.getText().toString());
        File root = new File(Environment.getExternalStorageDirectory(), "sampleschool_tianjin");
        assertTrue(new File(root, "db").isDirectory());
        // .nomedia is created as a directory, and the check requires exactly that.
        assertTrue(new File(root, "download/.nomedia").isDirectory());
        // Index 0 takes the scan to be the first broadcast the app sends.
        Intent scan = shadowOf((Application) context).getBroadcastIntents().get(0); // not a system-only broadcast
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        // Exactly 2000 ms must be enough for the splash to move on.
        idleFor(2000);
        Intent next = nextStarted(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        LoginActivity login = launch(LoginActivity.class, next);
        assertEquals(2, all(root(login), EditText.class).size());
        // The login fields have ids set in code, such as 3, rather than resource ids.
        assertTrue(login.findViewById(3) instanceof EditText);
    }
}
