/*
 * Shows the login form and keeps the submit button enabled only while both the account and
 * password fields hold text. On submit it sends the space-stripped account and an MD5Util-hashed
 * password through ApiManager. initView sets the title, prefills the last saved account and
 * attaches the text watchers; onClick dispatches on view id to the visibility toggle, the
 * forgot-password dialog or getLoginRequest. The reply reaches the ApiCallBack through
 * progressSubscriber on the main thread; a reply with a token is saved to SharedPreferences before
 * HomeActivity opens and the host activity closes. onDestroy cancels a request still in flight.
 */
package com.example.qinguanjia.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.sign.MD5Util;
import com.example.qinguanjia.base.view.BaseFragment;
import com.example.qinguanjia.base.widget.LongPressListener;
import com.example.qinguanjia.chat.management.WebsocketManagement;
import com.example.qinguanjia.home.view.HomeActivity;
import com.example.qinguanjia.login.bean.ActivationCodeBean;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.widget.ClearEditText;
import com.example.steward.androidlib.ui.widget.CustomDialog_Confirm_Right;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.TitleManagerFragment;
import com.example.steward.androidlib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginFragment extends BaseFragment {
    @Bind(R.id.wq_user)
    EditText wqUser;
    @Bind(R.id.wq_pass)
    ClearEditText wqPass;
    @Bind(R.id.submitLogin)
    Button submitLogin;
    @Bind(R.id.passwordshow)
    ImageView passwordshow;
    @Bind(R.id.title)
    TextView title;

    /**
     * True while the password shows as plain text; it starts false, so the first tap on the eye
     * icon reveals the password.
     */
    private boolean passType;
    private ProgressSubscriber progressSubscriber;//请求接口的订阅者

    @Override
    protected void initData(Bundle bundle) {

    }

    /*
     * 初始化View
     *
     * */
    @Override
    protected void initView() {
        TitleManagerFragment.showDefaultTitle(getActivity(),mRootView,getActivity().getResources().getString(R.string.login));
        // Starts disabled; only the two text watchers below turn it on, once both fields hold
        // text.
        submitLogin.setEnabled(false);
        // Prefills the account saved by the last successful login and puts the cursor after it;
        // with nothing saved, the field keeps its layout text.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(getActivity(), "userName", null))) {
            wqUser.setText(SharedPreferencesUtils.getString(getActivity(), "userName", null));
            wqUser.setSelection(wqUser.getText().length());
        }
        LongPressListener longPressListener = new LongPressListener(getActivity());
        title.setOnClickListener(longPressListener);
        title.setOnTouchListener(longPressListener);

        wqUser.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables the button at once; otherwise both fields are read again, so
                // account 'a' with password '' stays disabled.
                if (s != null && s.length() > 0) {
                    if (TextUtils.isEmpty(wqUser.getText().toString()) || TextUtils.isEmpty(wqPass.getText().toString())) {
                        submitLogin.setEnabled(false);
                    } else
                        submitLogin.setEnabled(true);
                } else
                    submitLogin.setEnabled(false);
            }
        });
        wqPass.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the account watcher, so the button state is right whichever field
                // changes last.
                if (s != null && s.length() > 0) {
                    if (TextUtils.isEmpty(wqUser.getText().toString()) || TextUtils.isEmpty(wqPass.getText().toString()))
                        submitLogin.setEnabled(false);
                    else
                        submitLogin.setEnabled(true);
                } else
                    submitLogin.setEnabled(false);
            }
        });
    }


    //设置布局文件
    @Override
    protected int setLayoutResouceId() {
        // The layout must contain every id bound by the view binder.
        return R.layout.activity_login;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a login still in flight, so its callback no longer runs after the fragment is
        // destroyed.
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }
    }

    @OnClick({R.id.passwordshow, R.id.forgetPassword, R.id.submitLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.passwordshow:// 显示密码
                // Two-state toggle: a masked field switches to plain text with the passwordshow
                // icon and sets passType; the next tap masks it again and shows passwordhide.
                if (passType) {
                    wqPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Keeps the cursor at the end of the text after the display mode changes.
                    wqPass.setSelection(wqPass.getText().length());
                    passwordshow.setImageResource(R.mipmap.passwordhide);
                    passType = false;
                } else {
                    wqPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    wqPass.setSelection(wqPass.getText().length());
                    passwordshow.setImageResource(R.mipmap.passwordshow);
                    passType = true;
                }
                break;
            case R.id.forgetPassword:
                // Only shows a message; no request is made for a forgotten password.
                CustomDialog_Confirm_Right.showCustomRightMessageTileEdit2(getActivity(), "忘记密码", "请联系商家！", "知道了");
                break;
            case R.id.submitLogin:
                getLoginRequest();
                break;
        }
    }

    /*
     * 登录请求
     * */
    private void getLoginRequest() {
        // Strips only space characters, e.g. ' user 01 ' becomes 'user01'; the same rule is
        // applied again when the name is saved after success.
        String userName = wqUser.getText().toString().replaceAll(" ", "");
        String password = wqPass.getText().toString().replaceAll(" ", "");
        // Text made only of spaces passes the watchers but is caught here, e.g. password '   '
        // becomes '' and shows the prompt.
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showShort("请输入您的账号");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入您的密码");
        } else {
            // The request is built and sent only when NetworkManage.isNetwork returns true.
            if (NetworkManage.isNetwork(getActivity(), true)) {
                // Assigned before subscribe so onDestroy can reach the latest request; each submit
                // replaces the previous reference.
                progressSubscriber = ApiManager.getInstance().getRequest(getActivity(), "正在登录中", true, true, new ApiCallBack<ActivationCodeBean>() {

                    @Override
                    public void onSucc(ActivationCodeBean data) {
                        if (data != null) {
                            // A reply without a token counts as a failure, and nothing is saved or
                            // opened.
                            if (TextUtils.isEmpty(data.getToken())) {
                                ToastUtils.showShort("获取Token失败");
                            } else {
                                // token and tag are always written; each of the five service
                                // fields below is written only when it is non-empty after
                                // AppUtils.isNull, so a missing field keeps the value from an
                                // earlier login.
                                SharedPreferencesUtils.saveString(getActivity(), "token", data.getToken());
                                SharedPreferencesUtils.saveString(getActivity(), "tag", data.getTag());
                                if (!TextUtils.isEmpty(AppUtils.isNull((data.getService_name())))) {
                                    SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICE_NAME", data.getService_name());
                                }
                                if (!TextUtils.isEmpty(AppUtils.isNull((data.getMerchant_id())))) {
                                    SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICE_MERCHANT_ID", data.getMerchant_id());
                                }
                                if (!TextUtils.isEmpty(AppUtils.isNull((data.getStore_id())))) {
                                    SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICE_STORE_ID", data.getStore_id());
                                }
                                if (!TextUtils.isEmpty(AppUtils.isNull((data.getService_id())))) {
                                    SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICE_ID", data.getService_id());
                                }
                                if (!TextUtils.isEmpty(AppUtils.isNull((data.getService_avatar())))) {
                                    SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICE_AVATAR", data.getService_avatar());
                                }
                                // Saved here so that the next initView can prefill the account.
                                SharedPreferencesUtils.saveString(getActivity(), "userName", wqUser.getText().toString().replaceAll(" ", ""));
                                submitLogin.setText("正在登录中···");
                                // Disabled before leaving, so a second tap cannot start another
                                // login while the screen closes.
                                submitLogin.setEnabled(false);
                                startActivity(new Intent(getActivity(), HomeActivity.class));
                                // Finishes the activity hosting this fragment, so pressing back
                                // from HomeActivity does not return to login.
                                MyActivityManager.getAppManager().finishActivity(getActivity());
                                ToastUtils.showShort("登录成功");
                                //开启聊天服务
                                WebsocketManagement.setOPenChatService(getActivity(), true);
                            }
                        } else {
                            ToastUtils.showShort("获取Token失败");
                        }
                    }

                    @Override
                    public void onFail() {
                        // Transport failure: shows the generic requestFault string.
                        ToastUtils.showShort(getResources().getString(R.string.requestFault));
                    }

                    @Override
                    public void onMessage(int code, String meg) {
                        // Rejection from the server: shows its message as is; the code is ignored
                        // here.
                        ToastUtils.showShort(meg);

                    }


                });
                /**
                 * account=	登录账号
                 * pwd=	密码
                 * */
                Map<String, String> map = new HashMap<>();
                map.put("account", userName);
                // Only the hash of the space-stripped password goes into the map, never the typed
                // text.
                map.put("pwd", MD5Util.EncodingMD5(password));
                // The call runs on the io scheduler and its result comes back on the main thread,
                // where the callback touches views.
                ApiManager.getInstance().getLoginRequest(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(progressSubscriber);


            }
        }
    }
}
