/*
 * Carries payment amounts and related data between Android components as a Parcelable. One
 * constructor fills the coupon and discount fields (amounts, coupon id list, member-discount flag,
 * DiscountBean), the other fills type, account, activity id and recharge money. Only yingshouMoney
 * and total_amount are set by both. Fields the chosen constructor skips stay null or 0 and still
 * go through the parcel. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order, and CREATOR is how the platform rebuilds the object on the receiving side.
 */
package com.example.qinguanjia.makecollections.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MoneyIntent implements Parcelable {

    private String yingshouMoney;
    private String total_amount;
    private String undiscount_amount;
    private String coupon_id_list;
    private String if_member_discount;
    private DiscountBean discountBean;

    /**
     * Stays 0 when the coupon constructor is used, since only the second constructor sets it.
     */
    private int type;
    private String account;
    private String activity_id;
    private String recharge_money;


    public MoneyIntent(String yingshouMoney, String total_amount, String undiscount_amount, String coupon_id_list, String if_member_discount, DiscountBean discountBean) {

        this.yingshouMoney = yingshouMoney;
        this.total_amount = total_amount;
        this.undiscount_amount = undiscount_amount;
        this.coupon_id_list = coupon_id_list;
        this.if_member_discount = if_member_discount;
        this.discountBean = discountBean;
    }

    public MoneyIntent(int type, String yingshouMoney, String total_amount, String account, String activity_id, String recharge_money) {
        this.type = type;
        this.yingshouMoney = yingshouMoney;
        this.total_amount = total_amount;
        this.account = account;
        this.activity_id = activity_id;
        this.recharge_money = recharge_money;
    }

    public String getIf_member_discount() {
        return if_member_discount;
    }

    public void setIf_member_discount(String if_member_discount) {
        this.if_member_discount = if_member_discount;
    }

    public String getYingshouMoney() {
        return yingshouMoney;
    }

    public void setYingshouMoney(String yingshouMoney) {
        this.yingshouMoney = yingshouMoney;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getRecharge_money() {
        return recharge_money;
    }

    public void setRecharge_money(String recharge_money) {
        this.recharge_money = recharge_money;
    }

    public DiscountBean getDiscountBean() {
        return discountBean;
    }

    public void setDiscountBean(DiscountBean discountBean) {
        this.discountBean = discountBean;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getUndiscount_amount() {
        return undiscount_amount;
    }

    public void setUndiscount_amount(String undiscount_amount) {
        this.undiscount_amount = undiscount_amount;
    }

    public String getCoupon_id_list() {
        return coupon_id_list;
    }

    public void setCoupon_id_list(String coupon_id_list) {
        this.coupon_id_list = coupon_id_list;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order starts with total_amount, not in declaration order; the reader must
        // mirror it exactly, so a new field has to be added at the same position in both methods
        // or every later value is read into the wrong field.
        dest.writeString(this.total_amount);
        dest.writeString(this.undiscount_amount);
        dest.writeString(this.yingshouMoney);
        dest.writeString(this.coupon_id_list);
        dest.writeString(this.if_member_discount);
        dest.writeParcelable(this.discountBean, flags);
        dest.writeInt(this.type);
        dest.writeString(this.account);
        dest.writeString(this.activity_id);
        dest.writeString(this.recharge_money);
    }

    protected MoneyIntent(Parcel in) {
        this.total_amount = in.readString();
        this.undiscount_amount = in.readString();
        this.yingshouMoney = in.readString();
        this.coupon_id_list = in.readString();
        this.if_member_discount = in.readString();
        // The DiscountBean class loader lets readParcelable find that class's CREATOR; the default
        // loader may not see app classes.
        this.discountBean = in.readParcelable(DiscountBean.class.getClassLoader());
        this.type = in.readInt();
        this.account = in.readString();
        this.activity_id = in.readString();
        this.recharge_money = in.readString();
    }

    /**
     * The platform looks this up by reflection, so it must stay public, static, final and named
     * CREATOR.
     */
    public static final Creator<MoneyIntent> CREATOR = new Creator<MoneyIntent>() {
        @Override
        public MoneyIntent createFromParcel(Parcel source) {
            return new MoneyIntent(source);
        }

        @Override
        public MoneyIntent[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new MoneyIntent[size];
        }
    };

}
