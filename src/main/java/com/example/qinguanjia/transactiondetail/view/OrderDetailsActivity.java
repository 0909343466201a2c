/*
 * Shows the details of one order, loaded by the order number from the intent, and lets the user
 * print a receipt or open a refund. initVariables reads the extras, sets up the title, the loading
 * page, the visibility of the print button and pull-to-refresh. loadData then sends the request,
 * and getTradePayRequest depends on order_no and inToType already being read by that point. A
 * successful response is stored in receivablesResultBean and shown by showData; printing and
 * refund only act once that field is set. Printing produces a merchant stub and then a user stub 5
 * seconds later, on either of two printer types. The follow-up steps are passed through mHandler,
 * which onDestroy clears.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.app.App;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.qinguanjia.shangmi.ShangMi_Printer_Manager;
import com.example.qinguanjia.transactiondetail.adapter.DetailrefundAdapter;
import com.example.qinguanjia.wangpos.LatticePrinterManage;
import com.example.qinguanjia.wangpos.printlistener.LatticePrinterlistener;
import com.example.qinguanjia.wangpos.utils.ToolsUtil;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.pulltorefresh.listener.PullToRefreshLayout;
import com.example.steward.androidlib.ui.pulltorefresh.view.ObservableScrollView;
import com.example.steward.androidlib.ui.widget.CustomDialog_Confirm_And_Cancel;
import com.example.steward.androidlib.ui.widget.MyListView;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.ExceptionManager;
import com.example.steward.androidlib.utils.FrecsoUtils;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;
import com.example.steward.androidlib.utils.listener.ExceptionButtonOnclickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单详情
 */
public class OrderDetailsActivity  extends SwipeBack_BaseActivity {
    /**
     * Bound fields stay null until the binder's bind runs, and are null again after unbind.
     */
    @Bind(R.id.receipt_fee)
    TextView receiptFee;
    @Bind(R.id.order_status)
    TextView orderStatus;
    @Bind(R.id.heading)
    SimpleDraweeView heading;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.store_name)
    TextView storeName;
    @Bind(R.id.employee_name)
    TextView employeeName;
    @Bind(R.id.order_no)
    TextView orderNo;
    @Bind(R.id.create_time)
    TextView createTime;
    @Bind(R.id.total_money)
    TextView totalMoney;
    @Bind(R.id.total_moneyLin)
    LinearLayout totalMoneyLin;
    @Bind(R.id.undiscount_money)
    TextView undiscountMoney;
    @Bind(R.id.undiscount_moneyLin)
    LinearLayout undiscountMoneyLin;
    @Bind(R.id.member_discount_money)
    TextView memberDiscountMoney;
    @Bind(R.id.member_discount_moneyLin)
    LinearLayout memberDiscountMoneyLin;
    @Bind(R.id.coupon_money)
    TextView couponMoney;
    @Bind(R.id.coupon_moneyLin)
    LinearLayout couponMoneyLin;
    @Bind(R.id.pay_money)
    TextView payMoney;
    @Bind(R.id.pay_moneyLin)
    LinearLayout payMoneyLin;
    @Bind(R.id.alipay_discount_money)
    TextView alipayDiscountMoney;
    @Bind(R.id.alipay_discount_moneyLin)
    LinearLayout alipayDiscountMoneyLin;
    @Bind(R.id.wechat_discount_money)
    TextView wechatDiscountMoney;
    @Bind(R.id.wechat_discount_moneyLin)
    LinearLayout wechatDiscountMoneyLin;
    @Bind(R.id.pay_type)
    TextView payType;
    @Bind(R.id.pay_typeLin)
    LinearLayout payTypeLin;
    @Bind(R.id.pay_account)
    TextView payAccount;
    @Bind(R.id.pay_accountLin)
    LinearLayout payAccountLin;
    @Bind(R.id.trade_no)
    TextView tradeNo;
    @Bind(R.id.trade_noLin)
    LinearLayout tradeNoLin;
    @Bind(R.id.refund_list)
    MyListView refundList;
    /**
     * A new adapter is created in showData each time the response has a non-empty refund list.
     */
    private DetailrefundAdapter mAdapter;
    @Bind(R.id.activity_order_details)
    LinearLayout activityOrderDetails;
    /**
     * Taken from the "order_no" intent extra. It is the only parameter sent in both the load
     * request and the refresh request.
     */
    private String order_no;
    @Bind(R.id.print)
    LinearLayout print;
    @Bind(R.id.printText)
    TextView printText;
    /**
     * Holds the subscriber of the most recent request. Each load or refresh replaces it, and
     * onDestroy unsubscribes only this latest one.
     */
    private ProgressSubscriber progressSubscriber;
    @Bind(R.id.srcolist)
    ObservableScrollView srcolist;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.vip_type)
    TextView vipType;
    @Bind(R.id.user_info)
    RelativeLayout userInfo;
    /**
     * The last order loaded successfully, or null before the first success. It is read by both
     * print paths, by the refund button and by the lattice printer calls.
     */
    private ReceivablesResultBean receivablesResultBean;

    @Bind(R.id.storedvalue_title)
    TextView storedvalueTitle;
    @Bind(R.id.storevalueLin)
    LinearLayout storevalueLin;
    @Bind(R.id.storedvalue_content)
    TextView storedvalueContent;
    @Bind(R.id.stored_line)
    View stored_line;

    /**
     * Set in initVariables. The lattice print failure path shows a retry dialog only when this is
     * non-null, and falls back to a toast otherwise.
     */
    private Context mContext;
    @Bind(R.id.storevalue_contentLin)
    LinearLayout storevalueContentLin;
    /**
     * Taken from the "inToType" extra, defaulting to 0. The value 1 selects the recharge detail
     * endpoint; any other value uses the normal trade endpoint.
     */
    private int inToType;

    /**
     * Created in a field initializer, so it runs on the thread that builds the activity. Message 0
     * prints the user stub on the lattice printer (type 2). Message 1 restores the print button
     * after the ShangMi flow.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    latticePrinter(2);
                    break;
                case 1:
                    // The null check skips the reset if the views have already been cleared by
                    // unbind.
                    if(printText!=null){
                        printText.setText("打印");
                        // Enabling the button again allows a new print, whether the previous one
                        // succeeded or failed.
                        print.setEnabled(true);
                    }
                    break;
            }
        }
    };
    @Override
    protected void initVariables() {
        mContext=this;
        //初始化单一返回
        TitleManager.showDefaultTitleBack(this, "订单详情", new TitleManager.TitleOclickListenerOne() {
            @Override
            public void oneOnclick() {
                MyActivityManager.getAppManager().finishActivity(OrderDetailsActivity.this);
            }
        });
        MyActivityManager.getAppManager().addActivityRefund(this);
        // Type 1 shows the loading overlay. showData closes it through
        // ExceptionManager.exceptionClose, and a failure replaces it with an error page.
        showExceptionPage("数据正在加载中...", 1);
        order_no = getIntent().getStringExtra("order_no");
        inToType=getIntent().getIntExtra("inToType",0);
        // Keeps the refund list from taking focus inside the scroll view.
        refundList.setFocusable(false);
        // The print row is made visible when either printer flag is set. If neither is set, it
        // keeps whatever visibility the layout gives it.
        if (SharedPreferencesUtils.getBoolean(App.getAppContext(), "WangPos", false)) {
            print.setVisibility(View.VISIBLE);
        }
        if (SharedPreferencesUtils.getBoolean(App.getAppContext(), "SahngMi_POS", false)) {
            print.setVisibility(View.VISIBLE);
        }
        refreshView.setUpPull(false);
        // Pull-to-refresh uses the refresh variant, which reports problems with toasts and ends
        // the refresh animation instead of covering the screen with an error page.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getTradePayRequestRef();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }
    @Override
    protected int initViews() {
        // The layout id returned here supplies every view that the binder looks up.
        return R.layout.activity_order_details;

    }

    @Override
    protected void loadData() {
        getTradePayRequest();
    }

    @OnClick({ R.id.print})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.print:
                // Taps are ignored until an order has loaded, because both printer paths need the
                // data.
                if (receivablesResultBean != null) {
                    // latticePrinter(1) prints the merchant stub. The label change and the
                    // disabled button block a second job until latticePrinter's success or cancel
                    // path, or handler message 1, restore them.
                    if (SharedPreferencesUtils.getBoolean(App.getAppContext(), "WangPos", false)) {
                        latticePrinter(1);
                        printText.setText("正在打印中...");
                        print.setEnabled(false);
                    }
                    // This check is independent of the first one, so if both flags are true, both
                    // printer paths run for a single tap.
                    if (SharedPreferencesUtils.getBoolean(App.getAppContext(), "SahngMi_POS", false)) {
                        printText.setText("正在打印中...");
                        print.setEnabled(false);
                        // Copy 1 is printed first. When it succeeds, a Runnable on mHandler waits
                        // 5000 ms and then prints copy 2 (the user stub). A failure at either step
                        // sends message 1, which makes the button usable again.
                        ShangMi_Printer_Manager.getInstance().printer_show(this, receivablesResultBean, 1, true, new ShangMi_Printer_Manager.PrinterLister() {
                            @Override
                            public void onePrinterSuccess() {
                                // The delay is posted to mHandler so that onDestroy's
                                // removeCallbacksAndMessages(null) drops the pending second print
                                // if the screen closes within the 5 seconds.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //打印用户存根
                                        ShangMi_Printer_Manager.getInstance().printer_show(OrderDetailsActivity.this, receivablesResultBean, 2, true, new ShangMi_Printer_Manager.PrinterLister() {
                                            @Override
                                            public void onePrinterSuccess() {
                                                if(printText!=null){
                                                    mHandler.sendEmptyMessage(1);
                                                }
                                            }

                                            @Override
                                            public void onePrinterFall() {
                                                // 打印失败也恢复打印按钮，可以重新打印
                                                mHandler.sendEmptyMessage(1);
                                            }
                                        });
                                        AppUtils.Log("收到的回调");
                                    }
                                },5000);
                            }

                            @Override
                            public void onePrinterFall() {
                                // 打印失败也恢复打印按钮，可以重新打印
                                mHandler.sendEmptyMessage(1);
                            }
                        });

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取详情
     */
    private void getTradePayRequest() {
        // With no network the request is not sent. The error page's retry button calls this method
        // again through mOnRetryListener.
        if (!NetworkManage.isNetwork(this, false)) {
            //当前网络不可用
            showExceptionPage(getResources().getString(R.string.networkNo), 0);
        } else {
            // The callbacks below run on the main thread, because the request is observed on
            // AndroidSchedulers.mainThread() and can therefore update views directly.
            progressSubscriber = ApiManager.getInstance().getRequest(this, "数据正在加载中", false, false, new ApiCallBack<ReceivablesResultBean>() {
                @Override
                public void onSucc(ReceivablesResultBean data) {
                    // A successful call that returns no body is shown as an error page reading
                    // that the order does not exist.
                    if (data != null) {
                        receivablesResultBean=data;
                        showData(data);
                    } else {
                        showExceptionPage("该订单不存在", 0);
                    }
                }

                @Override
                public void onFail() {
                    showExceptionPage(getResources().getString(R.string.requestFault), 0);
                }

                @Override
                public void onMessage(int code, String message) {
                    // tokenInvalid receives every error code here. The error page is then shown
                    // with the server's message.
                    ApiManager.getInstance().tokenInvalid(OrderDetailsActivity.this, code);
                    showExceptionPage(message, 0);
                }

            });
            Map<String, String> map = new HashMap<String, String>();
            map.put("order_no", order_no);
            // The request differs only in endpoint: recharge details when inToType is 1, trade
            // details otherwise.
            if(inToType==1){ //储值


                ApiManager.getInstance().
                        getTrade_View_Recharge_Request(map)
                        .subscribeOn(Schedulers.io())// 在子线程中进行 Http 访问
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(progressSubscriber);

            }else {
                ApiManager.getInstance().
                        getTrade_ViewRequest(map)
                        .subscribeOn(Schedulers.io())// 在子线程中进行 Http 访问
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(progressSubscriber);
            }
        }
    }

    /**
     * 下拉刷新==获取详情
     */
    private void getTradePayRequestRef() {
        // Same request as getTradePayRequest, but every outcome ends the refresh: refreshFinish(0)
        // after a response, refreshFinish(1) after no network, a failure or a message. The only
        // exception is a token-invalid code, which goes straight to tokenInvalid.
        if (!NetworkManage.isNetwork(this, false)) {
            //当前网络不可用
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
            refreshView.refreshFinish(1);
        } else {
            progressSubscriber = ApiManager.getInstance().getRequest(this, "数据正在加载中", false, false, new ApiCallBack<ReceivablesResultBean>() {
                @Override
                public void onSucc(ReceivablesResultBean data) {
                    if (data != null) {
                        receivablesResultBean=data;
                        showData(data);
                        refreshView.refreshFinish(0);
                    } else {
                        // Even an empty body counts as a finished refresh (0), while the error
                        // page still covers the content.
                        showExceptionPage("该订单不存在", 0);
                        refreshView.refreshFinish(0);
                    }
                }

                @Override
                public void onFail() {
                    ToastUtils.showShort(getResources().getString(R.string.requestFault));
                    refreshView.refreshFinish(1);
                }

                @Override
                public void onMessage(int code, String message) {
                    if (code == Constant.TOKENINVALID) {
                        //TOKEN失效,重新登录
                        ApiManager.getInstance().tokenInvalid(OrderDetailsActivity.this, code);
                    } else {
                        ToastUtils.showShort(message);
                    refreshView.refreshFinish(1);
                    }
                }

            });
            Map<String, String> map = new HashMap<String, String>();
            map.put("order_no", order_no);
            if(inToType==1){ //储值
                ApiManager.getInstance().
                        getTrade_View_Recharge_Request(map)
                        .subscribeOn(Schedulers.io())// 在子线程中进行 Http 访问
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(progressSubscriber);

            }else {
                ApiManager.getInstance().
                        getTrade_ViewRequest(map)
                        .subscribeOn(Schedulers.io())// 在子线程中进行 Http 访问
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(progressSubscriber);
            }
        }
    }

    //如果还在则关闭请求
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes only if the request is still active, so a late response cannot reach views
        // that have already been destroyed.
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }
        // 去掉还没执行的打印用户存根等消息
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 显示数据
     */
    private void showData(ReceivablesResultBean data) {
        // User info appears only when if_user_show is exactly "1". Null, empty or any other value
        // hides the whole block.
        if(!TextUtils.isEmpty(data.getIf_user_show())&&data.getIf_user_show().equals("1")){
            userInfo.setVisibility(View.VISIBLE);
            FrecsoUtils.loadImage(data.getAvatar().toString(),heading);
            name.setText(""+data.getUser_name());
            vipType.setText(""+data.getMember_level());
            phone.setText(""+data.getCode());
        }else{
            userInfo.setVisibility(View.GONE);
        }
        //如果储值
        if (!TextUtils.isEmpty(data.getActivity_name())){
            storevalueLin.setVisibility(View.VISIBLE);
            storedvalueTitle.setText(data.getActivity_name());
            stored_line.setVisibility(View.VISIBLE);
        }else{
            storevalueLin.setVisibility(View.GONE);
        }
        //如果储值
        if (!TextUtils.isEmpty(data.getTips())){
            storevalueContentLin.setVisibility(View.VISIBLE);
            storedvalueContent.setText(data.getTips());
            stored_line.setVisibility(View.VISIBLE);
        }else{
            storevalueContentLin.setVisibility(View.GONE);
        }
        // Concatenating with "" turns each value into text, so a null field is shown as the word
        // "null".
        receiptFee.setText(""+data.getReceipt_fee());
        orderStatus.setText(""+data.getOrder_status());
        storeName.setText(""+data.getStore_name());
        employeeName.setText(""+data.getEmployee_name());
        orderNo.setText(""+data.getOrder_no());
        createTime.setText(""+data.getCreate_time());
        // Each row that follows is shown only when its string is non-empty, and hidden when it is
        // null or "".
        if(!TextUtils.isEmpty(data.getTotal_money())){
            totalMoneyLin.setVisibility(View.VISIBLE);
            totalMoney.setText(""+data.getTotal_money());
        }else{
            totalMoneyLin.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(data.getUndiscount_money())){
            undiscountMoneyLin.setVisibility(View.VISIBLE);
            undiscountMoney.setText(""+data.getUndiscount_money());
        }else{
            undiscountMoneyLin.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(data.getMember_discount_money())){
            memberDiscountMoneyLin.setVisibility(View.VISIBLE);
            memberDiscountMoney.setText(""+data.getMember_discount_money());
        }else{
            memberDiscountMoneyLin.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(data.getCoupon_money())){
            couponMoneyLin.setVisibility(View.VISIBLE);
            couponMoney.setText(""+data.getCoupon_money());
        }else{
            couponMoneyLin.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(data.getPay_money())){
            payMoneyLin.setVisibility(View.VISIBLE);
            payMoney.setText(""+data.getPay_money());
        }else{
            payMoneyLin.setVisibility(View.GONE);
        }
        // Row shows if either Alipay part is present; a missing part counts as "0". E.g. "1.5" and
        // empty shows 1.5, "1.5" and "0.5" shows 2.0, "0.10" and "0.20" shows 0.3 (added exactly).
        // A non-numeric value throws NumberFormatException.
        if(!TextUtils.isEmpty(data.getAlipay_discount_money())||!(TextUtils.isEmpty(data.getAlipay_merchant_discount()))){
            alipayDiscountMoneyLin.setVisibility(View.VISIBLE);
            double v1=Double.parseDouble(TextUtils.isEmpty(data.getAlipay_discount_money())?"0":data.getAlipay_discount_money());
            double v2=Double.parseDouble(TextUtils.isEmpty(data.getAlipay_merchant_discount())?"0":data.getAlipay_merchant_discount());
            alipayDiscountMoney.setText(""+BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue());
        }else{
            alipayDiscountMoneyLin.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(data.getWechat_discount_money())){
            wechatDiscountMoneyLin.setVisibility(View.VISIBLE);
            wechatDiscountMoney.setText(""+data.getWechat_discount_money());
        }else{
            wechatDiscountMoneyLin.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(data.getPay_type())){
            payTypeLin.setVisibility(View.VISIBLE);
            payType.setText(""+data.getPay_type());
        }else{
            payTypeLin.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(data.getPay_account())){
            payAccountLin.setVisibility(View.VISIBLE);
            payAccount.setText(""+data.getPay_account());
        }else{
            payAccountLin.setVisibility(View.GONE);
        }if(!TextUtils.isEmpty(data.getTrade_no())){
            tradeNoLin.setVisibility(View.VISIBLE);
            tradeNo.setText(""+data.getTrade_no());
        }else{
            tradeNoLin.setVisibility(View.GONE);
        }
        // A null or empty list leaves the list's current adapter as it is.
        if(data.getRefund_list()!=null&&data.getRefund_list().size()>0){
            mAdapter=new DetailrefundAdapter(this,data.getRefund_list());
            refundList.setAdapter(mAdapter);
            refundList.setFocusable(false);
        }

        // Only the refund status "OPEN" replaces the title bar with one that has a refund button.
        // That button passes the loaded bean to RefundActivity as the "receivablesResultBean"
        // extra.
        if(!TextUtils.isEmpty(data.getRefund_status())&&data.getRefund_status().equals("OPEN")){
            TitleManager.showDefaultTitleBack(this, "订单详情", "退款", new TitleManager.TitleOclickListenerTwo() {
                @Override
                public void oneOnclick() {
                    MyActivityManager.getAppManager().finishActivity(OrderDetailsActivity.this);
                }

                @Override
                public void TwoOnclick() {
                    if(receivablesResultBean!=null){
                        Intent intent=new Intent(OrderDetailsActivity.this,RefundActivity.class);
                        intent.putExtra("receivablesResultBean",receivablesResultBean);
                        startActivity(intent);
                    }
                }
            });
        }
        // The loading or error overlay is closed only after every view has been filled.
        ExceptionManager.exceptionClose();

    }




        //------------------------------------------点阵打印机------------------------------------------------
    private void latticePrinter(final int type) {
        ToolsUtil.printLattice(this, LatticePrinterManage.getInstance().getLatticePrinter(type, new LatticePrinterlistener() {
            @Override
            public void success(String msg) {
                if(type==1){
                    ToastUtils.showShort("商户存根打印完毕");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(0);
                        }
                    },5000);
                }else{
                    if(type==2){
                        ToastUtils.showShort("用户存根打印完毕");
                    }
                    if(printText!=null){
                        printText.setText("打印");
                        print.setEnabled(true);
                    }
                }

            }
            @Override
            public void fall(final int type, String msg) {
                if (mContext!=null){
                    CustomDialog_Confirm_And_Cancel.showCustomMessageTileEdit1(mContext, "打印错误", msg, "取消", "重新打印", new DialogOnclickListeners() {
                        @Override
                        public void confirm() {
                            latticePrinter (type);
                        }
                        @Override
                        public void cancel() {
                            printText.setText("打印");
                            print.setEnabled(true);
                        }
                    });
                }else {
                    ToastUtils.showShort(msg);
                }


            }
        }), receivablesResultBean, type,true);

    }
    /**
     * @param msg        信息
     * @param type 1 显示加载中，其它显示异常页
     */
    private void showExceptionPage(String msg, int type) {
        // Type 1 shows the loading overlay. Any other value shows the error page, whose retry
        // button uses mOnRetryListener.
        if (type == 1) {
            //加载中显示loading
            ExceptionManager.showLoading(this, msg);
        } else {
            ExceptionManager.showException(this, msg, mOnRetryListener);
        }
    }

    /**
     * 异常页面的重试接口
     */
    private ExceptionButtonOnclickListener mOnRetryListener = new ExceptionButtonOnclickListener() {
        @Override
        public void onclickLintener() {
            getTradePayRequest();
        }
    };
}
