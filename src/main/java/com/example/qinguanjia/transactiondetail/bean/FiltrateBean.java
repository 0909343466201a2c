/*
 * Carries four option lists for a transaction filter as ElectBean entries: pay types, transaction
 * types, order types and personnel. The accessors store and return the list references as given,
 * with no copying. Each list stays null until its setter is called.
 */
package com.example.qinguanjia.transactiondetail.bean;

import java.util.List;

public class FiltrateBean {

    private List<ElectBean> payTypeList;
    private List<ElectBean> transactionTypeList;
    private List<ElectBean> orderTypeList;
    private List<ElectBean> personnelList;

    public List<ElectBean> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<ElectBean> payTypeList) {
        this.payTypeList = payTypeList;
    }

    public List<ElectBean> getTransactionTypeList() {
        return transactionTypeList;
    }

    public void setTransactionTypeList(List<ElectBean> transactionTypeList) {
        this.transactionTypeList = transactionTypeList;
    }

    public List<ElectBean> getOrderTypeList() {
        return orderTypeList;
    }

    public void setOrderTypeList(List<ElectBean> orderTypeList) {
        this.orderTypeList = orderTypeList;
    }

    public List<ElectBean> getPersonnelList() {
        return personnelList;
    }

    public void setPersonnelList(List<ElectBean> personnelList) {
        this.personnelList = personnelList;
    }


}
