/*
 * Single-method callback receiving an int position and a String value.
 */
package com.example.steward.androidlib.ui.widget.listeners;

/**
 * 更新ui 接口
 */

public interface UpdateUiListenner {

    void updateUi(int position, String data);
}
