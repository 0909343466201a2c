package com.example.qinguanjia.base.net;

import com.example.qinguanjia.login.bean.ActivationCodeBean;
import com.example.qinguanjia.makecollections.bean.DiscountBean;
import com.example.qinguanjia.makecollections.bean.Discount_Money_Bean;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.qinguanjia.makecollections.bean.ScanQrCodeBean;
import com.example.qinguanjia.makecollections.bean.Store_ActiviityBean;
import com.example.qinguanjia.makecollections.bean.UnionBankBean;
import com.example.qinguanjia.merchantorder.bean.OrderDetailBean;
import com.example.qinguanjia.merchantorder.bean.OrderListBean;
import com.example.qinguanjia.transactiondetail.bean.DetailBean;
import com.example.qinguanjia.transactiondetail.bean.FiltrateBean;
import com.example.qinguanjia.transactiondetail.bean.Recharge_Summary_Bean;
import com.example.qinguanjia.updateversion.bean.VersionResult;
import com.example.qinguanjia.user.bean.UserBean;
import com.example.steward.androidlib.net.bean.BaseEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 指定Http操作
 */
public interface ApiManagerService {

    /**
     * 登录验证
     */

    @FormUrlEncoded
    @POST(HttpUrls.LOGIN)
    Observable<BaseEntity<ActivationCodeBean>> getLoginRequest(@FieldMap Map<String, String> map);

    /**
     * 用户首页
     */

    @FormUrlEncoded
    @POST(HttpUrls.HOMEINDEX)
    Observable<BaseEntity<UserBean>> getUserRequest(@FieldMap Map<String, String> map);

    /**
     * 更新密码
     */
    @FormUrlEncoded
    @POST(HttpUrls.UPDATEPWD)
    Observable<BaseEntity<ActivationCodeBean>> getUpdatepwdRequest(@FieldMap Map<String, String> map);


    /**
     * 激活码验证
     */
    @FormUrlEncoded
    @POST(HttpUrls.ACTIVATIONCODE)
    Observable<BaseEntity<ActivationCodeBean>> getActivateRequest(@FieldMap Map<String, String> map);

    /**
     * 扫码支付
     */
    @FormUrlEncoded
    @POST(HttpUrls.TRADPAY)
    Observable<BaseEntity<ReceivablesResultBean>> getTradePayRequest(@FieldMap Map<String, String> map);

    /**
     * 扫码支付-订单查询
     */
    @FormUrlEncoded
    @POST(HttpUrls.QUERYTRADE)
    Observable<BaseEntity<ReceivablesResultBean>> getTradeQueryRequest(@FieldMap Map<String, String> map);

    /**
     * 生成二维码
     */
    @FormUrlEncoded
    @POST(HttpUrls.PRECREATE)
    Observable<BaseEntity<ScanQrCodeBean>> getPrecreateRequest(@FieldMap Map<String, String> map);


    /**
     * 充值活动列表
     */
    @GET(HttpUrls.RECHARGOACTIVITY)
    Observable<BaseEntity<List<Store_ActiviityBean>>> get_Recharge_Activity_List(@QueryMap Map<String, String> map);


    /**
     * 银联支付
     */
    @FormUrlEncoded
    @POST(HttpUrls.UNIONBANK)
    Observable<BaseEntity<UnionBankBean>> getUnion_PayRequest(@FieldMap Map<String, String> map);

    /**
     * 收款
     */
    @FormUrlEncoded
    @POST(HttpUrls.TRADCHARGE)
    Observable<BaseEntity<ReceivablesResultBean>> getTradeChargeRequest(@FieldMap Map<String, String> map);


    /**
     * 余额支付
     */
    @FormUrlEncoded
    @POST(HttpUrls.BALANCEPAY)
    Observable<BaseEntity<ReceivablesResultBean>> getBalance_Pay(@FieldMap Map<String, String> map);

    /**
     * 订单查询
     */
    @FormUrlEncoded
    @POST(HttpUrls.TRADE_VIEW)
    Observable<BaseEntity<ReceivablesResultBean>> getTrade_ViewRequest(@FieldMap Map<String, String> map);

    /**
     * 列表 - 交易明细
     */
    @GET(HttpUrls.TRADE_LIST)
    Observable<BaseEntity<DetailBean>> getTrade_ListRequest(@QueryMap Map<String, String> map);


    /**
     * 统计(列表)
     */

    @GET(HttpUrls.TRADE_SUMMARY)
    Observable<BaseEntity<Recharge_Summary_Bean>> get_Trade_summary(@QueryMap Map<String, String> map);

    /**
     * 订单筛选(列表)
     */

    @GET(HttpUrls.SCREEB_LIST)
    Observable<BaseEntity<FiltrateBean>> get_Screen_List(@QueryMap Map<String, String> map);

    /**
     * 检测退款密码
     */
    @GET(HttpUrls.ISREFUNDPWD)
    Observable<BaseEntity<ReceivablesResultBean>> getIs_Refund_PwdRequest(@QueryMap Map<String, String> map);


    /**
     * 退款
     */
    @FormUrlEncoded
    @POST(HttpUrls.REFUNDQUERY)
    Observable<BaseEntity<ReceivablesResultBean>> get_Refund_Query(@FieldMap Map<String, String> map);

    /**
     * 充值二维码支付
     */
    @FormUrlEncoded
    @POST(HttpUrls.PRECREATERECHARGE)
    Observable<BaseEntity<ScanQrCodeBean>> getPrecreateRequest_Recharge(@FieldMap Map<String, String> map);

    /**
     * 充值条码支付
     */
    @FormUrlEncoded
    @POST(HttpUrls.TRADPAYRECHARGE)
    Observable<BaseEntity<ReceivablesResultBean>> getTradePayRequest_Recharge(@FieldMap Map<String, String> map);

    /**
     * 充值订单查询
     */
    @FormUrlEncoded
    @POST(HttpUrls.QUERYTRADERECHARGE)
    Observable<BaseEntity<ReceivablesResultBean>> getTradeQueryRequest_Recharge(@FieldMap Map<String, String> map);

    /**
     * 充值银联支付
     */
    @FormUrlEncoded
    @POST(HttpUrls.UNIONBANKRECHARGE)
    Observable<BaseEntity<UnionBankBean>> getUnion_PayRequest_Recharge(@FieldMap Map<String, String> map);

    /**
     * 充值现金支付
     */
    @FormUrlEncoded
    @POST(HttpUrls.TRADCHARGERECHARGE)
    Observable<BaseEntity<ReceivablesResultBean>> getTradeChargeRequest_Recharge(@FieldMap Map<String, String> map);

    /**
     * 充值订单详情
     */
    @FormUrlEncoded
    @POST(HttpUrls.TRADE_VIEW_RECHARGE)
    Observable<BaseEntity<ReceivablesResultBean>> getTrade_View_Recharge_Request(@FieldMap Map<String, String> map);

    /**
     * 充值订单列表
     */
    @GET(HttpUrls.RECHARGOORDER)
    Observable<BaseEntity<DetailBean>> getRecharge_Order_List(@QueryMap Map<String, String> map);

    /**
     * 获取会员信息
     */
    @GET(HttpUrls.MEMBERINFO)
    Observable<BaseEntity<DiscountBean>> get_Member_Info(@QueryMap Map<String, String> map);

    /**
     * 计算支付金额
     */
    @GET(HttpUrls.COUNTNEEDPAY)
    Observable<BaseEntity<Discount_Money_Bean>> get_Count_Need_Pay(@QueryMap Map<String, String> map);



    /**
     * 联盟订单列表
     *
     * @param map 请求参数
     */
    @GET(HttpUrls.MERCHANYORDER_LIST)
    Observable<BaseEntity<OrderListBean>> get_MerchantOrder_List(@QueryMap Map<String, String> map);


    /**
     * 联盟订单 - 详情
     *
     * @param map 请求参数
     */

    @GET(HttpUrls.MERCHANYORDER_VIEW)
    Observable<BaseEntity<OrderDetailBean>> get_MerchantOrder_actionView(@QueryMap Map<String, String> map);

    /**
     * 联盟订单 - 发货
     */

    @GET(HttpUrls.MERCHANYORDER_SHIP)
    Observable<BaseEntity<String>> get_MerchantOrder_ship(@QueryMap Map<String, String> map);


    /**
     * 联盟订单 - 送货
     */

    @GET(HttpUrls.MERCHANYORDER_DELIVERY)
    Observable<BaseEntity<String>> get_MerchantOrder_delivery(@QueryMap Map<String, String> map);


    /**
     * 升级
     */

    @GET(HttpUrls.VERSION)
    Observable<BaseEntity<VersionResult>> VersionCheck(@QueryMap Map<String, String> map);

}
