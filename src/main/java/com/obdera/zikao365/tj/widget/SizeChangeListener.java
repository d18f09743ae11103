package com.obdera.zikao365.tj.widget;

/**
 * LoginLayout尺寸发生改变的监听接口
 * 
 */
public interface SizeChangeListener
{

	/**
	 * 当LoginLayout的尺寸发生改变后，会调用此方法
	 * 
	 * @param height 新的高度
	 * @param oldHeight 原来的高度
	 */
	void onSizeChanged(int height, int oldHeight);
}
