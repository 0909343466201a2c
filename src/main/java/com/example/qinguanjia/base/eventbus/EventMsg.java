/*
 * Carries an event code, a text message and, for the member-selected event, the member's name,
 * phone, discount amount, chosen coupons and full member data. The two constructors fix which
 * fields are filled. There are no setters, so a message never changes after it is built.
 */
package com.example.qinguanjia.base.eventbus;

import com.example.qinguanjia.makecollections.bean.DiscountBean;

import java.util.List;

/**
 * EventBus传递的消息
 * 100158 收款后刷新, 100159 选中会员, 100161 银联支付方式改变, 100162-100165 联盟订单状态改变
 * 只有选中会员的消息带会员信息, 其他的这些字段为null
 */
public class EventMsg {

    private int code;          //状态码

    private String msg;        //信息

    private String name;       //会员名称

    private String phone;      //会员手机号

    /**
     * Kept as a String exactly as received, not parsed into a number.
     */
    private String privilegeMonry;   //优惠金额

    private List<DiscountBean.CouponListBean> couponListBeans;   //选中的优惠券

    private DiscountBean discountBean;   //会员信息

    /**
     * Member fields stay null here, so a receiver should check the code before reading them.
     */
    public EventMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * 选中会员
     */
    public EventMsg(int code, String msg, String name, String phone, String privilegeMonry,
                    List<DiscountBean.CouponListBean> couponListBeans, DiscountBean discountBean) {
        this.code = code;
        this.msg = msg;
        this.name = name;
        this.phone = phone;
        this.privilegeMonry = privilegeMonry;
        // The caller's list reference is stored as is, so later changes to that list show through
        // this message.
        this.couponListBeans = couponListBeans;
        this.discountBean = discountBean;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrivilegeMonry() {
        return privilegeMonry;
    }

    public List<DiscountBean.CouponListBean> getCouponListBeans() {
        return couponListBeans;
    }

    public DiscountBean getDiscountBean() {
        return discountBean;
    }
}
