/*
 * One page of transaction or stored-value orders, used by the list screens and by order search.
 * Unlike the read-only response beans it has a setter for every field, so code can build pages and
 * rows itself as well as receive them from the server. Each row carries its own order fields
 * together with its date and that day's total.
 */
package com.example.qinguanjia.transactiondetail.bean;

import java.util.List;

/**
 * 交易明细/储值明细 一页订单
 * orderList 为本页订单，pageSign 为下一页请求时回传的 page_sign
 */
public class DetailBean {

    private String pageSign;
    /**
     * May be null when a response carries no orders; order search treats null the same as an empty
     * page.
     */
    private List<OrderListBean> orderList;

    public String getPageSign() {
        return pageSign;
    }

    public void setPageSign(String pageSign) {
        this.pageSign = pageSign;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * One row of either list; the order search screen opens the detail page only for rows whose
     * order number is non-empty.
     */
    public static class OrderListBean {
        private String order_no;//订单号，"-1" 为列表头部的搜索占位行
        private String date;//日期（分组标题）
        private String total_money;//当天总金额
        private String time;//交易时间
        private String img;//支付方式图标
        private String pay_channel;//支付方式
        private String trade_type;//交易类型
        private String money;//金额
        private String order_status;//订单状态
        private String activity_title;//储值活动
        private String member_name;//会员名称
        private String member_account;//会员账号

        /**
         * Leaves every field null, so a row can be built field by field through the setters.
         */
        public OrderListBean() {
        }

        /**
         * Builds a row whose only set field is the order number; every other getter returns null.
         */
        public OrderListBean(String order_no) {
            this.order_no = order_no;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPay_channel() {
            return pay_channel;
        }

        public void setPay_channel(String pay_channel) {
            this.pay_channel = pay_channel;
        }

        public String getTrade_type() {
            return trade_type;
        }

        public void setTrade_type(String trade_type) {
            this.trade_type = trade_type;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getActivity_title() {
            return activity_title;
        }

        public void setActivity_title(String activity_title) {
            this.activity_title = activity_title;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getMember_account() {
            return member_account;
        }

        public void setMember_account(String member_account) {
            this.member_account = member_account;
        }
    }
}
