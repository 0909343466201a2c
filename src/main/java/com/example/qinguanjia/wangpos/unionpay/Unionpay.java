/*
 * Starts a bank-card payment or refund on the terminal's cashier service: each entry point builds
 * a parameter map, signs it with the caller's key, packs it as UTF-8 JSON into a RequestInvoke for
 * service CASH002 and sends it through BizServiceInvoker. Both entry points first store the
 * caller's listener and a new dialog in static fields, which getRequestResult and the shared
 * mOnResponseListener later read, so callbacks go to whichever caller started the latest request.
 * getRequestResult handles the immediate request result, while the later reply arrives in
 * mOnResponseListener, which parses it into WangPosDataBean.
 */
package com.example.qinguanjia.wangpos.unionpay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.weipass.pos.sdk.BizServiceInvoker;
import cn.weipass.pos.sdk.impl.WeiposImpl;
import cn.weipass.service.bizInvoke.RequestInvoke;
import cn.weipass.service.bizInvoke.RequestResult;

import com.example.qinguanjia.app.App;
import com.example.qinguanjia.base.net.sign.Sign;
import com.example.qinguanjia.wangpos.bean.WangPosDataBean;
import com.example.steward.androidlib.net.CustomDialog;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 银行卡收款
 */
public class Unionpay {
    /**
     * Overwritten by every payment or refund call, so a reply to an earlier request is delivered
     * to the latest caller's listener.
     */
    private static UnionpayListener unionpayListener;
    /**
     * Replaced on each request; offLoading and the error paths below dismiss whichever dialog is
     * current.
     */
    public static CustomDialog customDialog;

    /**
     * Sent as pay_type only by unionpayPayment; the refund map has no pay_type.
     */
    private static String pay_type = "1006";

    public interface UnionpayListener {
        public void onRequest(String error);

        public void onResponse(String errCode, String errMsg);
        
        public void onSucc(WangPosDataBean wangPosDataBean);

        public void offLoading();
    }

    /**
     * One listener instance is shared by payment and refund, and it is set on the service before
     * each request so the reply is routed here.
     */
    private static BizServiceInvoker.OnResponseListener mOnResponseListener = new BizServiceInvoker.OnResponseListener() {

        @Override
        public void onResponse(String sdCode, String token, byte[] data) {
            AppUtils.Log("收银成功：","sdCode = " + sdCode + " , token = " + token + " , data = " + new String(data));
            // The reply bytes are decoded with the platform default charset; a null bean, which
            // Gson returns for empty JSON text, is reported below as code -1.
            WangPosDataBean wangPosDataBean = new Gson().fromJson(new String(data), WangPosDataBean.class);
            if (wangPosDataBean != null) {
                // 支付完成
                if (wangPosDataBean.getErrCode().equals("0")) {
                    // On success the dialog is left open here; it is closed later through
                    // offLoading, as UnionpayRefuna does when its refund query ends.
                    unionpayListener.onSucc(wangPosDataBean);
                } else {
                    unionpayListener.onResponse(wangPosDataBean.getErrCode(), wangPosDataBean.getErrMsg());
                    customDialog.dismiss();
                }
            } else {
                unionpayListener.onResponse("-1","交易失败");
                customDialog.dismiss();
            }
        }

        @Override
        public void onFinishSubscribeService(boolean result, String err) {
            // A failed subscription is only logged; no listener callback is made.
            if (!result) {
                AppUtils.Log(err);
            } else {
                AppUtils.Log("订阅收银服务成功，请按home键回调主页刷新订阅数据后重新进入调用收银");
            }
        }
    };

    /**
     * Once a refund sets this to 1, nothing resets it to 0 for later payments.
     */
    public static int unionpayType = 0; // 0 为普通的支付  1 为退款的操作
    /**
     * Handed to every CustomDialog; message 0 calls offLoading on the current listener. Created
     * with no Looper, it binds to the looper of the thread that first loads this class.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    unionpayListener.offLoading();
                    break;
            }
        }
    };
    
    /**
     * 支付
     */
    public static void unionpayPayment(Context mContext, String p_bpId, String p_key, String p_order_no, String p_notify_url, String money, UnionpayListener p_unionpayListener) {
        // Stored before the request is sent, because getRequestResult calls this listener
        // synchronously on request errors.
        unionpayListener = p_unionpayListener;
        customDialog = new CustomDialog(mContext, "获取订单状态... ", true, mHandler);
        customDialog.show();

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("bp_id", p_bpId);
        dataMap.put("out_trade_no", p_order_no);
        dataMap.put("body", "银行卡收款");
        // An empty notify_url is left out of the map, so it is neither sent nor signed.
        if (!TextUtils.isEmpty(p_notify_url)) {
            dataMap.put("notify_url", p_notify_url);
        }
        dataMap.put("input_charset", "UTF-8");
        dataMap.put("pay_type", pay_type); // 支付方式
        dataMap.put("select_type", "1");
        // The saved token goes in as attach only when it is non-empty.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(App.getAppContext(), "token", ""))) {
            dataMap.put("attach", SharedPreferencesUtils.getString(App.getAppContext(), "token", ""));
        }
        dataMap.put("total_fee", money);
        dataMap.put("package", "com.example.qinguanjia");
        // 生成签名
        String sign = Sign.getSign(p_key, dataMap);
        // The signature covers every field put before it and is added last, so it is not part of
        // its own input; a field added after this line would go unsigned.
        dataMap.put("sign", sign);

        RequestInvoke cashierReq = new RequestInvoke();

        try {
            JSONObject json = new JSONObject(dataMap);
            cashierReq.bpId = p_bpId;
            cashierReq.pkgName = mContext.getPackageName();
            // Payment and refund use the same service code; only the map contents differ,
            // out_trade_no and pay_type here versus cashier_trade_no and action in a refund.
            cashierReq.sdCode = "CASH002";
            cashierReq.launchType = 0;
            cashierReq.params = json.toString().getBytes("UTF-8");
            cashierReq.seqNo = "1";
        } catch (Exception e) {
            e.printStackTrace();
        }

        BizServiceInvoker mBizServiceInvoker = WeiposImpl.as().getService(BizServiceInvoker.class);
        // Must be set before request so the asynchronous reply reaches mOnResponseListener.
        mBizServiceInvoker.setOnResponseListener(mOnResponseListener);
        RequestResult r = mBizServiceInvoker.request(cashierReq);
        getRequestResult(mContext, cashierReq, r);
    }

    /**
     * 银行卡退款
     */
    public static void unionpayRefund(Context mContext, String p_bpId, String p_key, String p_order_no, String p_notify_url ,String p_refund,UnionpayListener p_unionpayListener) {
        unionpayListener = p_unionpayListener;
        customDialog = new CustomDialog(mContext, "获取订单状态... ", true, mHandler);
        customDialog.show();
        unionpayType = 1;
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("bp_id", p_bpId);
        // Refunds identify the trade by cashier_trade_no rather than out_trade_no.
        dataMap.put("cashier_trade_no", p_order_no);
        if (!TextUtils.isEmpty(p_notify_url)) {
            dataMap.put("notify_url", p_notify_url);
        }
        // The caller's action value is passed through unchanged and is included in the signature.
        dataMap.put("action", p_refund);
        dataMap.put("package", "com.example.qinguanjia");
        // 生成签名
        String sign = Sign.getSign(p_key, dataMap);
        dataMap.put("sign", sign);

        RequestInvoke cashierReq = new RequestInvoke();
        try {
            JSONObject json = new JSONObject(dataMap);
            cashierReq.bpId = p_bpId;
            cashierReq.pkgName = mContext.getPackageName();
            cashierReq.sdCode = "CASH002";
            cashierReq.launchType = 0;
            cashierReq.params = json.toString().getBytes("UTF-8");
            cashierReq.seqNo = "1";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 发起服务调用请求
        BizServiceInvoker mBizServiceInvoker = WeiposImpl.as().getService(BizServiceInvoker.class);
        mBizServiceInvoker.setOnResponseListener(mOnResponseListener);
        RequestResult r = mBizServiceInvoker.request(cashierReq);

        getRequestResult(mContext, cashierReq, r);
    }

    // 服务调用请求返回值
    private static void getRequestResult(Context mContext, RequestInvoke cashierReq, RequestResult r) {
        // Codes 0, 1, 3 and -1 are named; any other code, such as 2, triggers no onRequest but
        // still closes the dialog through the r.result != 0 check below.
        if (r != null) {
            String err = null;
            AppUtils.Log("requestCashier", "request result:" + r.result + "|launchType:" + cashierReq.launchType);
            boolean validLaunchType = false;
            switch (r.result) {
                case 0: // 调用成功
                    AppUtils.Log("收银服务调用成功");
                    break;
                case 1: // 参数错误
                    unionpayListener.onRequest("请求参数错误！");
                    break;
                case 3: // 当前调用方bp_id未知
                    unionpayListener.onRequest("未知的合作伙伴！");
                    break;
                case -1: // 其他未知异常
                    unionpayListener.onRequest("请求未知错误！");
                    break;
            }
            // Any non-zero result means no reply will follow, so the dialog is dismissed here
            // rather than in mOnResponseListener.
            if(r.result != 0) {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
            }
            if (validLaunchType) {
                AppUtils.Log("requestCashier", "serviceInvoker request err:" + err);
            }
        } else {
            // With a null result the dialog is closed first and then the listener is told.
            customDialog.dismiss();
            unionpayListener.onRequest("请求结果对象为空！");
        }
    }

    /**
     * The null check covers a call made before any payment or refund has created a dialog.
     */
    public static void offLoading() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }
}
