/*
 * Second refund step, opened from RefundActivity when the server asks for a password. It takes the
 * order number and amount from the intent and waits until pswInput holds six characters. It then
 * sends them, with the password as admin_pwd, to the same refund endpoint. A reply with a unionpay
 * block continues through Unionpay.unionpayRefund, and any other non-null reply goes to the result
 * screen. A null reply, a failure or a server message clears the input so a new password can be
 * typed.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import butterknife.Bind;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.base.widget.PasswordInputView;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.qinguanjia.makecollections.view.ReceivablesResultActivity;
import com.example.qinguanjia.wangpos.bean.WangPosDataBean;
import com.example.qinguanjia.wangpos.unionpay.Unionpay;
import com.example.qinguanjia.wangpos.unionpay.UnionpayRefuna;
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

/***
 *  密码验证
 */

public class RefundPasswordActivity extends SwipeBack_BaseActivity {


    @Bind(R.id.psw_input)
    PasswordInputView pswInput;
    /**
     * Subscriber of the latest password request, cancelled in onDestroy if it is still running.
     */
    private ProgressSubscriber progressSubscriber;
    private String order_no;
    private String refund_money;
    UnionpayRefuna unionpayRefuna;


    @Override
    @RequiresApi(api = 21)
    protected void initVariables() {
        TitleManager.showDefaultTitleBack(this, getResources().getString(R.string.refundtitle), new TitleManager.TitleOclickListenerOne() {
            @Override
            public void oneOnclick() {
                MyActivityManager.getAppManager().finishActivity(RefundPasswordActivity.this);
            }
        });
        MyActivityManager.getAppManager().addActivityRefund(this);
        // Both extras are set by RefundActivity before it starts this screen; a missing one goes
        // into the request map as null.
        order_no = getIntent().getStringExtra("order_no");
        refund_money = getIntent().getStringExtra("refund_money");

        //监听EditText
        pswInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The request fires when the sixth character arrives. Clearing the field after a
                // failed attempt brings the length back to 0, so it does not resend.
                if (s.length() == 6 && !TextUtils.isEmpty(pswInput.getText().toString())) {
                    getTradePayRequest(pswInput.getText().toString());
                }
            }
        });
    }

    @Override
    protected int initViews() {
        return R.layout.activity_redundpassword;
    }

    @Override
    protected void loadData() {


    }


    /**
     * 退款的密码验证
     */
    private void getTradePayRequest(String admin_pwd) {
        // If isNetwork reports no connection, nothing is sent and the entered password stays in
        // the field.
        if (NetworkManage.isNetwork(RefundPasswordActivity.this, true)) {
            progressSubscriber = ApiManager.getInstance().getRequest(RefundPasswordActivity.this, "密码正在验证中", true, true, new ApiCallBack<ReceivablesResultBean>() {

                @Override
                public void onSucc(ReceivablesResultBean data) {
                    if (data != null) {
                        if (data.getUnionpay() != null) {
                            Unionpay.unionpayRefund(RefundPasswordActivity.this, data.getUnionpay().getBp_id(), data.getUnionpay().getSecretKey(), data.getUnionpay().getCashier_trade_no(),data.getUnionpay().getNotify_url(), data.getUnionpay().getAction(), new Unionpay.UnionpayListener() {
                                @Override
                                public void onSucc(WangPosDataBean wangPosDataBean) {
                                    unionpayRefuna = new UnionpayRefuna(RefundPasswordActivity.this,order_no);
                                }

                                @Override
                                public void onRequest(String message) {
                                    // Unlike RefundActivity, both the Unionpay request and
                                    // response callbacks here call finishActivity with no
                                    // argument.
                                    MyActivityManager.getAppManager().finishActivity();
                                    ToastUtils.showShort(message);
                                }

                                @Override
                                public void onResponse(String code, String message) {
                                    MyActivityManager.getAppManager().finishActivity();
                                }

                                @Override
                                public void offLoading() {
                                    if (unionpayRefuna!=null){
                                        unionpayRefuna.onDestory();
                                    }
                                }
                            });
                        } else {
                            //跳转到退款响应页面
                            ReceivablesResultActivity.startSuccessActivityReceivable(RefundPasswordActivity.this, 0, data, 2);
                            MyActivityManager.getAppManager().finishAllActivityRefund();
                        }
                    } else {
                        // A null reply is treated like a rejected password: the field is cleared
                        // for another try.
                        pswInput.setText("");//清空输入框内容
                    }
                }

                @Override
                public void onFail() {
                    // A failed request also clears the field, so the next six characters start a
                    // fresh attempt.
                    pswInput.setText("");
                    ToastUtils.showShort(getResources().getString(R.string.requestFault));
                }

                @Override
                public void onMessage(int code, String message) {

                    ApiManager.getInstance().tokenInvalid(RefundPasswordActivity.this, code);

                    ToastUtils.showShort(message);
                    pswInput.setText("");//清空输入框内容


                }


            });
            final Map<String, String> map = new HashMap<>();

            // The same keys RefundActivity sends, plus admin_pwd.
            map.put("order_no", order_no);
            map.put("refund_money", refund_money);
            map.put("admin_pwd", admin_pwd);

            // The request runs on an io thread and its callbacks on the main thread, where
            // pswInput is changed.
            ApiManager.getInstance().getIs_Refund_PwdRequest(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressSubscriber != null) {

            if (!(progressSubscriber.isUnsubscribed())) {
                progressSubscriber.unsubscribe();
            }
        }
    }
}
