/*
 * Callback that reports a scale factor together with the focus point it is centred on.
 */
package com.example.steward.androidlib.ui.widget.photodrawee;

/**
 * 改变监听
 */
public interface OnScaleChangeListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
