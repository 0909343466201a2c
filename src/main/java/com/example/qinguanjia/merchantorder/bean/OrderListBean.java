/*
 * One page of the merchant order list: paging info plus the orders on this page, each with its
 * goods lines. To get more orders, the page_sign from PageBean is what marks where the next page
 * starts.
 */
package com.example.qinguanjia.merchantorder.bean;

import java.util.List;

/**
 * 商户订单列表
 */
public class OrderListBean {
    private PageBean page;          //分页信息
    private List<ListBean> list;    //订单列表

    public PageBean getPage() {
        return page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class PageBean {
        private String page_sign;   //下一页的标记
        /**
         * Overall order count as a string, separate from the size of this page's list.
         */
        private String total;       //订单总数

        public String getPage_sign() {
            return page_sign;
        }

        public String getTotal() {
            return total;
        }
    }

    /**
     * Summary row for one order in the list; goods reuses CommodityBean, the same type the detail
     * response uses.
     */
    public static class ListBean {
        private String id;                  //订单id
        private String order_no;            //订单编号
        private String total_goods_num;     //商品件数
        private String pay_money;           //实付金额
        private String customer_name;       //收货人
        private String customer_mobile;     //收货人电话
        /**
         * Typed as Object, so the member data keeps whatever shape the parser produced and must be
         * cast or inspected before use.
         */
        private Object member;              //下单会员
        private List<CommodityBean> goods;  //商品列表

        public String getId() {
            return id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getTotal_goods_num() {
            return total_goods_num;
        }

        public String getPay_money() {
            return pay_money;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getCustomer_mobile() {
            return customer_mobile;
        }

        public Object getMember() {
            return member;
        }

        public List<CommodityBean> getGoods() {
            return goods;
        }
    }
}
