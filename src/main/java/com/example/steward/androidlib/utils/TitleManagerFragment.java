/*
 * Fills in a shared title bar inside a given view: every public helper ends in showTitle, which
 * first sizes the status-bar strip through initState and then either hides the title row or resets
 * each text and icon to hidden and shows only those the arguments supply. Text arguments are
 * untyped and take either a String or a positive string resource id. Taps go to up to three
 * listener interfaces: the left area, the right area and the right icon each call fixed methods on
 * whichever listeners are non-null. The built-in back icon hands the activity to
 * MyActivityManager's finishActivity before forwarding to the left area. getStatusBarHeight reads
 * the platform's internal dimension by reflection and gives 0 when that lookup fails.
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

public class TitleManagerFragment {

    /**
     * 通过合理的调度,最终所有的titlebar都会调用到这个方法
     * 从而达到合并各种标题栏的调度功能
     *
     * @param activity                   带入有效的activity上下文用来关闭当前activity
     * @param view                       用来获取标题栏所要显示的view
     * @param top_title_text             中间显示的标题
     * @param top_back_text              通过动态负值可以选择显示左侧按钮的返回或文字
     * @param back_img                   大部分情况为图片是后退按钮
     * @param top_notice_text            右上侧的文字.
     * @param top_notice_img             右上侧的图标
     * @param titleOclickListenerThree   这类接口用于设置左边和右边文字或者图标的点击事件
     * @param titleOclickListenerTwo     这类接口用于设置左边和右边文字的点击事件
     * @param titleOclickListenerOne_top 这类接口用于第一排左侧返回键的点击事件
     * @param titleType                  这里用于控制标题栏的显示与隐藏 0显示,其他隐藏
     */
    public static void showTitle(final Activity activity, View view, Object top_title_text, Object top_back_text, int back_img, Object top_notice_text, int top_notice_img, TitleOclickListenerThree titleOclickListenerThree, TitleOclickListenerTwo titleOclickListenerTwo, TitleOclickListenerOne titleOclickListenerOne_top, int titleType) {
        // The strip with id tiabl is sized before the titleType check, so it keeps the status-bar
        // height even when the title row is hidden.
        LinearLayout linear_bar = (LinearLayout) view.findViewById(R.id.tiabl);
        initState(activity, linear_bar);

        final LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.top);
        if (titleType == 0) {
            TextView left_text = (TextView) view.findViewById(R.id.left_text);
            ImageView back_box_img = (ImageView) view.findViewById(R.id.black);
            TextView titleTextView = (TextView) view.findViewById(R.id.title);
            TextView right_text = (TextView) view.findViewById(R.id.right_text);
            ImageView right_img = (ImageView) view.findViewById(R.id.right_img);
            RelativeLayout title_left_relativeLayout = (RelativeLayout) view.findViewById(R.id.title_left_relativeLayout);
            LinearLayout title_right_relativeLayout = (LinearLayout) view.findViewById(R.id.title_right_relativeLayout);

            titleLayout.setVisibility(View.VISIBLE);

            // Every child starts hidden, so calling showTitle again on the same view leaves
            // nothing visible from an earlier call; only arguments that pass the checks below turn
            // pieces back on.
            left_text.setVisibility(View.GONE);
            back_box_img.setVisibility(View.GONE);

            titleTextView.setVisibility(View.GONE);

            right_text.setVisibility(View.GONE);
            right_img.setVisibility(View.GONE);
            // Each text slot takes an Integer, read as a string resource id and shown only if
            // above 0, or a String, shown as is; null or any other type keeps it hidden. For
            // example, top_back_text of 0 hides the left text, while "Cancel" shows it.
            if (top_back_text != null) {
                if (top_back_text instanceof Integer) {
                    int resId = (int) top_back_text;
                    if (resId > 0) {
                        left_text.setText(resId);
                        left_text.setVisibility(View.VISIBLE);

                    }
                } else if (top_back_text instanceof String) {
                    left_text.setText((String) top_back_text);
                    left_text.setVisibility(View.VISIBLE);
                }
            }
            // Same Integer-or-String rule for the centre title.
            if (top_title_text != null) {
                if (top_title_text instanceof Integer) {
                    int resId = (int) top_title_text;
                    if (resId > 0) {
                        titleTextView.setText(resId);
                        titleTextView.setVisibility(View.VISIBLE);

                    }
                } else if (top_title_text instanceof String) {
                    titleTextView.setText((String) top_title_text);
                    titleTextView.setVisibility(View.VISIBLE);

                }
            }
            // Same Integer-or-String rule for the right-hand text.
            if (top_notice_text != null) {
                if (top_notice_text instanceof Integer) {
                    int resId = (int) top_notice_text;
                    if (resId > 0) {
                        right_text.setText(resId);
                        right_text.setVisibility(View.VISIBLE);

                    }
                } else if (top_notice_text instanceof String) {
                    right_text.setText((String) top_notice_text);
                    right_text.setVisibility(View.VISIBLE);

                }
            }
            // back_img is a mode flag: -1 shows the built-in back icon that finishes the activity
            // and calls the left-side listeners, a value above 0 is a custom drawable with no click
            // handler of its own, and 0 hides the icon.
            if (back_img == -1) {
                back_box_img.setVisibility(View.VISIBLE);
                back_box_img.setImageResource(R.mipmap.back);
                back_box_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyActivityManager.getAppManager().finishActivity(activity);
                        // Tells the left-side (back) listeners, as a tap on the left area does.
                        title_left_relativeLayout.performClick();
                    }
                });
            } else if (back_img > 0) {
                back_box_img.setVisibility(View.VISIBLE);
                back_box_img.setImageResource(back_img);
            }

            // A right icon resource above 0 is shown; 0 or less keeps it hidden, though its click
            // listener below is still attached.
            if (top_notice_img > 0) {
                right_img.setVisibility(View.VISIBLE);
                right_img.setImageResource(top_notice_img);
            }

            /*调度左边文字或者按钮的点击事件*/
            title_left_relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A left tap calls oneOnclick on the Two listener, then on the One listener,
                    // then on the Three listener, skipping any that are null; the back icon
                    // reaches this chain through performClick.
                    if (titleOclickListenerTwo != null) {
                        titleOclickListenerTwo.oneOnclick();
                    }
                    if (titleOclickListenerOne_top != null)
                        titleOclickListenerOne_top.oneOnclick();
                    if (titleOclickListenerThree != null)
                    titleOclickListenerThree.oneOnclick();
                }
            });

            /*调度右边文字按钮或者图标的点击事件*/
            title_right_relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A right-area tap calls ThreeOnclick on the Three listener before TwoOnclick
                    // on the Two listener; the One listener has no right-side method.
                    if (titleOclickListenerThree != null)
                        titleOclickListenerThree.ThreeOnclick();
                    if (titleOclickListenerTwo != null) {
                        titleOclickListenerTwo.TwoOnclick();
                    }

                }
            });



            /*调度右边图标按钮的点击事件*/
            right_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the Three listener hears a right-icon tap, and through its TwoOnclick,
                    // not ThreeOnclick.
                    if (titleOclickListenerThree!=null)
                        titleOclickListenerThree.TwoOnclick();
                }
            });

        } else {
            // Any titleType other than 0 hides the whole title row; the strip sized above stays.
            titleLayout.setVisibility(View.GONE);
        }
    }


    /**
     * @param activity 调乱标题栏的需要使用activity
     * @param view     获取想要的view
     * @param titleT   标题栏中间显示的文字
     */
    public static void showDefaultTitle(Activity activity, View view, Object titleT) {
        // Title only: no back icon, no side text and no listeners, so taps on either side do
        // nothing.
        showTitle(activity, view, titleT, null, 0, null, 0, null, null, null, 0);
    }

    /**
     * @param activity
     * @param view
     * @param titleT   需要标题
     * @param point    右侧文字
     * @param next     需要下一步
     */
    public static void showDefaultTitle(Activity activity, View view, Object titleT, Object point, TitleOclickListenerTwo next) {
        // Title plus right text; next.TwoOnclick runs on right-area taps and next.oneOnclick on
        // left-area taps.
        showTitle(activity, view, titleT, null, 0, point, 0, null, next, null, 0);
    }

    /**
     * @param activity
     * @param view
     * @param titleT   需要标题
     * @param oclick   需要点击
     */
    public static void showDefaultTitleBack(Activity activity, View view, Object titleT, TitleOclickListenerOne oclick) {
        // -1 gives the default back icon, which finishes the activity; oclick runs on taps of the
        // left area and of the icon.
        showTitle(activity, view, titleT, null, -1, null, 0, null, null, oclick, 0);
    }

    /**
     * @param activity
     * @param view
     * @param titleT   需要标题
     * @param txt      需要文字
     * @param oclickTwo   需要点击
     */
    public static void showDefaultTitleBack(Activity activity, View view, Object titleT, Object txt, TitleOclickListenerTwo oclickTwo) {
        // Back icon (-1) plus right text; oclickTwo.TwoOnclick runs on right taps, and
        // oclickTwo.oneOnclick runs on taps of the left area or the back icon.
        showTitle(activity, view, titleT, null, -1, txt, 0, null, oclickTwo, null, 0);
    }

    /**
     * @param activity
     * @param view
     * @param backT    左侧文字
     * @param titleT   需要标题
     * @param point    右侧文字
     * @param oclick   需要点击
     */
    public static void showDefaultTitle(Activity activity, View view, Object backT, Object titleT, Object point, TitleOclickListenerThree oclick) {
        // Here the left text comes before the title, the reverse of showTitle's order, so the two
        // swap places when passed on; no back icon is set.
        showTitle(activity, view, titleT, backT, 0, point, 0, oclick, null, null, 0);
    }

    /**
     * @param activity
     * @param view
     * @param titleType
     */
    public static void closTitle(Activity activity, View view, int titleType) {
        // With titleType 0 the row stays visible but empty, since every other argument is null or
        // 0; any other value hides it.
        showTitle(activity, view, null, null, 0, null, 0, null, null, null, titleType);
    }


    /**
     * 单独抽离适配4.4动态改变标题栏背景色的方法
     * 动态改变标题栏背景
     *
     * @param linear_bar
     */
    private static void initState(Activity ac, LinearLayout linear_bar) {
        // Below API 19 nothing changes and the strip keeps its layout height. From 19 on, the
        // status bar is made translucent so the layout draws under it, and the strip is shown at
        // the status-bar height to push the title below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ac.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            linear_bar.setVisibility(View.VISIBLE);
            int height = getStatusBarHeight(ac);
            ViewGroup.LayoutParams tbl_params_local = linear_bar.getLayoutParams();
            tbl_params_local.height = height;
            linear_bar.setLayoutParams(tbl_params_local);
        }
    }

    private static int getStatusBarHeight(Activity ac) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            // The height is looked up by name in the platform's internal dimension class; a
            // failure anywhere in the chain prints the trace and returns 0, which gives a
            // zero-height strip.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = ac.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * Colours the strip from statusBarColor, a color resource id passed to getColor, and sizes it.
     * The title row stays visible while its top_background child is hidden, so only the coloured
     * status area shows.
     */
    public static void showDefaultNoTitle(Activity activity, View view, int statusBarColor) {

        LinearLayout linear_bar = (LinearLayout) view.findViewById(R.id.tiabl);
        linear_bar.setBackgroundColor(view.getResources().getColor(statusBarColor));
        initState(activity, linear_bar);

        LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.top);
        RelativeLayout title_top_background = (RelativeLayout) view.findViewById(R.id.top_background);
        titleLayout.setVisibility(View.VISIBLE);
        title_top_background.setVisibility(View.GONE);
    }

    /**
     * 下面的一些是设置的点击事件
     */

    public interface TitleOclickListenerThree {
        /**
         * 实现这个方法是用来响应左边文字的图片的点击事件
         */
        void oneOnclick();

        /**
         * 实现这个方法是用来响应右边图标的点击事件
         */
        void TwoOnclick();


        /**
         * 实现这个方法是用来响应右边文字的图片的点击事件
         */
        void ThreeOnclick();
    }

    /**
     * 栗子:设置右边文字的,或者图片的点击事件
     */
    public interface TitleOclickListenerTwo {
        /**
         * 实现这个方法是用来响应左边文字的图片的点击事件
         */
        void oneOnclick();
        /**
         * 实现这个方法是用来响应右边文字或者图片的点击事件,按照优先级文字优先级
         */
        void TwoOnclick();
    }

    /**
     * 实现这个方法是用来响应标题栏左侧返回键的点击事件
     * 并非是左侧文字的点击事件
     */
    public interface TitleOclickListenerOne {
        /**
         * 实现这个方法是用来响应标题栏左侧返回键的点击事件
         */
        void oneOnclick();
    }

}
