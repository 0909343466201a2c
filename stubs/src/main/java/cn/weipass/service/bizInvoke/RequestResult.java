// Stand-in for cn.weipass.service.bizInvoke.RequestResult (WeiPOS SDK, not served): what BizServiceInvoker.request
// returns; Unionpay reads only result.
package cn.weipass.service.bizInvoke;

/**
 * 业务服务调用请求的返回值
 */
public class RequestResult {
    /**
     * 0 调用成功，1 参数错误，3 当前调用方 bp_id 未知，-1 其他未知异常
     */
    public int result;
}
