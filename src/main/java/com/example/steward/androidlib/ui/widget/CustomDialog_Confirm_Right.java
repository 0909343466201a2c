/*
 * Shows a one-button dialog built from R.layout.dialogrightshow, with an optional title and the
 * soft keyboard requested visible. Four public helpers pass fixed flags to the private
 * showsRightCustomMessage. That method needs an Activity context: it shows the dialog, installs
 * the layout, and wires the ok view to call the listener's confirm and then dismiss. The touchOut
 * flag ends up in setCancelable. The static alertDialog holds the most recently created dialog.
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

public class CustomDialog_Confirm_Right {

    /**
     * Shared by all calls and replaced by each new dialog; each button dismisses its own dialog
     * (dialog below).
     */
    private static AlertDialog alertDialog;

    public static void showCustomRightMessageTileEdit(Context context, String title, String pMsg, String confirm, DialogOnclickListeners ocClick) {
        // Title shown and touchOut false, so setCancelable(false) keeps the back key from
        // cancelling the dialog.
        showsRightCustomMessage(context, true, title, pMsg, null, confirm, ocClick, false, false);
    }

    public static void showCustomRightMessageNoTile(Context context, String pMsg, String confirm, DialogOnclickListeners ocClick) {
        // No title; touchOut true makes the dialog cancelable.
        showsRightCustomMessage(context, false, null, pMsg, "取消", confirm, ocClick, false, true);
    }

    public static void showCustomRightMessageTileEdit2(Context context, String title, String pMsg, String confirm) {
        // With a null listener, ok only dismisses the dialog; the dialog is cancelable.
        showsRightCustomMessage(context, true, title, pMsg, null, confirm, null, false, true);
    }

    /**
     * Same as the four-argument overload, but with a listener and not cancelable.
     */
    public static void showCustomRightMessageTileEdit2(Context context, String title, String pMsg, String confirm, DialogOnclickListeners ocClick) {
        showsRightCustomMessage(context, true, title, pMsg, null, confirm, ocClick, false, false);
    }

    private static void showsRightCustomMessage(Context context, boolean title, String pTitle, String pMsg,
                                                String cancle, String ok, DialogOnclickListeners ocClick, boolean cancelTrue, boolean touchOut) {
        try {
            // A non-Activity context throws ClassCastException, which the catch swallows; a
            // finishing Activity gets no dialog.
            if (!((Activity) context).isFinishing()) {
                alertDialog = new AlertDialog.Builder(context).create();
                // The click handler captures this local, so it dismisses this dialog and not
                // whatever the static field holds later.
                final AlertDialog dialog = alertDialog;
                alertDialog.show();
                // Flags and input mode are applied after show() so the window exists; a null window
                // would throw into the catch.
                alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                Window lDialog = alertDialog.getWindow();
                lDialog.setContentView(R.layout.dialogrightshow);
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
                titleName.setText(pTitle);
                // This sets the message again unconditionally, so a null or empty pMsg leaves the
                // view empty rather than keeping the layout's own text.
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
                // touchOut goes to setCancelable, which decides whether the back key can cancel
                // the dialog.
                alertDialog.setCancelable(touchOut);

            }
        } catch (Exception e) {
        }
    }
}
