/*
 * Asks the server whether a newer version exists and passes the result to a VersionUpdateCallbacks
 * listener. A ProgressSubscriber is made from an ApiCallBack first. The VersionCheck observable
 * then runs its request on the IO scheduler and delivers to that subscriber on the main thread, so
 * the listener is called on the main thread.
 */
package com.example.qinguanjia.updateversion;

import android.content.Context;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.HttpUrls;
import com.example.qinguanjia.updateversion.bean.VersionResult;
import com.example.qinguanjia.updateversion.listener.VersionUpdateCallbacks;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 强制更新管理类
 */

public class UpdataManage {
    private ProgressSubscriber progressSubscriber;

    /**
     * 更新点击
     */
    public void checkUpdataOnclick(Context mContext, VersionUpdateCallbacks versionUpdateCallbacks) {
        // Request parameters: the installed version code, terminal type 3 for Android, and the
        // build's channel.
        Map<String, String> map = new HashMap<>();
        map.put("version_num", AppUtils.getAppVersionCode() + "");
        map.put("terminal_type", "3");//3安卓
        map.put("channel", HttpUrls.CHANNEL);//渠道

        progressSubscriber = ApiManager.getInstance().getRequest(mContext, "", false, false, new ApiCallBack<VersionResult>() {
            @Override
            public void onSucc(VersionResult data) {
                  versionUpdateCallbacks.UpdateCallbacks(data);
            }

            @Override
            public void onFail() {
                // A failed request shows the shared request-failure toast before notifying the
                // listener. A server reply with a code and message goes to the listener only, with
                // no toast.
                ToastUtils.showShort(mContext.getResources().getString(R.string.requestFault));
                versionUpdateCallbacks.onFail();
            }

            @Override
            public void onMessage(int code, String message) {
                versionUpdateCallbacks.onFail(code, message);
            }
        });

        ApiManager.getInstance().VersionCheck(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriber);
    }

}
