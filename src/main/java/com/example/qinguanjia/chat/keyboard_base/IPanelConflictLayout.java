/*
 * Contract for a layout that shows or hides itself, reports keyboard and own visibility, and may
 * ignore the recommended height.
 */
package com.example.qinguanjia.chat.keyboard_base;

public interface IPanelConflictLayout {

    void setIgnoreRecommendHeight(boolean ignoreRecommendHeight);

    void handleShow();

    void handleHide();

    boolean isKeyboardShowing();

    boolean isVisible();

}
