/*
 * Read-only result of a payable-amount calculation: the discount, the amount still due, the coupon
 * codes that could not be applied and a member-discount flag, all kept as the strings the server
 * sent.
 */
package com.example.qinguanjia.makecollections.bean;

/**
 * 计算应付金额接口（count-need-pay）的返回数据
 */
public class Discount_Money_Bean {

    private String discount_money;//优惠金额
    private String pay_money;//应付金额
    private String disable_coupon;//不可用的优惠券代码，逗号分隔
    private String can_use_member_discount;//"true"/"false" 是否可以使用会员折扣

    public String getDiscount_money() {
        return discount_money;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getDisable_coupon() {
        return disable_coupon;
    }

    public String getCan_use_member_discount() {
        return can_use_member_discount;
    }
}
