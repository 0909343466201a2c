/*
 * Shows and hides a status panel inside an activity's layout, with a progress spinner, a message
 * and one action button. The three public show methods differ only in what they pass to the
 * private showLoad. showLoad finds the panel's views by fixed ids, so the activity's layout must
 * contain lay_exception, progressbar, exception_msg and button. It also stores the panel in a
 * static field that exceptionClose reads later, so closing acts on whichever panel was shown last.
 */
package com.example.steward.androidlib.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.steward.androidlib.R;
import com.example.steward.androidlib.utils.listener.ExceptionButtonOnclickListener;

import java.lang.ref.WeakReference;

public class ExceptionManager {

    /**
     * Holds only the most recently shown panel, so exceptionClose hides that one and none opened
     * earlier. Held weakly, so a closed page and its views are not kept.
     */
    private static WeakReference<RelativeLayout> exceptionLayout;

    /**
     * img 为 -1 时显示加载进度条
     **/
    private static void showLoad(final Activity from, int img, String loadText, String buttonText, final ExceptionButtonOnclickListener buttonOnclickListener) {
        RelativeLayout layout = (RelativeLayout) from.findViewById(R.id.lay_exception);
        exceptionLayout = new WeakReference<>(layout);
        ProgressBar progressbar = (ProgressBar) from.findViewById(R.id.progressbar);
        TextView exception_msg = (TextView) from.findViewById(R.id.exception_msg);
        TextView button = (TextView) from.findViewById(R.id.button);
        layout.setVisibility(View.VISIBLE);
        // Any value other than -1 hides the spinner, and img is not used for anything else.
        if (img == -1) {
            progressbar.setVisibility(View.VISIBLE);
        } else {
            progressbar.setVisibility(View.GONE);
        }
        // Null or empty text hides the message view instead of showing a blank line.
        if (TextUtils.isEmpty(loadText)) {
            exception_msg.setVisibility(View.GONE);
        } else {
            exception_msg.setText(loadText);
            exception_msg.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(buttonText)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(buttonText);
            button.setVisibility(View.VISIBLE);
        }

        // Set on every call, replacing the previous handler; with a null listener a tap does
        // nothing.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonOnclickListener != null) {
                    buttonOnclickListener.onclickLintener();
                }
            }
        });
    }

    /**
     * Spinner with an optional message and no button.
     */
    public static void showLoading(Activity from, String netWorkMsg) {
        showLoad(from, -1, netWorkMsg, null, null);
    }

    public static void showNetwork(Activity from, String netWorkMsg, String buttonText, final ExceptionButtonOnclickListener buttonOnclickListener) {
        showLoad(from, 0, netWorkMsg, buttonText, buttonOnclickListener);
    }

    /**
     * Like showNetwork, but the button always carries a fixed retry label.
     */
    public static void showException(Activity from, String netWorkMsg, final ExceptionButtonOnclickListener buttonOnclickListener) {
        showLoad(from, 0, netWorkMsg, "重试", buttonOnclickListener);
    }

    /**
     * Does nothing if no panel has been shown yet, or its page is gone.
     */
    public static void exceptionClose() {
        if (exceptionLayout != null && exceptionLayout.get() != null) {
            exceptionLayout.get().setVisibility(View.GONE);
        }
    }
}
