/*
 * Contract for a target whose height is refreshed and which is told when the keyboard shows.
 */
package com.example.qinguanjia.chat.keyboard_base;

public interface IPanelHeightTarget {

    void refreshHeight(int visibility);

    int getHeight();

    void onKeyboardShowing(boolean isShowing);

}
