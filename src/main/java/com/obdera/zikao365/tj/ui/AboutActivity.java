/*
 * Shows the about screen and closes it with a slide-up exit animation when the hardware back key
 * is pressed; the header's back button gets a listener built with this activity, and the right
 * header button is hidden.
 */
package com.obdera.zikao365.tj.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.zikao365.tj.R;

/**
 * Description: 关于我们
 */

public class AboutActivity extends BaseActivity {
    private Button backButton;

    private TextView titleView;

    /**
     * Finishing and then overriding the transition replaces the default exit animation with
     * push_up_out and no enter animation.
     */
    final void closeActivity() {
        this.finish();
        this.overridePendingTransition(0, R.anim.push_up_out);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        backButton = (Button) findViewById(R.id.back_button);
        titleView = (TextView) findViewById(R.id.title_textview);
        findViewById(R.id.right_button).setVisibility(View.GONE);
        titleView.setText("关于我们");
        backButton.setOnClickListener(new AboutClickListener(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true) after closing; any other key gets the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
