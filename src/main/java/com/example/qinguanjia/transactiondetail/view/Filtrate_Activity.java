/*
 * Filter screen for transaction records. getRequest fetches the filter options from the server.
 * showData puts each of the four groups (pay type, transaction type, order type, personnel) into
 * its own list, re-ticks the choices passed in through the Intent, and hides any group that came
 * back empty. Each grid's FiltrateAdapter is built over one of these lists, so a tap flips an
 * ElectBean's select flag in place and then only refreshes the adapter. Submit converts the two
 * displayed times to request form, sends them with all four lists to ScreeningResults_Activity,
 * and closes this screen.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.transactiondetail.adapter.FiltrateAdapter;
import com.example.qinguanjia.transactiondetail.bean.ElectBean;
import com.example.qinguanjia.transactiondetail.bean.FiltrateBean;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.widget.MyGridView;
import com.example.steward.androidlib.ui.widget.wheelview.SelectData;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.ExceptionManagerFragment;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;
import com.example.steward.androidlib.utils.listener.ExceptionButtonOnclickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 筛选
 */
public class Filtrate_Activity extends SwipeBack_BaseActivity {
    @Bind(R.id.str_time)
    TextView strTime;
    @Bind(R.id.end_time)
    TextView endTime;
    @Bind(R.id.pay_type_gridview)
    MyGridView payTypeGridview;
    @Bind(R.id.transaction_type_gridview)
    MyGridView transactionTypeGridview;
    @Bind(R.id.order_type_gridview)
    MyGridView orderTypeGridview;
    @Bind(R.id.personnel_gridview)
    MyGridView personnelGridview;

    /**
     * Each adapter is created on first use by its *_n method over the matching list field, and is
     * only notified after that. The list fields therefore have to stay the same instances; the
     * code only appends to them or flips flags in place.
     */
    private FiltrateAdapter payAdapter;

    @Bind(R.id.pay_show)
    LinearLayout payShow;
    @Bind(R.id.tra_show)
    LinearLayout traShow;
    @Bind(R.id.ord_show)
    LinearLayout ordShow;
    @Bind(R.id.per_show)
    LinearLayout perShow;
    /**
     * Start empty and are filled in showData from the server response. Each list holds every
     * option of its group, ticked or not.
     */
    private List<ElectBean> payTypeList = new ArrayList<>();
    private List<ElectBean> transactionTypeList = new ArrayList<>();
    private List<ElectBean> orderTypeList = new ArrayList<>();
    private List<ElectBean> personnelList = new ArrayList<>();


    private FiltrateAdapter transactionAdapter;
    private FiltrateAdapter orderAdapter;
    private FiltrateAdapter personnelAdapter;
    /**
     * A new picker is created on every tap of a time row; the field keeps only the latest one.
     */
    private SelectData selectData;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private ProgressSubscriber progressSubscriber;

    @Override
    protected int initViews() {
        return R.layout.activity_filtrate;
    }

    /**
     * The title bar's back action closes this activity and its right-hand action calls reset. Each
     * grid gets a listener that toggles the tapped item.
     */
    @Override
    protected void initVariables() {
        TitleManager.showDefaultTitleBack(this, "筛选", "重置", new TitleManager.TitleOclickListenerTwo() {
            @Override
            public void oneOnclick() {
                MyActivityManager.getAppManager().finishActivity(Filtrate_Activity.this);
            }

            @Override
            public void TwoOnclick() {
                reset();
            }
        });

        payTypeGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the grid's adapter was built on. The size check
                // skips taps while the list is still empty. One tap ticks an item and a second tap
                // unticks it.
                if (payTypeList != null && payTypeList.size() > 0) {
                    if (payTypeList.get(position).isSelect()) {
                        payTypeList.get(position).setSelect(false);
                    } else {
                        payTypeList.get(position).setSelect(true);
                    }
                    payAdapter_n();
                }
            }
        });

        // Same toggle as the pay grid, applied to the transaction-type list.
        transactionTypeGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (transactionTypeList != null && transactionTypeList.size() > 0) {
                    if (transactionTypeList.get(position).isSelect()) {
                        transactionTypeList.get(position).setSelect(false);
                    } else {
                        transactionTypeList.get(position).setSelect(true);
                    }
                    transactionAdapter_n();
                }
            }
        });

        // Same toggle, applied to the order-type list.
        orderTypeGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (orderTypeList != null && orderTypeList.size() > 0) {
                    if (orderTypeList.get(position).isSelect()) {
                        orderTypeList.get(position).setSelect(false);
                    } else {
                        orderTypeList.get(position).setSelect(true);
                    }
                    orderAdapter_n();
                }
            }
        });


        // Same toggle, applied to the personnel list.
        personnelGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (personnelList != null && personnelList.size() > 0) {
                    if (personnelList.get(position).isSelect()) {
                        personnelList.get(position).setSelect(false);
                    } else {
                        personnelList.get(position).setSelect(true);
                    }
                    personnelAdapter_n();
                }
            }
        });
    }

    /**
     * Unticks every option in the four groups and sets the range back to today, 00:00 to 23:59.
     * The lists are cleared of flags, not of items, so the adapters stay valid.
     */
    private void reset() {
        // A raw List array lets one loop walk the four typed lists.
        List lists[] = {payTypeList, transactionTypeList, orderTypeList, personnelList};
        for (List<ElectBean> l : lists) {
            if (l != null && l.size() > 0) {
                for (ElectBean g : l) {
                    g.setSelect(false);
                }
            }
        }


        // The display form is the date, two spaces, then the time. showDate and timeFormatting
        // parse it with the pattern "yyyy年MM月dd日  HH:mm", so the separator must stay at two
        // spaces.
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
        String str_time = df.format(new Date()) + "  00:00";
        String end_time = df.format(new Date()) + "  23:59";

        strTime.setText(str_time);
        endTime.setText(end_time);


        // These may run before showData; in that case they create adapters over the still-empty
        // lists, and showData later only notifies them.
        payAdapter_n();
        orderAdapter_n();
        transactionAdapter_n();
        personnelAdapter_n();
    }

    @Override
    protected void loadData() {
        // Uses the same entry point as the retry listener on the error page.
        getRequest();
    }

    /**
     * Runs on the main thread after a non-null response. The "strTime" and "endTrme" extras use
     * the request form "yyyy-MM-dd  HH:mm", the same keys and form that submit writes.
     * timeFormatting1 turns them into display form, and a missing or empty extra falls back to
     * today at 00:00 or 23:59.
     */
    private void showData(FiltrateBean data) {
        String str_time = getIntent().getStringExtra("strTime");
        String end_time = getIntent().getStringExtra("endTrme");

        if (TextUtils.isEmpty(str_time)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
            str_time = df.format(new Date()) + "  00:00";
        } else {
            str_time = timeFormatting1(str_time);
        }

        if (TextUtils.isEmpty(end_time)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
            end_time = df.format(new Date()) + "  23:59";
        } else {
            end_time = timeFormatting1(end_time);
        }

        strTime.setText(str_time);
        endTime.setText(end_time);

        // For each group, the server options are appended first. Then every option whose id
        // matches a ticked item in the Intent list of the same key is ticked, so choices from an
        // earlier visit show again.
        if (data.getPayTypeList() != null && data.getPayTypeList().size() > 0) {
            payTypeList.addAll(data.getPayTypeList());
            List<ElectBean> paylist = getIntent().getParcelableArrayListExtra("payTypeList");
            judgeIsOpt(payTypeList, paylist);
            payShow.setVisibility(View.VISIBLE);
        } else {
            payShow.setVisibility(View.GONE);
        }


        if (data.getTransactionTypeList() != null && data.getTransactionTypeList().size() > 0) {
            transactionTypeList.addAll(data.getTransactionTypeList());
            List<ElectBean> traList = getIntent().getParcelableArrayListExtra("transactionTypeList");
            judgeIsOpt(transactionTypeList, traList);

            traShow.setVisibility(View.VISIBLE);
        } else {
            traShow.setVisibility(View.GONE);
        }
        if (data.getOrderTypeList() != null && data.getOrderTypeList().size() > 0) {
            orderTypeList.addAll(data.getOrderTypeList());
            List<ElectBean> ordList = getIntent().getParcelableArrayListExtra("orderTypeList");
            judgeIsOpt(orderTypeList, ordList);

            ordShow.setVisibility(View.VISIBLE);
        } else {
            ordShow.setVisibility(View.GONE);
        }

        if (data.getPersonnelList() != null && data.getPersonnelList().size() > 0) {
            personnelList.addAll(data.getPersonnelList());
            List<ElectBean> perList = getIntent().getParcelableArrayListExtra("personnelList");
            judgeIsOpt(personnelList, perList);
            perShow.setVisibility(View.VISIBLE);
        } else {
            perShow.setVisibility(View.GONE);
        }


        // Builds each grid's adapter on first call, or notifies it when reset already created one
        // over the empty list.
        payAdapter_n();
        transactionAdapter_n();
        orderAdapter_n();
        personnelAdapter_n();

        showContentPage();
    }


    /**
     * The first call builds the adapter and attaches it to its grid; later calls only notify it of
     * changes to payTypeList. The other three *_n methods follow the same pattern for their own
     * list and grid.
     */
    private void payAdapter_n() {
        if (payAdapter == null) {
            payAdapter = new FiltrateAdapter(this, payTypeList);
            payTypeGridview.setAdapter(payAdapter);
        } else {
            payAdapter.notifyDataSetChanged();
        }
    }

    private void transactionAdapter_n() {
        if (transactionAdapter == null) {
            transactionAdapter = new FiltrateAdapter(this, transactionTypeList);
            transactionTypeGridview.setAdapter(transactionAdapter);
        } else {
            transactionAdapter.notifyDataSetChanged();
        }
    }


    private void orderAdapter_n() {
        if (orderAdapter == null) {
            orderAdapter = new FiltrateAdapter(this, orderTypeList);
            orderTypeGridview.setAdapter(orderAdapter);
        } else {
            orderAdapter.notifyDataSetChanged();
        }
    }


    private void personnelAdapter_n() {
        if (personnelAdapter == null) {
            personnelAdapter = new FiltrateAdapter(this, personnelList);
            personnelGridview.setAdapter(personnelAdapter);
        } else {
            personnelAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Copies ticks by id from intolist into nativeList and never clears any. For example, incoming
     * A (ticked) and B (unticked) against native A, B, C ticks native A and leaves B and C as they
     * were. Incoming items with no native match are ignored. The cost is one comparison per
     * incoming ticked item per native item.
     */
    private void judgeIsOpt(List<ElectBean> nativeList, List<ElectBean> intolist) {
        if (nativeList != null && nativeList.size() > 0 && intolist != null && intolist.size() > 0) {
            for (ElectBean g : intolist) {
                if (g.isSelect()) {
                    for (ElectBean g1 : nativeList) {
                        if (g.getId().equals(g1.getId())) {
                            g1.setSelect(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * One handler for the three views bound in the ViewBinder, which it tells apart by view id.
     */
    @OnClick({R.id.submit, R.id.str_time_onclick, R.id.end_time_onclick})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.str_time_onclick:
                // The picker opens at the time currently shown; showDate gives null if that text
                // does not parse.
                selectData = new SelectData(this, true,
                        showDate(strTime.getText().toString(), "yyyy年MM月dd日  HH:mm"));
                selectData.showAtLocation(strTime, Gravity.BOTTOM, 0, 0);
                selectData.setDateClickListener(new SelectData.OnDateClickListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute) {
                        strTime.setText(year + "年" + month + "月" + day + "日  "
                                + hour + ":" + minute);

                        // If the new start is later than the current end, the end moves to 23:59
                        // of the picked day so the range stays in order. For example, with the end
                        // at 10:00 and a start picked at 12:00 on the same day, end < str holds
                        // and the end becomes 23:59 of that day.
                        long str = AppUtils.string_time(year + "年" + month + "月" + day + "日  "
                                + hour + ":" + minute, null);

                        long end = AppUtils.string_time(endTime.getText().toString(), null);

                        if (end < str) {
                            endTime.setText(year + "年" + month + "月" + day
                                    + "日  23:59");
                        }
                    }
                });

                break;
            case R.id.end_time_onclick:
                selectData = new SelectData(this, true,
                        showDate(endTime.getText().toString(), "yyyy年MM月dd日  HH:mm"));
                selectData.showAtLocation(endTime, Gravity.BOTTOM, 0, 0);
                selectData.setDateClickListener(new SelectData.OnDateClickListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute) {

                        // The new end is accepted only when it is strictly after the start. An
                        // equal or earlier end leaves the shown end unchanged and shows a toast.
                        long str = AppUtils.string_time(strTime.getText().toString(), null);
                        long end = AppUtils.string_time(year + "年" + month + "月" + day + "日  "
                                + hour + ":" + minute, null);

                        if (end > str) {

                            endTime.setText(year + "年" + month + "月" + day + "日  "
                                    + hour + ":" + minute);
                        } else {
                            ToastUtils.showShort("结束时间必须大于开始时间");
                        }

                    }
                });
                break;
            case R.id.submit:
                // Both display texts are converted to the request form "yyyy-MM-dd  HH:mm" before
                // the checks and before they are sent.
                String start_time = timeFormatting(strTime.getText().toString());
                String end_time = timeFormatting(endTime.getText().toString());
                if (TextUtils.isEmpty(start_time)) {
                    ToastUtils.showShort("请选择开始时间");
                } else if (TextUtils.isEmpty(end_time)) {
                    ToastUtils.showShort("请选择结束时间");
                } else {

                    // Each full list goes along, not just the ticked items, so each item's select
                    // flag carries the choice. The casts hold because every list field is
                    // initialised as an ArrayList.
                    Intent intent = new Intent(this, ScreeningResults_Activity.class);
                    intent.putParcelableArrayListExtra("payTypeList", (ArrayList<? extends Parcelable>) payTypeList);
                    intent.putParcelableArrayListExtra("transactionTypeList", (ArrayList<? extends Parcelable>) transactionTypeList);
                    intent.putParcelableArrayListExtra("orderTypeList", (ArrayList<? extends Parcelable>) orderTypeList);
                    intent.putParcelableArrayListExtra("personnelList", (ArrayList<? extends Parcelable>) personnelList);
                    // The keys "strTime" and "endTrme" are the same ones showData reads.
                    intent.putExtra("strTime", start_time);
                    intent.putExtra("endTrme", end_time);
                    startActivity(intent);
                    MyActivityManager.getAppManager().finishActivity(Filtrate_Activity.this);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Parses the display form with AppUtils.string_time and formats the result back as "yyyy-MM-dd
     * HH:mm". If either call throws, the exception is swallowed and the initial value of s is
     * returned.
     */
    private String timeFormatting(String time) {
        String s = "s";
        try {
            s = AppUtils.time_string(AppUtils.string_time(time, "yyyy年MM月dd日  HH:mm"), "yyyy-MM-dd  HH:mm");
        } catch (Exception ex) {

        }
        return s;
    }


    /**
     * Works the other way from timeFormatting, turning request form into display form. It is used
     * for times that arrive in the Intent and has the same fallback when an exception is thrown.
     */
    private String timeFormatting1(String time) {
        String s = "s";
        try {
            s = AppUtils.time_string(AppUtils.string_time(time, "yyyy-MM-dd  HH:mm"), "yyyy年MM月dd日  HH:mm");
        } catch (Exception ex) {

        }
        return s;
    }


    /**
     * Retry button on the error page; it reruns the whole fetch, loading page included.
     */
    private ExceptionButtonOnclickListener mOnRetryListener = new ExceptionButtonOnclickListener() {
        @Override
        public void onclickLintener() {
            getRequest();
        }
    };

    /**
     * 获取筛选条件列表
     */
    private void getRequest() {
        // The loading page goes up first. With no network it is replaced at once by the error
        // page, and no request is made.
        showExceptionPage("数据正在加载中...", 1);
        if (!NetworkManage.isNetwork(this, false)) {
            showExceptionPage(getResources().getString(R.string.networkNo), 0);
        } else {
            // A non-null body goes to showData. A null body, a failure or a server message each
            // end on the error page with retry. onMessage first passes the code to tokenInvalid
            // and then shows the message.
            progressSubscriber = ApiManager.getInstance().getRequest(this, "数据正在加载中", false, false, new ApiCallBack<FiltrateBean>() {
                @Override
                public void onSucc(FiltrateBean data) {
                    if (data != null) {
                        showData(data);
                    } else {
                        showExceptionPage("暂无筛选条件", 0);
                    }
                }

                @Override
                public void onFail() {
                    showExceptionPage(getResources().getString(R.string.requestFault), 0);
                }

                @Override
                public void onMessage(int code, String message) {
                    ApiManager.getInstance().tokenInvalid(Filtrate_Activity.this, code);
                    showExceptionPage(message, 0);
                }
            });
            // The call runs on the io scheduler and is observed on the main thread, where showData
            // touches views. progressSubscriber is stored before subscribe so onDestroy can cancel
            // it.
            ApiManager.getInstance().get_Screen_List().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        }
    }

    /**
     * 显示页面
     *
     * @param msg
     * @param type 0 为数据加载失败，1为正在加载数据中
     */
    private void showExceptionPage(String msg, int type) {
        // Any type other than 1 shows the error page with the retry listener.
        if (type == 1) {
            ExceptionManagerFragment.showLoading(mRootView, msg);
        } else {
            ExceptionManagerFragment.showException(mRootView, msg, mOnRetryListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a late response from reaching the views of a destroyed activity.
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }
    }

    /**
     * Parses time with timeFormat, or with the display pattern when timeFormat is empty. It
     * returns null when parsing fails, because the exception is swallowed.
     */
    private Date showDate(String time, String timeFormat) {
        SimpleDateFormat format;
        Date date = null;
        try {
            format = new SimpleDateFormat(TextUtils.isEmpty(timeFormat) ? "yyyy年MM月dd日  HH:mm" : timeFormat);
            date = format.parse(time);

        } catch (Exception e) {

        }
        return date;
    }
}
