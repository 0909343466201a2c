/*
 * Fragment counterpart of the activity panel helper: the same spinner, message and button panel,
 * but its views are found under a given root view such as a fragment's layout. Each show call goes
 * through showLoad, which stores the panel it found in a static field. exceptionClose hides that
 * stored panel, so when several fragments use this, only the most recently shown one is closed.
 */
package com.example.steward.androidlib.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.steward.androidlib.R;
import com.example.steward.androidlib.utils.listener.ExceptionButtonOnclickListener;

public class ExceptionManagerFragment {

    /**
     * Panel from the latest show call across all fragments, held strongly; null until the first
     * show.
     */
    private static RelativeLayout exceptionLayout;

    /**
     * img 为 -1 时显示加载进度条
     **/
    private static void showLoad(final View from, int img, String loadText, String buttonText, final ExceptionButtonOnclickListener buttonOnclickListener) {
        exceptionLayout = (RelativeLayout) from.findViewById(R.id.lay_exception);
        ProgressBar progressbar = (ProgressBar) from.findViewById(R.id.progressbar);
        TextView exception_msg = (TextView) from.findViewById(R.id.exception_msg);
        TextView button = (TextView) from.findViewById(R.id.button);
        exceptionLayout.setVisibility(View.VISIBLE);
        // -1 shows the spinner and every other value hides it.
        if (img == -1) {
            progressbar.setVisibility(View.VISIBLE);
        } else {
            progressbar.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(loadText)) {
            exception_msg.setVisibility(View.GONE);
        } else {
            exception_msg.setText(loadText);
            exception_msg.setVisibility(View.VISIBLE);
        }

        // Empty or null button text hides the button, but its click handler below is still
        // replaced.
        if (TextUtils.isEmpty(buttonText)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(buttonText);
            button.setVisibility(View.VISIBLE);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonOnclickListener != null) {
                    buttonOnclickListener.onclickLintener();
                }
            }
        });
    }

    public static void showLoading(View from, String netWorkMsg) {
        showLoad(from, -1, netWorkMsg, null, null);
    }

    public static void showNetwork(View from, String netWorkMsg, String buttonText, final ExceptionButtonOnclickListener buttonOnclickListener) {
        showLoad(from, 0, netWorkMsg, buttonText, buttonOnclickListener);
    }

    public static void showException(View from, String netWorkMsg, final ExceptionButtonOnclickListener buttonOnclickListener) {
        showLoad(from, 0, netWorkMsg, "重试", buttonOnclickListener);
    }

    /**
     * Does nothing before any panel has been shown.
     */
    public static void exceptionClose() {
        if (exceptionLayout != null) {
            exceptionLayout.setVisibility(View.GONE);
        }
    }
}
