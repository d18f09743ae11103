/*
 * Adapter from the widget package's SizeChangeListener callback to LoginActivity. It keeps the
 * activity given at construction and hands each height change to a static LoginActivity method.
 */
package com.obdera.zikao365.tj.ui;

import com.obdera.zikao365.tj.widget.SizeChangeListener;

final class LoginSizeChangeListener implements SizeChangeListener {

    LoginSizeChangeListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    /**
     * Forwards every size change, both values unchanged, to LoginActivity.sendSizeMessage.
     */
    @Override
    public final void onSizeChanged(int height, int oldHeight) {
        LoginActivity.sendSizeMessage(activity, height, oldHeight);
    }

    /**
     * Set only by the constructor, and passed as the first argument of the static sendSizeMessage.
     */
    final LoginActivity activity;
}
