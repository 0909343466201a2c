/*
 * Loading dialog with a text label, built from the library's loading style and layout. Touching
 * outside never closes it, and the back key cancels it only when cancelable is true. A cancel
 * sends an empty message with what 0 to the handler, which ProgressSubscriber uses to unsubscribe
 * its request.
 */
package com.example.steward.androidlib.net;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.TextView;

import com.example.steward.androidlib.R;

/**
 * 加载中的对话框
 * 对话框被取消(返回键)时, 给传入的handler发送what为0的消息
 */
public class CustomDialog extends Dialog {

    /**
     * @param context    需要是Activity
     * @param text       显示的文字
     * @param cancelable 是否可以按返回键取消
     * @param handler    取消时接收what为0的消息, 可以为null
     */
    public CustomDialog(Context context, String text, boolean cancelable, final Handler handler) {
        super(context, R.style.CustomLoadingDialog);
        setContentView(R.layout.dialog_loading);
        TextView loadingText = (TextView) findViewById(R.id.loading_text);
        loadingText.setText(text);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        // The listener fires only on cancel, not on a plain dismiss(), so closing the dialog after
        // a finished request sends no message.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
}
