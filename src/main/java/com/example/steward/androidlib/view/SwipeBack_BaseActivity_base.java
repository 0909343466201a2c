/*
 * Base activity that builds each subclass screen from one shared layout with three stubs: a title
 * bar, the subclass's own content and an exception view. onCreate registers the activity with
 * MyActivityManager, inflates each stub that exists and sets the result as the content view. It
 * then binds ButterKnife and calls the subclass hooks in a fixed order: initViews, initVariables,
 * loadData. onDestroy unbinds, drops the view references and passes the activity to
 * MyActivityManager's finishActivity.
 */
package com.example.steward.androidlib.view;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.example.steward.androidlib.R;
import com.example.steward.androidlib.utils.MyActivityManager;

import java.lang.reflect.Field;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class SwipeBack_BaseActivity_base extends SwipeBackActivity {
    protected View mRootView;
    protected View mTitleView;
    protected View mExceptionView;
    public ViewStub contentStub;
    protected View mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getAppManager().addActivity(this);
        mRootView = LayoutInflater.from(this).inflate(R.layout.layout_base, null);
        // 初始化标题的ViewStub
        ViewStub titleStub = (ViewStub) mRootView.findViewById(R.id.title_stub);
        if (titleStub != null) {
            titleStub.setLayoutResource(R.layout.layout_title);
            mTitleView = titleStub.inflate();
        }
        // 页面内容
        contentStub = (ViewStub) mRootView.findViewById(R.id.content_stub);
        if (contentStub != null) {
            // initViews runs before setContentView and binding, so it should only return a layout
            // id and not touch views.
            contentStub.setLayoutResource(initViews());
            mContentView = contentStub.inflate();
        }
        // 初始化异常布局的ViewStub
        ViewStub exceptionStub = (ViewStub) mRootView.findViewById(R.id.exception_stub);
        if (exceptionStub != null) {
            exceptionStub.setLayoutResource(R.layout.layout_exception);
            mExceptionView = exceptionStub.inflate();
        }
        setContentView(mRootView);
        // Binding follows setContentView so the bound views are in the final tree, and
        // initVariables runs after it so bound fields are ready.
        ButterKnife.bind(this);
        initVariables();
        loadData();
    }

    /**
     * Once a ViewStub has inflated, setVisibility on it is passed to the inflated view, so this
     * shows the content and hides the exception view.
     */
    public void showContentPage() {
        mExceptionView.setVisibility(View.GONE);
        contentStub.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        mRootView = null;
        mExceptionView = null;
        mContentView = null;
        mRootView = null;
        mTitleView = null;
        MyActivityManager.getAppManager().finishActivity(this);
    }

    protected abstract void initVariables();

    protected abstract void loadData();

    protected abstract int initViews();

    /**
     * 单独抽离适配4.4动态改变标题栏背景色的方法
     * 动态改变标题栏背景
     *
     * @param linear_bar
     */
    public void initState(LinearLayout linear_bar) {
        // Same status-strip sizing as the TitleManagerFragment helper, using this activity's
        // window; nothing changes below API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            linear_bar.setVisibility(View.VISIBLE);
            int height = getStatusBarHeight();
            ViewGroup.LayoutParams tbl_params_local = linear_bar.getLayoutParams();
            tbl_params_local.height = height;
            linear_bar.setLayoutParams(tbl_params_local);
        }
    }


    /**
     * Reflective lookup of the platform's internal status-bar dimension; any failure prints the
     * trace and yields 0.
     */
    public int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
