/*
 * Receives drag offsets, fling start points with velocities, scale steps with their focus point,
 * and the end of a scale gesture.
 */
package com.example.steward.androidlib.ui.widget.photodrawee;

/**
 * 缩放拖拽手势监听器
 *
 */
public interface OnScaleDragGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
