/*
 * Shows a dialog from R.layout.dialogright_confirm_cancel_show with an ok view and an optional
 * cancel view, and requests the soft keyboard. Both public helpers delegate to the private
 * showsRightCustomMessage, which needs an Activity context and shows the dialog before installing
 * the layout. The cancel view appears only when its label is non-empty. Ok calls the listener's
 * confirm and cancel calls its cancel; both then dismiss their own dialog. touchOut is applied
 * through setCancelable.
 */
package com.example.steward.androidlib.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.steward.androidlib.R;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;

/**
 * Dialog  带取消、确认按钮
 */
public class CustomDialog_Right_Confirm_cancel {


    /**
     * Last shown dialog; each button handler dismisses its own dialog (dialog below).
     */
    private static AlertDialog alertDialog;

    /**
     * Passes a null cancel label, so the cancel view is hidden and the dialog is not cancelable.
     */
    public static void showCustomRightMessageTileEdit(Context context, String title, String pMsg, String confirm, DialogOnclickListeners ocClick) {
        showsRightCustomMessage(context, true, title, pMsg, null, confirm, ocClick, false, false);
    }

    public static void showCustomRightMessageNoTile(Context context, String pMsg, String confirm, DialogOnclickListeners ocClick) {
        // Passes 取消 (cancel) as the label, so the cancel view shows; the dialog is cancelable.
        showsRightCustomMessage(context, false, null, pMsg, "取消", confirm, ocClick, false, true);
    }

    private static void showsRightCustomMessage(Context context, boolean title, String pTitle, String pMsg,
                                                String cancle, String ok, DialogOnclickListeners ocClick, boolean cancelTrue, boolean touchOut) {
        try {
            // A non-Activity context throws ClassCastException into the silent catch; a finishing
            // Activity gets no dialog.
            if (!((Activity) context).isFinishing()) {
                alertDialog = new AlertDialog.Builder(context).create();
                // Both handlers capture this local, so each dismisses this dialog even after a
                // later call replaces the static field.
                final AlertDialog dialog = alertDialog;
                alertDialog.show();
                // Clearing these flags lets the window take focus and work with the input method,
                // in line with the visible soft-input mode set next.
                alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                Window lDialog = alertDialog.getWindow();
                lDialog.setContentView(R.layout.dialogright_confirm_cancel_show);
                alertDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                TextView titleName = (TextView) lDialog.findViewById(R.id.dialog_title);
                TextView msg = (TextView) lDialog.findViewById(R.id.dialog_message);
                if (!TextUtils.isEmpty(pMsg)) {
                    msg.setText(pMsg);
                }
                TextView okClice = (TextView) lDialog.findViewById(R.id.ok);

                if (title) {

                    titleName.setVisibility(View.VISIBLE);
                } else {
                    titleName.setVisibility(View.GONE);
                }

                TextView cancelClice = (TextView) lDialog.findViewById(R.id.cancel);
                // A null or empty label hides the view with GONE; a label such as 取消 is set and
                // made VISIBLE.
                if (!TextUtils.isEmpty(cancle)) {

                    cancelClice.setText(cancle);
                    cancelClice.setVisibility(View.VISIBLE);
                } else {
                    cancelClice.setVisibility(View.GONE);
                }

                if (title) {

                    titleName.setVisibility(View.VISIBLE);
                } else {
                    titleName.setVisibility(View.GONE);
                }
                titleName.setText(pTitle);
                // This overrides the earlier conditional setText, so a null pMsg ends with an
                // empty message.
                msg.setText(pMsg);
                okClice.setText(ok);
                okClice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ocClick != null) {
                            ocClick.confirm();
                        }
                        dialog.dismiss();
                    }
                });
                cancelClice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ocClick != null) {
                            ocClick.cancel();
                        }
                        dialog.dismiss();
                    }
                });
                alertDialog.setCancelable(touchOut);

            }
        } catch (Exception e) {
        }
    }

}
