// Stand-in for cn.weipass.service.bizInvoke.RequestInvoke (WeiPOS SDK, not served): the request Unionpay fills in
// field by field and passes to BizServiceInvoker.request.
package cn.weipass.service.bizInvoke;

/**
 * 业务服务调用请求
 */
public class RequestInvoke {
    /**
     * 合作伙伴 bp_id
     */
    public String bpId;
    /**
     * 调用方包名
     */
    public String pkgName;
    /**
     * 服务代码
     */
    public String sdCode;
    /**
     * 启动方式
     */
    public int launchType;
    /**
     * 请求参数(JSON 的字节)
     */
    public byte[] params;
    /**
     * 序号
     */
    public String seqNo;
}
