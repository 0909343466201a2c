/*
 * Checks connectivity through the system ConnectivityManager and reports the result either to a
 * NetworkcallListener or as a boolean, optionally with a dialog that opens network settings. The
 * manager is kept in a static field. checkNetworkState and isNetwork set it, and reportNetworkType
 * reads it, so reportNetworkType must only run right after checkNetworkState has filled it.
 */
package com.example.steward.androidlib.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.example.steward.androidlib.ui.widget.CustomDialog_Confirm_And_Cancel;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;

public class NetworkManage {

    private static ConnectivityManager manager;

    /**
     * Takes its context from AppUtils, so the caller passes none. noNetwork fires when there is no
     * active network or the active one is not available.
     */
    public static void checkNetworkState(NetworkcallListener networkcallListener) {
        boolean netstate = false;
        manager = (ConnectivityManager) AppUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null) {
            netstate = manager.getActiveNetworkInfo().isAvailable();
        }
        if (!netstate) {
            networkcallListener.noNetwork();
        } else {
            reportNetworkType(networkcallListener);
        }
    }
    private static void reportNetworkType(NetworkcallListener networkcallListener) {
        // A device without mobile or wifi has no NetworkInfo for it; that counts as not connected.
        NetworkInfo gprsInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State gprs = gprsInfo == null ? null : gprsInfo.getState();
        NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();

        // The two checks are independent. If mobile and Wi-Fi are both connected or connecting,
        // both callbacks fire; if the active network is of another type, neither does.
        if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
            if (networkcallListener != null){
                networkcallListener.isGprs();
            }
        }
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            if (networkcallListener != null){
                networkcallListener.isWifi();
            }
        }
    }

    /**
     * Returns whether an active network is available. With networkSystem true and no network, it
     * also shows a confirm dialog whose settings button opens the system network screen; cancel
     * only closes it.
     */
    public static boolean isNetwork(final Context mContext, boolean networkSystem) {
        boolean netstate = false;
        manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null) {
            netstate = manager.getActiveNetworkInfo().isAvailable();
        }
        if (!netstate) {
            if (networkSystem) {
                CustomDialog_Confirm_And_Cancel.showCustomMessageTileEdit(mContext, "网络提示信息", "网络不可用，如果继续，请先设置网络", "取消", "设置网络", new DialogOnclickListeners() {
                    @Override
                    public void confirm() {
                        openNetworkSystem(mContext);
                    }
                    @Override
                    public void cancel() {
                    }
                });
            }
            return false;
        }
        return true;
    }

    private static void openNetworkSystem(Context mContext) {
        Intent intent;
        // Systems newer than GINGERBREAD_MR1 open the standard Wi-Fi settings action; older ones
        // get an explicit intent to the settings app's wireless screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
        }
        mContext.startActivity(intent);
    }

}
