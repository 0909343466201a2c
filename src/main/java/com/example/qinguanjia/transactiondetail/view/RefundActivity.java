/*
 * Lets the user refund a transaction passed in as a ReceivablesResultBean. initVariables shows its
 * order number, totals and pay type, and a keypad edits the amount through addEdit and delte. The
 * submit key validates the amount and calls getTradePayRequest. editNoedit is consulted before
 * every edit; when the transaction must be refunded in full, it locks the field to the receipt fee
 * and keypad edits do nothing. The server reply decides the next step: ask for a password in
 * RefundPasswordActivity, run a Unionpay refund, or show the result screen. progressSubscriber
 * keeps the running request so onDestroy can cancel it.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.content.Intent;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.qinguanjia.makecollections.view.ReceivablesResultActivity;
import com.example.qinguanjia.wangpos.bean.WangPosDataBean;
import com.example.qinguanjia.wangpos.unionpay.Unionpay;
import com.example.qinguanjia.wangpos.unionpay.UnionpayRefuna;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 *  退款
 */

public class RefundActivity extends SwipeBack_BaseActivity {

    @Bind(R.id.refundMoney)
    EditText refundMoney;  //退款金额输入框
    @Bind(R.id.cleanbut)
    ImageView cleanbut;  //清空按钮
    @Bind(R.id.activity_refund)
    LinearLayout activityRefund;
    @Bind(R.id.order_no)
    TextView orderNo;
    @Bind(R.id.total_money)
    TextView totalMoney;
    @Bind(R.id.pay_type)
    TextView payType;
    @Bind(R.id.showHintMessage)
    TextView showHintMessage;
    @Bind(R.id.receipt_fee)
    TextView receiptFee;
    /**
     * Holds the subscriber of the latest refund request; it is replaced on each submit and
     * unsubscribed in onDestroy.
     */
    private ProgressSubscriber progressSubscriber;
    /**
     * Stays null when the intent carries no receivablesResultBean extra. The submit key then
     * refuses to send anything, and editNoedit always returns false.
     */
    private ReceivablesResultBean receivablesResultBean;  //交易数据
    private TextView pay; //提交按钮
    private int DecimalLength = 2;  //金额的小数点位数
    private TextView equal;
    /**
     * Set only once a Unionpay refund reports success, and released in offLoading.
     */
    private UnionpayRefuna unionpayRefuna;


    /**
     * Registers this screen through addActivityRefund, as RefundPasswordActivity also does, then
     * reads the transaction from the intent and fills the text views.
     */
    @Override
    @RequiresApi(api = 21)
    protected void initVariables() {
        TitleManager.showDefaultTitleBack(this, getResources().getString(R.string.refundtitle), new TitleManager.TitleOclickListenerOne() {
            @Override
            public void oneOnclick() {
                MyActivityManager.getAppManager().finishActivity(RefundActivity.this);
            }
        });
        MyActivityManager.getAppManager().addActivityRefund(this);
        receivablesResultBean = getIntent().getParcelableExtra("receivablesResultBean");
        //设置视图
        if (receivablesResultBean != null) {
            // The "" + prefix turns a null getter result into the text "null" instead of passing
            // null to setText.
            orderNo.setText("" + receivablesResultBean.getOrder_no());  //设置订单号

            totalMoney.setText("" + receivablesResultBean.getTotal_money());  //设置总金额

            payType.setText("" + receivablesResultBean.getPay_type());  //设置支付方式

            receiptFee.setText("" + receivablesResultBean.getReceipt_fee());

        }
        //点击输入框二级操作
        editLinster();
    }


    @Override
    protected int initViews() {
        return R.layout.activity_refund;
    }

    /**
     * Calls editNoedit for its side effects. For a full refund it fills and locks the amount field
     * and shows the warning; the returned flag changes nothing here.
     */
    @Override
    protected void loadData() {

        //半退 全退区分 1为全退
        boolean allRefund = editNoedit();  //全退 返回true，反之返回false
        if (allRefund) {
            //全退 不可编辑
        }
    }


    /**
     * Only hides the soft keyboard for the amount field, so the amount is typed through the keypad
     * keys handled in onClick.
     */
    private void editLinster() {
        //隐藏软键盘
        AppUtils.hideKeyboard(RefundActivity.this, refundMoney);
    }


    /**
     * One handler serves the keypad and both clear keys. Digits and the dot go to addEdit and the
     * delete key to delte. The clear keys empty the field unless editNoedit locks it, and the pay
     * key validates the amount before sending.
     */
    @OnClick({R.id.clean, R.id.cleanbut, R.id.one, R.id.two, R.id.three, R.id.del, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.dot, R.id.zero, R.id.pay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean:  // 清空
            case R.id.cleanbut:
                //清空EditText
                boolean allRefund = editNoedit();
                if (allRefund) {
                    //全退 不可编辑
                } else {
                    refundMoney.setText("");
                }
                break;
            case R.id.one:   // 1
                addEdit("1");
                break;
            case R.id.two:  // 2
                addEdit("2");
                break;
            case R.id.three:  // 3
                addEdit("3");
                break;
            case R.id.del:    // x  删除
                delte();
                break;
            case R.id.four:  // 4
                addEdit("4");
                break;
            case R.id.five:  // 5
                addEdit("5");
                break;
            case R.id.six:  // 6
                addEdit("6");
                break;
            case R.id.seven:  // 7
                addEdit("7");
                break;
            case R.id.eight:  // 8
                addEdit("8");
                break;
            case R.id.nine:  // 9
                addEdit("9");
                break;
            case R.id.dot:   // .
                addEdit(".");
                break;
            case R.id.zero:  // 0
                addEdit("0");
                break;
            case R.id.pay:  //提交
                String res = refundMoney.getText().toString();
                // A lone "." would make Double.parseDouble throw NumberFormatException further
                // down, so it is rejected along with an empty field.
                if (TextUtils.isEmpty(res) || res.equals(".")) {
                    ToastUtils.showShort("请输入退款金额");
                } else if (receivablesResultBean == null) {
                    //没有带来交易数据，没有可退款的订单
                    ToastUtils.showShort("订单号不能为空");
                } else {
                    //判断
                    if (!TextUtils.isEmpty(receivablesResultBean.getReceipt_fee()) && !TextUtils.isEmpty(res) && (Double.parseDouble(res) <= 0)) {
                        // The checks run against receipt_fee, not total_money. With a receipt fee
                        // of "100.00", an amount of "0" stops here, "150" stops at the next check,
                        // and "50" reaches the request.
                        ToastUtils.showShort("退款金额要大于0");
                    } else if (!TextUtils.isEmpty(receivablesResultBean.getReceipt_fee()) && (Double.parseDouble(res) > Double.parseDouble(receivablesResultBean.getReceipt_fee()))) {
                        // When receipt_fee is empty, both amount checks are skipped and the last
                        // branch cannot match either, so submit does nothing visible.
                        ToastUtils.showShort("退款金额不能大于实收金额");
                    } else if (TextUtils.isEmpty(receivablesResultBean.getOrder_no())) {
                        ToastUtils.showShort("订单号不能为空");
                    } else if (!TextUtils.isEmpty(receivablesResultBean.getReceipt_fee()) && (Double.parseDouble(res) <= Double.parseDouble(receivablesResultBean.getReceipt_fee())) && (Double.parseDouble(res) > 0)) {
                        //开启请求
                        getTradePayRequest(receivablesResultBean.getOrder_no(), res);
                    }
                }
                break;

        }

    }

    //添加
    private void addEdit(String str) {
        // Each key press re-runs editNoedit, so during a full refund the field is reset to the
        // receipt fee and the key is ignored.
        boolean allRefund = editNoedit();
        if (allRefund) {
            //全退 不可编辑
        } else {
            int index;
            String tempStr = refundMoney.getText().toString();
            // Text is inserted at the cursor, not appended, so a digit typed after moving the
            // cursor lands in the middle of the amount.
            index = refundMoney.getSelectionStart();
            // Splitting on the dot puts the integer part in arr[0] and the fraction in arr[1].
            // "12." and "." give fewer than two pieces because split drops trailing empty strings.
            String[] arr = tempStr.split("\\.");
            boolean patterns = tempStr.contains(".");
            // With no dot yet, any digit is inserted at the cursor, and the first dot too when at
            // most DecimalLength digits follow the cursor. So "." can start the text.
            if (!patterns) {
                //没有小数点时全部添加
                if (!str.equals(".") || tempStr.length() - index <= DecimalLength) {
                    Editable editable = refundMoney.getText();
                    editable.insert(index, str);  //往光标处添加数据
                } else {
                    ToastUtils.showShort("只能输入两位小数");
                }
            } else if (patterns) {
                // A second dot skips this branch and is dropped without a toast.
                if (!str.equals(".")) {  //添加的是数字
                    // Text such as "12." (or a lone ".", which splits to nothing) has no fraction
                    // part yet, so a digit is always accepted.
                    if (arr != null && (arr.length <= 1)) {
                        //有小数点时全部添加
                        Editable editable = refundMoney.getText();
                        editable.insert(index, str);

                    }
                    // Reached for text such as "12.3" or ".5", where split gives two pieces.
                    if (arr != null && (arr.length == DecimalLength)) {

                        // A digit is accepted if the fraction still has room, or if the cursor is
                        // in the integer part or just before the dot. For "12.34", cursor 2 gives
                        // "12x.34", while cursor 5 is refused.
                        if (((arr[1] != null) && (arr[1].length() < DecimalLength)) || (index < arr[0].length() + 1)) {
                            //有小数点时全部添加
                            Editable editable = refundMoney.getText();
                            editable.insert(index, str);
                        } else if ((arr[1] == null)) {
                            //有小数点时全部添加
                            Editable editable = refundMoney.getText();
                            editable.insert(index, str);

                        }
                        //输入小数下点位达到要求则不再做输入并给出提示
                        if ((arr[1].length() == DecimalLength) && (index >= arr[0].length() + 1)) {
                            ToastUtils.showShort("只能输入两位小数");
                        }

                    }
                }

            }

        }

    }

    //删除
    private void delte() {
        boolean allRefund = editNoedit();
        if (allRefund) {
            //全退 不可编辑
        } else {
            int index;
            index = refundMoney.getSelectionStart();
            // Removes the single character before the cursor. With the cursor at 0 nothing
            // happens, and during a full refund the locked amount is left untouched.
            if (index > 0) {
                Editable editable = refundMoney.getText();
                editable.delete(index - 1, index);
            }
        }

    }


    /**
     * 退款
     */
    private void getTradePayRequest(final String p_order_no, final String refund_money) {
        // Without a connection the request is abandoned after a toast, and nothing else on the
        // screen changes.
        if (!NetworkManage.isNetwork(RefundActivity.this, false)) {
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
            return;
        } else {
            // The callback is wired into progressSubscriber first, and the request is subscribed
            // only at the end, so the subscriber exists before any response can arrive.
            progressSubscriber = ApiManager.getInstance().getRequest(RefundActivity.this, "数据正在加载中", true, true, new ApiCallBack<ReceivablesResultBean>() {

                @Override
                public void onSucc(ReceivablesResultBean data) {
                    if (data != null) {
                        // The server asks for a password with verify_result "need". The order
                        // number and amount are passed on under the keys RefundPasswordActivity
                        // reads, and that screen repeats the request with admin_pwd added.
                        if (!TextUtils.isEmpty(data.getVerify_result()) && (data.getVerify_result().equals("need"))) {
                            //需要跳密码页面
                            if (!(TextUtils.isEmpty(p_order_no)) && !(TextUtils.isEmpty(refund_money))) {
                                Intent intent = new Intent(RefundActivity.this, RefundPasswordActivity.class);
                                intent.putExtra("order_no", p_order_no);
                                intent.putExtra("refund_money", refund_money);
                                startActivity(intent);
                            }
                        } else {
                            // A unionpay block means the refund continues through
                            // Unionpay.unionpayRefund with the fields the server supplied, instead
                            // of finishing here.
                            if (data.getUnionpay() != null) {
                                Unionpay.unionpayRefund(RefundActivity.this, data.getUnionpay().getBp_id(), data.getUnionpay().getSecretKey(), data.getUnionpay().getCashier_trade_no(),data.getUnionpay().getNotify_url(), data.getUnionpay().getAction(), new Unionpay.UnionpayListener() {

                                    @Override
                                    public void onSucc(WangPosDataBean wangPosDataBean) {
                                        // Created only after a successful Unionpay refund, for
                                        // this order number.
                                        unionpayRefuna = new UnionpayRefuna(RefundActivity.this, p_order_no);
                                    }

                                    @Override
                                    public void onRequest(String message) {
                                        ToastUtils.showShort(message);
                                    }

                                    @Override
                                    public void onResponse(String code, String message) {

                                    }

                                    @Override
                                    public void offLoading() {
                                        // offLoading can run without a prior onSucc (the waiting
                                        // dialog cancelled), so the null check is needed.
                                        if (unionpayRefuna != null) {
                                            unionpayRefuna.onDestory();
                                        }
                                    }
                                });

                            } else {
                                // Without Unionpay, the reply itself is the refund result. It is
                                // handed to the result screen, and then finishAllActivityRefund is
                                // called; both refund screens registered through
                                // addActivityRefund.
                                ReceivablesResultActivity.startSuccessActivityReceivable(RefundActivity.this, 0, data, 2);
                                MyActivityManager.getAppManager().finishAllActivityRefund();
                            }

                        }
                    }
                }

                @Override
                public void onFail() {
                    ToastUtils.showShort(getResources().getString(R.string.requestFault));
                }

                @Override
                public void onMessage(int code, String message) {

                    // tokenInvalid receives the code first, then the server message is shown
                    // whatever the code is.
                    ApiManager.getInstance().tokenInvalid(RefundActivity.this, code);

                    ToastUtils.showShort(message);


                }


            });
            // Only the order number and amount are sent here; RefundPasswordActivity calls the
            // same endpoint again with the password added.
            final Map<String, String> map = new HashMap<>();

            map.put("order_no", p_order_no);
            map.put("refund_money", refund_money);

            // The call runs on an io thread and its callbacks on the main thread, where they touch
            // views and start activities.
            ApiManager.getInstance().getIs_Refund_PwdRequest(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight so its callbacks do not run against a destroyed
        // screen. The field is null when no submit happened.
        if (progressSubscriber != null) {

            if (!(progressSubscriber.isUnsubscribed())) {
                progressSubscriber.unsubscribe();
            }
        }
    }

    //判断是否全退
    private boolean editNoedit() {
        // Returns true only when if_all_refund is "1". In that case, on every call, it also locks
        // the field, overwrites it with receipt_fee, hides the clear icon and shows
        // if_refund_warning.
        boolean flag = false;
        if ((receivablesResultBean != null) && !TextUtils.isEmpty(receivablesResultBean.getIf_all_refund())) {  //不为空
            if (receivablesResultBean.getIf_all_refund().equals("1")) {         //等于1
                refundMoney.setFocusable(false);
                refundMoney.setFocusableInTouchMode(false);
                refundMoney.setText("" + receivablesResultBean.getReceipt_fee()); //设置金额
                //清空按钮隐藏
                cleanbut.setVisibility(View.GONE);
                //把提示的信息打开
                showHintMessage.setVisibility(View.VISIBLE);
                showHintMessage.setText(receivablesResultBean.getIf_refund_warning());
                flag = true;
            }
        }
        return flag;
    }
}
