/*
 * Shows the account screen with the store and clerk names, a switch for receiving push messages, a
 * receipt-print switch on WangPos and SahngMi_POS devices, and rows that lead to settings, a
 * merchant-type choice and logout. initView sets up the switches from saved preferences and the
 * push service state, then registers with EventBus so that a merchant-type event can refresh its
 * label. initData calls getUserRequest. That method fills in the names, caches the
 * customer-service details in preferences and turns on chat, or else shows an error panel whose
 * button retries. onDestroy undoes the EventBus registration and cancels any request that is still
 * running.
 */
package com.example.qinguanjia.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.qinguanjia.R;
import com.example.qinguanjia.app.FragmentActivity;
import com.example.qinguanjia.base.eventbus.EventMsg;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.BaseFragment;
import com.example.qinguanjia.chat.management.WebsocketManagement;
import com.example.qinguanjia.user.bean.UserBean;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.widget.CustomDialog_Confirm_And_Cancel;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.TitleManagerFragment;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的fragment
 */

public class UserFragment extends BaseFragment {
    @Bind(R.id.store_name)
    TextView storeName;
    @Bind(R.id.salesclerk_name)
    TextView salesclerkName;
    /**
     * Mirrors whether JPush is stopped; toggling it stops or resumes push delivery.
     */
    @Bind(R.id.reception)
    SwitchButton reception;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.logout)
    TextView logout;
    /**
     * Reflects and writes the "wangPosPrintType1" preference; it only matters when the
     * wangPosPrint row is visible.
     */
    @Bind(R.id.print)
    SwitchButton print;
    @Bind(R.id.wangPosPrint)
    LinearLayout wangPosPrint;
    @Bind(R.id.exception_msg)
    TextView exceptionMsg;
    @Bind(R.id.button)
    Button button;
    /**
     * Error panel holding exceptionMsg and the retry button; getUserRequest hides it before each
     * attempt and shows it on any failure.
     */
    @Bind(R.id.userException)
    LinearLayout userException;
    @Bind(R.id.unionpayType)
    TextView unionpayType;
    @Bind(R.id.unionpayTypeOnclick)
    RelativeLayout unionpayTypeOnclick;

    /**
     * Each getUserRequest call replaces this with a new subscriber, so only the most recent
     * request can be cancelled in onDestroy.
     */
    private ProgressSubscriber progressSubscriber;

    @Override
    protected void initData(Bundle arguments) {
        getUserRequest();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        if (SharedPreferencesUtils.getBoolean(getActivity(), "WangPos", false) || SharedPreferencesUtils.getBoolean(getActivity(), "SahngMi_POS", false)) {
            wangPosPrint.setVisibility(View.VISIBLE);
            // The listener below saves an empty value when the switch is on and "关闭" when it is
            // off. isDigitsOnly accepts the empty value but rejects that text, so a saved "关闭"
            // shows the switch as off, and a missing key, which defaults to empty, shows it as on.
            if (TextUtils.isDigitsOnly(SharedPreferencesUtils.getString(getActivity(), "wangPosPrintType1", ""))) {
                print.setChecked(true);
            } else {
                print.setChecked(false);
            }
            /**如果是商米打印机，那么就隐藏银联并线商户设置按*/
            if (SharedPreferencesUtils.getBoolean(getActivity(), "SahngMi_POS", false)) {
                unionpayTypeOnclick.setVisibility(View.GONE);
            }
        } else {
            wangPosPrint.setVisibility(View.GONE);
        }
        // The listener is attached only after the initial setChecked, so setting up the screen
        // does not write the preference back.
        print.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtils.saveString(getActivity(), "wangPosPrintType1", "");
                } else {
                    SharedPreferencesUtils.saveString(getActivity(), "wangPosPrintType1", "关闭");
                }
            }
        });
        /**
         * 判断推送是否关闭了，如果是关闭了，就直接关闭按钮，为开起状态，那么就要打开推送
         * */
        if (JPushInterface.isPushStopped(getActivity())) {
            reception.setChecked(false);
        } else {
            reception.setChecked(true);
        }
        // As with print, the state is set before the listener is attached, so opening the screen
        // never calls resumePush or stopPush.
        reception.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    /**这里是开启推送*/
                    JPushInterface.resumePush(getActivity());
                    // The tag set holds the saved "tag" only when that value is non-empty; the
                    // saved "token" is used as the alias, so resuming push binds this device
                    // again.
                    Set<String> set = new ArraySet<String>();
                    if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(getActivity(), "tag", ""))) {
                        set.add(SharedPreferencesUtils.getString(getActivity(), "tag", ""));
                    }
                    JPushInterface.setAliasAndTags(getActivity(), SharedPreferencesUtils.getString(getActivity(), "token", ""), set, new TagAliasCallback() {
                        @Override
                        public void gotResult(int responseCode, String alias, Set<String> tags) {
                            // The result code is only logged; a failed binding does not change the
                            // switch.
                            AppUtils.Log("别名绑定情况：" + responseCode + "    ======:" + alias);
                        }
                    });
                } else {
                    /***这里关闭了推送*/
                    JPushInterface.stopPush(getActivity());
                }
            }
        });
        TitleManagerFragment.showDefaultTitle(getActivity(), mRootView, "我的");
        /**默认显示的内容*/
        unionpayType.setText(SharedPreferencesUtils.getString(getActivity(), "UNIONPAYTYPE", "银联记账").toString());
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.userfragment;
    }
    /**
     * All four clickable views share this handler, and the view id selects the action; R.id.button
     * is the retry button inside the error panel.
     */
    @OnClick({R.id.setupOnclick, R.id.button,R.id.logout,R.id.unionpayTypeOnclick})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                getUserRequest();
                break;
            case R.id.unionpayTypeOnclick://银联并线商户设置
                startActivity(new Intent(getActivity(), UnionpayTypeSelectActivity.class));
                break;
            case R.id.setupOnclick://设置
                startActivity(new Intent(getActivity(), SetUpActivity.class));
                break;
            case R.id.logout:
                // Nothing happens until the user confirms. On confirm, loginOut runs,
                // FragmentActivity is opened with intoType "login", and the hosting activity is
                // finished; cancel does nothing.
                CustomDialog_Confirm_And_Cancel.showCustomMessageTileEdit(getActivity(), "退出提示", "确认要退出当前账号？", "取消", "确认退出", new DialogOnclickListeners() {
                    @Override
                    public void confirm() {
                        /**退出登录*/
                        ApiManager.getInstance().loginOut();
                        Intent intent = new Intent(getActivity(), FragmentActivity.class);
                        intent.putExtra("intoType", "login");
                        startActivity(intent);
                        MyActivityManager.getAppManager().finishActivity(getActivity());
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
        }
    }
    /**
     * 开通聊天服务时，客服对应的昵称，头像，ID获取
     */
    private void getUserRequest() {
        // The panel is hidden first so that a retry clears the previous error, and it is shown
        // again only if this attempt fails.
        userException.setVisibility(View.GONE);
        // With no network, no request is sent; the networkNo message is shown at once.
        boolean isNetwork = NetworkManage.isNetwork(getActivity(), false);
        if (isNetwork) {
            progressSubscriber = ApiManager.getInstance().getRequest(getActivity(), "", false, false, new ApiCallBack<UserBean>() {
                @Override
                public void onSucc(UserBean userBean) {
                    if (userBean != null) {
                        // For example, store "A" with branch "B" displays "A-B", while an empty
                        // branch displays just "A".
                        if (TextUtils.isEmpty(userBean.getBranch_name())) {
                            storeName.setText(userBean.getStore_name());
                        } else {
                            storeName.setText(userBean.getStore_name() + "-" + userBean.getBranch_name());
                        }
                        salesclerkName.setText(userBean.getEmployee());
                        //客服信息
                        if (!TextUtils.isEmpty(AppUtils.isNull(userBean.getService_name()))) {
                            SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICE_NAME", userBean.getService_name());
                        }
                        if (!TextUtils.isEmpty(AppUtils.isNull(userBean.getMerchant_id()))) {
                            SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICE_MERCHANT_ID", userBean.getMerchant_id());
                        }
                        if (!TextUtils.isEmpty(AppUtils.isNull(userBean.getStore_id()))) {
                            SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICE_STORE_ID", userBean.getStore_id());
                        }
                        if (!TextUtils.isEmpty(AppUtils.isNull(userBean.getService_id()))) {
                            SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICE_ID", userBean.getService_id());
                        }
                        if (!TextUtils.isEmpty(AppUtils.isNull(userBean.getService_avatar()))) {
                            SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICE_AVATAR", userBean.getService_avatar());
                        }
                        /**开启聊天服务*/
                        WebsocketManagement.setOPenChatService(getActivity(), true);

                    }
                }
                @Override
                public void onFail() {
                    exceptionMsg.setText(getResources().getString(R.string.requestFault));
                    userException.setVisibility(View.VISIBLE);
                }
                @Override
                public void onMessage(int code, String errorMessage) {
                    // An invalid token is passed to ApiManager.tokenInvalid instead of being shown
                    // in the error panel; all other codes display the server's message.
                    if (code == Constant.TOKENINVALID) {
                        ApiManager.getInstance().tokenInvalid(getActivity(), code);
                    } else {
                        exceptionMsg.setText(errorMessage);
                        userException.setVisibility(View.VISIBLE);
                    }
                }
            });
            Map<String, String> map = new HashMap<>();
            // The request runs on the io scheduler and its callbacks are delivered on the main
            // thread, which they need because they update views.
            ApiManager.getInstance().getUserRequest(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        } else {
            exceptionMsg.setText(getResources().getString(R.string.networkNo));
            userException.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register call in initView; without it the bus would keep a reference to
        // the destroyed fragment.
        EventBus.getDefault().unregister(this);
        // Unsubscribing stops a response that arrives late from reaching the callbacks, which
        // would otherwise write to views that have been torn down.
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }
    }
    @Subscribe
    public void onMessageEvent(EventMsg msg) {
        // Only UNIONPAYTYPENUMBER events are handled; the label is reloaded from preferences
        // rather than taken from the event.
        if (msg.getCode()==Constant.UNIONPAYTYPENUMBER) {
            unionpayType.setText(SharedPreferencesUtils.getString(getActivity(), "UNIONPAYTYPE", "银联记账").toString());
        }
    }



}
