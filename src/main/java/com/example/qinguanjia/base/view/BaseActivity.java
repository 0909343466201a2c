/*
 * Base for plain activities. Subclasses supply a layout id, view setup and data loading, which
 * onCreate calls in a fixed order, and the activity registers with MyActivityManager while it
 * lives.
 */
package com.example.qinguanjia.base.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.example.steward.androidlib.utils.MyActivityManager;

/**
 * 普通的基类Activity(没有标题栏和异常页面)
 * onCreate中依次: 设置initViews返回的布局, 绑定控件, initVariables, loadData
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getAppManager().addActivity(this);
        // The layout must be set before ButterKnife.bind, or the bound fields find no views.
        setContentView(initViews());
        ButterKnife.bind(this);
        initVariables();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound view references when the activity is destroyed.
        ButterKnife.unbind(this);
        MyActivityManager.getAppManager().finishActivity(this);
    }

    /**
     * 返回布局id
     */
    protected abstract int initViews();

    /**
     * 初始化变量和控件, 此时控件已经绑定
     */
    protected abstract void initVariables();

    /**
     * 加载数据
     */
    protected abstract void loadData();
}
