/*
 * Custom toolbar that inflates its own title layout across the bar's full width and routes title
 * text, right text or icon, back icon and their click listeners to those inflated views instead of
 * the toolbar's built-in title. All three constructors chain to the three-argument one, which
 * inflates the layout through initView. setTitle calls initView again, and the null check on mView
 * keeps the layout from being added twice.
 */
package com.example.qinguanjia.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.example.qinguanjia.R;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TitleCustomTolBar extends Toolbar {
    //自定义View的布局文件
    private View mView;
    //Title标题
    private TextView tvTitle;
    //右边text
    private TextView tvRight;
    //右边图片
    private ImageView imgRight;
    //返回键
    private ImageView black;
    private LayoutInflater mInflater;

    public TitleCustomTolBar(Context context) {
        this(context, null);
    }

    public TitleCustomTolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleCustomTolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //设置标题栏
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initView() {
        if (mView == null) {
            mInflater = LayoutInflater.from(getContext());
            //加载布局文件到本类中
            mView = mInflater.inflate(R.layout.layout_title, null);
            black = (ImageView) mView.findViewById(R.id.black);
            tvTitle = (TextView) mView.findViewById(R.id.title);
            tvRight = (TextView) mView.findViewById(R.id.right_text);
            imgRight = (ImageView) mView.findViewById(R.id.right_img);
            //设置自定义布局文件充满标题栏，如果不设置，自定义布局显示在标题栏中间
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            // The layout was inflated with a null root, so its own root params are dropped and
            // these Toolbar.LayoutParams decide its size: full width, content height, centred
            // horizontally.
            addView(mView, lp);
        }
    }

    @Override
    public void setTitle(int resId) {
        // Resolves the resource to text and goes through the CharSequence overload, so both routes
        // end in the custom TextView.
        setTitle(getContext().getText(resId));
    }

    //设置标题栏内容
    @Override
    public void setTitle(CharSequence title) {
        // Called here too so the title views exist even if setTitle runs before the constructor
        // reaches its own initView call. super.setTitle is never called, so the toolbar's built-in
        // title stays unset.
        initView();
        if (tvTitle != null) {
            tvTitle.setText(title);
            showTitleView();
        }
    }

    //隐藏自定义标题栏
    public void hideTitleView() {
        if (tvTitle != null) {
            tvTitle.setVisibility(View.GONE);
        }
    }

    //显示自定义标题栏
    public void showTitleView() {
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    //设置标题栏右边图片
    public void setRightButtonIcon(int icon) {
        if (imgRight != null) {
            imgRight.setImageResource(icon);
            imgRight.setVisibility(View.VISIBLE);
        }
    }


    //设置标题栏右边文字
    public void setRightText(String s) {
        // A null or empty string is ignored, and the right text keeps its previous content and
        // visibility.
        if (!TextUtils.isEmpty(s)) {
            tvRight.setText(s);
            tvRight.setVisibility(View.VISIBLE);
        }
    }

    //设置标题栏返回图标
    public void setLeftButtonIcon(int icon) {
        if (black != null) {
            black.setImageResource(icon);
            black.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The click setters use the views without null checks, so they depend on initView having run,
     * which every constructor does.
     */
    public void setRightImgClickLinster(OnClickListener linster) {
        imgRight.setOnClickListener(linster);
    }

    public void setRightTextOnClickLinster(OnClickListener linster) {
        tvRight.setOnClickListener(linster);
    }

    public void setLeftBackOnClickLinster(OnClickListener linster) {
        black.setOnClickListener(linster);
    }

    public void setTitleOnClickLinster(OnClickListener linster) {
        tvTitle.setOnClickListener(linster);
    }
}
