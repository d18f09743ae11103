// Stand-in for the maker's library class (not in the first commit), written from its callers
// (ui/SplashActivity + SplashHandler, ui/SettingActivity + SettingHandler). check(url) reads
// <update><versionCode/><versionName/><url/></update> from url. Not newer (or not readable):
// handler message 10. Newer: a dialog asks; "update" fetches the package, hands it to the
// installer and sends 9 (the app quits); "cancel" sends 10.
package com.obdera.lib.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.obdera.util.FileDownloader;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class UpdateChecker {

	private final Activity activity;
	private final Handler handler;
	/**
	 * Carries dialog work to the main thread, because check and install run their network steps on
	 * background threads.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public UpdateChecker(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void check(final String url) {
		new Thread(new Runnable() {
			public void run() {
				final Map<String, String> info = readVersion(url);
				int offered = -1;
				try {
					// A missing or non-numeric versionCode throws here, because info.get gives
					// null or parseInt fails. offered then stays at -1, which can never be newer,
					// so the caller gets 10.
					offered = Integer.parseInt(info.get("versionCode").trim());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Example: installed versionCode 5 and offered 6 lead to the dialog; an offered 5
				// or less sends 10.
				if (offered <= UpdateConfig.versionCode) {
					handler.sendEmptyMessage(10);
					return;
				}
				// The AlertDialog must be built on the main thread, so ask runs through
				// mainHandler.
				mainHandler.post(new Runnable() {
					public void run() {
						ask(info);
					}
				});
			}
		}).start();
	}

	// The text of each element of the reply, by tag name; empty on failure.
	private static Map<String, String> readVersion(String url) {
		Map<String, String> info = new HashMap<String, String>();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			InputStream in = conn.getInputStream();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// tag is cleared on each END_TAG, so whitespace between sibling elements is not
			// stored. Text split into several TEXT events keeps only the last part, and a repeated
			// tag keeps its last value.
			String tag = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (event == XmlPullParser.TEXT && tag != null) {
					info.put(tag, parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					tag = null;
				}
			}
			in.close();
		} catch (Exception e) {
			// Entries parsed before a failure stay in the returned map.
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return info;
	}

	private void ask(final Map<String, String> info) {
		new AlertDialog.Builder(activity)
				.setTitle("版本更新")
				.setMessage("发现新版本 V" + info.get("versionName") + "，是否更新？")
				.setCancelable(false)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						install(info.get("url"));
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(10);
					}
				})
				.show();
	}

	// Fetches the package in the background, then opens it with the installer and sends 9.
	private void install(final String packageUrl) {
		final ProgressDialog progress = new ProgressDialog(activity);
		progress.setMessage("正在下载新版本...");
		// Not cancelable, so the screen stays blocked until the download ends.
		progress.setCancelable(false);
		progress.show();
		new Thread(new Runnable() {
			public void run() {
				// Blocks this background thread until the download returns. UpdateConfig.init must
				// have set packageFile first.
				final boolean fetched = FileDownloader.downloadFile(packageUrl, UpdateConfig.packageFile.getPath());
				// Goes back to the main thread to dismiss the dialog and start the installer.
				mainHandler.post(new Runnable() {
					public void run() {
						progress.dismiss();
						if (!fetched) {
							// A failed download sends 10, the same as no update.
							handler.sendEmptyMessage(10);
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(UpdateConfig.packageFile),
								"application/vnd.android.package-archive");
						// NEW_TASK opens the installer in its own task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
						handler.sendEmptyMessage(9);
					}
				});
			}
		}).start();
	}
}
