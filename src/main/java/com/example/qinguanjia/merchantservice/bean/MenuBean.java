/*
 * One service-menu cell: icon resource id, label, target page class and badge text. Only the badge
 * has a setter, so counts can be changed in place and appear once the adapter refreshes.
 */
package com.example.qinguanjia.merchantservice.bean;

/**
 * 商户服务菜单项；图标为0且名称为null时是空白格
 */
public class MenuBean {
    private int img;            //图标资源id
    private String name;        //名称
    private Class<?> mClass;    //点击跳转的页面（跳转按位置处理，目前都为null）
    private String number;      //角标数字

    public MenuBean(int img, String name, Class<?> mClass, String number) {
        this.img = img;
        this.name = name;
        this.mClass = mClass;
        this.number = number;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
