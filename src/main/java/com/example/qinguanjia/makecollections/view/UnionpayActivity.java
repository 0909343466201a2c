/*
 * Shows the amount due passed in by the launching screen and, on submit, sends either a member
 * recharge or a consumption charge with pay channel "3", chosen by the type in that intent data.
 * initVariables reads the MoneyIntent extra, and the submit path depends on it, so the extra must
 * be present when the screen opens. Results come back through one ProgressSubscriber: success
 * opens the result screen and finishes this activity, while failures and server messages show
 * toasts. onDestroy unsubscribes that subscriber so a pending request stops delivering into a
 * finished activity.
 */
package com.example.qinguanjia.makecollections.view;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.makecollections.bean.MoneyIntent;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UnionpayActivity extends SwipeBack_BaseActivity {
    @Bind(R.id.money)
    TextView money;
    @Bind(R.id.submit)
    Button submit;

    /**
     * Set once in initVariables; getTradePayRequest later reads the type, amounts and member data
     * from it.
     */
    private MoneyIntent moneyIntent;//收款金额的相关数据

    /**
     * Holds the subscriber of the latest request only; each submit replaces it, so onDestroy can
     * unsubscribe only the last one.
     */
    private ProgressSubscriber progressSubscriber;

    @Override
    protected void initVariables() {

        TitleManager.showDefaultTitleBack(this, getResources().getString(R.string.unionpayTitle)
                , new TitleManager.TitleOclickListenerOne() {
                    @Override
                    public void oneOnclick() {
                        MyActivityManager.getAppManager().finishActivity(UnionpayActivity.this);
                    }
                });

        // Both the displayed amount and every later request read from this extra, so the screen
        // cannot work without it.
        moneyIntent = getIntent().getParcelableExtra("moneyIntent");

        // The displayed figure comes from getYingshouMoney, while the request sends
        // getTotal_amount, so the two are kept as separate values in MoneyIntent.
        money.setText(moneyIntent.getYingshouMoney());
    }

    @Override
    protected int initViews() {
        return R.layout.activity_unionpay_payment;
    }

    /**
     * Nothing is loaded when the screen opens; the only request is started by the submit button.
     */
    @Override
    protected void loadData() {

    }

    @OnClick(R.id.submit)
    public void onClick() {
        getTradePayRequest();
    }

    //根据不同类型（消费支付/会员充值）调用相应的收款接口
    private void getTradePayRequest() {

        // When offline, only a toast is shown and no subscriber is created, which is why onDestroy
        // checks for null.
        if (!NetworkManage.isNetwork(this, false)) {
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
        } else {
            // The subscriber is built before the parameter map so the same callbacks serve both
            // the recharge and the consumption branch.
            progressSubscriber = ApiManager.getInstance().getRequest(UnionpayActivity.this, "正在记账中", true, true,
                    new ApiCallBack<ReceivablesResultBean>() {
                        @Override
                        public void onSucc(ReceivablesResultBean data) {
                            // A null body is ignored: the screen stays open and no message is
                            // shown.
                            if (data != null) {
                                // The result screen is started before this one is finished, and it
                                // receives moneyIntent's type along with the returned data.
                                ReceivablesResultActivity.startSuccessActivityReceivable(UnionpayActivity.this, moneyIntent.getType(), data, 1);

                                //成功后关闭当前页面
                                MyActivityManager.getAppManager().finishActivity(UnionpayActivity.this);
                            }
                        }

                        @Override
                        public void onFail() {
                            ToastUtils.showShort(getResources().getString(R.string.requestFault));
                        }

                        @Override
                        public void onMessage(int code, String message) {
                            //token过期或其他账号登录
                            ApiManager.getInstance().tokenInvalid(UnionpayActivity.this, code);

                            ToastUtils.showShort(message);
                        }
                    });

            // Only type 1 is a member recharge; any other value, including 0, takes the
            // consumption branch.
            if (moneyIntent.getType() == 1) {//会员充值

                Map<String, String> map = new HashMap<String, String>();
                // total_amount is sent even when empty, whereas each optional field below is added
                // only when it is non-empty, so no blank optional key reaches the server.
                map.put("total_amount", moneyIntent.getTotal_amount());

                if (!TextUtils.isEmpty(moneyIntent.getAccount())) {
                    map.put("account", moneyIntent.getAccount());
                }
                if (!TextUtils.isEmpty(moneyIntent.getActivity_id())) {
                    map.put("activity_id", moneyIntent.getActivity_id());
                }
                if (!TextUtils.isEmpty(moneyIntent.getRecharge_money())) {
                    map.put("recharge_money", moneyIntent.getRecharge_money());
                }

                // The pay channel is fixed at "3" in both branches of this screen.
                map.put("pay_channel", "3");

                // The request runs on the IO scheduler and its callbacks arrive on the main
                // thread, where the toasts and activity launches must happen.
                ApiManager.getInstance().getTradeChargeRequest_Recharge(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriber);

            } else {   //消费

                Map<String, String> map = new HashMap<String, String>();

                map.put("total_amount", moneyIntent.getTotal_amount());

                if (!TextUtils.isEmpty(moneyIntent.getUndiscount_amount())) {
                    map.put("undiscount_amount", moneyIntent.getUndiscount_amount());
                }

                if (!TextUtils.isEmpty(moneyIntent.getIf_member_discount())) {
                    map.put("if_member_discount", moneyIntent.getIf_member_discount());
                }

                if (moneyIntent.getDiscountBean() != null && moneyIntent.getDiscountBean().getMember_info() != null) {
                    String account;
                    // The member account is preferred; member_code is used only when the account
                    // is empty. A discount result without member info sends no member code.
                    if (TextUtils.isEmpty(moneyIntent.getDiscountBean().getMember_info().getAccount())) {
                        account = moneyIntent.getDiscountBean().getMember_info().getMember_code();
                    } else {
                        account = moneyIntent.getDiscountBean().getMember_info().getAccount();
                    }

                    // Example: account "" and member_code "M01" sends code "M01"; when both are
                    // empty no code key is added at all.
                    if (!TextUtils.isEmpty(account)) {
                        map.put("code", account);
                    }
                }
                if (!TextUtils.isEmpty(moneyIntent.getCoupon_id_list())) {
                    map.put("coupon_id_list", moneyIntent.getCoupon_id_list());
                }

                map.put("pay_channel", "3");

                // Consumption uses a different endpoint from recharge but the same subscriber and
                // thread setup.
                ApiManager.getInstance().getTradeChargeRequest(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(progressSubscriber);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when no request was ever made or the subscriber is already unsubscribed;
        // otherwise it stops a pending request from calling back into this destroyed activity.
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }

    }

}
