/*
 * Base fragment whose view is assembled from layout_base. Three ViewStubs are inflated in turn:
 * the title bar, the subclass's content layout and the exception page. After that, fields are
 * bound and the subclass hooks run. showContentPage switches from the exception page to the
 * content. A new root is inflated on every onCreateView, because each stub can be inflated only
 * once.
 */
package com.example.qinguanjia.base.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.example.qinguanjia.R;

/**
 * 基类Fragment
 * 根布局和SwipeBack_BaseActivity_base一样由layout_base组成: 标题栏、setLayoutResouceId返回的内容、异常页面,
 * 内容在异常页面之前, 查找控件时先找到内容中的控件
 * onCreateView中依次: 绑定控件, initView, initData(getArguments())
 */
public abstract class BaseFragment extends Fragment {
    protected View mRootView;
    protected View mTitleView;
    protected View mContentView;
    protected View mExceptionView;
    private ViewStub contentStub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.layout_base, container, false);
        // 标题栏
        ViewStub titleStub = (ViewStub) mRootView.findViewById(R.id.title_stub);
        titleStub.setLayoutResource(R.layout.layout_title);
        mTitleView = titleStub.inflate();
        // 页面内容
        contentStub = (ViewStub) mRootView.findViewById(R.id.content_stub);
        contentStub.setLayoutResource(setLayoutResouceId());
        // inflate swaps the stub for the layout from setLayoutResouceId and returns that layout's
        // root view.
        mContentView = contentStub.inflate();
        // 异常页面
        ViewStub exceptionStub = (ViewStub) mRootView.findViewById(R.id.exception_stub);
        exceptionStub.setLayoutResource(R.layout.layout_exception);
        mExceptionView = exceptionStub.inflate();

        // Binding happens only after all three stubs are inflated, so fields in the title, content
        // and exception layouts can all be found.
        ButterKnife.bind(this, mRootView);
        initView();
        // Arguments may be null when the fragment was created without any.
        initData(getArguments());
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 隐藏异常页面, 显示内容
     */
    public void showContentPage() {
        mExceptionView.setVisibility(View.GONE);
        // After inflation, a ViewStub passes setVisibility on to the view it inflated, so this
        // shows the content layout.
        contentStub.setVisibility(View.VISIBLE);
    }

    /**
     * 返回内容的布局id
     */
    protected abstract int setLayoutResouceId();

    /**
     * 初始化控件, 此时控件已经绑定
     */
    protected abstract void initView();

    /**
     * 初始化数据
     *
     * @param arguments getArguments()
     */
    protected abstract void initData(Bundle arguments);
}
