/*
 * Screen for rejecting an order: initViews gives the layout, and initVariables sets the title and
 * reads the order_id extra that MerchantOrderFragment.refOnclick puts in the Intent.
 */
package com.example.qinguanjia.merchantorder.view;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.steward.androidlib.utils.TitleManager;

public class RejectOrderActivity extends SwipeBack_BaseActivity {

    private String order_id;

    @Override
    protected int initViews() {
        return R.layout.activity_reject_order;
    }

    @Override
    protected void initVariables() {
        TitleManager.showDefaultTitleBack(this, "拒绝订单");
        order_id = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void loadData() {

    }


}
