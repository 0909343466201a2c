/*
 * Lets the user choose between two UnionPay modes and remembers the choice. loadData reads the
 * saved mode from shared preferences and shows the tick beside the matching row. Tapping a row
 * saves its label as the new mode, posts it on the event bus and closes the screen.
 */
package com.example.qinguanjia.user.view;

import android.view.View;
import android.widget.ImageView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.eventbus.EventMsg;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.TitleManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 银联并线商户设置：选择银联记账或银联POS收款
 */
public class UnionpayTypeSelectActivity extends SwipeBack_BaseActivity {
    /**
     * 银联记账（默认）
     */
    private static final String BOOKKEEPING = "银联记账";
    /**
     * 银联POS收款
     */
    private static final String POS = "银联POS收款";

    private ImageView bookkeepingSelect;
    private ImageView posSelect;

    @Override
    protected int initViews() {
        return R.layout.activity_unionpay_type_select;
    }

    @Override
    protected void initVariables() {
        TitleManager.showDefaultTitleBack(this, "银联并线商户设置");
        bookkeepingSelect = (ImageView) findViewById(R.id.bookkeepingSelect);
        posSelect = (ImageView) findViewById(R.id.posSelect);
        findViewById(R.id.bookkeepingOnclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(BOOKKEEPING);
            }
        });
        findViewById(R.id.posOnclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(POS);
            }
        });
    }

    @Override
    protected void loadData() {
        //当前选中的方式
        String type = SharedPreferencesUtils.getString(this, Constant.UNIONPAYTYPE, BOOKKEEPING);
        // With nothing saved, the mode falls back to bookkeeping, while a saved value that matches
        // neither label hides both ticks; because the stored value is the label text itself,
        // changing a label breaks the match with values saved earlier.
        bookkeepingSelect.setVisibility(BOOKKEEPING.equals(type) ? View.VISIBLE : View.INVISIBLE);
        posSelect.setVisibility(POS.equals(type) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 保存选择，通知“我的”页面刷新后关闭
     */
    private void select(String type) {
        // The choice is written before the event is posted, so a receiver that reads the
        // preference sees the new value; the event also carries it directly.
        SharedPreferencesUtils.saveString(this, Constant.UNIONPAYTYPE, type);
        EventBus.getDefault().post(new EventMsg(Constant.UNIONPAYTYPENUMBER, type));
        MyActivityManager.getAppManager().finishActivity(this);
    }
}
