package com.example.qinguanjia.base.view;

import com.example.steward.androidlib.view.SwipeBack_BaseActivity_base;

/**
 * 可以侧滑返回的基类Activity
 * 布局由标题栏、initViews返回的内容和异常页面组成(见SwipeBack_BaseActivity_base)
 */
public abstract class SwipeBack_BaseActivity extends SwipeBack_BaseActivity_base {
}
