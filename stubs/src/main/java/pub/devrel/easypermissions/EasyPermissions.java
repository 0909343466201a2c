// Stand-in for pub.devrel.easypermissions.EasyPermissions (the old API the project calls is not served: only 3.0.0,
// built on androidx and without checkDeniedPermissionsNeverAskAgain). Built on the platform runtime-permission API
// (Activity.requestPermissions / shouldShowRequestPermissionRationale, Context.checkSelfPermission).
// Members as BarCodeActivity calls them: hasPermissions, requestPermissions, onRequestPermissionsResult,
// checkDeniedPermissionsNeverAskAgain, and the PermissionCallbacks interface it implements.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限的申请与结果分发
 */
public class EasyPermissions {

    /**
     * 权限申请结果的回调，由申请权限的 Activity 实现
     */
    public interface PermissionCallbacks {

        /**
         * 本次申请中被允许的权限
         */
        void onPermissionsGranted(int requestCode, List<String> perms);

        /**
         * 本次申请中被拒绝的权限
         */
        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * 是否已有全部权限(6.0 以下安装时即已授予)
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限。系统认为需要说明时(用户曾拒绝过)先弹出 rationale 说明，确定后再申请，取消则按拒绝回调；
     * 结果由 Activity 的 onRequestPermissionsResult 交给 {@link #onRequestPermissionsResult}
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode, final String... perms) {
        boolean shouldShowRationale = false;
        for (String perm : perms) {
            shouldShowRationale = shouldShowRationale || activity.shouldShowRequestPermissionRationale(perm);
        }
        if (shouldShowRationale) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.requestPermissions(perms, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (activity instanceof PermissionCallbacks) {
                                ((PermissionCallbacks) activity).onPermissionsDenied(requestCode, Arrays.asList(perms));
                            }
                        }
                    })
                    .show();
        } else {
            activity.requestPermissions(perms, requestCode);
        }
    }

    /**
     * 把系统返回的申请结果分成允许和拒绝两组，交给实现了 PermissionCallbacks 的 receivers
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // This stub only calls the two callbacks. The library, once no permission is denied, also
        // runs each receiver's methods annotated with AfterPermissionGranted for this request
        // code; this stub runs none.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    /**
     * 被拒绝的权限中有"不再询问"的(系统不再需要说明)时，弹出 rationale 对话框，确定键打开本应用的系统设置页
     *
     * @param positiveButton 确定键文字的字符串资源
     * @param negativeButton 取消键文字的字符串资源
     * @return 弹出了对话框时返回 true
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Activity activity, String rationale, int positiveButton, int negativeButton, List<String> deniedPerms) {
        for (String perm : deniedPerms) {
            if (!activity.shouldShowRequestPermissionRationale(perm)) {
                new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(intent);
                            }
                        })
                        .setNegativeButton(negativeButton, null)
                        .show();
                return true;
            }
        }
        return false;
    }
}
