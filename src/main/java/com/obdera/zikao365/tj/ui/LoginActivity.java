/*
 * Logs a member in online against the login service, or offline against users stored in the local
 * user table. login() reads the form, requires both fields, signs the request and sends it to
 * loginCallback, whose parsed map reaches handleLoginResult. On success, handleLoginResult stores
 * the member on the application object, saves the password encrypted with the device's Android ID,
 * sets the login preferences and opens MainActivity. loginOffline reads every stored user and lets
 * verifyLocalUser decrypt each password with the same key and compare it to what was typed. Layout
 * size changes reach the handler as messages.
 */
package com.obdera.zikao365.tj.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.obdera.lib.crypto.CipherUtils;
import com.obdera.lib.crypto.DigestUtils;
import com.obdera.device.DeviceInfo;
import com.obdera.ui.ToastUtil;
import com.obdera.util.DateUtil;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.config.PrefsManager;
import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.data.DatabaseManager;
import com.obdera.zikao365.tj.http.HttpHelper;
import com.obdera.zikao365.tj.http.ResponseCallback;
import com.obdera.zikao365.tj.model.HttpRequest;
import com.obdera.zikao365.tj.model.KeywordInfo;
import com.obdera.zikao365.tj.widget.LoginLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	ModelApplication app;
	/**
	 * Filled with the typed uid and password by login(), then with server values by
	 * handleLoginResult, which also replaces its password with the encrypted form.
	 */
	KeywordInfo user;
	LoginLayout loginForm;
	Context context;
	SQLiteDatabase database;
	ProgressDialog loginProgress;

	/**
	 * Set by login() and compared in verifyLocalUser, so login() must run before loginOffline.
	 */
	String username;
	String password;

	Handler handler = new LoginHandler(this);
	ResponseCallback loginCallback = new LoginCallback(this);

	/**
	 * Returns null for an empty list, an empty map when no row matches, and a map with result =
	 * success on the first match. A row whose decryption throws is skipped. For example, with two
	 * rows where only the second matches, the first is passed over and the second sets the member
	 * with login type 0.
	 */
	private Map verifyLocalUser(List historyUser) {
		Map map = null;
		if (historyUser.size() > 0) {
			map = new HashMap();
			Iterator iterator = historyUser.iterator();
			while (iterator.hasNext()) {
				KeywordInfo info = (KeywordInfo) iterator.next();
				if (info != null) {
					try {
						String psw = CipherUtils.decrypt(DeviceInfo.getAndroidId(context),
								info.getPassword());
						if (info.getUid().equals(username)
								&& psw.equals(password)) {
							app.setProvince(info.getProvince());
							app.setMemberId(info.getUid());
							app.setFullName(info.getName());
							app.setLoginType(0);
							map.put("result", "success");
							return map;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return map;
	}

	final void goToMain() {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.anim_up, 0);
		// Finishing removes the login screen from the back stack.
		finish();
	}

	// arg1 is 2 when the layout shrank, 1 otherwise
	static void sendSizeMessage(LoginActivity activity, int newSize,
			int oldSize) {
		// For example, sizes 400 (new) and 800 (old) give 2, while equal sizes give 1.
		int state = newSize < oldSize ? 2 : 1;
		Message message = new Message();
		message.what = 9528;
		message.arg1 = state;
		activity.handler.sendMessage(message);
	}

	static void hideKeyboard(LoginActivity activity, IBinder windowToken) {
		// A null token is ignored.
		if (windowToken != null) {
			((InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(windowToken,
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	static void showProgress(LoginActivity activity, String message) {
		// Reuses the single dialog created in onCreate.
		activity.loginProgress.setIndeterminate(true);
		activity.loginProgress.setMessage(message);
		activity.loginProgress.show();
	}

	static void handleLoginResult(LoginActivity activity, Map map) {
		if (map != null) {
			// Only codes "0", "-1" and "-2" are handled; any other code leaves the screen with no
			// message. A null map gets its own toast.
			if ("0".equals(map.get("code"))) {
				activity.app.markLoggedInOnline();
				activity.app.setLoginType(1);
				activity.app.setMemberId((String) map.get("memberid"));
				activity.app.setFullName((String) map.get("fullname"));
				activity.app.setProvince((String) map.get("province"));
				activity.user.setUid((String) map.get("memberid"));
				activity.user.setName((String) map.get("fullname"));
				activity.user.setProvince((String) map.get("province"));
				// info is the same object as activity.user, so setPassword below changes user.
				KeywordInfo info = activity.user;
				String encrypted = "";
				try {
					// The Android ID is the key verifyLocalUser later uses to decrypt, so offline
					// login only matches rows encrypted with this device's ID.
					encrypted = CipherUtils.encrypt(
							DeviceInfo.getAndroidId(activity.context),
							info.getPassword());
					info.setPassword(encrypted);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A new uid gets a full row; for an existing uid only passWord is updated, and its
				// name and province stay as stored.
				if (!CourseDao.userExists(activity.database, info.getUid())) {
					try {
						activity.database.execSQL(
								"insert into user(uid,name,passWord,province) values (?,?,?,?)",
								new String[]{info.getUid(), info.getName(),
										info.getPassword(), info.getProvince()});
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						activity.database.execSQL(
								"update user set passWord =? where uid = ?",
								new String[]{encrypted, info.getUid()});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// getInstance is called before each static setter, and its result is not used.
				PrefsManager.getInstance();
				PrefsManager.setLoggedIn(true);
				PrefsManager.getInstance();
				PrefsManager.setUid(activity.app.getMemberId());
				activity.goToMain();
			} else if ("-1".equals(map.get("code"))) {
				activity.showToast("\u7528\u6237\u540d\u9519\u8bef,\u8bf7\u91cd\u8bd5\u6216\u7535\u8111\u767b\u5f55ExampleStudy\u627e\u56de");
			} else if ("-2".equals(map.get("code"))) {
				activity.showToast("\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5\u6216\u8054\u7cfb\u5ba2\u670d\u627e\u56de");
			}
		} else {
			activity.showToast("\u8fde\u63a5\u8d85\u65f6....");
		}
	}

	private void showToast(String message) {
		ToastUtil.showToast(context, message);
	}

	static void loginOffline(LoginActivity activity) {
		List list = new ArrayList();
		// Reads every user row regardless of uid. No rows makes verifyLocalUser return null, which
		// shows a different message from a failed match.
		Cursor cursor = activity.database.rawQuery("select * from user", null);
		while (cursor.moveToNext()) {
			KeywordInfo info = new KeywordInfo();
			info.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			info.setPassword(cursor.getString(cursor
					.getColumnIndex("passWord")));
			info.setProvince(cursor.getString(cursor
					.getColumnIndex("province")));
			list.add(info);
		}
		cursor.close();
		Map map = activity.verifyLocalUser(list);
		if (map != null) {
			if (map.get("result") != null) {
				activity.goToMain();
			} else {
				activity.showToast("\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef,\u8bf7\u91cd\u8bd5\u6216\u8054\u7cfb\u5ba2\u670d\u627e\u56de");
			}
		} else {
			activity.showToast("\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5");
		}
	}

	static void dismissProgress(LoginActivity activity) {
		if (activity.loginProgress != null
				&& activity.loginProgress.isShowing()) {
			activity.loginProgress.dismiss();
		}
	}

	/**
	 * user is filled even when a field is empty. The digest concatenates the fixed prefix,
	 * province "tianjin", username, password, time, device id and "1"; every part except the
	 * prefix is also sent as its own parameter, with Source carrying the "1".
	 */
	static void login(LoginActivity activity) {
		activity.username = activity.loginForm.getUsername();
		activity.password = activity.loginForm.getPassword();
		activity.user.setUid(activity.username);
		activity.user.setPassword(activity.password);
		if (!TextUtils.isEmpty(activity.username)
				&& !TextUtils.isEmpty(activity.password)) {
			HttpRequest request = new HttpRequest();
			String requestTime = DateUtil.formatDate(new Date());
			String deviceId = DeviceInfo.readImei(activity.context);
			String pkey = DigestUtils.digest("YOUR_PKEY_SALT" + "tianjin"
					+ activity.username + activity.password + requestTime + deviceId + "1");
			Map map = new HashMap();
			map.put("Pkey", pkey);
			map.put("Province", "tianjin");
			map.put("Memberid", activity.username);
			map.put("PassWord", activity.password);
			map.put("Ptime", requestTime);
			map.put("Source", "1");
			map.put("Driverid", deviceId);
			request.params = map;
			request.url = "http://api.example/MobileApi/UserLogin";
			request.context = activity.context;
			HttpHelper.request(request, activity.loginCallback);
		} else {
			activity.showToast("\u7528\u6237\u540d\u6216\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is set first because the helpers and toasts below all go through it.
		context = this;
		loginForm = new LoginLayout(this);
		app = ((ModelApplication) getApplication());
		// loginProgress and user are created once here and shared by the static helpers.
		loginProgress = new ProgressDialog(this);
		user = new KeywordInfo();
		database = DatabaseManager.getDatabase();
		loginForm.maskPassword();
		loginForm.setOnLoginClickListener(new LoginClickListener(this));
		loginForm.setSizeChangeListener(new LoginSizeChangeListener(this));
		setContentView(loginForm);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes every activity registered in MainActivity.activities, then super still
		// handles back for this screen. The list itself is not cleared.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (MainActivity.activities != null)) {
			Iterator iterator = MainActivity.activities.iterator();
			while (iterator.hasNext())
				((Activity) iterator.next()).finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
