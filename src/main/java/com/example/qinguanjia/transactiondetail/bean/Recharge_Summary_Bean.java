/*
 * Transaction summary for one merchant and store over a period: header text plus data2, which
 * holds an overall total and one row per payment method. Both the total and the rows carry
 * received amount, transaction amount, discount and refund figures with their counts, all as
 * strings, so any arithmetic or comparison needs parsing first. Every class here has a setter for
 * each field, so instances can be built or adjusted locally as well as filled from the server.
 */
package com.example.qinguanjia.transactiondetail.bean;

import java.util.List;

/**
 * 交易汇总
 */
public class Recharge_Summary_Bean {

    private String merchant_name;//商户名称
    private String store_name;//门店名称
    private String date;//汇总时间
    /**
     * Holds all the figures; the three fields above are header text only. A null here means
     * neither totals nor rows.
     */
    private Data2Bean data2;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Data2Bean getData2() {
        return data2;
    }

    public void setData2(Data2Bean data2) {
        this.data2 = data2;
    }

    /**
     * Pairs the overall total with the per-method breakdown; the total is stored as given rather
     * than computed from the rows, so the two are read independently.
     */
    public static class Data2Bean {
        private TotalBeanX total;//合计
        /**
         * The getter returns this list itself, so changes made through it affect the bean; null
         * when no breakdown was set.
         */
        private List<ListBean> list;//各支付方式

        public TotalBeanX getTotal() {
            return total;
        }

        public void setTotal(TotalBeanX total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Overall figures across all payment methods. num and refund_num are separate counts, so
         * "12" and "2" mean twelve transactions and two refunds.
         */
        public static class TotalBeanX {
            private String money;//实收金额
            private String pay_money;//交易金额
            private String num;//交易笔数
            private String discount_money;//优惠金额
            private String refund_money;//退款金额
            private String refund_num;//退款笔数

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getPay_money() {
                return pay_money;
            }

            public void setPay_money(String pay_money) {
                this.pay_money = pay_money;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getDiscount_money() {
                return discount_money;
            }

            public void setDiscount_money(String discount_money) {
                this.discount_money = discount_money;
            }

            public String getRefund_money() {
                return refund_money;
            }

            public void setRefund_money(String refund_money) {
                this.refund_money = refund_money;
            }

            public String getRefund_num() {
                return refund_num;
            }

            public void setRefund_num(String refund_num) {
                this.refund_num = refund_num;
            }
        }

        /**
         * One payment method's row: logo and title identify it, and the remaining fields mirror
         * TotalBeanX with the same names and meanings, so display code can bind a row and the
         * total the same way.
         */
        public static class ListBean {
            /**
             * Icon reference as a string; this bean neither loads nor checks it.
             */
            private String logo;//支付方式图标
            private String title;//支付方式名称
            private String money;//实收金额
            private String num;//交易笔数
            private String pay_money;//交易金额
            private String refund_num;//退款笔数
            private String refund_money;//退款金额
            private String discount_money;//优惠金额

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getPay_money() {
                return pay_money;
            }

            public void setPay_money(String pay_money) {
                this.pay_money = pay_money;
            }

            public String getRefund_num() {
                return refund_num;
            }

            public void setRefund_num(String refund_num) {
                this.refund_num = refund_num;
            }

            public String getRefund_money() {
                return refund_money;
            }

            public void setRefund_money(String refund_money) {
                this.refund_money = refund_money;
            }

            public String getDiscount_money() {
                return discount_money;
            }

            public void setDiscount_money(String discount_money) {
                this.discount_money = discount_money;
            }
        }
    }
}
