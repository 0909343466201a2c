/*
 * Adds runtime-permission handling to the swipe-back base activity. It does this by owning a
 * PermissionChecker and forwarding onResume and permission results to it, in the same way as
 * Permission_BaseActivity.
 */
package com.example.qinguanjia.base.view;

import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;

/**
 * 需要申请权限的可侧滑返回基类Activity(带标题栏和异常页面)
 * 子类在需要时调用checkPermissions申请needPermissions中的权限
 */
public abstract class Permission_SwipeBack_BaseActivity extends SwipeBack_BaseActivity {
    /**
     * Tied to this activity for prompts and for starting the settings page.
     */
    private final PermissionChecker permissionChecker = new PermissionChecker(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Runs a pending recheck after the user returns from the settings page.
        permissionChecker.onResume();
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
        // Other request codes are ignored by the checker.
        permissionChecker.onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * 需要申请的权限
     */
    protected abstract String[] needPermissions();
}
