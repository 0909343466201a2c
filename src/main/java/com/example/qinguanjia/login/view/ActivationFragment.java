/*
 * Activation screen. The user enters an 8-character code; when it is full, the fragment sends it
 * with a terminal type and device info. On success it saves terminal_sn and terminal_key and swaps
 * in LoginFragment; on any failure it clears the input for another try. The request's subscriber
 * is kept so onDestroy can cancel it.
 */
package com.example.qinguanjia.login.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.view.BaseFragment;
import com.example.qinguanjia.base.widget.LongPressListener;
import com.example.qinguanjia.base.widget.PasswordInputView;
import com.example.qinguanjia.login.bean.ActivationCodeBean;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.TitleManagerFragment;
import com.example.steward.androidlib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 激活界面
 */
public class ActivationFragment extends BaseFragment {
    @Bind(R.id.title)
    TextView title;
    /**
     * Replaced on each request, so onDestroy only cancels the most recent one.
     */
    private ProgressSubscriber progressSubscriber;
    @Bind(R.id.psw_input)
    PasswordInputView pswInput;

    @Override
    protected void initData(Bundle savedState) {

    }

    @Override
    protected void initView() {
        // 激活码title的点击与长按监听
        LongPressListener longClickListen = new LongPressListener(getActivity());
        title.setOnClickListener(longClickListen);
        title.setOnTouchListener(longClickListen);
        TitleManagerFragment.showDefaultTitle(getActivity(), mRootView, getActivity().getResources().getString(R.string.activationTitle));
        // 始终显示虚拟键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // 监听输入框是否满了
        pswInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires when the text length is exactly 8. Clearing the field after a failure
                // gives length 0, so that does not send a new request.
                if (s.length() == 8 && !TextUtils.isEmpty(pswInput.getText().toString())) {
                    getActivateRequest(pswInput.getText().toString());
                    // 现将虚拟键盘收起
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // Hides the keyboard after the request starts, even though the window asks
                        // for it to stay visible.
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
            }
        });
        // Focuses the input and toggles the keyboard so typing can start without a tap.
        pswInput.setFocusable(true);
        pswInput.setFocusableInTouchMode(true);
        pswInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    // 返回视图ID
    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_activation_code;
    }

    /**
     * 获取激活信息的网络请求
     *
     */
    private void getActivateRequest(String p_code) {
        // Offline: clear the input and send nothing, so the user can type the code again.
        if (!NetworkManage.isNetwork(getActivity(), true)) {
            pswInput.setText("");
            return;
        }
        // The subscriber is built before the request and subscribed below. Its callbacks are the
        // only place the result is handled.
        progressSubscriber = ApiManager.getInstance().getRequest(getActivity(), "正在激活中", true, true, new ApiCallBack<ActivationCodeBean>() {
            @Override
            public void onSucc(ActivationCodeBean data) {
                // A null result does nothing, and the filled-in code stays in the field.
                if (data != null) {
                    SharedPreferencesUtils.saveString(getActivity(), "terminal_sn", data.getTerminal_sn());
                    SharedPreferencesUtils.saveString(getActivity(), "terminal_key", data.getTerminal_key());
                    // 如果返回结果不为空则跳转到登录页面
                    LoginFragment loginFragment = new LoginFragment();
                    FragmentManager fManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fTransaction = fManager.beginTransaction();
                    // The four animations cover entering and leaving now and again when the back
                    // stack is popped.
                    fTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.back_left_in, R.anim.back_right_out);
                    fTransaction.replace(R.id.fragment_container, loginFragment);
                    fTransaction.remove(ActivationFragment.this);
                    fTransaction.commit();
                    ToastUtils.showShort("激活成功");
                }
            }

            @Override
            public void onFail() {
                pswInput.setText("");
                ToastUtils.showShort(getResources().getString(R.string.requestFault));
            }

            @Override
            public void onMessage(int code, String message) {
                pswInput.setText("");
                ToastUtils.showShort(message);
            }
        });
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("activation_code", p_code);
        // WangPos wins if both flags are set: WangPos gives "4", otherwise SahngMi_POS gives "6",
        // otherwise "3".
        if (SharedPreferencesUtils.getBoolean(getActivity(), "WangPos", false)) {
            hashMap.put("terminal_type", "4");
        } else if (SharedPreferencesUtils.getBoolean(getActivity(), "SahngMi_POS", false)) {
            hashMap.put("terminal_type", "6");
        } else {
            hashMap.put("terminal_type", "3");
        }
        // Sends manufacturer and model as one labelled string.
        hashMap.put("os_info", "手机厂商:" + Build.MANUFACTURER + "  手机型号:" + Build.MODEL);
        // The request runs on the io scheduler and results come back on the main thread, which is
        // why the callbacks can touch views and start fragment transactions.
        ApiManager.getInstance().getActivateRequest(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressSubscriber);
    }

    // 销毁时取消订阅，防止内存泄漏
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 判断数据请求是否被取消
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }
    }

}
