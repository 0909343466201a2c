/*
 * Records a cash payment for an amount passed in from an earlier screen. initVariables reads the
 * MoneyIntent extra and shows the amount due. Tapping submit runs getTradePayRequest, which checks
 * the network and builds one shared ProgressSubscriber callback. It then posts to either the
 * charge or the recharge endpoint, depending on the intent's type, always with pay_channel "4". A
 * successful response opens the result screen and closes this one, and onDestroy cancels any
 * request still running.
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

/**
 * @功能描述：现金支付
 */

public class CashPaymentActivity extends SwipeBack_BaseActivity{

    @Bind(R.id.money)
    TextView money;
    @Bind(R.id.submit)
    Button submit;

    /**
     * Kept so onDestroy can cancel the request; it stays null until a submit gets past the network
     * check.
     */
    private ProgressSubscriber progressSubscriber;
    /**
     * Both initVariables and getTradePayRequest use this without a null check, so whatever starts
     * this screen must supply the extra.
     */
    private MoneyIntent moneyIntent;
    @Override
    protected void initVariables() {
        TitleManager.showDefaultTitleBack(this, getResources().getString(R.string.cashPayTitle),new TitleManager.TitleOclickListenerOne() {
            @Override
            public void oneOnclick() {
                MyActivityManager.getAppManager().finishActivity(CashPaymentActivity.this);
            }
        });

        // The key must match the one the launching screen used when it put the parcelable.
        moneyIntent=getIntent().getParcelableExtra("moneyIntent");
        money.setText(moneyIntent.getYingshouMoney());
    }

    @Override
    protected int initViews() {
        return R.layout.activity_cash_payment;
    }

    /**
     * Nothing is fetched when the screen opens; the only request starts from the submit button.
     */
    @Override
    protected void loadData() {

    }

    @OnClick(R.id.submit)
    public void onClick() {
        getTradePayRequest();
    }


    /**
     * 现金支付
     */
    private void getTradePayRequest() {
        // When offline, the method returns before a subscriber is built, so nothing is sent and
        // the screen stays open.
        if (!NetworkManage.isNetwork(CashPaymentActivity.this,false)){
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
            return;
        }
        //回调
        progressSubscriber= ApiManager.getInstance().getRequest(CashPaymentActivity.this, "正在记账中", true, true, new ApiCallBack<ReceivablesResultBean>() {
            @Override
            public void onSucc(ReceivablesResultBean data) {
                // A successful response with a null body does nothing, which leaves this screen
                // open.
                if (data!=null){
                    ReceivablesResultActivity.startSuccessActivityReceivable(CashPaymentActivity.this,moneyIntent.getType(),data,1);
                    // This screen is closed after the result screen starts, so pressing back does
                    // not return to a form that has already been paid.
                    MyActivityManager.getAppManager().finishActivity(CashPaymentActivity.this);
                }
            }

            @Override
            public void onFail() {
                ToastUtils.showShort(getResources().getString(R.string.requestFault));
            }

            @Override
            public void onMessage(int code, String message) {
                // Every server message is first passed to tokenInvalid with its code, and the
                // message is then shown as is.
                ApiManager.getInstance().tokenInvalid(CashPaymentActivity.this,code);
                ToastUtils.showShort(message);
            }
        });
        //区分是扫码还是储值（类型1为储值）
        if (moneyIntent.getType()!=1){
            Map<String, String> params = new HashMap<>();
            params.put("total_amount",moneyIntent.getTotal_amount());//收款总金额
            // Optional fields are only added when non-empty, so the request leaves the key out
            // rather than sending an empty string.
            if (!TextUtils.isEmpty(moneyIntent.getUndiscount_amount()))params.put("undiscount_amount",moneyIntent.getUndiscount_amount());//不参与优惠金额
            if (!TextUtils.isEmpty(moneyIntent.getIf_member_discount()))params.put("if_member_discount",moneyIntent.getIf_member_discount());//会员优惠
            if (moneyIntent.getDiscountBean()!=null && moneyIntent.getDiscountBean().getMember_info()!=null){
                String code;
                // The member account is preferred. For example, if the account is "" and
                // member_code is "A1", then code becomes "A1"; if both are empty, no code is sent.
                if (TextUtils.isEmpty(moneyIntent.getDiscountBean().getMember_info().getAccount())){
                    code=moneyIntent.getDiscountBean().getMember_info().getMember_code();
                }else {
                    code=moneyIntent.getDiscountBean().getMember_info().getAccount();
                }
                if (!TextUtils.isEmpty(code)){
                    params.put("code",code);//会员账户或会员卡号
                }
            }
            if (!TextUtils.isEmpty(moneyIntent.getCoupon_id_list()))params.put("coupon_id_list",moneyIntent.getCoupon_id_list());//优惠券id列表
            params.put("pay_channel", "4");//支付渠道：现金
            // The request runs on the io scheduler and results come back on the main thread, so
            // the callbacks can show toasts and start activities.
            ApiManager.getInstance().getTradeChargeRequest(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        }else {
            // The recharge branch sends its own set of fields, with no discount, member code or
            // coupon fields.
            Map<String, String> params = new HashMap<>();
            params.put("total_amount",moneyIntent.getTotal_amount());//收款总金额
            if (!TextUtils.isEmpty(moneyIntent.getAccount()))params.put("account",moneyIntent.getAccount());//充值会员账户
            if (!TextUtils.isEmpty(moneyIntent.getActivity_id()))params.put("activity_id",moneyIntent.getActivity_id());//营销活动id
            if (!TextUtils.isEmpty(moneyIntent.getRecharge_money()))params.put("recharge_money",moneyIntent.getRecharge_money());//充值金额
            params.put("pay_channel", "4");//支付渠道：现金
            ApiManager.getInstance().getTradeChargeRequest_Recharge(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        }


    }

    //销毁时解除订阅
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // progressSubscriber is null if no request was ever started; unsubscribing stops its
        // callbacks from running on a destroyed activity.
        if (progressSubscriber!=null)if (!progressSubscriber.isUnsubscribed()){
            progressSubscriber.unsubscribe();
        }
    }
}
