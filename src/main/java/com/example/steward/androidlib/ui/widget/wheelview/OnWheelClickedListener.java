package com.example.steward.androidlib.ui.widget.wheelview;

/**
 * 滚轮点击监听
 *
 */
public interface OnWheelClickedListener {
	/**
	 * 回调滚轮点击监听
	 * @param wheel
	 * @param itemIndex
	 */
    void onItemClicked(WheelView wheel, int itemIndex);
}
