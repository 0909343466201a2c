/*
 * Row-position callbacks for the accept, reject and ship actions, implemented in
 * MerchantOrderFragment and handed to its list adapter.
 */
package com.example.qinguanjia.merchantorder.view;

public interface OrderOnclickListener {
    public void receivingOnclick(int position);
    public void refuseOnclick(int position);
    public void shipmentsOnclick(int position);
}
