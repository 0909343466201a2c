/*
 * One stored-value recharge offer as delivered by the server, plus a local selection flag;
 * selectTrue is the only field with a setter, so a list of these can track which offer is picked
 * without changing the server data.
 */
package com.example.qinguanjia.makecollections.bean;

/**
 * 储值活动；id 为 "0" 的条目表示允许输入任意金额储值
 */
public class Store_ActiviityBean {

    private String id;
    private String activity_name;//活动名称
    private String recharge_money;//储值金额
    private String tips;//活动内容
    private boolean selectTrue;//是否选中（本地）

    public String getId() {
        return id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getRecharge_money() {
        return recharge_money;
    }

    public String getTips() {
        return tips;
    }

    public boolean isSelectTrue() {
        return selectTrue;
    }

    public void setSelectTrue(boolean selectTrue) {
        this.selectTrue = selectTrue;
    }
}
