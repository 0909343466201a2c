/*
 * Read-only detail of one merchant order: buyer contact and address, the goods lines, delivery
 * method, money breakdown, timestamps and a nested status object. Every amount, count and time is
 * kept as the server's string, so screens either show them directly or parse them first.
 */
package com.example.qinguanjia.merchantorder.bean;

import java.util.List;

/**
 * 商户订单详情
 */
public class OrderDetailBean {
    private String id;                  //订单id
    private String order_no;            //订单编号
    /**
     * Status arrives as an object rather than a plain code, pairing a numeric code with ready-made
     * display text.
     */
    private OrderStatusBean order_status;  //订单状态
    private String customer_name;       //收货人
    private String customer_mobile;     //收货人电话
    private String address;             //收货地址
    /**
     * Same CommodityBean type the list response uses; the getter returns this list itself, so
     * changes made through it affect the bean.
     */
    private List<CommodityBean> goods;  //商品列表
    private String express_type_text;   //配送方式
    private String freight_money;       //运费
    private String finished_time;       //送达时间
    private String remark;              //买家留言
    private String total_num;           //商品件数
    private String pay_money;           //实付金额
    private String goods_money;         //商品金额
    private String pay_channel_text;    //支付方式
    private String create_time;         //下单时间
    private String pay_time;            //付款时间

    public String getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public OrderStatusBean getOrder_status() {
        return order_status;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public String getAddress() {
        return address;
    }

    public List<CommodityBean> getGoods() {
        return goods;
    }

    public String getExpress_type_text() {
        return express_type_text;
    }

    public String getFreight_money() {
        return freight_money;
    }

    public String getFinished_time() {
        return finished_time;
    }

    public String getRemark() {
        return remark;
    }

    public String getTotal_num() {
        return total_num;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getGoods_money() {
        return goods_money;
    }

    public String getPay_channel_text() {
        return pay_channel_text;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    /**
     * The code is a string, so compare it as text, for example "3".equals(getStatus()) for an
     * order awaiting shipment.
     */
    public static class OrderStatusBean {
        private String status;  //状态 1待支付 2待接单 3待发货 4已发货 5已完成 6已取消
        private String text;    //状态说明

        public String getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }
    }
}
