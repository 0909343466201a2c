/*
 * Order-number search screen for trade or stored-value orders. The type extra chooses the endpoint
 * and whether a tapped row opens the stored-value detail view. search checks the input and the
 * network, builds a subscriber whose callbacks refill the list the adapter shares, then sends one
 * request with the order number and a page size. The subscriber is kept so onDestroy can cancel a
 * request still in flight.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.transactiondetail.adapter.DetailSeachAdapter;
import com.example.qinguanjia.transactiondetail.bean.DetailBean;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 按订单号搜索订单
 * extra type：0 交易订单，1 储值订单
 */
public class OrderSechListActivity extends SwipeBack_BaseActivity {

    private EditText searchEdit;
    private TextView searchHint;
    private ListView searchList;

    private int type;
    /**
     * Shared with the adapter by reference; onSucc refills this same list instead of replacing it,
     * which is what lets notifyDataSetChanged show the new rows.
     */
    private List<DetailBean.OrderListBean> list = new ArrayList<>();
    private DetailSeachAdapter mAdapter;
    private ProgressSubscriber progressSubscriber;
    /**
     * Sent with every search; no page_sign is sent and no further page is ever requested.
     */
    private int page_size = 20;

    @Override
    protected int initViews() {
        return R.layout.activity_order_sech_list;
    }

    @Override
    protected void initVariables() {
        TitleManager.showDefaultTitleBack(this, "搜索订单", new TitleManager.TitleOclickListenerOne() {
            @Override
            public void oneOnclick() {
                MyActivityManager.getAppManager().finishActivity(OrderSechListActivity.this);
            }
        });

        // Defaults to 0, the trade search, when the extra is missing.
        type = getIntent().getIntExtra("type", 0);

        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchHint = (TextView) findViewById(R.id.search_hint);
        searchList = (ListView) findViewById(R.id.search_list);

        mAdapter = new DetailSeachAdapter(this, list);
        searchList.setAdapter(mAdapter);

        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // 软键盘的搜索键
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning true consumes it,
                // while other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without an order number are ignored, so they never open the detail page.
                if (!TextUtils.isEmpty(list.get(position).getOrder_no())) {
                    Intent intent = new Intent(OrderSechListActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("order_no", list.get(position).getOrder_no());
                    // 储值订单查看储值详情
                    if (type == 1) {
                        intent.putExtra("inToType", 1);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    private void search() {
        // Trimmed first, so input made only of spaces counts as empty and shows the prompt.
        String order_no = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(order_no)) {
            ToastUtils.showShort("请输入订单号");
            return;
        }
        // The keyboard is hidden before the network check, so it is gone even when no request is
        // sent.
        AppUtils.hideKeyboard(this, searchEdit);
        if (!NetworkManage.isNetwork(this, false)) {
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
            return;
        }

        progressSubscriber = ApiManager.getInstance().getRequest(this, "正在搜索中", true, true,
                new ApiCallBack<DetailBean>() {
                    @Override
                    public void onSucc(DetailBean data) {
                        // Clearing before adding makes a search replace earlier results rather
                        // than append to them; a null response or null order list leaves the list
                        // empty and shows the no-result hint.
                        list.clear();
                        if (data != null && data.getOrderList() != null) {
                            list.addAll(data.getOrderList());
                        }
                        mAdapter.notifyDataSetChanged();
                        // 没有结果时显示提示
                        if (list.size() > 0) {
                            searchHint.setVisibility(View.GONE);
                        } else {
                            searchHint.setText("暂无相关订单");
                            searchHint.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail() {
                        ToastUtils.showShort(getResources().getString(R.string.requestFault));
                    }

                    @Override
                    public void onMessage(int code, String message) {
                        // The token check runs first for every code; the toast is skipped only for
                        // the invalid-token code, leaving that case to tokenInvalid.
                        ApiManager.getInstance().tokenInvalid(OrderSechListActivity.this, code);
                        if (code != Constant.TOKENINVALID) {
                            ToastUtils.showShort(message);
                        }
                    }
                });

        Map<String, String> map = new HashMap<>();
        map.put("page_size", page_size + "");
        map.put("order_no", order_no);

        // Type 1 goes to the stored-value order list endpoint; any other value, including the
        // default 0, goes to the trade list. Both use the same map and subscriber, running the
        // request on an IO thread and delivering results on the main thread.
        if (type == 1) {
            ApiManager.getInstance().getRecharge_Order_List(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        } else {
            ApiManager.getInstance().getTrade_ListRequest(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a search still running when the screen closes, so its callbacks do not touch
        // views after destruction.
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }
    }
}
