/*
 * Shows a paged list of recharge orders fetched from ApiManager, with pull-to-refresh, load-more
 * and a floating date header. initView registers with EventBus, wires the scroll and click
 * listeners, puts a placeholder row at index 0 and makes the first request. Later pages come from
 * getTradePayRequest_ref_loa, which is driven by the list widget's refresh and load-more
 * callbacks, by a payment EventMsg and by moveToTop. All requests share transcationList, page_sign
 * and progressSubscriber. onDestroy cancels the latest subscriber and unregisters from EventBus,
 * matching the registration in initView.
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
import com.example.qinguanjia.transactiondetail.adapter.StoreValueListAdapter;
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

public class StoreValueList_Fragment extends BaseFragment implements  ListView_refresh_load.IXListViewListener {
    @Bind(R.id.country_lvcountry)
    ListView_refresh_load countryLvcountry;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.total_money)
    TextView totalMoney;
    @Bind(R.id.title_layout)
    RelativeLayout titleLayout;

    /**
     * Index 0 holds the "-1" placeholder row, and server orders follow in arrival order. The
     * adapter is built on this same list object, so changes here show after notifyDataSetChanged.
     */
    private List<DetailBean.OrderListBean> transcationList = new ArrayList<>();

    private StoreValueListAdapter mAdapter;
    /**
     * Only the most recent request's subscriber is kept, because each request overwrites it. That
     * one subscriber is what onDestroy cancels.
     */
    private ProgressSubscriber progressSubscriber;
    //分页的标记，用于请求下一页
    private String page_sign;
    //定义默认的每页请求数量
    private int page_size = 20;

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView() {
        //开启eb
        EventBus.getDefault().register(this);

        // The loading page stays until a request callback shows content or an error page.
        showExceptionPage("数据正在加载中...", 1);
        countryLvcountry.setXListViewListener(this);//设置回调监听
        countryLvcountry.setPullLoadEnable(true);//设置可以加载更多

        // 监听滚动,当滚动条位置大于1的时候，显示悬浮框
        countryLvcountry.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At row 0 or 1 the header is hidden, so it only floats once the list has scrolled
                // past the first two rows.
                if (firstVisibleItem > 1) {
                    titleLayout.setVisibility(View.VISIBLE);
                    if (firstVisibleItem > 0) {
                        // getPositionForSection returns the first index with this row's date, so
                        // the comparison is made against the first row of the current date group.
                        if (transcationList.get(firstVisibleItem).getDate().equals(transcationList.get(getPositionForSection(firstVisibleItem)).getDate())) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                            layoutParams.topMargin = 0;
                            titleLayout.setLayoutParams(layoutParams);

                            // The header takes its date and total from the row just above the
                            // first visible one.
                            time.setText(transcationList.get(firstVisibleItem - 1).getDate());
                            totalMoney.setText(transcationList.get(firstVisibleItem - 1).getTotal_money());
                        }
                    }
                    // 获取当前分组第一项的position
                    int nextSecPosition = getPositionForSection(firstVisibleItem);
                    // When the first visible row starts a new date group, the header is pushed up
                    // by how far that row's bottom sits above the header's height. For example, a
                    // 60px header and a child bottom of 45 give a topMargin of -15.
                    if (nextSecPosition == firstVisibleItem) {
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = titleLayout.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                            if (bottom < titleHeight) {
                                float pushedDistance = bottom - titleHeight;
                                layoutParams.topMargin = (int) pushedDistance;
                                titleLayout.setLayoutParams(layoutParams);
                            } else {
                                // The layout params are reset only when the margin is not already
                                // 0, which avoids a layout pass on every scroll event.
                                if (layoutParams.topMargin != 0) {
                                    layoutParams.topMargin = 0;
                                    titleLayout.setLayoutParams(layoutParams);
                                }
                            }
                        }
                    }
                } else {
                    titleLayout.setVisibility(View.GONE);
                }
            }
        });

        // 各类点击事件监听
        countryLvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of transcationList indexes, so position 0 is
                // ignored and position 1 opens the placeholder.
                position--;
                if (position >= 0) {
                    //order_no=-1代表全部
                    if (transcationList.get(position).getOrder_no().equals("-1")) {
                        // The placeholder opens OrderSechListActivity with type 1.
                        // overridePendingTransition(0,0) turns off the switch animation.
                        Intent intent = new Intent(getActivity(), OrderSechListActivity.class);
                        intent.putExtra("type",1);
                        startActivity(intent);
                        getActivity().overridePendingTransition(0,0);
                    } else {
                        // Rows with an empty order number do nothing.
                        if (!TextUtils.isEmpty(transcationList.get(position).getOrder_no())) {
                            Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                            intent.putExtra("order_no", transcationList.get(position).getOrder_no() + "");
                            intent.putExtra("inToType",1);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        //order_no=-1代表全部
        transcationList.add(new DetailBean.OrderListBean("-1"));
        // The placeholder is added before this request, so the first page is appended after it.
        getTradePayRequest();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_storevaluelist;
    }

    /**
     * 获取与该position同一日期分组的第一项的position
     */
    public int getPositionForSection(int section) {
        // The scan runs in list order, so the earliest index with an equal date wins. For dates X,
        // Y, Y, Z at indexes 0 to 3, section 2 returns 1.
        for (int i = 0; i < transcationList.size(); i++) {
            String sortStr = transcationList.get(i).getDate();
            String sortStr1 = transcationList.get(section).getDate();
            if (sortStr1.equals(sortStr)) {
                return i;
            }
        }
        // This is reached only when no row matches. Callers pass the result straight to get(),
        // where -1 would throw.
        return -1;
    }

    @Override
    public void onRefresh() {
        //隐藏此标题
        titleLayout.setVisibility(View.GONE);
        // Type 1 requests the first page without page_sign and rebuilds the list.
        getTradePayRequest_ref_loa(1);
    }

    @Override
    public void onLoadMore() {
        titleLayout.setVisibility(View.GONE);
        getTradePayRequest_ref_loa(2);
    }

    /**
     * 第一次请求数据
     */
    private void getTradePayRequest() {
        // With no network, an error page with a retry button is shown and no request is made.
        if (!NetworkManage.isNetwork(getActivity(), false)) {
            showExceptionPage(getResources().getString(R.string.networkNo), 0);
        } else {
            // The callbacks are set up before the query map, and they run on the main thread
            // because of observeOn below.
            progressSubscriber = ApiManager.getInstance().getRequest(getActivity(), "数据正在加载中", false, false, new ApiCallBack<DetailBean>() {
                @Override
                public void onSucc(DetailBean data) {
                    if (data != null && data.getOrderList() != null && data.getOrderList().size() > 0) {
                        //保存page_sign，用于请求下一页
                        page_sign = data.getPageSign();

                        transcationList.addAll(data.getOrderList());
                    }

                    // The placeholder keeps the list non-empty here, so the adapter is attached
                    // and content is shown even when the server returns no orders.
                    if (transcationList != null && transcationList.size() > 0) {
                        mAdapter = new StoreValueListAdapter(getActivity(), transcationList);
                        countryLvcountry.setAdapter(mAdapter);
                        showContentPage();
                    }
                    if (transcationList != null) {
                        // Paging is turned off when the first page has fewer than page_size orders,
                        // the placeholder not counted. For example, 19 orders plus the placeholder
                        // gives 20 rows, which turns load-more off.
                        if (transcationList.size() - 1 < page_size) {
                            countryLvcountry.setPullLoadEnable(false);
                        }
                    }

                    // Each successful load hides the tab badge on HomeActivity and clears the
                    // stored message count.
                    BadgeView tab2bade = (BadgeView) HomeActivity.getInstance().findViewById(R.id.tab2bade);
                    tab2bade.hide();
                    AppUtils.cleanMessageNumber();
                }

                @Override
                public void onFail() {
                    showExceptionPage(getResources().getString(R.string.requestFault), 0);
                    // An error page with retry replaces the content, but the adapter is still
                    // attached to whatever rows exist.
                    if (transcationList != null && transcationList.size() > 0) {
                        mAdapter = new StoreValueListAdapter(getActivity(), transcationList);
                        countryLvcountry.setAdapter(mAdapter);
                    }
                }

                @Override
                public void onMessage(int code, String message) {
                    // tokenInvalid receives every code first, and the server message is then shown
                    // on the error page.
                    ApiManager.getInstance().tokenInvalid(getActivity(), code);
                    showExceptionPage(message, 0);
                    if (transcationList != null && transcationList.size() > 0) {
                        mAdapter = new StoreValueListAdapter(getActivity(), transcationList);
                        countryLvcountry.setAdapter(mAdapter);
                    }
                }
            });

            Map<String, String> map = new HashMap<>();
            map.put("page_size", page_size + "");
            // page_sign is sent only after an earlier page set it. It is null on the first call,
            // so the server is asked for its first page.
            if (!TextUtils.isEmpty(page_sign)) {
                map.put("page_sign", page_sign);
            }

            // The request runs on the IO scheduler, and results are delivered on the main thread
            // so the callbacks can touch views.
            ApiManager.getInstance().getRecharge_Order_List(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        }
    }

    /**
     * 下拉或者加载更多之后的请求
     *
     * @param type 1为下拉刷新，2为加载更多
     */
    public void getTradePayRequest_ref_loa(final int type) {
        progressSubscriber = ApiManager.getInstance().getRequest(getActivity(), "数据正在加载中", false, false, new ApiCallBack<DetailBean>() {
            @Override
            public void onSucc(DetailBean data) {
                // Clearing and re-adding the placeholder keeps index 0 as the search row after
                // every refresh.
                if (type == 1) {
                    // A refresh replaces everything with the placeholder plus the new first page.
                    // page_sign keeps its old value if the new page is empty or missing.
                    transcationList.clear();
                    transcationList.add(new DetailBean.OrderListBean("-1"));
                    if (data != null && data.getOrderList() != null && data.getOrderList().size() > 0) {
                        //保存page_sign，用于请求下一页
                        page_sign = data.getPageSign();

                        transcationList.addAll(data.getOrderList());
                    }

                    // The adapter already wraps transcationList, so notifying it is enough. One is
                    // created only if no earlier request attached one.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new StoreValueListAdapter(getActivity(), transcationList);
                        countryLvcountry.setAdapter(mAdapter);
                    }

                    // This ends the pull-to-refresh indicator once the new rows are in place.
                    countryLvcountry.stopRefreshT();
                    if (transcationList != null) {
                        // The null check is redundant inside the outer check. At least page_size
                        // orders, the placeholder not counted, re-enables load-more.
                        if (transcationList == null || transcationList.size() - 1 >= page_size) {
                            countryLvcountry.setPullLoadEnable(true);
                        } else {
                            countryLvcountry.setPullLoadEnable(false);
                        }
                    }
                }
                // Load-more appends the next page to the existing rows and advances page_sign to
                // the cursor the server returned.
                if (type == 2) {
                    if (data != null) {
                        if (data.getOrderList() != null && data.getOrderList().size() > 0) {
                            //保存page_sign，用于请求下一页
                            page_sign = data.getPageSign();

                            transcationList.addAll(data.getOrderList());

                            mAdapter.notifyDataSetChanged();
                            countryLvcountry.stopLoadMore();
                        } else {
                            // An empty next page ends paging, and load-more stays off until a
                            // refresh returns at least page_size orders.
                            ToastUtils.showShort("没有更多订单");
                            countryLvcountry.stopLoadMore();
                            countryLvcountry.setPullLoadEnable(false);
                        }
                    }
                }
                BadgeView tab2bade = (BadgeView) HomeActivity.getInstance().findViewById(R.id.tab2bade);
                tab2bade.hide();
                AppUtils.cleanMessageNumber();
            }

            @Override
            public void onFail() {
                // Both indicators are stopped because this callback does not know whether a
                // refresh or a load-more started the request.
                countryLvcountry.refreshFall();
                countryLvcountry.stopLoadMore();
                ToastUtils.showShort(getResources().getString(R.string.requestFault));
            }

            @Override
            public void onMessage(int code, String message) {
                ApiManager.getInstance().tokenInvalid(getActivity(), code);
                countryLvcountry.refreshFall();
                countryLvcountry.stopLoadMore();
                // The toast is skipped for Constant.TOKENINVALID, the code also handed to
                // tokenInvalid above.
                if (code != Constant.TOKENINVALID) {
                    ToastUtils.showShort(message);
                }
            }
        });

        Map<String, String> map = new HashMap<>();
        map.put("page_size", page_size + "");
        // A refresh never sends page_sign, so it always starts from the first page even after
        // paging.
        if (!TextUtils.isEmpty(page_sign) && type != 1) {
            map.put("page_sign", page_sign);
        }

        ApiManager.getInstance().getRecharge_Order_List(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressSubscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request keeps its callbacks from touching views and the activity
        // after destruction.
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }
        // This matches the registration in initView, so the bus no longer delivers events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }


    /**
     * 异常页面，type为1时显示加载中
     */
    private void showExceptionPage(String msg, int type) {
        // Type 1 shows the loading page. Any other value shows an error page whose retry button is
        // mOnRetryListener.
        if (type == 1) {
            ExceptionManagerFragment.showLoading(mRootView, msg);
        } else {
            ExceptionManagerFragment.showException(mRootView, msg, mOnRetryListener);
        }
    }

    /**
     * Retry reruns the first-load path, including its network check.
     */
    private ExceptionButtonOnclickListener mOnRetryListener = new ExceptionButtonOnclickListener() {
        @Override
        public void onclickLintener() {
            //点击重试时重新请求数据
            getTradePayRequest();
        }
    };


    /**
     * 注解订阅，收到100158时刷新列表
     */
    @Subscribe
    public void onMessageEvent(EventMsg event) {

        // Only the Constant.RECEIVEDPAYMENT code triggers a refresh. With EventBus's default mode
        // this runs on the posting thread, and the request itself still delivers results on the
        // main thread.
        if (event.getCode() == Constant.RECEIVEDPAYMENT) {
            getTradePayRequest_ref_loa(1);
        }
    }

    /**
     * 移动到顶部并刷新
     */
    public void moveToTop() {
        if (countryLvcountry != null) {
            // Switching stack-from-bottom on and then off makes the list lay out again from its
            // top, which scrolls it back to the first row.
            if (!countryLvcountry.isStackFromBottom()) {     //防止重复指向底部
                countryLvcountry.setStackFromBottom(true);
            }
            countryLvcountry.setStackFromBottom(false);
        }

        // The refresh is started whether or not the list view is bound.
        autoRefresh();
    }

    /**
     * 自动进入刷新，请求本页面数据
     */
    public void autoRefresh() {
        if (countryLvcountry != null) {
            // This hands the refresh to the list widget's own autoRefresh. A null check guards
            // calls made before binding or after unbind.
            countryLvcountry.autoRefresh();
        }
    }
}
