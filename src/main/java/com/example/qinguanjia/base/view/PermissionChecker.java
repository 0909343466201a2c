/*
 * Holds the permission flow for one host activity. The host must forward onResume and
 * onRequestPermissionsResult to it. checkPermissions stores the permissions and listener, then
 * either confirms at once or asks for the missing permissions. A denial opens a dialog whose
 * "settings" button marks a pending recheck. The next onResume uses that mark to run the same
 * check again with the stored arguments.
 */
package com.example.qinguanjia.base.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.example.steward.androidlib.ui.widget.CustomDialog_Confirm_And_Cancel;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * 两个权限基类Activity共用的权限申请
 * 都已允许时confirm; 否则申请, 被拒绝时提示去设置中打开, 取消时cancel, 从设置回来后重新检查
 */
class PermissionChecker {
    /**
     * Results carrying any other request code are ignored, so the host's own permission requests
     * pass through untouched.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private final Activity activity;
    /**
     * 权限申请结果的回调: 全部允许时confirm, 拒绝后不去设置时cancel
     */
    private DialogOnclickListeners permissionListener;
    /**
     * Kept so the same check can be repeated after the user returns from the settings page.
     */
    private String[] checkingPermissions;
    /**
     * 去设置页面打开权限, 回来后重新检查
     */
    private boolean isGoSetting = false;

    PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    void onResume() {
        // The flag is cleared before rechecking, so each trip to settings causes one recheck.
        if (isGoSetting) {
            isGoSetting = false;
            checkPermissions(checkingPermissions, permissionListener);
        }
    }

    /**
     * 检查权限, 都已允许时直接confirm, 否则申请没有允许的权限
     */
    void checkPermissions(String[] permissions, DialogOnclickListeners listener) {
        permissionListener = listener;
        checkingPermissions = permissions;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are requested.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // All granted: the listener is called synchronously and no system dialog appears.
            listener.confirm();
        } else {
            activity.requestPermissions(denied.toArray(new String[denied.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // A null listener means no check was started through this helper.
        if (requestCode != PERMISSION_REQUEST_CODE || permissionListener == null) {
            return;
        }
        // A single denied entry is enough to show the settings dialog instead of confirming.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showMissingPermissionDialog();
                return;
            }
        }
        permissionListener.confirm();
    }

    /**
     * 权限被拒绝: 提示去设置中打开, 取消时回调cancel
     */
    private void showMissingPermissionDialog() {
        CustomDialog_Confirm_And_Cancel.showCustomMessageTileEdit1(activity, "提示",
                "当前应用缺少必要权限，请点击“设置”-“权限”打开所需权限", "取消", "设置",
                new DialogOnclickListeners() {
                    @Override
                    public void confirm() {
                        // Set before leaving so the host's next onResume triggers a new check.
                        isGoSetting = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                        // Passed to the listener that was stored by the last checkPermissions
                        // call.
                        permissionListener.cancel();
                    }
                });
    }
}
