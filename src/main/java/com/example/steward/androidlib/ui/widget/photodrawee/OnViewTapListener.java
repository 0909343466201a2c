/*
 * Callback for a tap on a view, with the tap's x and y.
 */
package com.example.steward.androidlib.ui.widget.photodrawee;

import android.view.View;

/**
 * View Tap listener
 */
public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
