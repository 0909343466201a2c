/*
 * Base activity that can ask for runtime permissions, without a title bar. onCreate sets the
 * layout, binds views and calls the subclass hooks in order. The permission flow is delegated to a
 * PermissionChecker, which gets onResume and permission results forwarded to it.
 */
package com.example.qinguanjia.base.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;
import com.example.steward.androidlib.utils.MyActivityManager;


/**
 * 需要申请权限的基类Activity(没有标题栏)
 * onCreate中依次: 设置initViews_p返回的布局, 绑定控件, initVariables_p, loadData_p
 * 子类在需要时调用checkPermissions申请needPermissions中的权限
 */
public abstract class Permission_BaseActivity extends FragmentActivity {
    /**
     * One checker per activity instance, tied to this activity for prompts and for starting the
     * settings page.
     */
    private final PermissionChecker permissionChecker = new PermissionChecker(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getAppManager().addActivity(this);
        // Layout first, so ButterKnife.bind can find the views.
        setContentView(initViews_p());
        ButterKnife.bind(this);
        initVariables_p();
        loadData_p();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the checker rerun a pending check when the user comes back from the app's settings
        // page.
        permissionChecker.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Pairs with addActivity in onCreate.
        MyActivityManager.getAppManager().finishActivity(this);
    }

    /**
     * 检查权限, 都已允许时直接confirm, 否则申请没有允许的权限; 拒绝后不去设置时cancel
     */
    protected void checkPermissions(String[] permissions, DialogOnclickListeners listener) {
        permissionChecker.checkPermissions(permissions, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The checker acts only on its own request code, so other requests' results pass through
        // unaffected.
        permissionChecker.onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * 需要申请的权限
     */
    protected abstract String[] needPermissions();

    /**
     * 初始化变量和控件, 此时控件已经绑定
     */
    protected abstract void initVariables_p();

    /**
     * 返回布局id
     */
    protected abstract int initViews_p();

    /**
     * 加载数据
     */
    protected abstract void loadData_p();
}
