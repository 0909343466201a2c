package com.example.steward.androidlib.ui.widget.wheelview;

/**
 * 滚轮改变监听
 */
public interface OnWheelChangedListener {
	/**
	 * 回调滚轮改变方法
	 * @param wheel
	 * @param oldValue
	 * @param newValue
	 */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
