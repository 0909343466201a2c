/*
 * Holds one row of a popup list: the text shown, an icon resource id, and a selected flag that the
 * adapter reads when it binds the row.
 */
package com.example.qinguanjia.base.widget.popwindow;

/**
 * 弹框列表的一项
 */
public class PopWindowItmBean {
    private String name;      //显示的文字
    private int img;          //左侧的图标, 0为不显示
    private boolean select;   //是否选中

    /**
     * The selected flag starts false, and callers set it afterwards with setSelect.
     */
    public PopWindowItmBean(String name, int img) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
