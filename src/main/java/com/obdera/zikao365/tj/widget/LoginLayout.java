/*
 * Builds a login screen entirely in code: a header with a logo and title image, then a fixed-size
 * form holding username and password fields, their labels, a divider and a login button. Every
 * size passes through scale(), so it follows the screen factor taken from ModelApplication. Inside
 * the header and the input box, children are placed by RelativeLayout rules that point at hand-set
 * numeric ids, and those ids bind the pieces together. Callers read trimmed text through the
 * getters, attach the button's click listener and can toggle the header; a registered
 * SizeChangeListener receives the new and old heights.
 */
package com.obdera.zikao365.tj.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.zikao365.tj.R;

/**
 * 登录窗口界面定义
 * 
 */
public final class LoginLayout extends BaseLinearLayout
{
	/**
	 * Null until setSizeChangeListener is called; onSizeChanged skips the callback while it is
	 * null.
	 */
	private SizeChangeListener sizeChangeListener;
	private RelativeLayout headerLayout;
	private LinearLayout.LayoutParams buttonParams;
	private RelativeLayout.LayoutParams underlineParams;
	private RelativeLayout.LayoutParams titleParams;
	private RelativeLayout.LayoutParams logoParams;
	private RelativeLayout.LayoutParams headerParams;
	private LinearLayout.LayoutParams formParams;
	private RelativeLayout.LayoutParams usernameLabelParams;
	private RelativeLayout.LayoutParams passwordLabelParams;
	private RelativeLayout.LayoutParams usernameParams;
	private RelativeLayout.LayoutParams passwordParams;
	private RelativeLayout.LayoutParams inputBoxParams;
	private EditText passwordInput;
	private EditText usernameInput;
	private Button loginButton;
	private TextView titleView;

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the heights are forwarded; the widths are dropped.
		if (sizeChangeListener != null)
			sizeChangeListener.onSizeChanged(h, oldh);
	}

	/**
	 * 得到登录的用户名
	 */
	public final String getUsername()
	{
		// Trimmed, so input made only of spaces comes back as an empty string.
		return usernameInput.getText().toString().trim();
	}

	/**
	 * 得到登录的密码
	 */
	public final String getPassword()
	{
		// Trimmed like the username, so leading or trailing spaces typed into the password are not
		// returned.
		return passwordInput.getText().toString().trim();
	}

	/**
	 * 设置登录按钮的事件
	 */
	public final void setOnLoginClickListener(
			android.view.View.OnClickListener onClickListener)
	{
		// A view keeps a single click listener, so this replaces any listener set before.
		loginButton.setOnClickListener(onClickListener);
	}

	/**
	 * 设置尺寸大小变化的监听事件
	 */
	public final void setSizeChangeListener(
			final SizeChangeListener sizeChangeListener)
	{
		this.sizeChangeListener = sizeChangeListener;
	}

	/**
	 * 设置头部的显示或者隐藏状态
	 */
	public final void setHeaderVisible(final boolean visible)
	{
		// GONE frees the header's space, so the form moves up.
		if (visible)
			headerLayout.setVisibility(View.VISIBLE);
		else
			headerLayout.setVisibility(View.GONE);
	}

	/**
	 * 将密码输入框设置为密码输入类型
	 */
	public final void maskPassword()
	{
		// Adds the password input type on top of the masking transformation the constructor
		// already applied.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public LoginLayout(Context context)
	{
		super(context);
		{
			// The root stacks the header and the form vertically, centred horizontally.
			this.setBackgroundResource(R.drawable.login_bg);
			this.setGravity(Gravity.CENTER_HORIZONTAL);
			this.setOrientation(LinearLayout.VERTICAL);

			// 设置登录头部显示
			headerLayout = new RelativeLayout(context);
			headerLayout.setGravity(14);
			headerParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			headerLayout.setLayoutParams(headerParams);

			ImageView logoView = new ImageView(context);

			logoParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			logoParams.topMargin = scale(10);
			// Id 1 is the anchor for the title's BELOW rule; the hand-set ids 1 to 6 must stay
			// distinct among siblings of the same RelativeLayout.
			logoView.setId(1);
			logoView.setBackgroundResource(R.drawable.logo);
			logoView.setLayoutParams(logoParams);

			titleParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			titleParams.addRule(RelativeLayout.BELOW, 1);
			titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleView = new TextView(context);
			titleView.setId(5);
			titleView.setLayoutParams(titleParams);
			titleView.setBackgroundResource(R.drawable.login_title);

			headerLayout.addView(logoView);
			headerLayout.addView(titleView);
			// Index 0 puts the header first, and the form is later added at index 1 beneath it.
			addView(headerLayout, 0);

			LinearLayout formLayout = new LinearLayout(context);
			formLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			formLayout.setOrientation(LinearLayout.VERTICAL);

			// There is no bottom padding; at factor 1.5 each of the other three sides gets 37
			// pixels.
			formLayout.setPadding(scale(25), scale(25), scale(25), 0);
			formLayout.setBackgroundResource(R.drawable.login_input_bg);

			// The form has a fixed size, e.g. 570 by 352 pixels at factor 1.5, so the 120-unit
			// input box, its 20-unit margin and the button must fit inside 235 units.
			formParams = new LinearLayout.LayoutParams(scale(380), scale(235));
			formParams.topMargin = scale(30);
			// 定义LoginLayout 布局显示的框架
			formLayout.setLayoutParams(formParams);

			// 定义用户名输入框布局
			usernameInput = new EditText(context);
			// Id 2 is the anchor that the username label aligns to.
			usernameInput.setId(2);
			// setTextSize takes sp, which the platform multiplies by the display density. Dividing
			// by density offsets that factor when the two match, so scale 1.5 with density 1.5
			// gives 20sp.
			usernameInput.setTextSize(20.0F * scale / density);
			usernameInput.setText("");
			usernameInput.setGravity(14);
			// The 80-unit left padding keeps typed text clear of the label, which shares this
			// field's left and top edges.
			usernameInput.setPadding(scale(80), 0, 0, 0);
			usernameInput.setSingleLine(true);
			// The transparent background lets the input box's drawable show through behind the
			// field.
			usernameInput.setBackgroundColor(Color.TRANSPARENT);

			usernameParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			usernameParams.setMargins(0, scale(10), scale(10), scale(10));
			usernameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			usernameInput.setLayoutParams(usernameParams);

			// 下划去分割线
			ImageView underlineView = new ImageView(context);
			underlineView.setBackgroundResource(R.drawable.line);
			// Id 6 is the anchor for the password field's BELOW rule.
			underlineView.setId(6);

			underlineParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, scale(3));
			// The 3-unit divider is centred vertically in the 120-unit box, splitting it into
			// username above and password below.
			underlineParams.addRule(RelativeLayout.CENTER_VERTICAL);
			underlineView.setLayoutParams(underlineParams);

			// 定义用户名标签
			TextView usernameLabel = new TextView(context);
			usernameLabel.setText("用户名：");

			usernameLabelParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Aligning to the username field's left and top places the label over the field's
			// padded area.
			usernameLabelParams.addRule(RelativeLayout.ALIGN_LEFT, 2);
			usernameLabelParams.addRule(RelativeLayout.ALIGN_TOP, 2);
			usernameLabel.setLayoutParams(usernameLabelParams);

			RelativeLayout inputBox = new RelativeLayout(context);
			inputBox.setId(4);
			// Gravity is set again below, and that second call replaces this value.
			inputBox.setGravity(15);
			inputBox.setBackgroundResource(R.drawable.logineditx);
			inputBox.setGravity(14);

			inputBoxParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, scale(120));
			inputBoxParams.topMargin = scale(20);
			inputBoxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			inputBox.setLayoutParams(inputBoxParams);

			// 定义密码输入框
			passwordInput = new EditText(context);
			passwordInput.setText("");
			passwordInput.setTextSize(20.0F * scale / density);
			// Masks typed characters from the start, before maskPassword is ever called.
			passwordInput.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			passwordInput.setGravity(14);
			passwordInput.setPadding(scale(80), 0, 0, 0);
			passwordInput.setSingleLine(true);
			// Id 3 is the anchor for the password label's rules.
			passwordInput.setId(3);
			passwordInput.setBackgroundColor(Color.TRANSPARENT);

			passwordParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			passwordParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The field sits under the divider (id 6), while the username field has no vertical
			// rule and stays at the top of the box.
			passwordParams.addRule(RelativeLayout.BELOW, 6);
			passwordParams.setMargins(0, scale(10), scale(10), scale(10));
			passwordInput.setLayoutParams(passwordParams);

			// 定义密码标签
			TextView passwordLabel = new TextView(context);
			passwordLabel.setText("密    码  :");

			passwordLabelParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			passwordLabelParams.addRule(RelativeLayout.ALIGN_LEFT, 3);
			// ALIGN_BOTTOM here mirrors the username label's ALIGN_TOP, keeping each label on its
			// own field.
			passwordLabelParams.addRule(RelativeLayout.ALIGN_BOTTOM, 3);
			passwordLabel.setLayoutParams(passwordLabelParams);

			// 定义登录按钮
			loginButton = new Button(context);
			loginButton.setBackgroundResource(R.drawable.login_selector);
			buttonParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The button fills the form's width inside its 25-unit side padding, 15 units below
			// the input box.
			buttonParams.topMargin = scale(15);
			loginButton.setLayoutParams(buttonParams);

			// 将用户名输入框、密码输入框、用户名标签、密码标签、分割线加入到输入框对象布局中
			inputBox.addView(usernameInput);
			inputBox.addView(passwordInput);
			inputBox.addView(usernameLabel);
			inputBox.addView(passwordLabel);
			inputBox.addView(underlineView);

			// 将inputbox、登录按钮加入到登陆布局框架中
			formLayout.addView(inputBox, 0);
			formLayout.addView(loginButton,1);
			
			// Index 1 places the form after the header added at index 0.
			addView(formLayout, 1);
		}
	}
}
