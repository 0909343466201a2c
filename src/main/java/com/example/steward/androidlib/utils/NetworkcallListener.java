/*
 * Receives the result of NetworkManage.checkNetworkState: Wi-Fi, mobile, or no network.
 */
package com.example.steward.androidlib.utils;

public interface NetworkcallListener {
    void isWifi();

    void isGprs();

    void noNetwork();
}
