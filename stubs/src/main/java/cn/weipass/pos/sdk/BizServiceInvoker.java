// Stand-in for cn.weipass.pos.sdk.BizServiceInvoker (WeiPOS SDK business-service invoker, used for bank-card
// payment and refund by Unionpay; not served). Obtained only through WeiposImpl.as().getService(BizServiceInvoker.class).
// With no WeiPOS device attached (WeiposImpl.deviceAttached false) request() answers result -1 (其他未知异常);
// with one attached it keeps the request (getRequests(), in order) and answers 0. The card terminal (the WeiPOS
// cashier "CASH002" and its payment service) answers the last request only when whoever plays the customer says
// so: approve() takes the card payment (out_trade_no, total_fee) or does the refund (cashier_trade_no, action),
// first notifies the request's notify_url (the merchant's backend) with a form of the result, then answers
// OnResponseListener.onResponse with {"errCode":"0",...}; cancel() answers errCode "-2" and notifies nobody.
// Both answer on the caller's thread.
package cn.weipass.pos.sdk;

import cn.weipass.pos.sdk.impl.WeiposImpl;
import cn.weipass.service.bizInvoke.RequestInvoke;
import cn.weipass.service.bizInvoke.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 调用 WeiPOS 上的业务服务(收银)
 */
public class BizServiceInvoker {

    /**
     * 业务服务的回应
     */
    public interface OnResponseListener {

        /**
         * 服务返回的结果
         *
         * @param sdCode 服务代码
         * @param token  调用的凭证
         * @param data   返回的数据
         */
        void onResponse(String sdCode, String token, byte[] data);

        /**
         * 订阅服务结束
         *
         * @param result 是否成功
         * @param err    失败原因
         */
        void onFinishSubscribeService(boolean result, String err);
    }

    private OnResponseListener mListener;
    private final List<RequestInvoke> mRequests = new ArrayList<RequestInvoke>();
    /** 终端交易号的序号 */
    private static int sTradeSequence;

    /**
     * 由 WeiposImpl.getService 创建
     */
    public BizServiceInvoker() {
    }

    public void setOnResponseListener(OnResponseListener listener) {
        mListener = listener;
    }

    /**
     * 发起服务调用
     *
     * @return result 0 调用成功，-1 其他未知异常(没有设备)
     */
    public RequestResult request(RequestInvoke invoke) {
        RequestResult result = new RequestResult();
        if (WeiposImpl.deviceAttached) {
            mRequests.add(invoke);
            result.result = 0;
        } else {
            result.result = -1;
        }
        return result;
    }

    /**
     * 按顺序返回设备收到的全部请求
     */
    public List<RequestInvoke> getRequests() {
        return Collections.unmodifiableList(mRequests);
    }

    /**
     * 最后设置的回应监听
     */
    public OnResponseListener getOnResponseListener() {
        return mListener;
    }

    /**
     * 顾客在终端上刷卡付款(或确认退款)：按最后收到的请求办理，通知收银后台，再回应 App
     */
    public void approve() throws JSONException, IOException {
        RequestInvoke request = mRequests.get(mRequests.size() - 1);
        JSONObject params = new JSONObject(new String(request.params, StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject();
        answer.put("errCode", "0");
        answer.put("errMsg", "交易成功");
        if (params.has("out_trade_no")) {
            // 付款：终端给这笔刷卡一个自己的交易号
            answer.put("out_trade_no", params.getString("out_trade_no"));
            answer.put("total_fee", params.getString("total_fee"));
            answer.put("cashier_trade_no", "W" + System.currentTimeMillis() + (++sTradeSequence));
        } else {
            answer.put("cashier_trade_no", params.getString("cashier_trade_no"));
            answer.put("action", params.getString("action"));
        }
        if (params.has("notify_url")) {
            notify(params.getString("notify_url"), answer);
        }
        mListener.onResponse(request.sdCode, request.seqNo, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 在终端上取消最后收到的请求
     */
    public void cancel() throws JSONException {
        RequestInvoke request = mRequests.get(mRequests.size() - 1);
        JSONObject answer = new JSONObject();
        answer.put("errCode", "-2");
        answer.put("errMsg", "交易已取消");
        mListener.onResponse(request.sdCode, request.seqNo, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** 把结果以表单 POST 给 notify_url */
    private static void notify(String notifyUrl, JSONObject result) throws JSONException, IOException {
        StringBuilder form = new StringBuilder();
        for (Iterator<String> keys = result.keys(); keys.hasNext(); ) {
            String key = keys.next();
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(result.getString(key), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException("notify_url answered " + connection.getResponseCode());
        }
        connection.disconnect();
    }
}
