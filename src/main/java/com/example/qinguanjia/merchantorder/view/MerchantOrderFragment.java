/*
 * Shows one merchant order list filtered by the status code from the fragment's arguments, with
 * pull-to-refresh and load-more. getTradePayRequest sends the request with a type: 0 for the first
 * load, 1 for refresh, 2 for load more. requesrSucc and requestFall use that type to choose
 * between the full-page loading or error view and the list's own refresh footer. page_sign carries
 * the paging cursor between calls and is reset to null before any fresh load. Accepting or
 * shipping an order removes its row and posts an EventMsg, and onMessageEvent uses such events to
 * refresh the matching tab.
 */
package com.example.qinguanjia.merchantorder.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.eventbus.EventMsg;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.BaseFragment;
import com.example.qinguanjia.merchantorder.adapter.OrderListAdapter;
import com.example.qinguanjia.merchantorder.bean.OrderListBean;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.pulltorefresh.listview_refresh.ListView_refresh_load;
import com.example.steward.androidlib.ui.widget.CustomDialog_Confirm_And_Cancel;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;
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

public class MerchantOrderFragment extends BaseFragment implements ListView_refresh_load.IXListViewListener {


    @Bind(R.id.orderList)
    ListView_refresh_load orderList;

    /**
     * The adapter is built on this same list object, which is only changed in place, never
     * reassigned. Changes appear on screen only after notifyDataSetChanged.
     */
    private List<OrderListBean.ListBean> list = new ArrayList<>();
    /**
     * Holds only the most recent request's subscriber. Each new list, accept or ship request
     * overwrites it, so onDestroy can cancel only the latest one.
     */
    private ProgressSubscriber progressSubscriber;
    /**
     * The status code read from the arguments in initView. It is sent as order_status, passed to
     * the adapter, and compared in onMessageEvent.
     */
    private String inType;
    /**
     * The cursor returned by the last response. Null or empty means the request starts from the
     * first page, because the parameter is then left out.
     */
    private String page_sign;
    /**
     * -1 means the total is unknown. It changes only when a response carries a non-empty
     * page_sign, and a total that does not parse resets it to -1.
     */
    private long total = -1;

    private OrderListAdapter mAdapter;

    public static MerchantOrderFragment newInstance(String inType) {
        MerchantOrderFragment newFragment = new MerchantOrderFragment();
        Bundle bundle = new Bundle();
        // Keeping the code in the arguments Bundle lets it survive when Android recreates the
        // fragment. initView reads it back from there.
        bundle.putString("inType", inType);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.orderlist_itm;
    }

    @Override
    protected void initView() {
        // The fragment stays registered until onDestroy, so it receives order events for its whole
        // life, including while its tab is off screen.
        EventBus.getDefault().register(this);
        // Type 1 shows the loading view until the first response replaces it with content or an
        // error page.
        showExceptionPage("获取订单中...", 1);
        Bundle bundle = getArguments();
        if (bundle != null) {
            inType = bundle.getString("inType");
        }
        orderList.setPullLoadEnable(true);
        // Pull-down now calls onRefresh and the load-more footer calls onLoadMore on this
        // fragment.
        orderList.setXListViewListener(this);
        page_sign = null;
        // Type 0 is the first load, so a failure replaces the whole page instead of showing a
        // toast.
        getTradePayRequest(0);
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes the refresh fetch the first page again. onLoadMore keeps the
        // cursor so it fetches the next page.
        page_sign = null;
        getTradePayRequest(1);
    }

    @Override
    public void onLoadMore() {
        getTradePayRequest(2);

    }

    /**
     * 获取订单列表
     *
     * @param type
     */
    private void getTradePayRequest(final int type) {
        // With kind 1 this call acts only when the device is offline, showing the network error at
        // once. When online it matches neither inner branch and does nothing, and the request
        // below is sent in both cases.
        requestFall(1, type, -1, null);
        // The three callbacks map success, failure and server message back onto requesrSucc and
        // requestFall with the same type.
        progressSubscriber = ApiManager.getInstance().getRequest(getActivity(), "数据正在加载中", false, false, new ApiCallBack<OrderListBean>() {
            @Override
            public void onSucc(OrderListBean data) {
                requesrSucc(type, data);
            }

            @Override
            public void onFail() {
                requestFall(2, type, -1, null);
            }

            @Override
            public void onMessage(int code, String message) {
                requestFall(3, type, code, message);
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("order_status", inType);
        // The cursor is sent only when set, so first loads and refreshes carry only order_status.
        if (!TextUtils.isEmpty(page_sign)){
            map.put("page_sign",page_sign);
        }
        // The network call runs on the io scheduler and results arrive on the main thread, which
        // lets the callbacks touch views.
        ApiManager.getInstance().get_MerchantOrder_List(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressSubscriber);

    }

    /**
     * 请求成功 数据处理
     *
     * @param type
     * @param data
     */
    private void requesrSucc(int type, OrderListBean data) {
        // The cursor and total change only when the response carries a non-empty page_sign.
        // Otherwise the previous page_sign stays as it was.
        if (data != null && data.getPage() != null && !TextUtils.isEmpty(AppUtils.isNull(data.getPage().getPage_sign()))) {
            page_sign = data.getPage().getPage_sign();
            if (!TextUtils.isEmpty(AppUtils.isNull(data.getPage().getTotal()))) {
                try {
                    // For example, a total of "20" becomes 20. A value that fails to parse sets
                    // -1, which turns off the end-of-list check in notifyDataSetChanged.
                    total = Long.parseLong(data.getPage().getTotal());
                } catch (Exception e) {
                    e.printStackTrace();
                    total = -1;
                }
            }
        }
        // A first load appends to the empty list. With no rows it shows the "no orders" page,
        // whose retry button reloads.
        if (type == 0) {
            if (data != null && data.getList() != null && data.getList().size() > 0) {
                list.addAll(data.getList());
                notifyDataSetChanged();
                showContentPage();
            } else {
                showExceptionPage("暂无订单", 0);
            }
        }
        if (type == 1) {
            if (data != null && data.getList() != null && data.getList().size() > 0) {
                // A refresh replaces all rows. An empty result clears the list and shows the empty
                // page instead.
                list.clear();
                list.addAll(data.getList());
                notifyDataSetChanged();
            } else {
                list.clear();
                notifyDataSetChanged();
                showExceptionPage("暂无订单", 0);
            }
            // This ends the pull-down animation whatever the result.
            orderList.stopRefresh();
        }
        if (type == 2) {
            if (data != null && data.getList() != null && data.getList().size() > 0) {
                list.addAll(data.getList());
                notifyDataSetChanged();
            } else {
                // An empty page during load more marks the end of the list.
                orderList.noMore("没有更多订单");
            }
        }

    }

    private void notifyDataSetChanged() {
        // The adapter is created lazily with the first data and handed orderOnclickListener; later
        // calls only notify it of changes.
        if (mAdapter == null) {
            mAdapter = new OrderListAdapter(getActivity(), list, inType, orderOnclickListener);
            orderList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        AppUtils.Log("数据的大小：" + list.size());
        AppUtils.Log("订单的睡昂：" + total);
        // With a known total, load-more is marked finished once every row is loaded, for example
        // 20 loaded rows of total 20; 10 of 20 keeps it open.
        if (total != -1 && list.size() >= total) {
            AppUtils.Log("数据的大小1：" + total);
            orderList.stopLoadMore();
            orderList.noMore("没有更多订单");
        } else {
            // This else covers an unknown total or fewer rows than the total. It ends both the
            // refresh and load-more indicators so more pages can be requested.
            orderList.stopRefresh();
            orderList.stopLoadMore();
        }
    }

    /**
     * 请求失败
     *
     * @param inToType 1 异常 2 请求失败 3 请求失败
     * @param type
     * @param code
     * @param message
     */
    private void requestFall(int inToType, int type, int code, String message) {
        //网络错误
        if (inToType == 1 && !NetworkManage.isNetwork(getActivity(), false)) {
            // On the first load the whole page shows the error. For refresh or load more, the rows
            // stay and only a toast appears while both footers are reset.
            if (type == 0) {
                showExceptionPage(getResources().getString(R.string.networkNo), 0);
            } else {
                ToastUtils.showShort(getResources().getString(R.string.networkNo));
                orderList.refreshFall();
                orderList.stopLoadMore();
            }
        } else {
            //请求失败
            if (inToType == 2) {
                if (type == 0) {
                    showExceptionPage(getResources().getString(R.string.requestFault), 0);
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.requestFault));
                    orderList.refreshFall();
                    orderList.stopLoadMore();
                }
            }
            //请求失败
            if (inToType == 3) {
                if (type == 0) {
                    // A token-invalid code goes to ApiManager.tokenInvalid instead of displaying
                    // the server message.
                    if ( Constant.TOKENINVALID == code) {
                        ApiManager.getInstance().tokenInvalid(getActivity(), code);
                    }else{
                        showExceptionPage(message, 0);
                    }
                } else {
                    if ( Constant.TOKENINVALID == code) {
                        ApiManager.getInstance().tokenInvalid(getActivity(), code);
                    }else{
                        ToastUtils.showShort(message);
                    }
                    orderList.refreshFall();
                    orderList.stopLoadMore();
                }

            }
        }


    }

    /**
     * Type 1 shows the loading view, and any other value shows the error page with a retry button.
     */
    private void showExceptionPage(String msg, int type) {
        if (type == 1) {
            ExceptionManagerFragment.showLoading(mRootView, msg);
        } else {
            ExceptionManagerFragment.showException(mRootView, msg, mOnRetryListener);
        }

    }

    /**
     * 重试
     */
    private ExceptionButtonOnclickListener mOnRetryListener = new ExceptionButtonOnclickListener() {
        @Override
        public void onclickLintener() {
            // Retry starts over from the first page as a type 0 load.
            page_sign = null;
            getTradePayRequest(0);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling the latest subscriber stops its callbacks from running against views after
        // the fragment is destroyed.
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }
    }

    //接单
    private void reOnclick(final int position) {
        // The dialog is shown only for a row with a non-null member. position must be below
        // list.size(), or list.get throws.
        if (list != null && list.size() > 0 && list.get(position).getMember() != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("收货人:");
            sb.append(list.get(position).getCustomer_name());
            sb.append("\t");
            sb.append(list.get(position).getCustomer_mobile());
            sb.append("\n");
            sb.append("共");
            sb.append(AppUtils.isNull(list.get(position).getTotal_goods_num()));
            sb.append("件商品，小计￥");
            sb.append(list.get(position).getPay_money());
            final String order_id = list.get(position).getId();
            // The dialog shows consignee, phone, item count and amount. Only confirm sends the
            // accept request; cancel does nothing.
            CustomDialog_Confirm_And_Cancel.showCustomMessageTile1(getActivity(), "确认接单", sb.toString(), new DialogOnclickListeners() {
                @Override
                public void confirm() {
                    reRequest(position, order_id);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    //拒绝订单
    public void refOnclick(final int position) {
        if (list != null && list.size() > 0 && list.get(position).getMember() != null) {
            final String order_id = list.get(position).getId();
            // Rejecting only opens RejectOrderActivity with the order id and leaves this list
            // unchanged.
            Intent intent = new Intent(getActivity(), RejectOrderActivity.class);
            intent.putExtra("order_id", order_id);
            startActivity(intent);
        }
    }

    //发货
    public void shOnclick(final int position) {
        if (list != null && list.size() > 0 && list.get(position).getMember() != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("收货人:");
            sb.append(list.get(position).getCustomer_name());
            sb.append("\t");
            sb.append(list.get(position).getCustomer_mobile());
            sb.append("\n");
            sb.append("共");
            sb.append(AppUtils.isNull(list.get(position).getTotal_goods_num()));
            sb.append("件商品，小计￥");
            sb.append(list.get(position).getPay_money());
            final String order_id = list.get(position).getId();
            CustomDialog_Confirm_And_Cancel.showCustomMessageTile1(getActivity(), "确认发货", sb.toString(), new DialogOnclickListeners() {
                @Override
                public void confirm() {
                    shRequest(position, order_id);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Routes the adapter's row buttons to the accept, reject and ship handlers by row position.
     */
    private OrderOnclickListener orderOnclickListener = new OrderOnclickListener() {
        @Override
        public void receivingOnclick(int position) {
            reOnclick(position);

        }

        @Override
        public void refuseOnclick(int position) {
            refOnclick(position);

        }

        @Override
        public void shipmentsOnclick(int position) {
            shOnclick(position);

        }
    };


    /** Removes the row by its order id, since the list may have been refreshed while a request was in flight. */
    private void removeOrder(String order_id) {
        for (int i = 0; i < list.size(); i++) {
            if (order_id.equals(list.get(i).getId())) {
                list.remove(i);
                break;
            }
        }
    }

    //接单请求
    private void reRequest(final int position, String order_id) {
        // When offline, only a toast appears and no request is made.
        if (!NetworkManage.isNetwork(getActivity(), false)) {
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
        } else {
            progressSubscriber = ApiManager.getInstance().getRequest(getActivity(), "正在接单中...", true, false, new ApiCallBack<String>() {
                @Override
                public void onSucc(String data) {
                    // The row is removed by id, and if the list is now empty, the empty page
                    // replaces it.
                    removeOrder(order_id);
                    mAdapter.notifyDataSetChanged();
                    ToastUtils.showShort("接单成功");
                    if (list != null && list.size() == 0 || list == null) {
                        showExceptionPage("暂无订单", 0);
                    }
                    // Posting RECEIVINGSUCC makes the instance whose status code is "3" refresh
                    // through onMessageEvent.
                    EventBus.getDefault().post(new EventMsg(Constant.RECEIVINGSUCC, "接单成功"));
                }

                @Override
                public void onFail() {
                    ToastUtils.showShort(getResources().getString(R.string.requestFault));
                }

                @Override
                public void onMessage(int code, String message) {
                    ToastUtils.showShort(message);
                }
            });
            Map<String, String> map = new HashMap<>();
            map.put("id", order_id);
            ApiManager.getInstance().get_MerchantOrder_delivery(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        }
    }


    //发货请求
    private void shRequest(final int position, String order_id) {
        if (!NetworkManage.isNetwork(getActivity(), false)) {
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
        } else {
            progressSubscriber = ApiManager.getInstance().getRequest(getActivity(), "正在发货中...", true, false, new ApiCallBack<String>() {
                @Override
                public void onSucc(String data) {
                    removeOrder(order_id);
                    mAdapter.notifyDataSetChanged();
                    ToastUtils.showShort("发货成功");
                    if (list != null && list.size() == 0 || list == null) {
                        showExceptionPage("暂无订单", 0);
                    }
                    // SHIPSUCC makes the instance whose status code is "4" refresh.
                    EventBus.getDefault().post(new EventMsg(Constant.SHIPSUCC, "发货成功"));
                }

                @Override
                public void onFail() {
                    ToastUtils.showShort(getResources().getString(R.string.requestFault));
                }

                @Override
                public void onMessage(int code, String message) {
                    // A token-invalid code goes to ApiManager.tokenInvalid; any other code shows
                    // its message as a toast.
                    if( code==Constant.TOKENINVALID){
                        ApiManager.getInstance().tokenInvalid(getActivity(), code);
                    }else{
                        ToastUtils.showShort(message);
                    }

                }
            });
            Map<String, String> map = new HashMap<>();
            map.put("id", order_id);
            ApiManager.getInstance().get_MerchantOrder_ship(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        }
    }

    /**
     * Each event code refreshes only the tab with one status: CAMP_ON refreshes "2", RECEIVINGSUCC
     * "3", SHIPSUCC "4" and ORDERCANCLE "6". Any other code, or a null event, is ignored.
     */
    @Subscribe
    public void onMessageEvent(EventMsg event) {
        if (event != null && event.getCode() == Constant.CAMP_ON && inType.equals("2")) {
         autoRefresh();
        }
        if (event != null && event.getCode() == Constant.RECEIVINGSUCC && inType.equals("3")) {
            autoRefresh();
        }
        if (event != null && event.getCode() == Constant.SHIPSUCC && inType.equals("4")) {
            autoRefresh();
        }
        if (event != null && event.getCode() == Constant.ORDERCANCLE && inType.equals("6")) {
            autoRefresh();
        }
    }

    /**
     * With rows on screen, this refreshes as type 1 so errors show as toasts and rows stay. With
     * no rows, it reloads as type 0 so the result replaces the empty or error page.
     */
    public void autoRefresh() {
        if(list!=null&&list.size()>0){
            if(orderList!=null){
                page_sign = null;
                getTradePayRequest(1);
            }
        }else{
            page_sign = null;
            getTradePayRequest(0);
        }
    }
}
