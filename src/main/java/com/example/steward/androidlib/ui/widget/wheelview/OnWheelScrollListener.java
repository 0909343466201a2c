package com.example.steward.androidlib.ui.widget.wheelview;

/**
 * 滚轮监听
 */
public interface OnWheelScrollListener {
	/**
	 * 滚轮开始滚动
	 * @param wheel
	 */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚轮滚动完成
     * @param wheel
     */
    void onScrollingFinished(WheelView wheel);
}
