/*
 * Shows a modal two-button dialog with an optional title by loading R.layout.dialog_confirm_cancel
 * into a fresh AlertDialog's window. The public helpers only choose flags and labels and pass them
 * to the ten-argument showCustomMessage, which forwards to the eleven-argument version with
 * Cancelable false. That version needs an Activity context. It shows the dialog, then fills the
 * title, message and buttons, and wires each button to call the listener and dismiss. The static
 * alertDialog field is replaced on every call, so it only ever holds the latest dialog.
 */
package com.example.steward.androidlib.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.steward.androidlib.R;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;

public class CustomDialog_Confirm_And_Cancel {

    /**
     * Overwritten by every show call; the button handlers dismiss their own dialog (dialog below).
     */
    private static AlertDialog alertDialog;

    //带标题 弹框
    public static void showCustomMessageTileEdit1(Context context, String title, String pMsg, String cancel, String confirm, DialogOnclickListeners ocClick) {
        // Title and cancel button visible, no cancel on outside touch; the caller supplies both
        // button labels.
        showCustomMessage(context, true, title, pMsg, cancel, confirm, ocClick, false, false, false);
    }

    //带标题 touchOut 为true
    public static void showCustomMessageTileEdit(Context context, String title, String pMsg, String cancel, String confirm, DialogOnclickListeners ocClick) {
        // Same as showCustomMessageTileEdit1, except touchOut is true and is passed to
        // setCanceledOnTouchOutside.
        showCustomMessage(context, true, title, pMsg, cancel, confirm, ocClick, false, true, false);
    }

    //不带标题
    public static void showCustomMessageNoTileEdit2(Context context, String pMsg, String cancel, String confirm, DialogOnclickListeners ocClick) {
        showCustomMessage(context, false, null, pMsg, cancel, confirm, ocClick, false, false, false);
    }


    //不带标题的对话框   cancle 按钮隐藏
    public static void showCustomMessageNoTileEdit3(Context context, String pMsg, String cancel, String confirm, DialogOnclickListeners ocClick) {
        // cancelHide true hides the cancel button and the centerXian divider, leaving only the
        // confirm button.
        showCustomMessage(context, false, null, pMsg, cancel, confirm, ocClick, true, false, true);
    }


    //带标题
    public static void showCustomMessageTile1(Context context, String title, String pMsg, DialogOnclickListeners ocClick) {
        // Uses fixed labels 取消 (cancel) and 确认 (confirm).
        showCustomMessage(context, true, title, pMsg, "取消", "确认", ocClick, false, false, false);
    }

    public static void showCustomMessage(Context context, boolean title, String pTitle, String pMsg,
                                         String cancle, String ok, DialogOnclickListeners ocClick, boolean cancelTrue, boolean touchOut,
                                         boolean cancelHide) {
        showCustomMessage(context, title, pTitle, pMsg, cancle, ok, ocClick, cancelTrue, touchOut, cancelHide, false);

    }


    /**
     * Every helper reaches this method with Cancelable false, so the back key cannot close those
     * dialogs; only a direct call here can pass true.
     */
    public static void showCustomMessage(Context context, boolean title, String pTitle, String pMsg,
                                         String cancle, String ok, DialogOnclickListeners ocClick, boolean cancelTrue, boolean touchOut,
                                         boolean cancelHide, boolean Cancelable) {
        try {
            // A context that is not an Activity throws ClassCastException, which the catch below
            // swallows, so no dialog appears; a finishing Activity is skipped.
            if (!((Activity) context).isFinishing()) {

                alertDialog = new AlertDialog.Builder(context).create();
                // The handlers capture this local rather than the static field, so each one
                // dismisses its own dialog even after a later call replaces alertDialog.
                final AlertDialog dialog = alertDialog;
                // show() runs before setContentView, so the custom layout replaces the content of
                // a dialog that already exists.
                alertDialog.show();
                Window lDialog = alertDialog.getWindow();
                if (lDialog != null) {
                    lDialog.setContentView(R.layout.dialog_confirm_cancel);
                    lDialog.getDecorView().setBackgroundColor(Color.TRANSPARENT);
                    TextView titleName = (TextView) lDialog.findViewById(R.id.dialog_title);
                    TextView msg = (TextView) lDialog.findViewById(R.id.dialog_message);
                    Button okClice = (Button) lDialog.findViewById(R.id.ok);
                    Button cancleClice = (Button) lDialog.findViewById(R.id.cancel);
                    View xian = lDialog.findViewById(R.id.centerXian);
                    if (title) {
                        titleName.setVisibility(View.VISIBLE);
                    } else {
                        titleName.setVisibility(View.GONE);
                    }
                    // There is no else branch, so when cancelHide is false the layout's own
                    // visibility for the button and the divider applies.
                    if (cancelHide) {
                        cancleClice.setVisibility(View.GONE);
                        xian.setVisibility(View.GONE);
                    }
                    // The title text is set even when the view is GONE; a null title shows as
                    // empty.
                    titleName.setText(pTitle);
                    msg.setText(pMsg);
                    okClice.setText(ok);
                    cancleClice.setText(cancle);
                    cancleClice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A null listener is allowed; the button still dismisses the dialog.
                            if (ocClick != null) {
                                ocClick.cancel();
                            }
                            dialog.dismiss();
                        }
                    });
                    okClice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ocClick != null) {
                                ocClick.confirm();
                            }
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setCanceledOnTouchOutside(touchOut);
                    alertDialog.setCancelable(Cancelable);

                }

            }
        } catch (Exception e) {
        }
    }
}
