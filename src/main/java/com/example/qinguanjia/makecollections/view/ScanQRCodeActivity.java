/*
 * Shows a payment QR code for the amount passed in a MoneyIntent and polls the server until that
 * order is settled. loadData shows a loading page, then getRequest asks the server to precreate a
 * recharge or collection order, chosen by moneyIntent's type. On success the code is drawn and a
 * one-shot Timer task posts message 0 to mHandler, which calls getQueryRequest with the stored
 * order_no. Each query reschedules the next one until SUCCESS or FAIL opens the result screen and
 * finishes this one. onDestroy unsubscribes both requests and cancels the timer.
 */
package com.example.qinguanjia.makecollections.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.app.App;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.makecollections.bean.MoneyIntent;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.qinguanjia.makecollections.bean.ScanQrCodeBean;
import com.example.qinguanjia.shangmi.ShangMi_Printer_Manager;
import com.example.qinguanjia.wangpos.LatticePrinterManage;
import com.example.qinguanjia.wangpos.printlistener.LatticePrinterlistener;
import com.example.qinguanjia.wangpos.utils.PrintLatticeText;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.widget.CustomDialog_Confirm_And_Cancel;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.ExceptionManager;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;
import com.example.steward.androidlib.utils.listener.ExceptionButtonOnclickListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 扫码二维码
 */
public class ScanQRCodeActivity extends SwipeBack_BaseActivity {
    /**
     * Cleared in onDestroy; the lattice print failure callback checks it to choose between a
     * dialog and a toast.
     */
    private Context mContext;
    @Bind(R.id.money)
    TextView money;
    @Bind(R.id.qrCode)
    ImageView qrCode;
    @Bind(R.id.submit)
    Button submit;
    /**
     * Kept so onDestroy can unsubscribe a precreate request still in flight.
     */
    private ProgressSubscriber progressSubscriber;
    private Bitmap bitmap;
    private MoneyIntent moneyIntent;
    /**
     * Set only after a precreate response passes the checks in onSucc; until then mHandler's poll
     * message does nothing.
     */
    private String order_no;
    private ProgressSubscriber progressSubscriberQuery;
    /**
     * One Timer thread runs every poll and the SunMi button restore; after onDestroy it is null,
     * which startTimer and the print callback both check.
     */
    private Timer timer;
    /**
     * Holds the precreate response; the submit button prints it and does nothing while it is still
     * null.
     */
    private ScanQrCodeBean scanQrCodeBean;

    @Override
    protected void initVariables() {
        // Created before loadData can call startTimer, so the first poll always finds a timer.
        timer = new Timer();
        TitleManager.showDefaultTitleBack(this, getResources().getString(R.string.scanQRCodeTitle),
                new TitleManager.TitleOclickListenerOne() {
                    @Override
                    public void oneOnclick() {
                        MyActivityManager.getAppManager().finishActivity(ScanQRCodeActivity.this);
                    }
                });
        mContext = this;
        // Read by every request below to choose the endpoint, and forwarded unchanged to the
        // result and bar-code screens.
        moneyIntent = getIntent().getParcelableExtra("moneyIntent");
        // The print button is made visible when either POS flag is set; otherwise it keeps the
        // visibility the layout gives it.
        if (SharedPreferencesUtils.getBoolean(App.getAppContext(), "WangPos", false)) {
            submit.setVisibility(View.VISIBLE);
        }

        if (SharedPreferencesUtils.getBoolean(App.getAppContext(), "SahngMi_POS", false)) {
            submit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int initViews() {
        return R.layout.activity_scan_qr_code;
    }

    @Override
    protected void loadData() {
        // Flag 1 shows a loading page without a retry button while the order is created.
        showExceptionPage("二维码正在生成中...", 1);
        getRequest();
    }


    /**
     * 生成二维码
     */
    private void encode(String Qrcode) {
        // The code is drawn as a square half the screen width; on a 1080 px wide screen that is
        // 540 by 540 px.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        bitmap = AppUtils.createQRCode(Qrcode, width * 1 / 2, width * 1 / 2, null);
        qrCode.setImageBitmap(bitmap);
    }


    private void getRequest() {
        // When offline, an error page appears whose retry button calls getRequest again.
        if (!NetworkManage.isNetwork(this, false)) {
            showExceptionPage(getResources().getString(R.string.networkNo), 0);
        } else {
            //请求生成收款二维码
            progressSubscriber = ApiManager.getInstance().getRequest(this, "", false, false, new ApiCallBack<ScanQrCodeBean>() {
                @Override
                public void onSucc(ScanQrCodeBean data) {
                    // A null body, an empty order number or an empty total is a failure: without an order
                    // number no poll can find the payment.
                    if (data == null || TextUtils.isEmpty(data.getOrder_no()) || TextUtils.isEmpty(data.getTotal_money())) {
                        showExceptionPage("二维码生成失败", 0);
                    } else {
                        scanQrCodeBean = data;
                        // The screen shows pay_money, although only order_no and total_money are
                        // checked above.
                        money.setText(data.getPay_money());
                        order_no = data.getOrder_no();
                        // Without a qr_code the screen shows no image, but polling still starts
                        // because order_no is set.
                        if (!TextUtils.isEmpty(data.getQr_code())) {
                            encode(data.getQr_code());
                        }
                        // The first status poll runs Constant.QUERYPAYTIME ms after the code is
                        // shown.
                        startTimer(Constant.QUERYPAYTIME);
                        // Closes the loading page opened in loadData.
                        ExceptionManager.exceptionClose();
                    }
                }

                @Override
                public void onFail() {
                    showExceptionPage(getResources().getString(R.string.requestFault), 0);
                }

                @Override
                public void onMessage(int code, String message) {
                    // The code goes to tokenInvalid first, then the server's message is shown with
                    // a retry button.
                    ApiManager.getInstance().tokenInvalid(ScanQRCodeActivity.this, code);
                    showExceptionPage(message, 0);
                }
            });
            // Type 1 creates a recharge order; total_amount is always sent, and each optional
            // field only when it is non-empty.
            if (moneyIntent.getType() == 1) {
                Map<String, String> map = new HashMap<>();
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
                // The request runs on the IO scheduler and its callbacks on the main thread, so
                // onSucc can touch views directly.
                ApiManager.getInstance().getPrecreateRequest_Recharge(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriber);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("total_amount", moneyIntent.getTotal_amount());
                if (!TextUtils.isEmpty(moneyIntent.getUndiscount_amount())) {
                    map.put("undiscount_amount", moneyIntent.getUndiscount_amount());
                }
                if (!TextUtils.isEmpty(moneyIntent.getIf_member_discount())) {
                    map.put("if_member_discount", moneyIntent.getIf_member_discount());
                }
                if (moneyIntent.getDiscountBean() != null && moneyIntent.getDiscountBean().getMember_info() != null) {
                    String member_code;
                    // The member account is preferred, and the member code is used only when the
                    // account is empty. A discount result without member info sends no member code.
                    if (TextUtils.isEmpty(moneyIntent.getDiscountBean().getMember_info().getAccount())) {
                        member_code = moneyIntent.getDiscountBean().getMember_info().getMember_code();
                    } else {
                        member_code = moneyIntent.getDiscountBean().getMember_info().getAccount();
                    }
                    if (!TextUtils.isEmpty(member_code)) {
                        map.put("code", member_code);
                    }
                }
                if (!TextUtils.isEmpty(moneyIntent.getCoupon_id_list())) {
                    map.put("coupon_id_list", moneyIntent.getCoupon_id_list());
                }
                // Any type other than 1 creates a plain collection order with the discount, member
                // and coupon fields gathered above.
                ApiManager.getInstance().getPrecreateRequest(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriber);
            }
        }
    }

    /**
     * Performs one status query for orderNo, and every outcome that does not leave the screen
     * schedules the next query.
     */
    private void getQueryRequest(String orderNo) {
        if (!NetworkManage.isNetwork(this, false)) {
            // Offline polls only toast and try again after Constant.QUERYPAYTIME, so polling
            // survives a dropped connection.
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
            startTimer(Constant.QUERYPAYTIME);
        } else {
            progressSubscriberQuery = ApiManager.getInstance().getRequest(this, "", false,
                    false, new ApiCallBack<ReceivablesResultBean>() {
                        @Override
                        public void onSucc(ReceivablesResultBean data) {
                            if (data == null || TextUtils.isEmpty(data.getThird_code())) {
                                // An empty body or missing third_code waits a fixed 20000 ms, not
                                // Constant.QUERYPAYTIME, before the next poll.
                                startTimer(20000);
                            } else {
                                String third_code = data.getThird_code();
                                // SUCCESS opens the success screen with the order type, the
                                // response and 1, then finishes this activity, which stops
                                // polling.
                                if (!TextUtils.isEmpty(third_code) && third_code.equals("SUCCESS")) {
                                    //进入成功界面
                                    ReceivablesResultActivity.startSuccessActivityReceivable(ScanQRCodeActivity.this, moneyIntent.getType(), data, 1);
                                    MyActivityManager.getAppManager().finishActivity(ScanQRCodeActivity.this);
                                } else if (!TextUtils.isEmpty(third_code) && third_code.equals("INPROCESS")) {
                                    // INPROCESS means the customer has not paid yet, so the poll
                                    // repeats on the normal interval.
                                    startTimer(Constant.QUERYPAYTIME);
                                } else if (!TextUtils.isEmpty(third_code) && third_code.equals("FAIL")) {
                                    //进入失败界面
                                    ReceivablesResultActivity.startFallActivityReceivable(ScanQRCodeActivity.this, moneyIntent.getType(), TextUtils.isEmpty(data.getThird_msg()) ? "用户付款失败" : data.getThird_msg(), 11);
                                    MyActivityManager.getAppManager().finishActivity(ScanQRCodeActivity.this);
                                } else {
                                    // Any other code is treated like INPROCESS and keeps polling.
                                    startTimer(Constant.QUERYPAYTIME);
                                }
                            }
                        }

                        @Override
                        public void onFail() {
                            // Request failures and server messages both retry after 20000 ms, with
                            // no retry limit while the screen is open.
                            startTimer(20000);
                        }

                        @Override
                        public void onMessage(int code, String message) {
                            ApiManager.getInstance().tokenInvalid(ScanQRCodeActivity.this, code);
                            startTimer(20000);
                        }
                    });
            // The query endpoint follows the same type test as getRequest, so an order is queried
            // where it was created.
            if (moneyIntent.getType() == 1) {
                Map<String, String> map = new HashMap<>();
                map.put("order_no", orderNo);
                //查询充值订单
                ApiManager.getInstance().getTradeQueryRequest_Recharge(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriberQuery);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("order_no", orderNo);
                //查询收款订单
                ApiManager.getInstance().getTradeQueryRequest(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriberQuery);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
        // Pending requests are unsubscribed so their callbacks cannot reach views of the destroyed
        // activity.
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }

        if (progressSubscriberQuery != null && !progressSubscriberQuery.isUnsubscribed()) {
            progressSubscriberQuery.unsubscribe();
        }

        // Cancelling drops every scheduled poll, and the null makes later startTimer calls and the
        // print restore do nothing.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Runs on the Timer thread, so it only posts message 0 and leaves the query and UI work to
     * mHandler.
     */
    private class MyTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);

        }
    }

    /**
     * Created during activity construction on the main thread, so its messages run on the main
     * looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // An empty order_no means no order has been created yet, so the poll is
                    // skipped and not rescheduled.
                    if (!TextUtils.isEmpty(order_no)) {
                        getQueryRequest(order_no);
                    }
                    break;
                // Message 1 comes from the SunMi print success path and re-enables the print
                // button.
                case 1:
                    submit.setText("打印");
                    submit.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };


    //延时查询订单状态
    private void startTimer(int nextTime) {
        // Each call schedules one one-shot poll, so polling is a chain of single tasks rather than
        // a fixed-rate timer. An exception from schedule, such as the IllegalStateException a
        // cancelled Timer throws, is caught and that poll is skipped.
        try {
            if (timer != null) {
                timer.schedule(new ScanQRCodeActivity.MyTask(), nextTime);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 点阵打印机打印二维码
     */
    private void latticePrinter() {
        // Prints scanQrCodeBean on the lattice printer; success restores the button, while failure
        // offers a reprint.
        PrintLatticeText.printLatticeQrCode(ScanQRCodeActivity.this, LatticePrinterManage.getInstance().getLatticePrinter(0, new LatticePrinterlistener() {
            @Override
            public void success(String msg) {
                ToastUtils.showShort(msg);
                if (submit != null) {
                    submit.setText("打印");
                    submit.setEnabled(true);
                    submit.setBackgroundResource(R.drawable.login_button);
                }
            }

            @Override
            public void fall(int type, String msg) {
                if (mContext != null) {
                    // Confirm calls latticePrinter again and leaves the button in its printing
                    // state; cancel restores it.
                    CustomDialog_Confirm_And_Cancel.showCustomMessageTileEdit1(mContext, "打印错误", msg, "取消", "重新打印", new DialogOnclickListeners() {
                        @Override
                        public void confirm() {
                            latticePrinter();// 重新打印
                        }

                        @Override
                        public void cancel() {
                            submit.setText("打印");
                            submit.setEnabled(true);
                            submit.setBackgroundResource(R.drawable.login_button);
                        }
                    });
                } else {
                    ToastUtils.showShort(msg);
                }

            }
        }), scanQrCodeBean);
    }


    /**
     * Used by every error page shown through showExceptionPage, so retry always restarts order
     * creation.
     */
    private ExceptionButtonOnclickListener mOnRetryListener = new ExceptionButtonOnclickListener() {
        @Override
        public void onclickLintener() {
            //再次调用访问网络方法
            getRequest();
        }
    };

    //显示异常页面
    private void showExceptionPage(String msg, int flag) {
        // Any flag other than 1 shows an error page with the retry listener.
        if (flag == 1) {
            ExceptionManager.showLoading(this, msg);
        } else {
            ExceptionManager.showException(this, msg, mOnRetryListener);
        }

    }

    @OnClick({R.id.submit, R.id.barCodeOnclick})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Taps before an order exists are ignored, since there is nothing to print.
                if (scanQrCodeBean != null) {
                    // The two flags are checked independently, so a device with both set prints on
                    // both printers.
                    if (SharedPreferencesUtils.getBoolean(App.getAppContext(), "WangPos", false)) {
                        latticePrinter();
                        submit.setText("正在打印中...");
                        submit.setEnabled(false);
                        submit.setBackgroundResource(R.drawable.login_buttonenabledfalse);
                    }

                    if (SharedPreferencesUtils.getBoolean(App.getAppContext(), "SahngMi_POS", false)) {
                        submit.setText("正在打印中...");
                        submit.setEnabled(false);
                        ShangMi_Printer_Manager.getInstance().printLatticeQrCode(ScanQRCodeActivity.this, scanQrCodeBean);
                        ShangMi_Printer_Manager.getInstance().printLatticeQrCode_text(scanQrCodeBean, new ShangMi_Printer_Manager.PrinterLister() {
                            @Override
                            public void onePrinterSuccess() {

                                //打印成功 调用此方法 如果打印失败 不需要处理
                                if (timer != null) {
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            //恢复打印按钮
                                            if (mHandler != null) {
                                                mHandler.sendEmptyMessage(1);
                                            }
                                        }
                                    }, 3000);
                                }

                            }

                            @Override
                            public void onePrinterFall() {

                            }
                        });
                    }
                }
                break;
            case R.id.barCodeOnclick:
                // Switching to bar-code collection passes the same moneyIntent on and finishes
                // this screen, whose onDestroy stops the polling.
                Intent intent = new Intent(this, BarCodeActivity.class);
                intent.putExtra("moneyIntent", moneyIntent);
                startActivity(intent);
                MyActivityManager.getAppManager().finishActivity(this);
                break;
        }
    }
}
