package com.example.qinguanjia.merchantorder.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.eventbus.EventMsg;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.merchantorder.adapter.CommodityAdapter;
import com.example.qinguanjia.merchantorder.bean.OrderDetailBean;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.pulltorefresh.listener.PullToRefreshLayout;
import com.example.steward.androidlib.ui.widget.CustomDialog_Confirm_And_Cancel;
import com.example.steward.androidlib.ui.widget.MyListView;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;
import com.example.steward.androidlib.utils.ExceptionManagerFragment;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;
import com.example.steward.androidlib.utils.listener.ExceptionButtonOnclickListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单详情界面
 */

public class Merchant_OrderDetailsActivity extends SwipeBack_BaseActivity {
    @Bind(R.id.stateImg)
    ImageView stateImg;
    @Bind(R.id.stateHint)
    TextView stateHint;
    @Bind(R.id.stateExplain)
    TextView stateExplain;
    @Bind(R.id.consignee)
    TextView consignee;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.commodityList)
    MyListView commodityList;
    @Bind(R.id.deliveryWay)
    TextView deliveryWay;
    @Bind(R.id.deliveryWayLin)
    LinearLayout deliveryWayLin;
    @Bind(R.id.deliveryTime)
    TextView deliveryTime;
    @Bind(R.id.deliveryTimeLin)
    LinearLayout deliveryTimeLin;
    @Bind(R.id.leaveMessage)
    TextView leaveMessage;
    @Bind(R.id.money)
    TextView money;
    @Bind(R.id.total_goods_num)
    TextView totalGoodsNum;
    @Bind(R.id.goodsMoney)
    TextView goodsMoney;
    @Bind(R.id.freightMoney)
    TextView freightMoney;
    @Bind(R.id.discountCouponList)
    MyListView discountCouponList;
    @Bind(R.id.discountsLin)
    LinearLayout discountsLin;
    @Bind(R.id.paymentState)
    TextView paymentState;
    @Bind(R.id.pay_money)
    TextView payMoney;
    @Bind(R.id.order_no)
    TextView orderNo;
    @Bind(R.id.UnderTheOneTime)
    TextView UnderTheOneTime;
    @Bind(R.id.paymentTime)
    TextView paymentTime;
    @Bind(R.id.refuseOnclick)
    LinearLayout refuseOnclick;
    @Bind(R.id.receivingOnclick)
    LinearLayout receivingOnclick;
    @Bind(R.id.shipmentsOnclick)
    TextView shipmentsOnclick;
    @Bind(R.id.OnclickLin)
    LinearLayout OnclickLin;
    @Bind(R.id.orderDetail)
    LinearLayout orderDetail;
    @Bind(R.id.phoneOnclick)
    LinearLayout phoneOnclick;
    @Bind(R.id.paymentStateLin)
    LinearLayout paymentStateLin;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout refreshView;

    /**
     * 请求回调Subscriber
     */
    private ProgressSubscriber progressSubscriber;
    private String order_id;
    private CommodityAdapter mAdapter;
    private String phone;

    private OrderDetailBean orderDetailBean;

    @Override
    protected int initViews() {
        return R.layout.activity_merchant_order_details;
    }

    @Override
    protected void initVariables() {
        TitleManager.showDefaultTitleBack(this, "订单详情");
        order_id = getIntent().getStringExtra("order_id");

        /*
        商米POS或旺POS  不显示客服电话
        */
        if (SharedPreferencesUtils.getBoolean(this, "WangPos", false) ||
                SharedPreferencesUtils.getBoolean(this, "SahngMi_POS", false)) {
            phoneOnclick.setVisibility(View.GONE);
        } else {
            phoneOnclick.setVisibility(View.VISIBLE);

        }


        // Pull-up is disabled, so onLoadMore is never needed and stays empty.
        refreshView.setUpPull(false);

        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getTradePayRequest(true, false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }

    @Override
    protected void loadData() {
        // Type 1 covers the screen with a loading view until requesrSucc or requestFall replaces
        // it.
        showExceptionPage("获取订单中详情...", 1);
        getTradePayRequest(false, false);
    }

    /*获取订单详情*/
    private void getTradePayRequest(boolean RefreshType, Boolean ShowLoad) {

        // Type 1 only acts when the device is offline: it then shows the no-network page, or ends
        // the refresh and shows a toast. When online it does nothing. The request below is issued
        // in both cases.
        requestFall(1, -1, null, RefreshType);

        // The subscriber is stored in a field so onDestroy can unsubscribe it. A later accept,
        // ship or reload replaces it, so only the most recent request is cancelled.
        progressSubscriber = ApiManager.getInstance().getRequest(this, "数据正在加载中"
                , ShowLoad, false, new ApiCallBack<OrderDetailBean>() {
                    @Override
                    public void onSucc(OrderDetailBean data) {
                        requesrSucc(data, RefreshType);
                    }

                    @Override
                    public void onFail() {
                        requestFall(2, -1, null, RefreshType);

                    }

                    @Override
                    public void onMessage(int code, String message) {
                        requestFall(3, code, message, RefreshType);

                    }
                });

        Map<String, String> map = new HashMap<>();
        map.put("id", order_id);
        ApiManager.getInstance().get_MerchantOrder_actionView(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriber);
    }

    /*请求数据成功*/
    private void requesrSucc(OrderDetailBean data, boolean RefreshType) {
        if (data != null) {
            orderDetailBean = data;
            // If status is null or empty, the image, buttons and hint keep their layout or
            // previous values, and the rest of the order is still filled in.
            if (data.getOrder_status() != null && !TextUtils.isEmpty(data.getOrder_status().getStatus())) {
                String status_text = data.getOrder_status().getText();
                // Status arrives as a string code from "1" to "6". Any other value matches no case
                // and leaves the image and button visibility from the previous load, but stateHint
                // is still set to the server's text.
                switch (data.getOrder_status().getStatus()) {
                    case "1":
                        //待付款订单
                        stateImg.setImageResource(R.mipmap.waitrepayment);
                        // Only status 2 (accept) and status 3 (ship) show the action bar, each
                        // with a single button. The refuse button is hidden in every status.
                        orderDetail.setVisibility(View.VISIBLE);

                        OnclickLin.setVisibility(View.GONE);

                        break;
                    case "2":
                        //待接单订单
                        stateImg.setImageResource(R.mipmap.waitreceiving);
                        orderDetail.setVisibility(View.VISIBLE);
                        OnclickLin.setVisibility(View.VISIBLE);

                        refuseOnclick.setVisibility(View.GONE);
                        receivingOnclick.setVisibility(View.VISIBLE);
                        shipmentsOnclick.setVisibility(View.GONE);
                        break;
                    case "3":
                        //待发货订单
                        stateImg.setImageResource(R.mipmap.waitshipments);
                        orderDetail.setVisibility(View.VISIBLE);

                        OnclickLin.setVisibility(View.VISIBLE);
                        refuseOnclick.setVisibility(View.GONE);
                        receivingOnclick.setVisibility(View.GONE);
                        shipmentsOnclick.setVisibility(View.VISIBLE);


                        break;
                    case "4":
                        //已发货订单
                        stateImg.setImageResource(R.mipmap.alreadyshipments);
                        orderDetail.setVisibility(View.VISIBLE);

                        OnclickLin.setVisibility(View.GONE);


                        break;
                    case "5":
                        //已完成订单
                        stateImg.setImageResource(R.mipmap.transactionover);
                        orderDetail.setVisibility(View.VISIBLE);

                        OnclickLin.setVisibility(View.GONE);
                        break;
                    case "6":
                        //取消订单
                        stateImg.setImageResource(R.mipmap.transactioncancel);
                        OnclickLin.setVisibility(View.GONE);

                        // A cancelled order is the only status that hides the detail block.
                        orderDetail.setVisibility(View.GONE);
                        break;

                }
                stateHint.setText(status_text);
            }
            consignee.setText("收货人：" + data.getCustomer_name() + "\t\t" + data.getCustomer_mobile());//收货人
            // This number is kept for the dial button. Until an order has loaded it is null and
            // the dial URI becomes "tel:null".
            phone = data.getCustomer_mobile();

            address.setText("收货地址：" + data.getAddress());

            if (data.getGoods() != null) {
                mAdapter = new CommodityAdapter(Merchant_OrderDetailsActivity.this, data.getGoods());
                commodityList.setAdapter(mAdapter);

            }
            // The method text and freight are joined as plain strings, so a null from the bean
            // shows as "null". For example, a method of "快递" with freight "5" shows "快递5元".
            deliveryWay.setText(data.getExpress_type_text() + data.getFreight_money() + "元");
            if (!TextUtils.isEmpty(data.getFinished_time())) {
                deliveryTimeLin.setVisibility(View.VISIBLE);
                deliveryTime.setText(data.getFinished_time());

            } else {
                deliveryTimeLin.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getRemark())) {
                leaveMessage.setText(data.getRemark());

            } else {
                leaveMessage.setText("无");
            }
            StringBuffer sb = new StringBuffer();
            sb.append("买").append(data.getTotal_num()).append("件商品,小计");
            totalGoodsNum.setText(sb.toString());
            money.setText(data.getPay_money());


            goodsMoney.setText("￥" + data.getGoods_money());
            freightMoney.setText(data.getFreight_money());

            // The discount section is hidden for every order, and discountCouponList is never
            // given an adapter here.
            discountsLin.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.getPay_channel_text())) {
                paymentStateLin.setVisibility(View.VISIBLE);
                paymentState.setText(data.getPay_channel_text());
            } else {
                paymentStateLin.setVisibility(View.GONE);

            }


            payMoney.setText(data.getPay_money());
            orderNo.setText(data.getOrder_no());
            UnderTheOneTime.setText(data.getCreate_time());
            paymentTime.setText(data.getPay_time());
            // On a first load, the loading page is replaced by the content. On a refresh,
            // refreshFinish(SUCCEED) ends the pull animation as success, while the failure paths pass FAIL.
            if(!RefreshType) {
                showContentPage();
            }else {
                refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

        } else {
            // A null body shows the "order not found" exception page, which has the retry button.
            // This happens even on a refresh, which then also ends the pull animation as a failure.
            showExceptionPage("该订单不存在", 0);
            if (RefreshType) {
                refreshView.refreshFinish(PullToRefreshLayout.FAIL);
            }
        }
    }

    /**
     * 请求失败
     */

    private void requestFall(int inToType, int code, String message, Boolean RefreshType) {
        if (inToType == 1) {
            if (!NetworkManage.isNetwork(this, false)) {
                if (RefreshType) {
                    refreshView.refreshFinish(PullToRefreshLayout.FAIL);
                    ToastUtils.showShort(getResources().getString(R.string.networkNo));
                } else {
                    showExceptionPage(getResources().getString(R.string.networkNo), 0);

                }
            }
        } else if (inToType == 2) {
            if (RefreshType) {
                refreshView.refreshFinish(PullToRefreshLayout.FAIL);
                ToastUtils.showShort(getResources().getString(R.string.requestFault));
            } else {
                showExceptionPage(getResources().getString(R.string.requestFault), 0);
            }
        } else if (inToType == 3) {
            // Code 10002 goes to ApiManager.tokenInvalid. This branch ends no refresh and shows no
            // exception page.
            if (Constant.TOKENINVALID == code) {
                ApiManager.getInstance().tokenInvalid(this, code);
            } else {
                if (RefreshType) {
                    refreshView.refreshFinish(PullToRefreshLayout.FAIL);
                    ToastUtils.showShort(message);
                } else {
                    showExceptionPage(message, 0);
                }
            }
        }
    }

    /**
     * 失败重试按钮
     */
    private ExceptionButtonOnclickListener mOnRetryListener = new ExceptionButtonOnclickListener() {
        @Override
        public void onclickLintener() {
            // Retry goes through the first-load path so that failures show the exception page
            // again rather than a toast.
            getTradePayRequest(false, false);
        }
    };

    /**
     * 异常界面显示
     * type 0.  异常   1. 加载中
     */
    private void showExceptionPage(String msg, int type) {
        if (type == 1) {
            ExceptionManagerFragment.showLoading(mRootView, msg);
        } else {
            ExceptionManagerFragment.showException(mRootView, msg,
                    mOnRetryListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops callbacks that would otherwise touch views after the activity is
        // destroyed.
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();

        }
    }

    @OnClick({R.id.phoneOnclick, R.id.refuseOnclick, R.id.receivingOnclick, R.id.shipmentsOnclick})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.phoneOnclick:
                try {
                    // startActivity throws ActivityNotFoundException when no app handles
                    // ACTION_DIAL. The catch keeps the screen alive in that case.
                    Intent intent = new Intent(Intent.ACTION_DIAL); // 直接打开拨号界面
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.refuseOnclick:
                refOnclick();
                break;
            case R.id.receivingOnclick:
                reOnclick();
                break;
            case R.id.shipmentsOnclick:
                shOnclick();
                break;
        }
    }


    private void reOnclick() {
        // Before the first successful load the bean is null, and the button does nothing.
        if(orderDetailBean!=null){
            StringBuffer sb=new StringBuffer();
            sb.append("收货人:").append(orderDetailBean.getCustomer_name()).append("\t").append(orderDetailBean.getCustomer_mobile()).append("\n");
            sb.append("共").append(orderDetailBean.getTotal_num()).append("件商品，小计￥").append(orderDetailBean.getPay_money());
            // The id is copied to a final local so the dialog callback uses the order shown when
            // the dialog opened, even if a reload replaces orderDetailBean meanwhile.
            final String order_id=orderDetailBean.getId();

            CustomDialog_Confirm_And_Cancel.showCustomMessageTile1(this, "确认接单", sb.toString(), new DialogOnclickListeners() {
                @Override
                public void confirm() {
                    reRequest( order_id);
                }

                @Override
                public void cancel() {

                }
            });
        }

        }

    /**
     * Refusal is handled in RejectOrderActivity, which receives the order id. This screen does not
     * reload when that activity returns.
     */
    public void refOnclick() {
        if(orderDetailBean!=null){
            String order_id=orderDetailBean.getId();
            Intent intent=new Intent(Merchant_OrderDetailsActivity.this,RejectOrderActivity.class);
            intent.putExtra("order_id",order_id);
            startActivity(intent);
        }
    }

    //确认发货
    public void shOnclick() {
        if(orderDetailBean!=null){
            StringBuffer sb=new StringBuffer();
            sb.append("收货人:").append(orderDetailBean.getCustomer_name()).append("\t").append(orderDetailBean.getCustomer_mobile()).append("\n");
            sb.append("共").append(orderDetailBean.getTotal_num()).append("件商品，小计￥").append(orderDetailBean.getPay_money());
            final String order_id=orderDetailBean.getId();

            CustomDialog_Confirm_And_Cancel.showCustomMessageTile1(this, "确认发货", sb.toString(), new DialogOnclickListeners() {
                @Override
                public void confirm() {
                    shRequest( order_id);
                }

                @Override
                public void cancel() {

                }
            });
        }

    }

    /*接单*/
    private void reRequest(String p_order_id) {

        // There is no retry here; offline the user only sees a toast and must tap again.
        if (!NetworkManage.isNetwork(this, false)) {
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
        } else {
            progressSubscriber = ApiManager.getInstance().getRequest(this, "正在接单中..."
                    , true, false, new ApiCallBack<String>() {
                        @Override
                        public void onSucc(String data) {
                            ToastUtils.showShort("接单成功");
                            // Acceptance is announced under two event codes. Shipping, below,
                            // posts 100164 and 100163, so 100163 is shared by both actions.
                            EventBus.getDefault().post(new EventMsg(Constant.RECEIVINGSUCC, "接单成功"));
                            EventBus.getDefault().post(new EventMsg(Constant.CAMP_ON, "接单成功"));

                            // This reload uses the refresh path and shows a dialog, so the status
                            // and buttons move to the next state without the full-page loader.
                            getTradePayRequest(true,true);

                        }

                        @Override
                        public void onFail() {
                            ToastUtils.showShort(

                                    getResources().getString(R.string.requestFault));


                        }

                        @Override
                        public void onMessage(int code, String message) {
                            ToastUtils.showShort(message);
                        }
                    });

            Map<String, String> map = new HashMap<>();
            map.put("id", p_order_id);
            // The accept action is sent through the delivery endpoint with the order id as "id".
            ApiManager.getInstance().get_MerchantOrder_delivery(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriber);
        }
    }

    /*发货*/
    private void shRequest(String p_order_id) {

        if (!NetworkManage.isNetwork(this, false)) {
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
        } else {
            progressSubscriber = ApiManager.getInstance().getRequest(this, "正在发货中..."
                    , true, false, new ApiCallBack<String>() {
                        @Override
                        public void onSucc(String data) {
                            ToastUtils.showShort("发货成功");
                            EventBus.getDefault().post(new EventMsg(Constant.SHIPSUCC, "发货成功"));
                            EventBus.getDefault().post(new EventMsg(Constant.RECEIVINGSUCC, "发货成功"));

                            getTradePayRequest(true,true);

                        }

                        @Override
                        public void onFail() {
                            ToastUtils.showShort(

                                    getResources().getString(R.string.requestFault));


                        }

                        @Override
                        public void onMessage(int code, String message) {
                            ToastUtils.showShort(message);
                        }
                    });

            Map<String, String> map = new HashMap<>();
            map.put("id", p_order_id);
            ApiManager.getInstance().get_MerchantOrder_ship(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriber);
        }
    }
}
