/*
 * LinearLayout base that copies screen metrics from static fields of ModelApplication into each
 * instance on construction. It also offers scale(), which converts design sizes into pixels using
 * the shared UI factor.
 */
package com.obdera.zikao365.tj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.zikao365.tj.ui.ModelApplication;

public class BaseLinearLayout extends LinearLayout
{
	/**
	 * Static, so every construction of any subclass overwrites it, and scale() uses the last value
	 * copied; before any construction it is 0, so scale() returns 0.
	 */
	protected static float scale;
	protected Context context;
	protected float heightScale;
	protected int screenHeight;
	protected int screenWidth;
	protected float density;
	protected int densityDpi;

	public BaseLinearLayout(Context context)
	{
		super(context);
		initScale(context);
	}

	public BaseLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initScale(context);
	}

	/**
	 * 初始化数据
	 */
	private void initScale(Context context)
	{
		this.context = context;
		scale = ModelApplication.uiScale;
		heightScale = ModelApplication.heightScale;
		screenWidth = ModelApplication.screenWidth;
		screenHeight = ModelApplication.screenHeight;
		density = ModelApplication.density;
		densityDpi = ModelApplication.densityDpi;

	}

	/**
	 * Truncates toward zero, e.g. 25 at factor 1.5 gives 37.5, returned as 37.
	 */
	public static int scale(int param)
	{
		return (int) (param * scale);
	}
}
