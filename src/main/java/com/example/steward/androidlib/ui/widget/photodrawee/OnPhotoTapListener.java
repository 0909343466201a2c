package com.example.steward.androidlib.ui.widget.photodrawee;

import android.view.View;

/**
 * 点击
 *
 */
public interface OnPhotoTapListener {
    /**
     * 点击图片回调
     * @param view
     * @param x
     * @param y
     */
    void onPhotoTap(View view, float x, float y);
}
