/*
 * Shows a transaction summary: filter values come from the launching Intent, the summary endpoint
 * is queried through ApiManager on an IO thread, and the result fills the header TextViews and the
 * list. A loading or error page from ExceptionManager covers the screen until data arrives, and
 * its retry button runs the request again. The last response is kept so the print action can send
 * it to a Wang POS lattice printer, a ShangMi printer, or both, chosen by two boolean preferences.
 * Print results come back through a Handler that shows a toast and shows the print text again.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.example.qinguanjia.R;
import com.example.qinguanjia.app.App;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.shangmi.ShangMi_Printer_Manager;
import com.example.qinguanjia.transactiondetail.adapter.SummaryAdapter;
import com.example.qinguanjia.transactiondetail.bean.Recharge_Summary_Bean;
import com.example.qinguanjia.wangpos.LatticePrinterManage;
import com.example.qinguanjia.wangpos.printlistener.LatticePrinterlistener;
import com.example.qinguanjia.wangpos.utils.PrintLatticeText;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.widget.CustomDialog_Confirm_And_Cancel;
import com.example.steward.androidlib.ui.widget.MyListView;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;
import com.example.steward.androidlib.utils.ExceptionManager;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;
import com.example.steward.androidlib.utils.listener.ExceptionButtonOnclickListener;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 交易汇总
 */
public class Summarizing_Activity extends SwipeBack_BaseActivity {

    /**
     * These views are set by Summarizing_Activity$$ViewBinder and set back to null on unbind, so
     * code running after unbind must check them.
     */
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.toa_money)
    TextView toaMoney;
    @Bind(R.id.proceeds_money)
    TextView proceedsMoney;
    @Bind(R.id.proceeds_number)
    TextView proceedsNumber;
    @Bind(R.id.privilege_money)
    TextView privilegeMoney;
    @Bind(R.id.refund_money)
    TextView refundMoney;
    @Bind(R.id.refund_number)
    TextView refundNumber;
    @Bind(R.id.proceeds_list)
    MyListView proceedsList;
    @Bind(R.id.right_text)
    TextView tvRight;

    /*订单号*/
    private String order_no;
    /*支付方式*/
    private String pay_channel;
    /*交易类型*/
    private String trade_type;
    /*交易状态*/
    private String order_status;
    /*交易开始时间*/
    private String start_time;
    /*交易结束时间*/
    private String end_time;
    /*员工id*/
    private String employee_id;

    /**
     * Set from any non-null response, even one whose data2 part is null, so printerReceipt checks
     * both before printing.
     */
    private Recharge_Summary_Bean recharge_summary_bean;

    /**
     * Created only when the response holds a non-empty list.
     */
    private SummaryAdapter mAdapter;

    @Override
    protected int initViews() {
        return R.layout.activity_summarizing;
    }

    @Override
    protected void initVariables() {
        // The first title click closes the screen through MyActivityManager; the second starts
        // printReceipt's printing.
        TitleManager.showDefaultTitleBack(this, "交易汇总", "打印", new TitleManager.TitleOclickListenerTwo() {
            @Override
            public void oneOnclick() {
                MyActivityManager.getAppManager().finishActivity(Summarizing_Activity.this);
            }

            @Override
            public void TwoOnclick() {
                printerReceipt();
            }
        });


        // Both keys default to false, so the print text stays hidden until at least one printer
        // preference is turned on.
        if (!SharedPreferencesUtils.getBoolean(App.getAppContext(), "WangPos", false)
                && !SharedPreferencesUtils.getBoolean(App.getAppContext(), "SahngMi_POS", false)) {
            //没开启打印
            tvRight.setVisibility(View.GONE);

        } else {
            // 开启打印
            tvRight.setVisibility(View.VISIBLE);

        }

    }

    @Override
    protected void loadData() {

        // The loading page goes up before the extras are read, so the screen is covered for the
        // whole request. Any extra the caller did not put comes back null and is later treated
        // like an empty value.
        showExceptionPage("正在获取交易汇总中...", 1);

        proceedsList.setFocusable(false);

        /*接收订单号*/
        order_no = getIntent().getStringExtra("order_no");
        /*支付方式*/
        pay_channel = getIntent().getStringExtra("pay_channel");
        /*交易类型*/
        trade_type = getIntent().getStringExtra("trade_type");
        /*交易状态*/
        order_status = getIntent().getStringExtra("order_status");
        /*交易开始时间*/
        start_time = getIntent().getStringExtra("start_time");
        /*交易结束时间*/
        end_time = getIntent().getStringExtra("end_time");
        /*员工id*/
        employee_id = getIntent().getStringExtra("employee_id");

        requestRechargeSummary();
    }

    /**
     * Replaced on each call of requestRechargeSummary, including retries, and cancelled in
     * onDestroy.
     */
    private ProgressSubscriber progressSubscriber;

    /**
     * 获取交易汇总
     */
    private void requestRechargeSummary() {
        // Without a network no request is made; the error page shows instead, and its retry button
        // calls this method again.
        if (!NetworkManage.isNetwork(this, false)) {
            showExceptionPage(getResources().getString(R.string.networkNo), 0);
        } else {
            progressSubscriber = ApiManager.getInstance().getRequest(this, "正在获取交易汇总中", false, false, new ApiCallBack<Recharge_Summary_Bean>() {
                @Override
                public void onSucc(Recharge_Summary_Bean data) {

                    // A response counts as usable only when both it and its data2 part are
                    // non-null; every other case shows the failure page.
                    if (data != null) {
                        recharge_summary_bean = data;
                        if (data.getData2() != null) {
                            time.setText(data.getDate());
                            showData(data.getData2());

                        } else {
                            showExceptionPage("交易汇总查询失败", 0);
                        }
                    } else {
                        showExceptionPage("交易汇总查询失败", 0);
                    }
                }

                @Override
                public void onFail() {
                    showExceptionPage(getResources().getString(R.string.requestFault), 0);
                }

                @Override
                public void onMessage(int code, String msg) {
                    // The code is first given to tokenInvalid, and the server message is shown on
                    // the error page in any case.
                    ApiManager.getInstance().tokenInvalid(Summarizing_Activity.this, code);
                    showExceptionPage(msg, 0);
                }
            });

            // Only non-empty filters go into the query, so a null or empty extra leaves that
            // parameter out.
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(order_no)) {
                map.put("order_no", order_no);
            }

            if (!TextUtils.isEmpty(pay_channel)) {
                map.put("pay_channel", pay_channel);

            }

            if (!TextUtils.isEmpty(trade_type)) {
                map.put("trade_type", trade_type);

            }

            if (!TextUtils.isEmpty(order_status)) {
                map.put("order_status", order_status);
            }

            if (!TextUtils.isEmpty(employee_id)) {
                map.put("employee_id", employee_id);
            }

            // A start time equal to the bare day-start string, or an end time equal to the day-end
            // string, is not sent: "00:00:00" is dropped, while "08:30:00" is sent.
            if (!TextUtils.isEmpty(start_time) && !"00:00:00".equals(start_time)) {
                map.put("start_time", start_time);
            }

            if (!TextUtils.isEmpty(end_time) && !"23:59:59".equals(end_time)) {
                map.put("end_time", end_time);
            }

            // The request runs on the IO scheduler and its callbacks are observed on the main
            // thread, so they can change views directly.
            ApiManager.getInstance().get_Trade_summary(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        }

    }

    /**
     * 显示数据
     */
    private void showData(Recharge_Summary_Bean.Data2Bean data2) {


        // With no total, the header TextViews keep their current text. Counts get a unit character
        // after them, so a num of 12 shows as 12 followed by that character.
        if (data2.getTotal() != null) {
            Recharge_Summary_Bean.Data2Bean.TotalBeanX total = data2.getTotal();

            toaMoney.setText(total.getMoney().toString());
            proceedsMoney.setText(total.getPay_money().toString());
            proceedsNumber.setText(total.getNum().toString() + "笔");
            privilegeMoney.setText(total.getDiscount_money().toString());
            refundMoney.setText(total.getRefund_money().toString());
            refundNumber.setText(total.getRefund_num().toString() + "笔");
        }

        // A null or empty list leaves the list view without a new adapter.
        if (data2.getList() != null && data2.getList().size() > 0) {
            mAdapter = new SummaryAdapter(this, data2.getList());
            proceedsList.setAdapter(mAdapter);
            proceedsList.setFocusable(false);
        }


        // The overlay closes here even when both total and list were null.
        ExceptionManager.exceptionClose();
    }


    //展示异常页面
    private void showExceptionPage(String exceptionMessage, int flag) {
        // Flag 1 shows the loading page; any other value shows the error page with the retry
        // listener.
        if (flag == 1) {//正在加载页面
            ExceptionManager.showLoading(Summarizing_Activity.this, exceptionMessage);
        } else {
            ExceptionManager.showException(Summarizing_Activity.this, exceptionMessage, mOnRetryListener);
        }
    }


    //数据加载失败的点击事件
    private ExceptionButtonOnclickListener mOnRetryListener = new ExceptionButtonOnclickListener() {
        @Override
        public void onclickLintener() {
            requestRechargeSummary();
        }
    };


    /**
     * 取消请求
     */
    @Override
    public void onDestroy() {
        // Unsubscribing stops the request callbacks, which write to views and the error page, from
        // being delivered after the activity is gone.
        super.onDestroy();
        //当Activity销毁的时候，取消未完成的请求
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed())
            progressSubscriber.unsubscribe();
    }

    /**
     * 打印回执信息
     */
    private void printerReceipt() {
        // Nothing happens until a summary with data2 has loaded. The two printer flags are checked
        // on their own, so with both on, both printers print.
        if (recharge_summary_bean != null && recharge_summary_bean.getData2() != null) {
            // 网POS的打印
            if (SharedPreferencesUtils.getBoolean(App.getAppContext(), "WangPos", false)) {
                latticePrinter();
            }
            //商米POS的打印
            if (SharedPreferencesUtils.getBoolean(App.getAppContext(), "SahngMi_POS", false)) {

                // The print text is hidden so it cannot be tapped again while printing; the
                // Handler shows it again when printing ends.
                tvRight.setVisibility(View.GONE);

                ShangMi_Printer_Manager.getInstance().printTransactionSummary(
                        this
                        , recharge_summary_bean
                        , new ShangMi_Printer_Manager.PrinterLister() {
                            @Override
                            public void onePrinterSuccess() {
                                // The ShangMi result is reported to the Handler 3000 ms after the
                                // callback, on success or failure alike.
                                if (mHandler != null) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.sendEmptyMessage(0);
                                        }
                                    }, 3000);
                                }
                            }

                            @Override
                            public void onePrinterFall() {
                                if (mHandler != null) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.sendEmptyMessage(1);
                                        }
                                    }, 3000);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 打印
     */
    private Handler mHandler = new Handler() {

        // What 0 is success and 1 is failure; both show the print text again, and any other value
        // is ignored. tvRight is null-checked because unbind may already have cleared it.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    ToastUtils.showShort("打印完毕");
                    if (tvRight != null) {
                        tvRight.setVisibility(View.VISIBLE);
                    }

                    break;

                case 1:
                    ToastUtils.showShort("打印失败");
                    if (tvRight != null) {
                        tvRight.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };


    /**
     * Hides the print text, gets lattice printer 0 with a listener, and prints the stored summary
     * through printLatticeFiltrate.
     */
    private void latticePrinter() {
        tvRight.setVisibility(View.GONE);
        PrintLatticeText.printLatticeFiltrate(this, LatticePrinterManage.getInstance().getLatticePrinter(0,
                new LatticePrinterlistener() {
                    @Override
                    public void success(String info) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void fall(int type, String message) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(1);
                        }

                        CustomDialog_Confirm_And_Cancel.showCustomMessageTileEdit1(Summarizing_Activity.this, "打印错误", message, "取消", "重新打印", new DialogOnclickListeners() {
                            @Override
                            public void confirm() {
                                latticePrinter();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                }), recharge_summary_bean);
    }
}
