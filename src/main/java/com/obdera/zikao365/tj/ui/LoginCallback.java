package com.obdera.zikao365.tj.ui;

import com.obdera.zikao365.tj.http.ResponseCallback;

import java.util.Map;

/**
 * onStart shows a progress text, and onResult passes the map to onLoginSuccess or onLoginFailed.
 * onFinish calls finishTask.
 */
final class LoginCallback implements ResponseCallback {
	LoginActivity activity;
	
	LoginCallback(LoginActivity la){
		activity = la;
	}

	public final void onFinish() {
		activity.finishTask();
	}

	public final void onResult(Object result, boolean status) {
		Map info = (Map) result;
		if ( status)
			activity.onLoginSuccess(info);
		else
			activity.onLoginFailed();
	}

	public final void onStart() {
		activity.preTask("正在登录...");
	}
}
