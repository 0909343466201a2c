/*
 * A ViewPager that does not intercept touches while more than one pointer is down, so a child gets
 * multi-finger gestures such as pinch. Any IllegalArgumentException thrown by ViewPager's own
 * touch handling is caught, and the event is reported as not handled.
 */
package com.example.steward.androidlib.ui.widget.photodrawee;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看图用的 ViewPager：多指（双指缩放图片）时不拦截事件，交给 PhotoDraweeView；
 * 同时吞掉 ViewPager 多指操作时偶发的 IllegalArgumentException（pointerIndex out of range）。
 */
public class MultiTouchViewPager extends ViewPager {

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With two or more pointers, the event goes on to the child, and the pager does not start
        // a page drag.
        if (ev.getPointerCount() > 1) {
            return false;
        }
        try {
            // On the exception, the pager declines to intercept, and the child keeps receiving the
            // gesture.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // An exception here causes the event to be reported as not consumed, not a crash.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
