/*
 * Shows the orders that match the conditions chosen on the filter screen, in a list that pages by
 * cursor. initVariables turns the passed selection lists into comma-separated id strings and the
 * two picked times into second-precision timestamps, and requestMap builds each query from
 * whichever of these are non-empty. loadData runs the first load, which uses the full-page loading
 * and error views. Pull-to-refresh and load-more go through getRequest_ref_loa and report through
 * the list's own header and footer plus toasts. Both paths share the list, page_sign and the
 * adapter, and only the latest subscriber is kept so onDestroy can cancel it.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.transactiondetail.adapter.ScreeningResultsAdapter;
import com.example.qinguanjia.transactiondetail.bean.DetailBean;
import com.example.qinguanjia.transactiondetail.bean.ElectBean;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.pulltorefresh.listview_refresh.ListView_refresh_load;
import com.example.steward.androidlib.utils.ExceptionManagerFragment;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;
import com.example.steward.androidlib.utils.listener.ExceptionButtonOnclickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 筛选结果
 * 接收 Filtrate_Activity 提交的四个条件列表（只取选中的项）和 strTime/endTrme（"yyyy-MM-dd  HH:mm"），
 * 按条件查询交易订单；标题右侧"汇总"以同样的条件打开交易汇总，"重新筛选"带着条件回到筛选页
 */
public class ScreeningResults_Activity extends SwipeBack_BaseActivity implements ListView_refresh_load.IXListViewListener {

    private ListView_refresh_load screeningList;
    private TextView screeningTime;
    private TextView screeningEmpty;

    /**
     * Selection lists exactly as received, kept so the filter screen can be reopened with the same
     * ticks; the request strings below are derived from them in initVariables.
     */
    private ArrayList<ElectBean> payTypeList;
    private ArrayList<ElectBean> transactionTypeList;
    private ArrayList<ElectBean> orderTypeList;
    private ArrayList<ElectBean> personnelList;
    /**
     * Raw times as picked, in the two-space pattern that timeFormatting expects; they are shown
     * as-is in the header and passed back unchanged when refiltering.
     */
    private String strTime;
    private String endTrme;

    /*支付方式*/
    private String pay_channel;
    /*交易类型*/
    private String trade_type;
    /*交易状态*/
    private String order_status;
    /*员工id*/
    private String employee_id;
    /*交易开始时间*/
    private String start_time;
    /*交易结束时间*/
    private String end_time;

    /**
     * Backing list of the adapter: it is cleared on first load and refresh and appended to on
     * load-more, and each change is followed by notifyDataSetChanged.
     */
    private List<DetailBean.OrderListBean> list = new ArrayList<>();
    private ScreeningResultsAdapter mAdapter;
    /**
     * Holds only the most recent request's subscriber, because each request overwrites it.
     */
    private ProgressSubscriber progressSubscriber;
    /**
     * The cursor comes from the last non-empty page, is reset to null whenever the list is
     * reloaded, and is sent only with load-more requests.
     */
    private String page_sign;//用于分页的id
    /**
     * Sent to the server as the page size and also used as the threshold for load-more: a page of
     * 20 leaves the footer enabled, while a page of 19 is taken as the last one and disables it.
     */
    private int page_size = 20;

    @Override
    protected int initViews() {
        return R.layout.activity_screening_results;
    }

    @Override
    protected void initVariables() {
        TitleManager.showDefaultTitleBack(this, "筛选结果", "汇总", new TitleManager.TitleOclickListenerTwo() {
            @Override
            public void oneOnclick() {
                MyActivityManager.getAppManager().finishActivity(ScreeningResults_Activity.this);
            }

            @Override
            public void TwoOnclick() {
                // The summary page gets the derived filter strings rather than the selection
                // lists, so it queries with the same ids and second-precision times as this list.
                Intent intent = new Intent(ScreeningResults_Activity.this, Summarizing_Activity.class);
                intent.putExtra("pay_channel", pay_channel);
                intent.putExtra("trade_type", trade_type);
                intent.putExtra("order_status", order_status);
                intent.putExtra("employee_id", employee_id);
                intent.putExtra("start_time", start_time);
                intent.putExtra("end_time", end_time);
                startActivity(intent);
            }
        });

        payTypeList = getIntent().getParcelableArrayListExtra("payTypeList");
        transactionTypeList = getIntent().getParcelableArrayListExtra("transactionTypeList");
        orderTypeList = getIntent().getParcelableArrayListExtra("orderTypeList");
        personnelList = getIntent().getParcelableArrayListExtra("personnelList");
        strTime = getIntent().getStringExtra("strTime");
        endTrme = getIntent().getStringExtra("endTrme");

        // These request values are assigned only here and are not changed anywhere else in this
        // class.
        pay_channel = selectIds(payTypeList);
        trade_type = selectIds(transactionTypeList);
        order_status = selectIds(orderTypeList);
        employee_id = selectIds(personnelList);
        // Start gets :00 and end gets :59 so the whole end minute is included; a time that is
        // missing or fails to parse leaves that bound null, and requestMap drops it.
        start_time = timeFormatting(strTime, ":00");
        end_time = timeFormatting(endTrme, ":59");

        screeningTime = (TextView) findViewById(R.id.screening_time);
        screeningList = (ListView_refresh_load) findViewById(R.id.screening_list);
        screeningEmpty = (TextView) findViewById(R.id.screening_empty);

        screeningTime.setText(strTime + " 至 " + endTrme);

        // 重新筛选：带着当前条件打开筛选页，筛选页提交时会打开新的结果页
        findViewById(R.id.screening_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScreeningResults_Activity.this, Filtrate_Activity.class);
                intent.putParcelableArrayListExtra("payTypeList", payTypeList);
                intent.putParcelableArrayListExtra("transactionTypeList", transactionTypeList);
                intent.putParcelableArrayListExtra("orderTypeList", orderTypeList);
                intent.putParcelableArrayListExtra("personnelList", personnelList);
                intent.putExtra("strTime", strTime);
                intent.putExtra("endTrme", endTrme);
                startActivity(intent);
                // Finishing here means that submitting on the filter screen replaces this results
                // page instead of stacking a second one on top of it.
                MyActivityManager.getAppManager().finishActivity(ScreeningResults_Activity.this);
            }
        });

        screeningList.setXListViewListener(this);
        // Enabled up front; each first load or refresh then re-sets it from the size of the page
        // it got.
        screeningList.setPullLoadEnable(true);
        screeningList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 减去下拉刷新的头部
                int listPosition = position - 1;
                // The range check also skips the load-more footer, whose position falls past the
                // data, and a row without an order number opens nothing.
                if (listPosition >= 0 && listPosition < list.size() && !TextUtils.isEmpty(list.get(listPosition).getOrder_no())) {
                    Intent intent = new Intent(ScreeningResults_Activity.this, OrderDetailsActivity.class);
                    intent.putExtra("order_no", list.get(listPosition).getOrder_no());
                    startActivity(intent);
                }
            }
        });

        mAdapter = new ScreeningResultsAdapter(this, list);
        screeningList.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        getRequest();
    }

    /**
     * 选中项的id，多个用逗号分隔，没有选中返回null
     */
    private String selectIds(List<ElectBean> electList) {
        // With items whose ids are 3, 4 and 5 and only 3 and 5 selected, the result is 3,5; a null
        // list or no selected item yields null, which requestMap treats as no condition.
        StringBuilder ids = new StringBuilder();
        if (electList != null) {
            for (ElectBean g : electList) {
                if (g.isSelect()) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(g.getId());
                }
            }
        }
        return ids.length() > 0 ? ids.toString() : null;
    }

    /**
     * "yyyy-MM-dd  HH:mm" 转为 "yyyy-MM-dd HH:mm" 加上秒，解析失败返回null
     */
    private String timeFormatting(String time, String second) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            // The input pattern has two spaces between date and time, so a single-space value
            // fails to parse and the method returns null; a time part of 08:30 with :00 comes out
            // after one space as 08:30:00.
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
            SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return out.format(in.parse(time)) + second;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the query shared by all three request kinds: page_size is always sent, each filter
     * only when non-empty, and page_sign only when asked for and already known, so the first page
     * is requested while no cursor exists.
     */
    private Map<String, String> requestMap(boolean withPageSign) {
        Map<String, String> map = new HashMap<>();
        map.put("page_size", page_size + "");
        if (withPageSign && !TextUtils.isEmpty(page_sign)) {
            map.put("page_sign", page_sign);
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
        if (!TextUtils.isEmpty(start_time)) {
            map.put("start_time", start_time);
        }
        if (!TextUtils.isEmpty(end_time)) {
            map.put("end_time", end_time);
        }
        return map;
    }

    //首次加载
    private void getRequest() {
        // The loading view goes up first and is replaced at once by the no-network error when
        // there is no connection, in which case no request is made.
        showExceptionPage("数据正在加载中...", 1);
        if (!NetworkManage.isNetwork(this, false)) {
            showExceptionPage(getResources().getString(R.string.networkNo), 0);
        } else {
            progressSubscriber = ApiManager.getInstance().getRequest(this, "数据正在加载中", false, false,
                    new ApiCallBack<DetailBean>() {
                        @Override
                        public void onSucc(DetailBean data) {
                            // Clearing first lets the retry button rerun this method after a
                            // failed or partial load without duplicating rows.
                            list.clear();
                            page_sign = null;
                            if (data != null && data.getOrderList() != null && data.getOrderList().size() > 0) {
                                page_sign = data.getPageSign();
                                list.addAll(data.getOrderList());
                            }
                            mAdapter.notifyDataSetChanged();
                            // A retry that brings back a full first page turns load-more back on,
                            // even if an earlier empty page had turned it off.
                            screeningList.setPullLoadEnable(list.size() >= page_size);
                            // 没有结果时显示提示，仍可重新筛选
                            screeningEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                            showContentPage();
                        }

                        @Override
                        public void onFail() {
                            showExceptionPage(getResources().getString(R.string.requestFault), 0);
                        }

                        @Override
                        public void onMessage(int code, String message) {
                            // Token handling runs first; then the server message is shown on the
                            // error page, which offers a retry.
                            ApiManager.getInstance().tokenInvalid(ScreeningResults_Activity.this, code);
                            showExceptionPage(message, 0);
                        }
                    });

            ApiManager.getInstance().getTrade_ListRequest(requestMap(false)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        }
    }

    @Override
    public void onRefresh() {
        getRequest_ref_loa(1);
    }

    @Override
    public void onLoadMore() {
        getRequest_ref_loa(2);
    }

    //type 1为下拉刷新，2为加载更多
    private void getRequest_ref_loa(final int type) {
        progressSubscriber = ApiManager.getInstance().getRequest(this, "数据正在加载中", false, false,
                new ApiCallBack<DetailBean>() {
                    @Override
                    public void onSucc(DetailBean data) {
                        // Refresh replaces the data as the first load does, but it keeps the list
                        // on screen and closes the pull header instead of switching to the loading
                        // page.
                        if (type == 1) {
                            list.clear();
                            page_sign = null;
                            if (data != null && data.getOrderList() != null && data.getOrderList().size() > 0) {
                                page_sign = data.getPageSign();
                                list.addAll(data.getOrderList());
                            }
                            mAdapter.notifyDataSetChanged();
                            screeningEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                            screeningList.stopRefreshT();
                            screeningList.setPullLoadEnable(list.size() >= page_size);
                        } else {
                            // Load-more appends the next page and moves the cursor forward; an
                            // empty page disables the footer, and only a later refresh that
                            // returns a full page turns it back on.
                            if (data != null && data.getOrderList() != null && data.getOrderList().size() > 0) {
                                page_sign = data.getPageSign();
                                list.addAll(data.getOrderList());
                                mAdapter.notifyDataSetChanged();
                                screeningList.stopLoadMore();
                            } else {
                                ToastUtils.showShort("没有更多订单");
                                screeningList.stopLoadMore();
                                screeningList.setPullLoadEnable(false);
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        // Both header and footer are reset because this callback does not know
                        // which of them started the request.
                        screeningList.refreshFall();
                        screeningList.stopLoadMore();
                        ToastUtils.showShort(getResources().getString(R.string.requestFault));
                    }

                    @Override
                    public void onMessage(int code, String message) {
                        screeningList.refreshFall();
                        screeningList.stopLoadMore();
                        ApiManager.getInstance().tokenInvalid(ScreeningResults_Activity.this, code);
                        // The toast is skipped for the invalid-token code, which tokenInvalid has
                        // just handled.
                        if (code != Constant.TOKENINVALID) {
                            ToastUtils.showShort(message);
                        }
                    }
                });

        // Only load-more sends page_sign, so a refresh always starts again from the first page,
        // however many pages are loaded.
        ApiManager.getInstance().getTrade_ListRequest(requestMap(type == 2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressSubscriber);
    }

    /**
     * Retry from the error page reruns the full first load, including the network check.
     */
    private ExceptionButtonOnclickListener mOnRetryListener = new ExceptionButtonOnclickListener() {
        @Override
        public void onclickLintener() {
            getRequest();
        }
    };

    // type 1 显示加载中，其他显示异常页
    private void showExceptionPage(String msg, int type) {
        if (type == 1) {
            ExceptionManagerFragment.showLoading(mRootView, msg);
        } else {
            ExceptionManagerFragment.showException(mRootView, msg, mOnRetryListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a response that arrives after the screen is destroyed from reaching
        // its views.
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }
    }
}
