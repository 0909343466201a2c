/*
 * Callback the dialogs invoke on confirm or cancel taps, before dismissing.
 */
package com.example.steward.androidlib.ui.widget.listeners;

/**
 * dialog点击接口
 */

public interface DialogOnclickListeners {

    void confirm();

    void cancel();
}
