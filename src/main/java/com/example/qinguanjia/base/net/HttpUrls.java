/*
 * Central list of the server addresses and endpoint paths that ApiManagerService's Retrofit
 * annotations point at. Most paths are relative, so they resolve against whatever base URL the
 * Retrofit client is built with. BASE_URL chooses that address from stored settings under
 * Constant.SERVEURL and defaults to the production endpoint; the test endpoint is kept alongside
 * it. The order constants are full absolute URLs on a separate host, so Retrofit sends those
 * requests there whatever the base URL is. Annotation values must be compile-time constants, so
 * the paths are static final strings, while the addresses are plain mutable statics.
 */
package com.example.qinguanjia.base.net;

import com.example.qinguanjia.app.App;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

/**
 * Static initialisation runs on first access to any member that is not a compile-time constant. It
 * calls App.getAppContext() for both BASE_URL and WELCOMEGIF, so the application context must
 * already exist by then. BASE_URL is read only once, at that point, so a later change to the
 * stored SERVEURL value is not picked up unless BASE_URL is reassigned. Constant paths such as
 * LOGIN are inlined at compile time, so using them does not start this initialisation.
 */
public class HttpUrls {
    //测试的默认为false
    public static boolean CESHI = false;
    //渠道
    public static String CHANNEL = "360";
    //正式
    public static String ENDPOINTURL = "https://api.shop.example/";
    //测试
    public static String TEXTENDPOINTURL = "https://api-test.shop.example/";
    //当前服务器地址, 默认为正式地址
    public static String BASE_URL = SharedPreferencesUtils.getString(App.getAppContext(), Constant.SERVEURL, ENDPOINTURL);

    //登录验证
    public static final String LOGIN = "cashier/home/login";
    //用户首页
    public static final String HOMEINDEX = "cashier/home/index";
    //更新密码
    public static final String UPDATEPWD = "cashier/home/update-pwd";
    //激活码验证
    public static final String ACTIVATIONCODE = "cashier/home/activate";
    //版本更新
    public static final String VERSION = "cashier/home/update-version";
    //扫码支付
    public static final String TRADPAY = "cashier/trade/pay";
    //银联支付
    public static final String UNIONBANK = "cashier/trade/union-pay";
    //充值银联支付
    public static final String UNIONBANKRECHARGE = "cashier/recharge/union-pay-for-recharge";
    //收款
    public static final String TRADCHARGE = "cashier/trade/charge";
    //充值现金支付
    public static final String TRADCHARGERECHARGE = "cashier/recharge/cash-pay-for-recharge";
    //余额支付
    public static final String BALANCEPAY = "cashier/trade/balance-pay";
    //生成二维码
    public static final String PRECREATE = "cashier/trade/precreate";
    //扫码支付-订单查询
    public static final String QUERYTRADE = "cashier/trade/query";
    //列表 交易明细
    public static final String TRADE_LIST = "cashier/trade/trade-list";
    //订单查询 - 详情
    public static final String TRADE_VIEW = "cashier/trade/trade-view";
    //列表统计
    public static final String TRADE_SUMMARY = "cashier/data/trade-summary";
    //列表统计-筛选
    public static final String SCREEB_LIST = "cashier/data/screen-list";
    //退款密码
    public static final String ISREFUNDPWD = "/cashier/trade/refund";
    //退款
    public static final String REFUNDQUERY = "cashier/trade/refund-query";
    //充值二维码支付
    public static final String PRECREATERECHARGE = "cashier/recharge/qrpay-for-recharge";
    //充值条码支付
    public static final String TRADPAYRECHARGE = "cashier/recharge/barpay-for-recharge";
    //充值 - 订单查询
    public static final String QUERYTRADERECHARGE = "cashier/recharge/query-for-recharge";
    //充值订单详情查询
    public static final String TRADE_VIEW_RECHARGE = "cashier/recharge/recharge-order-detail";
    //充值订单列表
    public static final String RECHARGOORDER = "cashier/recharge/recharge-order-list";

    /**
     * 充值活动列表
     */
    public static final String RECHARGOACTIVITY = "cashier/recharge/recharge-activity-list";


    /**
     * 获取会员信息
     */
    public static final String MEMBERINFO = "/cashier/member/get-member-info";


    /**
     * 计算需要支付的金额
     */
    public static final String COUNTNEEDPAY = "/cashier/member/count-need-pay";

    /**
     * 欢迎页图片
     */
    public static final String WELCOMEGIF = "res://" + App.getAppContext().getPackageName() + "/2130837587";


/**
 * 联盟相关
 */

    private static final String MERCHANYORDER_BASEURL = "https://mall-api.shop.example/";
    //联盟订单列表
    public static final String MERCHANYORDER_LIST = MERCHANYORDER_BASEURL + "merchant-trade/order/list";
    //联盟订单 - 详情
    public static final String MERCHANYORDER_VIEW = MERCHANYORDER_BASEURL + "merchant-trade/order/view";

    //联盟订单 - 发货
    public static final String MERCHANYORDER_SHIP = MERCHANYORDER_BASEURL + "merchant-trade/order/ship";
    //联盟订单 - 送货
    public static final String MERCHANYORDER_DELIVERY = MERCHANYORDER_BASEURL + "merchant-trade/order/delivery";

}
