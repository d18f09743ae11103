/*
 * Handler for LoginActivity that reacts only to message 9528, showing the login form header when
 * arg1 is 1 and hiding it for any other value.
 */
package com.obdera.zikao365.tj.ui;

import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler {
	LoginActivity activity;
	
	LoginHandler(LoginActivity loginactivity){
		activity = loginactivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 9528:
			if (message.arg1 == 1)
				activity.loginForm.setHeaderVisible(true);
			else
				activity.loginForm.setHeaderVisible(false);
			break;

		}
	}
}
