/*
 * One goods line inside a merchant order, used by both the order list and the order detail
 * responses; price and quantity are strings, and getImg hands back the held list itself rather
 * than a copy.
 */
package com.example.qinguanjia.merchantorder.bean;

import java.util.List;

/**
 * 订单中的商品
 */
public class CommodityBean {
    private String name;        //商品名称
    private String price;       //单价
    private String property;    //规格属性
    private String num;         //数量
    private List<String> img;   //商品图片

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getProperty() {
        return property;
    }

    public String getNum() {
        return num;
    }

    public List<String> getImg() {
        return img;
    }
}
