/*
 * Callback interface declaring one no-argument, no-result method, onclickLintener.
 */
package com.example.steward.androidlib.utils.listener;

public interface ExceptionButtonOnclickListener {
    void onclickLintener();
}
