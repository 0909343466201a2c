/*
 * Row callbacks from MessageAdapter, each given the list position.
 */
package com.example.qinguanjia.chat.adapter;

public interface MsgItmOnclickListeners {
    void fallOnclick(int i);
    void msgLongOnclick(int i);
}
