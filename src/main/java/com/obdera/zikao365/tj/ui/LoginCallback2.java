package com.obdera.zikao365.tj.ui;

import com.obdera.zikao365.tj.widget.SizeChangeListener;

final class LoginCallback2 implements SizeChangeListener {

    LoginCallback2(LoginActivity activity2) {
        activity = activity2;
    }

    /**
     * Forwards every size change, both values unchanged, to LoginActivity.sendSizeMessage.
     */
    @Override
    public final void onSizeChanged(int i, int j) {
        LoginActivity.sendSizeMessage(activity, i, j);
    }

    final LoginActivity activity;
}
