/*
 * Holds shared constants: integer codes (a success value of zero, a token-expiry value, and
 * app-level codes numbered from 100158 upward) and string keys, mostly used as keys for stored
 * settings.
 */
package com.example.qinguanjia.base.net;

/**
 * 请求的常量
 */
public class Constant {
    public static final int SUCCESS = 0;
    public static final int TOKENINVALID = 10002; //token失效值
    public static final int RECEIVEDPAYMENT = 100158; //收到付款
    public static final int FILTRATECODE = 100159; //筛选
    /**
     * Has the same value as FILTRATECODE, 100159, so the two cannot both be case labels in one
     * switch, and any check against either value matches both.
     */
    public static final int ADDASSOCIATOR = 100159; //添加联盟商
    public static final int STARTUPEW = 100160; //启动二维码界面
    /**
     * Key under which HttpUrls reads the current server address when it is first loaded, falling
     * back to its production endpoint when nothing is stored.
     */
    public static final String SERVEURL = "SERVEURL"; //服务器地址
    public static final String SERVEURLNUMBER = "SERVEURLNUMBER"; //服务器切换次数
    public static final String UNIONPAYTYPE = "UNIONPAYTYPE"; //判断是那种银联支付
    public static final int UNIONPAYTYPENUMBER = 100161; //判断是那种银联支付
    public static final int CAMP_ON = 100162; //在线控制
    public static final int RECEIVINGSUCC = 100163; //收款成功
    public static final int SHIPSUCC = 100164; //发货
    public static final int ORDERCANCLE = 100165; //删除
    public static final int SERVICESTATECODE = 100166; //在线状态code
    public static final int SERVICEINFORMATIONCODE = 100167; //客服信息code
    public static final int CLEANUREAD_NUMBER = 100168; //清除未读消息的个数
    public static final String SERVICESTATE = "SERVICESTATE"; //客服在线状态或忙碌
    public static final String XUANFU = "XUANFU"; //悬浮
    public static final String SERVICE_AVATAR = "SERVICE_AVATAR"; //头像
    public static final String SERVICESTATEUID = "SERVICESTATEUID"; //线上uid
    public static final String SERVICESTATESETP = "SERVICESTATESETP"; //客服忙碌和在线
    public static final int QUERYPAYTIME = 3000; //查询支付成功时间
    public static final String SERVICE_ID = "SERVICE_ID"; //客服id
    public static final String SERVICE_NAME = "SERVICE_NAME"; //客服名称
    public static final String SERVICE_STORE_ID = "SERVICE_STORE_ID"; //商铺id
    public static final String SERVICE_MERCHANT_ID = "SERVICE_MERCHANT_ID"; //客服所属商户id
    public static final String EWMTEXT = "EWMTEXT"; //扫码
}
