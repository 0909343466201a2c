/*
 * Carries the outcome of a collection (payment) request as plain strings, plus an optional list of
 * refund entries and an optional bank-card payment block, so the record can be handed between
 * Android components through a Parcel. Callers build it with one of the two public constructors,
 * each of which fills only a few fields, and complete the rest with setters; every field not set
 * stays null. Parcel serialization is positional: writeToParcel and the Parcel constructor must
 * write and read the same fields in the same sequence. The two nested types follow the same rule
 * inside their own writeToParcel and Parcel constructors.
 */
package com.example.qinguanjia.makecollections.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Every scalar field is a String, including amounts, times and flags, so no parsing, rounding or
 * validation happens in this class; any numeric check is up to the code that reads the values.
 */
public class ReceivablesResultBean implements Parcelable {
    //支付结果
    private String third_code;
    private String third_msg;

    private String order_type ;
    private String if_user_show ;
    private String avatar ;
    private String user_name ;
    private String code ;
    private String member_level ;
    private String activity_name ;
    private String tips ;
    private String merchant_name ;
    private String store_name ;
    private String employee_name ;
    private String order_no ;
    /**
     * Amounts such as total_money, pay_money and the discount fields are stored exactly as given;
     * a value like "12.50" stays the text "12.50" and is never summed or compared here.
     */
    private String total_money ;
    private String undiscount_money ;
    private String order_status ;
    private String pay_type ;
    private String create_time ;
    private String coupon_money ;
    private String member_discount_money ;
    private String alipay_merchant_discount ;
    private String alipay_discount_money ;
    private String wechat_discount_money ;
    private String pay_time ;
    private String trade_no ;
    private String pay_account ;
    private String pay_money ;
    private String receipt_fee ;
    private String refund_status ;
    private String terminal_sn ;
    private String receipt_pay_money ;
    private String verify_result;
    private String refund_money;
    private String refund_time;
    private String if_all_refund;//退款
    private String if_refund_warning;//退款警示
    private String if_unionpay;
    /**
     * May be null, in which case writeParcelable records a null marker and the Parcel constructor
     * reads null back.
     */
    private Unionpay unionpay;

    /**
     * May be null or empty, and the parcel round trip keeps the difference: writeTypedList marks a
     * null list so createTypedArrayList returns null, while an empty list comes back as an empty
     * ArrayList.
     */
    private List<RefundListBean> refund_list ;



    /**
     * Fills only these five order fields, with pay_money as the first argument and order_no
     * second; the third-party code and message, the flags, the refund list and the union pay block
     * all start null.
     */
    public ReceivablesResultBean(String pay_money, String order_no, String total_money, String pay_type, String create_time) {
        this.pay_money = pay_money;
        this.order_no = order_no;
        this.total_money = total_money;
        this.pay_type = pay_type;
        this.create_time = create_time;
    }

    /**
     * if_unionpay is a separate text flag; nothing in this class ties its value to whether the
     * unionpay block is null.
     */
    public String getIf_unionpay() {
        return if_unionpay;
    }

    public void setIf_unionpay(String if_unionpay) {
        this.if_unionpay = if_unionpay;
    }



    public Unionpay getUnionpay() {
        return unionpay;
    }

    public void setUnionpay(Unionpay unionpay) {
        this.unionpay = unionpay;
    }

    public String getIf_all_refund() {
        return if_all_refund;
    }

    public void setIf_all_refund(String if_all_refund) {
        this.if_all_refund = if_all_refund;
    }

    public String getIf_refund_warning() {
        return if_refund_warning;
    }

    public void setIf_refund_warning(String if_refund_warning) {
        this.if_refund_warning = if_refund_warning;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getIf_user_show() {
        return if_user_show;
    }

    public void setIf_user_show(String if_user_show) {
        this.if_user_show = if_user_show;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMember_level() {
        return member_level;
    }

    public void setMember_level(String member_level) {
        this.member_level = member_level;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(String refund_money) {
        this.refund_money = refund_money;
    }

    public String getRefund_time() {
        return refund_time;
    }

    public void setRefund_time(String refund_time) {
        this.refund_time = refund_time;
    }

    public String getVerify_result() {
        return verify_result;
    }

    public void setVerify_result(String verify_result) {
        this.verify_result = verify_result;
    }

    public String getReceipt_pay_money() {
        return receipt_pay_money;
    }

    public void setReceipt_pay_money(String receipt_pay_money) {
        this.receipt_pay_money = receipt_pay_money;
    }

    public String getTerminal_sn() {
        return terminal_sn;
    }

    public void setTerminal_sn(String terminal_sn) {
        this.terminal_sn = terminal_sn;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    /**
     * Builds a result carrying only the third-party code and message; for example new
     * ReceivablesResultBean(code, msg) leaves order_no, pay_money and refund_list null, so readers
     * must null-check them.
     */
    public ReceivablesResultBean(String third_code, String third_msg) {
        this.third_code = third_code;
        this.third_msg = third_msg;
    }

    public String getThird_code() {
        return third_code;
    }

    public void setThird_code(String third_code) {
        this.third_code = third_code;
    }

    public String getThird_msg() {
        return third_msg;
    }

    public void setThird_msg(String third_msg) {
        this.third_msg = third_msg;
    }


    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getUndiscount_money() {
        return undiscount_money;
    }

    public void setUndiscount_money(String undiscount_money) {
        this.undiscount_money = undiscount_money;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getMember_discount_money() {
        return member_discount_money;
    }

    public void setMember_discount_money(String member_discount_money) {
        this.member_discount_money = member_discount_money;
    }

    public String getAlipay_merchant_discount() {
        return alipay_merchant_discount;
    }

    public void setAlipay_merchant_discount(String alipay_merchant_discount) {
        this.alipay_merchant_discount = alipay_merchant_discount;
    }

    public String getAlipay_discount_money() {
        return alipay_discount_money;
    }

    public void setAlipay_discount_money(String alipay_discount_money) {
        this.alipay_discount_money = alipay_discount_money;
    }

    public String getWechat_discount_money() {
        return wechat_discount_money;
    }

    public void setWechat_discount_money(String wechat_discount_money) {
        this.wechat_discount_money = wechat_discount_money;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getPay_account() {
        return pay_account;
    }

    public void setPay_account(String pay_account) {
        this.pay_account = pay_account;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getReceipt_fee() {
        return receipt_fee;
    }

    public void setReceipt_fee(String receipt_fee) {
        this.receipt_fee = receipt_fee;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this bean.
     */
    public List<RefundListBean> getRefund_list() {
        return refund_list;
    }

    /**
     * Keeps the caller's list reference as is; later edits to that list show up here and in any
     * later writeToParcel.
     */
    public void setRefund_list(List<RefundListBean> refund_list) {
        this.refund_list = refund_list;
    }

    /**
     * Zero means no special contents such as file descriptors; none of the fields hold one.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 38 strings, then the refund list, then the union pay block. Any field added here must
     * be read at the same position in the Parcel constructor, otherwise every later field is read
     * from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_type);
        dest.writeString(this.if_user_show);
        dest.writeString(this.avatar);
        dest.writeString(this.user_name);
        dest.writeString(this.code);
        dest.writeString(this.member_level);
        dest.writeString(this.activity_name);
        dest.writeString(this.tips);
        // third_code is written here, between tips and store_name, not at its declaration
        // position; the constructor reads it at this same slot, so reorder both sides together.
        dest.writeString(this.third_code);
        dest.writeString(this.store_name);
        dest.writeString(this.employee_name);
        // third_msg likewise sits between employee_name and merchant_name in the parcel layout.
        dest.writeString(this.third_msg);
        dest.writeString(this.merchant_name);
        dest.writeString(this.order_no);
        dest.writeString(this.total_money);
        dest.writeString(this.undiscount_money);
        dest.writeString(this.order_status);
        dest.writeString(this.pay_type);
        dest.writeString(this.create_time);
        dest.writeString(this.coupon_money);
        dest.writeString(this.member_discount_money);
        dest.writeString(this.alipay_merchant_discount);
        dest.writeString(this.alipay_discount_money);
        dest.writeString(this.wechat_discount_money);
        dest.writeString(this.pay_time);
        dest.writeString(this.trade_no);
        dest.writeString(this.pay_account);
        dest.writeString(this.pay_money);
        dest.writeString(this.receipt_fee);
        dest.writeString(this.refund_status);
        dest.writeString(this.terminal_sn);
        dest.writeString(this.receipt_pay_money);
        dest.writeString(this.verify_result);
        dest.writeString(this.refund_money);
        dest.writeString(this.refund_time);
        dest.writeString(this.if_all_refund);
        dest.writeString(this.if_refund_warning);
        dest.writeString(this.if_unionpay);
        // Writes a length prefix followed by each RefundListBean through its own writeToParcel, or
        // a -1 marker when the list is null.
        dest.writeTypedList(this.refund_list);
        // The flags are passed on to Unionpay, whose writeToParcel ignores them; writeParcelable
        // also records the class name so the reader can find the matching CREATOR.
        dest.writeParcelable(this.unionpay, flags);
    }

    /**
     * Reads back in exactly the write order of writeToParcel; CREATOR.createFromParcel calls it to
     * rebuild a bean.
     */
    protected ReceivablesResultBean(Parcel in) {
        this.order_type = in.readString();
        this.if_user_show = in.readString();
        this.avatar = in.readString();
        this.user_name = in.readString();
        this.code = in.readString();
        this.member_level = in.readString();
        this.activity_name = in.readString();
        this.tips = in.readString();
        this.third_code = in.readString();
        this.store_name = in.readString();
        this.employee_name = in.readString();
        this.third_msg = in.readString();
        this.merchant_name = in.readString();
        this.order_no = in.readString();
        this.total_money = in.readString();
        this.undiscount_money = in.readString();
        this.order_status = in.readString();
        this.pay_type = in.readString();
        this.create_time = in.readString();
        this.coupon_money = in.readString();
        this.member_discount_money = in.readString();
        this.alipay_merchant_discount = in.readString();
        this.alipay_discount_money = in.readString();
        this.wechat_discount_money = in.readString();
        this.pay_time = in.readString();
        this.trade_no = in.readString();
        this.pay_account = in.readString();
        this.pay_money = in.readString();
        this.receipt_fee = in.readString();
        this.refund_status = in.readString();
        this.terminal_sn = in.readString();
        this.receipt_pay_money = in.readString();
        this.verify_result = in.readString();
        this.refund_money = in.readString();
        this.refund_time = in.readString();
        this.if_all_refund = in.readString();
        this.if_refund_warning = in.readString();
        this.if_unionpay = in.readString();
        // Uses RefundListBean.CREATOR to rebuild each entry; the result is a new ArrayList, not
        // the list instance that was written.
        this.refund_list = in.createTypedArrayList(RefundListBean.CREATOR);
        // The class loader of Unionpay is passed so the class name stored by writeParcelable can
        // be resolved to Unionpay and its CREATOR.
        this.unionpay = in.readParcelable(Unionpay.class.getClassLoader());
    }

    /**
     * Android looks up this public static final field by the exact name CREATOR when unparceling,
     * for example when the bean is read back from an Intent extra; renaming it breaks that lookup.
     */
    public static final Parcelable.Creator<ReceivablesResultBean> CREATOR = new Parcelable.Creator<ReceivablesResultBean>() {
        @Override
        public ReceivablesResultBean createFromParcel(Parcel source) {
            return new ReceivablesResultBean(source);
        }

        @Override
        public ReceivablesResultBean[] newArray(int size) {
            return new ReceivablesResultBean[size];
        }
    };

    /**
     * 退款信息
     */
    public static class RefundListBean implements Parcelable {
        /**
         * One refund entry holding the amount, the employee name and the time, all kept as text.
         */
        private String refund_money;
        private String employee_name;
        private String refund_time;

        public String getRefund_money() {
            return refund_money;
        }

        public void setRefund_money(String refund_money) {
            this.refund_money = refund_money;
        }

        public String getEmployee_name() {
            return employee_name;
        }

        public void setEmployee_name(String employee_name) {
            this.employee_name = employee_name;
        }

        public String getRefund_time() {
            return refund_time;
        }

        public void setRefund_time(String refund_time) {
            this.refund_time = refund_time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three strings in the order money, employee name, time; the Parcel constructor reads
            // them back in that same order.
            dest.writeString(this.refund_money);
            dest.writeString(this.employee_name);
            dest.writeString(this.refund_time);
        }

        /**
         * Leaves all three fields null until the setters are called.
         */
        public RefundListBean() {
        }

        /**
         * Called through CREATOR for each element when the outer bean rebuilds refund_list.
         */
        protected RefundListBean(Parcel in) {
            this.refund_money = in.readString();
            this.employee_name = in.readString();
            this.refund_time = in.readString();
        }

        /**
         * Used by the outer class's createTypedArrayList to rebuild each refund entry from its
         * slice of the parcel.
         */
        public static final Parcelable.Creator<RefundListBean> CREATOR = new Parcelable.Creator<RefundListBean>() {
            @Override
            public RefundListBean createFromParcel(Parcel source) {
                return new RefundListBean(source);
            }

            @Override
            public RefundListBean[] newArray(int size) {
                return new RefundListBean[size];
            }
        };
    }

    /**
     * 银联支付信息
     */
    public static class Unionpay implements Parcelable {
        /**
         * Five string fields, parcelled in declaration order: cashier_trade_no, bp_id, action,
         * SecretKey, notify_url.
         */
        private String cashier_trade_no;
        private String bp_id;
        private String action;
        private String SecretKey;
        private String notify_url;

        public String getNotify_url() {
            return notify_url;
        }

        public void setNotify_url(String notify_url) {
            this.notify_url = notify_url;
        }

        public String getCashier_trade_no() {
            return cashier_trade_no;
        }

        public void setCashier_trade_no(String cashier_trade_no) {
            this.cashier_trade_no = cashier_trade_no;
        }

        public String getBp_id() {
            return bp_id;
        }

        public void setBp_id(String bp_id) {
            this.bp_id = bp_id;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getSecretKey() {
            return SecretKey;
        }

        /**
         * The parameter name differs from the field only in the case of its first letter, so the
         * plain assignment still targets the field without a this prefix.
         */
        public void setSecretKey(String secretKey) {
            SecretKey = secretKey;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same five strings in declaration order; the Parcel constructor reads them in that
            // order, so notify_url must stay last on both sides.
            dest.writeString(this.cashier_trade_no);
            dest.writeString(this.bp_id);
            dest.writeString(this.action);
            dest.writeString(this.SecretKey);
            dest.writeString(this.notify_url);
        }

        /**
         * Leaves every field null until the setters are called.
         */
        public Unionpay() {
        }

        protected Unionpay(Parcel in) {
            this.cashier_trade_no = in.readString();
            this.bp_id = in.readString();
            this.action = in.readString();
            this.SecretKey = in.readString();
            this.notify_url = in.readString();
        }

        /**
         * Reached from the outer class's readParcelable, which resolves this field from the class
         * name written by writeParcelable.
         */
        public static final Parcelable.Creator<Unionpay> CREATOR = new Parcelable.Creator<Unionpay>() {
            @Override
            public Unionpay createFromParcel(Parcel source) {
                return new Unionpay(source);
            }

            @Override
            public Unionpay[] newArray(int size) {
                return new Unionpay[size];
            }
        };
    }
}
