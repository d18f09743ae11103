/*
 * Shows a feedback form with content and contact fields. The title bar's right button submits it
 * through FeedBackSubmitClickListener, and the back button and Back key close the screen.
 */
package com.obdera.zikao365.tj.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.zikao365.tj.R;

public class FeedBackActivity extends BaseActivity {
	private Button btnBack;
	private TextView titlebarText;
	private Button btnSubmit;

	EditText feedbackEdit;
	EditText contactEdit;
	Context context;
	/**
	 * Both start as empty strings, not null.
	 */
	String feedbackText="";
	String contactText="";

	/**
	 * Built when the activity object is constructed, before onCreate, and given this activity.
	 */
	Handler handler = new FeedBackHandler(this);

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		context = this;
		btnBack = (Button) findViewById(R.id.titlebar_back);
		titlebarText = (TextView) findViewById(R.id.titlebar_text);
		btnSubmit = (Button) findViewById(R.id.titlebar_more);
		feedbackEdit = (EditText) findViewById(R.id.feedback_content);
		contactEdit = (EditText) findViewById(R.id.feedback_contact);
		btnSubmit.setBackgroundResource(R.drawable.selector_button_submit);
		titlebarText.setText("意见反馈");
		btnBack.setOnClickListener(new FeedBackCloseClickListener(FeedBackActivity.this));
		btnSubmit.setOnClickListener(new FeedBackSubmitClickListener(FeedBackActivity.this));
	}

	/**
	 * Back is consumed and routed to close, which finishes with a fade-out.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void close() {
		finish();
		overridePendingTransition(0, R.anim.fade_out);
	}

}
