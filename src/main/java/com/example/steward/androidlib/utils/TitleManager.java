/*
 * Configures a shared title bar in an activity's layout: a status bar spacer, then a row with left
 * text and icon, a centre title, and right text and icon. Everything goes through showTitle, which
 * finds the views by fixed ids, hides every item, shows only those given a value, and routes their
 * taps to up to three listener interfaces. The public helpers are preset calls to showTitle.
 * initState and getStatusBarHeight make the status bar translucent and size the spacer to it, so
 * the row stays below the status bar.
 */
package com.example.steward.androidlib.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.steward.androidlib.R;

import java.lang.reflect.Field;

public class TitleManager {

    public interface TitleOclickListenerOne {
        void oneOnclick();
    }

    /**
     * oneOnclick receives the left icon tap and TwoOnclick the right text tap.
     */
    public interface TitleOclickListenerTwo {
        void TwoOnclick();
        void oneOnclick();
    }

    /**
     * oneOnclick receives the left icon tap, ThreeOnclick the right text tap, and TwoOnclick a tap
     * on either the right icon or the title.
     */
    public interface TitleOclickListenerThree {
        void TwoOnclick();
        void oneOnclick();
        void ThreeOnclick();
    }

    /**
     * type 为 0 时显示标题栏，否则隐藏；leftImg 为 -1 时显示默认返回图标并在点击时关闭页面
     **/
    public static void showTitle(final Activity from, Object titleText, Object leftText, final int leftImg, Object rightText,
                                 int rightImg, final TitleOclickListenerThree titleOclickListenerThree,
                                 final TitleOclickListenerTwo titleOclickListenerTwo, final TitleOclickListenerOne titleOclickListenerOne, int type) {

        // initState sizes this view to the status bar height.
        LinearLayout linear_bar = (LinearLayout) from.findViewById(R.id.tiabl);
        AppUtils.Log("传过来的名称：" + from.getComponentName().getClassName());
        // One chat message activity, matched by its full class name, keeps its window unchanged;
        // every other activity gets the translucent status bar and the spacer.
        if (!(from.getComponentName().getClassName()).equals("com.example.qinguanjia.chat.view.MessageActivity")){
            AppUtils.Log("传过来的名称：" + from.getComponentName());
            initState(from, linear_bar);
        }
        LinearLayout titleLayout = (LinearLayout) from.findViewById(R.id.top);
        // A hidden row keeps its earlier texts and click handlers, and the status bar setup above
        // has already run whatever the type.
        if (type == 0){
            final TextView tvLeft = (TextView) from.findViewById(R.id.left_text);
            final ImageView imgLeft = (ImageView) from.findViewById(R.id.black);
            final TextView tvTitle = (TextView) from.findViewById(R.id.title);
            TextView tvRight = (TextView)from.findViewById(R.id.right_text);
            ImageView imgRight = (ImageView)from.findViewById(R.id.right_img);

            // Every item starts hidden, so a repeated call shows only the items given values this
            // time.
            titleLayout.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.GONE);
            imgLeft.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
            imgRight.setVisibility(View.GONE);

            // Integer 参数为字符串资源 id
            if (leftText instanceof Integer) {
                int resId = (Integer) leftText;
                // A resource id of 0 or below, null, or any other type leaves the left text
                // hidden.
                if (resId > 0) {
                    tvLeft.setText(resId);
                    tvLeft.setVisibility(View.VISIBLE);
                }
            } else if (leftText instanceof String) {
                tvLeft.setText((String) leftText);
                tvLeft.setVisibility(View.VISIBLE);
            }

            // The title follows the same rule: a string resource id shows that string, a String is
            // shown as is, and null keeps it hidden.
            if (titleText instanceof Integer) {
                int resId = (Integer) titleText;
                if (resId > 0) {
                    tvTitle.setText(resId);
                    tvTitle.setVisibility(View.VISIBLE);
                }
            } else if (titleText instanceof String) {
                tvTitle.setText((String) titleText);
                tvTitle.setVisibility(View.VISIBLE);
            }

            if (rightText instanceof Integer) {
                int resId = (Integer) rightText;
                if (resId > 0) {
                    tvRight.setText(resId);
                    tvRight.setVisibility(View.VISIBLE);
                }
            } else if (rightText instanceof String) {
                tvRight.setText((String) rightText);
                tvRight.setVisibility(View.VISIBLE);
            }

            // A positive leftImg is used as a drawable resource; 0 or any other value leaves the
            // icon hidden.
            if (leftImg == -1) {
                imgLeft.setVisibility(View.VISIBLE);
                imgLeft.setImageResource(R.mipmap.back);
            } else if (leftImg > 0) {
                imgLeft.setVisibility(View.VISIBLE);
                imgLeft.setImageResource(leftImg);
            }
            // The right icon has no default, so only a positive drawable id shows it.
            if (rightImg > 0) {
                imgRight.setVisibility(View.VISIBLE);
                imgRight.setImageResource(rightImg);
            }

            imgLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With leftImg -1 the activity is finished through MyActivityManager first,
                    // and every non-null listener's oneOnclick still runs afterwards.
                    if (leftImg == -1) {
                        MyActivityManager.getAppManager().finishActivity(from);
                    }
                    if (titleOclickListenerTwo != null) {
                        titleOclickListenerTwo.oneOnclick();
                    }
                    if (titleOclickListenerOne != null) {
                        titleOclickListenerOne.oneOnclick();
                    }
                    if (titleOclickListenerThree != null) {
                        titleOclickListenerThree.oneOnclick();
                    }
                }
            });
            // The right text notifies two listener types through different methods: ThreeOnclick
            // on the three-callback listener and TwoOnclick on the two-callback one.
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleOclickListenerThree != null) {
                        titleOclickListenerThree.ThreeOnclick();
                    }
                    if (titleOclickListenerTwo != null) {
                        titleOclickListenerTwo.TwoOnclick();
                    }
                }
            });
            // Right icon taps reach only the three-callback listener, and the left text gets no
            // handler at all.
            imgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleOclickListenerThree != null) {
                        titleOclickListenerThree.TwoOnclick();
                    }
                }
            });
            // A title tap calls the same method as a right icon tap.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleOclickListenerThree != null) {
                        titleOclickListenerThree.TwoOnclick();
                    }
                }
            });
        }else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A nonzero type hides the row; passing 0 would instead show an empty bar with every item
     * hidden.
     */
    public static void closTitle(Activity activity,int type){
        TitleManager.showTitle(activity,null,null,0,null,
                0,null,null,null,type);
    }

    public static void showDefaultTitle(final Activity from, Object titleText) {
        showTitle(from, titleText, null, 0, null, 0, null, null, null,0);
    }

    /**
     * Shows the back icon, which closes the page and then calls the listener's oneOnclick.
     */
    public static void showDefaultTitleBack(final Activity from, Object titleText,final TitleOclickListenerOne titleOclickListenerOne) {
        showTitle(from, titleText, null, -1, null, 0, null, null, titleOclickListenerOne,0);
    }

    public static void showDefaultTitleBack(final Activity from, Object titleText) {
        showTitle(from, titleText, null, -1, null, 0, null, null, null,0);
    }

    /**
     * Back icon plus right text; for example, a tap on the right text calls
     * titleOclickListenerTwo.TwoOnclick.
     */
    public static void showDefaultTitleBack(final Activity from, Object titleText, Object right_text,final TitleOclickListenerTwo titleOclickListenerTwo) {
        showTitle(from, titleText, null, -1, right_text, 0, null, titleOclickListenerTwo, null,0);
    }

    /**
     * Back icon plus right text, routed to the three-callback listener, so title taps also reach
     * its TwoOnclick.
     */
    public static void showDefaultTitleBack1(final Activity from, Object titleText, Object right_text, final TitleOclickListenerThree titleOclickListenerThree) {
        showTitle(from, titleText, null, -1, right_text, 0, titleOclickListenerThree, null, null,0);
    }

    /**
     * Only on KITKAT and later: the translucent status flag lets content draw under the status
     * bar, and the spacer is shown at the status bar's height to push the row back below it. On
     * older systems the spacer is left untouched.
     */
    private static void initState(Activity from, LinearLayout linear_bar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            from.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            linear_bar.setVisibility(View.VISIBLE);
            int statusHeight = getStatusBarHeight(from);
            ViewGroup.LayoutParams params = linear_bar.getLayoutParams();
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        }
    }

    /**
     * Reads the status_bar_height dimension id from the platform's internal resource class by
     * reflection, then converts it to pixels for this activity. Any failure is printed and yields
     * 0, which leaves the spacer with zero height.
     */
    private static int getStatusBarHeight(final Activity from) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = from.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * For pages without a title: colours the spacer from a colour resource id (not a colour
     * value), applies the status bar setup, and keeps the row visible while hiding top_background
     * inside it.
     */
    public static void showDefaultNoTitle(final Activity from, int color) {
        LinearLayout linear_bar = (LinearLayout) from.findViewById(R.id.tiabl);
        linear_bar.setBackgroundColor(from.getResources().getColor(color));
        initState(from, linear_bar);
        LinearLayout titleLayout = (LinearLayout) from.findViewById(R.id.top);
        titleLayout.setVisibility(View.VISIBLE);
        RelativeLayout top_background = (RelativeLayout) from.findViewById(R.id.top_background);
        top_background.setVisibility(View.GONE);
    }
}
