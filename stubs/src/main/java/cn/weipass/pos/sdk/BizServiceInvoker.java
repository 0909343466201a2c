// Stand-in for cn.weipass.pos.sdk.BizServiceInvoker (WeiPOS SDK business-service invoker, used for bank-card
// payment and refund by Unionpay; not served). Obtained only through WeiposImpl.as().getService(BizServiceInvoker.class).
// With no WeiPOS device attached (WeiposImpl.deviceAttached false) request() answers result -1 (其他未知异常);
// with one attached it keeps the request (getRequests(), in order) and answers 0. The card terminal's answer,
// OnResponseListener.onResponse, comes only from whoever plays the device (getOnResponseListener()).
package cn.weipass.pos.sdk;

import cn.weipass.pos.sdk.impl.WeiposImpl;
import cn.weipass.service.bizInvoke.RequestInvoke;
import cn.weipass.service.bizInvoke.RequestResult;

import java.util.ArrayList;
import java.util.Collections;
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
}
