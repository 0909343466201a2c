package com.example.steward.androidlib.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Reuses one Toast so rapid calls replace the shown text instead of queueing new toasts.
 */
public class ToastUtils {
    // 取消Toast显示
    private static Toast toast = null;
    private static Handler handler;
    private static Runnable resetToast;


    static {
        // The Handler is created in the static initializer, so it binds to the looper of the
        // thread that first touches this class.
        handler = new Handler();
        resetToast = new Runnable() {
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
        };

    }

    public static void showShort(String s) {
        show(AppUtils.getContext(), s, Toast.LENGTH_SHORT);
    }

    public static void showLong(String s) {
        show(AppUtils.getContext(), s, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        if (toast == null) {
            //可自定义Toast样式
            toast = Toast.makeText(context, text, duration);
        }
        toast.setText(text);
        toast.setDuration(duration);
        toast.show();
        // The reset runs 15 s after a short toast and 30 s after a long one; an earlier pending
        // reset is removed first, so it cannot cancel the newer toast early.
        handler.removeCallbacks(resetToast);
        handler.postDelayed(resetToast, duration==Toast.LENGTH_SHORT?15000:30000);

    }
}
