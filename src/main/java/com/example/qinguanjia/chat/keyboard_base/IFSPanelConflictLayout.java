/*
 * Declares one hook that records keyboard status from a given Window.
 */
package com.example.qinguanjia.chat.keyboard_base;

import android.view.Window;

public interface IFSPanelConflictLayout {

    void recordKeyboardStatus(final Window window);

}
