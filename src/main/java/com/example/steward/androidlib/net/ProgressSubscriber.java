/*
 * RxJava subscriber for requests whose response is wrapped in BaseEntity. onStart shows a loading
 * dialog when asked to and the context is an Activity that is not finishing. onNext routes code 0
 * to onSucc and any other code to onMessage, and onError reports onFail. The dialog is closed on
 * completion, on error and on unsubscribe. Cancelling it sends a message to the main-thread
 * handler, which unsubscribes; that runs the subscription added in the constructor and dismisses
 * the dialog.
 */
package com.example.steward.androidlib.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.steward.androidlib.net.bean.BaseEntity;

import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * 网络请求的订阅者
 * 需要时显示加载框(可取消时取消加载框即取消请求), 根据返回的code把结果交给ApiCallBack
 * 回调在调用onNext/onError的线程中执行, 调用者用observeOn(AndroidSchedulers.mainThread())切到主线程
 */
public class ProgressSubscriber<T> extends Subscriber<BaseEntity<T>> {
    /**
     * 请求成功的code
     */
    public static final int SUCCESS = 0;

    private Context context;
    private String loadingText;
    private boolean showLoading;
    private boolean cancelable;
    private ApiCallBack<T> apiCallBack;
    private CustomDialog dialog;

    /**
     * 加载框被取消时收到what为0的消息, 取消请求
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Skips the call when the request has already been unsubscribed.
            if (msg.what == 0 && !isUnsubscribed()) {
                unsubscribe();
            }
        }
    };

    public ProgressSubscriber(Context context, String loadingText, boolean showLoading, boolean cancelable, ApiCallBack<T> apiCallBack) {
        this.context = context;
        this.loadingText = loadingText;
        this.showLoading = showLoading;
        this.cancelable = cancelable;
        this.apiCallBack = apiCallBack;
        // 取消订阅(页面销毁或者取消加载框)时关闭加载框
        add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                dismissDialog();
            }
        }));
    }

    @Override
    public void onStart() {
        super.onStart();
        showDialog();
    }

    @Override
    public void onNext(BaseEntity<T> entity) {
        // Code 0 goes to onSucc even when data is null; every other code, the token-expired one
        // included, goes to onMessage with msg.
        if (entity.getCode() == SUCCESS) {
            apiCallBack.onSucc(entity.getData());
        } else {
            apiCallBack.onMessage(entity.getCode(), entity.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        dismissDialog();
        apiCallBack.onFail();
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    private void showDialog() {
        if (!showLoading) {
            return;
        }
        // 加载框只能显示在未关闭的Activity上
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // Created once and reused if onStart runs again while it exists; dismissDialog clears
            // the field so the next show builds a new one.
            if (dialog == null) {
                dialog = new CustomDialog(context, loadingText, cancelable, handler);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a dismissed dialog is never shown
        // again.
        dialog = null;
    }
}
