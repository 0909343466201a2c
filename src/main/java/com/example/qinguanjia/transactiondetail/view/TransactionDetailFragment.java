/*
 * Shows a paged list of transaction records whose first row is a placeholder order numbered "-1"
 * that opens an order search screen, while other rows open order details. initView shows the
 * loading page, wires the listeners, seeds the placeholder and calls getTradePayRequest for the
 * first page. Pull-to-refresh, load-more, the payment event and autoRefresh all go through
 * getTradePayRequest_ref_loa, where type 1 rebuilds the list and type 2 appends to it. Both
 * request methods send page_size plus the last page_sign cursor when continuing, and they share
 * transcationList, page_sign, mAdapter and progressSubscriber. A floating date header follows the
 * first visible row's date group while scrolling and opens a one-day summary when tapped.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.eventbus.EventMsg;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.BaseFragment;
import com.example.qinguanjia.home.view.HomeActivity;
import com.example.qinguanjia.transactiondetail.adapter.TransactionAdapter;
import com.example.qinguanjia.transactiondetail.bean.DetailBean;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.pulltorefresh.listview_refresh.ListView_refresh_load;
import com.example.steward.androidlib.ui.widget.BadgeView;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.ExceptionManagerFragment;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.ToastUtils;
import com.example.steward.androidlib.utils.listener.ExceptionButtonOnclickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TransactionDetailFragment extends BaseFragment implements ListView_refresh_load.IXListViewListener {
    @Bind(R.id.country_lvcountry)
    ListView_refresh_load countryLvcountry;

    @Bind(R.id.time)
    TextView time;

    @Bind(R.id.total_money)
    TextView totalMoney;

    /**
     * Floating date header drawn over the list; it stays hidden until the first visible position
     * passes 1, and tapping it opens the summary for titleTime.
     */
    @Bind(R.id.title_layout)
    RelativeLayout titleLayout;

    private TransactionAdapter mAdapter;
    private ProgressSubscriber progressSubscriber;

    /**
     * Backing list shared by reference with the adapter; index 0 holds the placeholder, and item
     * clicks subtract one from the position before indexing it.
     */
    private List<DetailBean.OrderListBean> transcationList = new ArrayList<>();
    /**
     * Cursor taken from each non-empty page and sent back on the next request to continue from
     * there; refresh does not send it.
     */
    private String page_sign;//用于分页的id
    /**
     * Orders asked for per request, and also the count below which load-more is switched off.
     */
    private int page_size = 20;
    /**
     * Date last shown in the floating header; the summary screen gets it joined directly with
     * fixed start and end times of the day.
     */
    private String titleTime;


    @Override
    protected int setLayoutResouceId() {
        return R.layout.transactiondetailfragment;
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    @Override
    protected void initView() {
        // Pairs with the unregister in onDestroy and lets onMessageEvent receive EventMsg posts.
        EventBus.getDefault().register(this);

        // 1 = 加载中页面
        showExceptionPage("数据正在加载中...", 1);

        // Refresh and load-more gestures call back into onRefresh and onLoadMore; load-more starts
        // enabled and is turned off once a short or empty page arrives.
        countryLvcountry.setXListViewListener(this);
        countryLvcountry.setPullLoadEnable(true);

        //显示悬浮
        countryLvcountry.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //悬浮-------Start
                if (firstVisibleItem > 1) {
                    titleLayout.setVisibility(View.VISIBLE);
                    if (firstVisibleItem > 0 && transcationList.get(firstVisibleItem).getDate().
                            equals(transcationList.get(getPositionForSection(firstVisibleItem)).getDate())) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        params.topMargin = 0;
                        titleLayout.setLayoutParams(params);
                        // The header reads list index firstVisibleItem - 1, the same one-step
                        // shift that onItemClick applies; for example, first visible position 5
                        // shows the date and total of row 4.
                        time.setText(transcationList.get(firstVisibleItem - 1).getDate());// 更新悬浮显示的标题内容
                        titleTime=transcationList.get(firstVisibleItem - 1).getDate();
                        totalMoney.setText(transcationList.get(firstVisibleItem - 1).getTotal_money());
                    }

                    // When the first visible position is the first index of its date group, the
                    // header is pushed up by however far that top child's bottom edge sits above
                    // the header's height.
                    int nextSecPosition = getPositionForSection(firstVisibleItem);
                    if (nextSecPosition == firstVisibleItem) {
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = titleLayout.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                    .getLayoutParams();
                            if (bottom < titleHeight) {
                                // For example, a header 60 px tall and a child bottom at 45 give a
                                // topMargin of -15, which slides the header up by 15 px.
                                float pushedDistance = bottom - titleHeight;
                                params.topMargin = (int) pushedDistance;
                                titleLayout.setLayoutParams(params);
                            } else {
                                // Layout params are reapplied only when the margin actually
                                // changes, which avoids a relayout on every scroll event.
                                if (params.topMargin != 0) {
                                    params.topMargin = 0;
                                    titleLayout.setLayoutParams(params);
                                }
                            }
                        }
                    }
                } else {
                    titleLayout.setVisibility(View.GONE);
                }
                //悬浮-------End
            }
        });

        countryLvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are one ahead of list indices, so position 1 maps to the placeholder
                // at index 0; position 0 is ignored.
                int listPosition = position - 1;
                if (listPosition >= 0) {
                    // The placeholder opens the order search screen with type 0 and no transition
                    // animation. Rows whose order number is empty do nothing.
                    if (transcationList.get(listPosition).getOrder_no().equals("-1")) {
                        Intent intent = new Intent(getActivity(), OrderSechListActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                    } else if (!TextUtils.isEmpty(transcationList.get(listPosition).getOrder_no())) {
                        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                        intent.putExtra("order_no", transcationList.get(listPosition).getOrder_no() + "");
                        startActivity(intent);
                    }
                }
            }
        });


        // The placeholder is seeded before the first request so that fetched orders are appended
        // after it, from index 1 onward.
        transcationList.add(new DetailBean.OrderListBean("-1"));
        getTradePayRequest();

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Summarizing_Activity.class);
                // If titleTime is "2020-01-01 ", for example, the range sent is that prefix
                // followed by the start or the end of the day.
                intent.putExtra("start_time", titleTime+"00:00:00");
                intent.putExtra("end_time", titleTime+"23:59:59");
                startActivity(intent);
            }
        });
    }

    //返回与该位置日期相同的第一个条目的位置，找不到时返回-1
    public int getPositionForSection(int section) {
        // The list is scanned from the start, so the earliest row with that date wins; for
        // example, dates [A,A,B,B] with section 3 give 2.
        for (int i = 0; i < transcationList.size(); i++) {
            String sortStr = transcationList.get(i).getDate();
            String sortStr1 = transcationList.get(section).getDate();
            if (sortStr1.equals(sortStr)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onRefresh() {
        titleLayout.setVisibility(View.GONE);// 刷新时去掉悬浮
        // Type 1 empties the list and asks for the first page without page_sign.
        getTradePayRequest_ref_loa(1);
    }


    @Override
    public void onLoadMore() {
        titleLayout.setVisibility(View.GONE);// 加载更多时去掉悬浮
        // Type 2 appends the next page, using the stored page_sign.
        getTradePayRequest_ref_loa(2);
    }

    //交易记录
    private void getTradePayRequest() {
        // Without a network connection the exception page is shown, and its retry button calls
        // this method again.
        if (!NetworkManage.isNetwork(getActivity(), false)) {
            showExceptionPage(getResources().getString(R.string.networkNo), 0);
        } else {
            // The subscriber is kept in a field so that onDestroy can cancel it; each new request
            // overwrites the previous one.
            progressSubscriber = ApiManager.getInstance().getRequest(getActivity(), "数据正在加载中", false, false,
                    new ApiCallBack<DetailBean>() {
                        @Override
                        public void onSucc(DetailBean data) {
                            // Only a non-empty page moves page_sign forward and appends rows; a
                            // null or empty body leaves the list as it is.
                            if (data != null && data.getOrderList() != null && data.getOrderList().size() > 0) {
                                page_sign = data.getPageSign();
                                transcationList.addAll(data.getOrderList());
                            }

                            // The placeholder seeded in initView keeps this true even when the
                            // response has no orders, so the content page replaces the loading
                            // page.
                            if (transcationList != null && transcationList.size() > 0) {
                                mAdapter = new TransactionAdapter(getActivity(), transcationList);
                                countryLvcountry.setAdapter(mAdapter);

                                showContentPage();
                            }

                            // This step runs after every successful load, whether or not any
                            // orders came back.
                            BadgeView tab2bade = (BadgeView) HomeActivity.getInstance().findViewById(R.id.tab2bade);
                            tab2bade.hide();

                            AppUtils.cleanMessageNumber();


                            // The placeholder row is not counted, so a first page of 19 orders
                            // (20 rows) turns load-more off.
                            if (transcationList != null && transcationList.size() - 1 < page_size) {
                                countryLvcountry.setPullLoadEnable(false);
                            }

                        }

                        @Override
                        public void onFail() {
                            // A failure still attaches an adapter over whatever rows exist, behind
                            // the exception page and its retry button.
                            showExceptionPage(getResources().getString(R.string.requestFault), 0);

                            if (transcationList != null && transcationList.size() > 0) {
                                mAdapter = new TransactionAdapter(getActivity(), transcationList);
                                countryLvcountry.setAdapter(mAdapter);
                            }
                        }

                        @Override
                        public void onMessage(int code, String message) {
                            // tokenInvalid receives every code, and the server message is then
                            // shown on the exception page in all cases.
                            ApiManager.getInstance().tokenInvalid(getActivity(), code);

                            showExceptionPage(message, 0);

                            if (transcationList != null && transcationList.size() > 0) {
                                mAdapter = new TransactionAdapter(getActivity(), transcationList);
                                countryLvcountry.setAdapter(mAdapter);
                            }
                        }
                    });

            Map<String, String> map = new HashMap<>();
            map.put("page_size", page_size + "");
            // page_sign is only present here if an earlier load stored one, for example when a
            // retry follows a partly successful session.
            if (!TextUtils.isEmpty(page_sign)) {
                map.put("page_sign", page_sign);
            }

            // The request runs on the io scheduler and the callbacks run on the main thread, so
            // the callbacks can update views directly.
            ApiManager.getInstance().getTrade_ListRequest(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        }
    }

    //交易记录
    public void getTradePayRequest_ref_loa(final int type) {
        // Type 1 means refresh and type 2 means load-more. Any other value still sends the request
        // with page_sign, but on success only the badge step runs.
        progressSubscriber = ApiManager.getInstance().getRequest(getActivity(), "数据正在加载中", false, false,
                new ApiCallBack<DetailBean>() {
                    @Override
                    public void onSucc(DetailBean data) {
                        if (type == 1) {
                            // Refresh replaces the whole list and re-adds the placeholder first,
                            // so it stays at index 0 for click and header offsets.
                            transcationList.clear();
                            transcationList.add(new DetailBean.OrderListBean("-1"));

                            // A missing data body leaves only the placeholder, as an empty page does.
                            if (data != null && data.getOrderList() != null && data.getOrderList().size() > 0) {
                                page_sign = data.getPageSign();
                                transcationList.addAll(data.getOrderList());
                            }

                            // mAdapter is null only when no earlier load has attached one.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter = new TransactionAdapter(getActivity(), transcationList);
                                countryLvcountry.setAdapter(mAdapter);
                            }
                            // Ends the pull-to-refresh indicator once the list is updated.
                            countryLvcountry.stopRefreshT();

                            // Load-more stays enabled only when at least page_size orders,
                            // placeholder not counted, are present after a refresh.
                            if (transcationList != null) {
                                if (transcationList == null || transcationList.size() - 1 >= page_size) {
                                    countryLvcountry.setPullLoadEnable(true);
                                } else {
                                    countryLvcountry.setPullLoadEnable(false);
                                }
                            } else {
                                countryLvcountry.setPullLoadEnable(false);
                            }
                        }

                        // The success branch here calls notifyDataSetChanged on mAdapter, which an
                        // earlier load has to have created.
                        if (type == 2 && data != null) {
                            if (data.getOrderList() != null && data.getOrderList().size() > 0) {
                                page_sign = data.getPageSign();
                                transcationList.addAll(data.getOrderList());
                                mAdapter.notifyDataSetChanged();

                                countryLvcountry.stopLoadMore();
                            } else {
                                ToastUtils.showShort("没有更多订单");
                                countryLvcountry.stopLoadMore();
                                countryLvcountry.setPullLoadEnable(false);
                            }
                        }

                        // Any exception from the badge step is caught and dropped, leaving the
                        // list updates above in place.
                        try {
                            BadgeView tab2bade = (BadgeView) HomeActivity.getInstance().findViewById(R.id.tab2bade);
                            tab2bade.hide();

                            AppUtils.cleanMessageNumber();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFail() {
                        // Both the refresh and load-more indicators are stopped because the
                        // request type is not checked here; the list is not changed.
                        countryLvcountry.refreshFall();
                        countryLvcountry.stopLoadMore();
                        ToastUtils.showShort(getResources().getString(R.string.requestFault));
                    }

                    @Override
                    public void onMessage(int code, String message) {
                        countryLvcountry.refreshFall();
                        countryLvcountry.stopLoadMore();

                        ApiManager.getInstance().tokenInvalid(getActivity(), code);
                        // A token-invalid code gets no toast, while every other code shows the
                        // server message.
                        if (code != Constant.TOKENINVALID) {
                            ToastUtils.showShort(message);
                        }
                    }
                });

        Map<String, String> map = new HashMap<>();
        map.put("page_size", page_size + "");
        // Refresh always fetches from the start, but its response still resets page_sign for later
        // load-more calls.
        if (!TextUtils.isEmpty(page_sign) && type != 1) {
            map.put("page_sign", page_sign);
        }

        ApiManager.getInstance().getTrade_ListRequest(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressSubscriber);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any request still in flight so that its callbacks do not update views after the
        // fragment is destroyed.
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }

        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    //异常处理
    private ExceptionButtonOnclickListener mOnRetryListener = new ExceptionButtonOnclickListener() {
        @Override
        public void onclickLintener() {
            // Retry reruns the first-page request, which appends to the current list rather than
            // clearing it.
            getTradePayRequest();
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

    //收到对应事件时刷新列表
    @Subscribe
    public void onMessageEvent(EventMsg event) {
        // Only RECEIVEDPAYMENT triggers a refresh; events with any other code are ignored.
        if (event.getCode() == Constant.RECEIVEDPAYMENT) {
            getTradePayRequest_ref_loa(1);
        }
    }

    //回到顶部并刷新
    public void moveToTop() {
        //刷新到顶部
        if (countryLvcountry != null) {
            // Sets stack-from-bottom to true if it is not already, then back to false, so the list
            // always ends with it off before the refresh.
            if (!countryLvcountry.isStackFromBottom()) {
                countryLvcountry.setStackFromBottom(true);
            }
            countryLvcountry.setStackFromBottom(false);
        }

        autoRefresh();
    }

    //回顶刷新
    public void autoRefresh() {
        // The null check covers calls made before the views are bound or after unbind has cleared
        // them.
        if (countryLvcountry != null) {
            countryLvcountry.autoRefresh();
        }
    }
}
