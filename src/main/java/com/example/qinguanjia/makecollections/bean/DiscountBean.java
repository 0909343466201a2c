/*
 * Holds the result of a member lookup: the code that was entered, the member's profile, and a
 * coupon list that screens also extend with locally built member rows. The outer object and
 * MemberInfoBean are Parcelable; each writes its fields in a fixed order that its Parcel
 * constructor reads back in the same order. The coupon list travels inside the parcel as
 * Serializable elements, because CouponListBean is not Parcelable.
 */
package com.example.qinguanjia.makecollections.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员信息接口（get-member-info）返回的数据：输入的代码、会员信息和可用优惠券。
 * 在页面之间以 Parcelable 传递（"DiscountBean" 附加值、MoneyIntent 内）。
 */
public class DiscountBean implements Parcelable {

    /**
     * 查询时输入（或扫码）的代码
     */
    private String input_code;
    /**
     * 输入代码的类型，"coupon_code" 表示输入的是优惠券代码
     */
    private String input_type;
    /**
     * Written with writeParcelable and read back using MemberInfoBean's class loader; a null
     * member comes back as null.
     */
    private MemberInfoBean member_info;
    /**
     * After unparcelling this is always a new ArrayList, so on the receiving side it is never
     * null, though it may be empty.
     */
    private List<CouponListBean> coupon_list;

    public String getInput_code() {
        return input_code;
    }

    public String getInput_type() {
        return input_type;
    }

    public MemberInfoBean getMember_info() {
        return member_info;
    }

    public List<CouponListBean> getCoupon_list() {
        return coupon_list;
    }

    /**
     * 会员信息
     */
    public static class MemberInfoBean implements Parcelable {
        private String account;//手机号
        private String member_code;//会员卡号
        private String user_name;
        private String member_name;
        private String avatar;//头像
        private String balance;//储值余额
        private String card_background;//会员卡背景图
        private String card_logo;//会员卡logo
        private String card_color;//会员卡颜色 #rrggbb
        private String member_level;//会员等级
        private String member_discount;//会员折扣 10 为不打折
        private String tips;

        public String getAccount() {
            return account;
        }

        public String getMember_code() {
            return member_code;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBalance() {
            return balance;
        }

        public String getCard_background() {
            return card_background;
        }

        public String getCard_logo() {
            return card_logo;
        }

        public String getCard_color() {
            return card_color;
        }

        public String getMember_level() {
            return member_level;
        }

        public String getMember_discount() {
            return member_discount;
        }

        public String getTips() {
            return tips;
        }

        @Override
        public int describeContents() {
            // Zero, because only strings are written and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the wire format. The Parcel constructor reads the same twelve strings
            // in the same order, so adding or moving a field means changing both places.
            dest.writeString(this.account);
            dest.writeString(this.member_code);
            dest.writeString(this.user_name);
            dest.writeString(this.member_name);
            dest.writeString(this.avatar);
            dest.writeString(this.balance);
            dest.writeString(this.card_background);
            dest.writeString(this.card_logo);
            dest.writeString(this.card_color);
            dest.writeString(this.member_level);
            dest.writeString(this.member_discount);
            dest.writeString(this.tips);
        }

        /**
         * The public no-argument constructor lets an empty instance be created apart from the
         * Parcel path.
         */
        public MemberInfoBean() {
        }

        protected MemberInfoBean(Parcel in) {
            this.account = in.readString();
            this.member_code = in.readString();
            this.user_name = in.readString();
            this.member_name = in.readString();
            this.avatar = in.readString();
            this.balance = in.readString();
            this.card_background = in.readString();
            this.card_logo = in.readString();
            this.card_color = in.readString();
            this.member_level = in.readString();
            this.member_discount = in.readString();
            this.tips = in.readString();
        }

        /**
         * The static field that the Parcelable mechanism looks up to rebuild instances;
         * readParcelable on the outer bean finds it through the class loader.
         */
        public static final Parcelable.Creator<MemberInfoBean> CREATOR = new Parcelable.Creator<MemberInfoBean>() {
            @Override
            public MemberInfoBean createFromParcel(Parcel source) {
                return new MemberInfoBean(source);
            }

            @Override
            public MemberInfoBean[] newArray(int size) {
                return new MemberInfoBean[size];
            }
        };
    }

    /**
     * 优惠券；也用作列表中本地生成的两种行：
     * nativeType -1 顾客信息（coupon_id 头像, id 姓名, code 手机号, start_time 余额；不可选），
     * nativeType -2 会员卡（coupon_id 手机号, id 卡背景图, code 卡logo, start_time 会员等级,
     * end_time 会员折扣, title 会员卡号, color 卡颜色, sub_title 提示）。
     * 以 Serializable 列表放进 Intent（"codesBean"）。
     */
    public static class CouponListBean implements Serializable {
        /**
         * Negative values mark rows built locally with the eleven-argument constructor, which
         * reuse the string fields for other meanings (see the class comment). Code that reads a
         * row should branch on this value first, as AssociatorAdapter does for -2.
         */
        private int nativeType;//0 服务器返回的优惠券
        private String id;
        private String coupon_id;
        private String code;//优惠券代码
        private String title;
        private String sub_title;
        private String type;//DISCOUNT 折扣券 CASH 代金券 GIFT 兑换券
        private String discount;
        private String reduce_cost;
        private String least_cost_title;//使用条件
        private String start_time;
        private String end_time;
        private String color;
        private String member_name;
        /**
         * UI state flipped through its setter when the user ticks the row; it is separate from the
         * server data.
         */
        private boolean selecttrue;//是否已勾选
        /**
         * Set to true for the customer info row (nativeType -1) and through its setter for any row
         * that must not be ticked.
         */
        private boolean have_No_Choice;//不可选

        public CouponListBean() {
        }

        /**
         * Arguments are positional and mostly Strings, and their order differs from the field
         * order, so a swapped argument silently moves data to the wrong field. type, discount,
         * reduce_cost and least_cost_title are not set here and stay null.
         */
        public CouponListBean(int nativeType, String coupon_id, String id, String code, String start_time, String end_time,
                              String title, String color, String sub_title, boolean have_No_Choice, String member_name) {
            this.nativeType = nativeType;
            this.coupon_id = coupon_id;
            this.id = id;
            this.code = code;
            this.start_time = start_time;
            this.end_time = end_time;
            this.title = title;
            this.color = color;
            this.sub_title = sub_title;
            this.have_No_Choice = have_No_Choice;
            this.member_name = member_name;
        }

        public int getNativeType() {
            return nativeType;
        }

        public String getId() {
            return id;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getType() {
            return type;
        }

        public String getDiscount() {
            return discount;
        }

        public String getReduce_cost() {
            return reduce_cost;
        }

        public String getLeast_cost_title() {
            return least_cost_title;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getMember_name() {
            return member_name;
        }

        public boolean isSelecttrue() {
            return selecttrue;
        }

        public void setSelecttrue(boolean selecttrue) {
            this.selecttrue = selecttrue;
        }

        public boolean isHave_No_Choice() {
            return have_No_Choice;
        }

        public void setHave_No_Choice(boolean have_No_Choice) {
            this.have_No_Choice = have_No_Choice;
        }
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes run in the order the Parcel constructor reads them: two strings, then the
        // member parcelable, then the list.
        dest.writeString(this.input_code);
        dest.writeString(this.input_type);
        dest.writeParcelable(this.member_info, flags);
        // 优惠券是 Serializable，逐个按 Serializable 写入
        dest.writeList(this.coupon_list);
    }

    public DiscountBean() {
    }

    protected DiscountBean(Parcel in) {
        this.input_code = in.readString();
        this.input_type = in.readString();
        this.member_info = in.readParcelable(MemberInfoBean.class.getClassLoader());
        // A fresh list is created first because readList adds elements into an existing list
        // rather than returning one.
        this.coupon_list = new ArrayList<CouponListBean>();
        in.readList(this.coupon_list, CouponListBean.class.getClassLoader());
    }

    /**
     * Used by readParcelable and by Intent extras to rebuild a DiscountBean from its parcel.
     */
    public static final Parcelable.Creator<DiscountBean> CREATOR = new Parcelable.Creator<DiscountBean>() {
        @Override
        public DiscountBean createFromParcel(Parcel source) {
            return new DiscountBean(source);
        }

        @Override
        public DiscountBean[] newArray(int size) {
            return new DiscountBean[size];
        }
    };
}
