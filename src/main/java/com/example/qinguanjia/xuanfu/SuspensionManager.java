/*
 * Shows a floating button over other apps while the stored XUANFU flag is on; tapping it brings
 * this app's launch activity to the front. floatView holds the one button on screen: showFloat
 * adds it at most once, and removeFloat takes it off and clears the field so it can be shown
 * again. bindService checks the flag before showing, and offFloat clears the flag before removing.
 */
package com.example.qinguanjia.xuanfu;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.app.App;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

/**
 * 悬浮窗管理：开关保存在 XUANFU 中；开启后悬浮按钮显示在窗口上，点击回到亲管家
 */
public class SuspensionManager {
    /**
     * Null whenever no button is attached to the window manager; non-null means one is showing.
     */
    private static ImageView floatView;

    /**
     * 显示悬浮按钮
     */
    public static void showFloat() {
        Context context = App.getAppContext();
        // Returns quietly when a button is already shown or overlay permission is missing, so
        // repeated calls never add a second view.
        if (floatView != null || !canDrawOverlays(context)) {
            return;
        }
        floatView = new ImageView(context);
        floatView.setImageResource(R.mipmap.xuanfu);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context ctx = App.getAppContext();
                Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
                if (intent != null) {
                    // The start comes from the application context, not an activity, so NEW_TASK
                    // is required.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                }
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Android O and later accept only TYPE_APPLICATION_OVERLAY for app overlays; earlier
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the app under the button.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindowManager(context).addView(floatView, params);
    }

    /**
     * 关闭悬浮窗
     */
    public static void offFloat() {
        SharedPreferencesUtils.setBoolean(App.getAppContext(), "XUANFU", false);
        removeFloat();
    }

    /**
     * 页面回到前台：悬浮窗开启时显示悬浮按钮
     */
    public static void bindService(int type) {
        if (SharedPreferencesUtils.getBoolean(App.getAppContext(), "XUANFU", false)) {
            showFloat();
        }
    }

    /**
     * 页面离开前台：悬浮按钮留在屏幕上（离开亲管家后点它回来），只有关闭悬浮窗才移除
     */
    public static void unbindService(int type) {
    }

    private static void removeFloat() {
        if (floatView != null) {
            getWindowManager(App.getAppContext()).removeView(floatView);
            floatView = null;
        }
    }

    private static boolean canDrawOverlays(Context context) {
        // Before Android M, overlay permission is granted at install time, so the check always
        // passes there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
