/*
 * Lets an operator top up a member's stored balance. A member is looked up by a code that is
 * either typed into intoText (search key) or returned from BarCodeActivity; getRequest stores the
 * reply in discountBean and showUser displays it. The amount comes either from the typed intoMoney
 * field or from a tapped recharge activity in list. Each path clears the other, sets selectMoney
 * and selectType, and calls showSumber, which shows the total and enables submit only when a
 * member is loaded and the amount is positive. Submit builds a MoneyIntent for
 * ReceiptMoneyTypeiPopupWindow. A payment-received EventBus message reloads the member and the
 * activity list and clears the amount.
 */
package com.example.qinguanjia.makecollections.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.eventbus.EventMsg;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.makecollections.adapter.Store_Activity_Adapter;
import com.example.qinguanjia.makecollections.bean.DiscountBean;
import com.example.qinguanjia.makecollections.bean.MoneyIntent;
import com.example.qinguanjia.makecollections.bean.Store_ActiviityBean;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.widget.MyListView;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.FrecsoUtils;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能:储值
 */
public class StoreValue_Activity extends SwipeBack_BaseActivity {


    @Bind(R.id.store_list)
    MyListView storeList;
    @Bind(R.id.into_money)
    EditText intoMoney;

    /**
     * The adapter is built on this same list instance, so changing the select flags and then
     * calling notifyDataSetChanged redraws the rows. The list is only filled together with
     * creating mAdapter, so a non-empty list means mAdapter is set.
     */
    private List<Store_ActiviityBean> list = new ArrayList<>();
    private Store_Activity_Adapter mAdapter;

    /**
     * Both subscribers are kept so that onDestroy can unsubscribe any request still in flight.
     */
    private ProgressSubscriber progressSubscriber_list;
    private ProgressSubscriber progressSubscriber_user;
    @Bind(R.id.heading)
    SimpleDraweeView heading;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.money)
    TextView money;
    @Bind(R.id.name_peo)
    LinearLayout namePeo;
    @Bind(R.id.ordinary)
    LinearLayout ordinary;


    /**
     * hideSumber runs before any listener is set, so submit starts disabled until showSumber finds
     * both a member and a positive amount.
     */
    @Override
    protected void initVariables() {
        EventBus.getDefault().register(this);
        hideSumber();
        TitleManager.showDefaultNoTitle(this, R.color.titleBackgroundColor);
        storeList.addFooterView(new ViewStub(this));
        intoText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a member lookup. Returning false leaves the
                // action unconsumed, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String code = intoText.getText().toString();
                    if (!TextUtils.isEmpty(code)) {
                        getRequest(code);
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.intomeag));
                    }
                }
                return false;
            }
        });
        intoText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the code field clears any chosen activity and switches the selection
                // back to the typed amount.
                if (hasFocus) {
                    if (list != null && list.size() > 0) {
                        for (Store_ActiviityBean g : list) {
                            g.setSelectTrue(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    selectMoney = intoMoney.getText().toString();
                    selectType = 0;
                    showSumber();
                }
            }
        });

        AppUtils.setPricePoint(intoMoney);
        intoMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the point: for "12.345" the dot is at index 2 and
                // 6 - 1 - 2 = 3 > 2, so the text becomes "12.34". The setText call runs this
                // watcher again with the shorter text.
                AppUtils.cursorLast(intoMoney);
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        intoMoney.setText(s);
                        intoMoney.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", and the cursor is placed after it at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    intoMoney.setText(s);
                    intoMoney.setSelection(2);
                }

                // A leading zero followed by anything but a point is cut back to the zero, so "05"
                // becomes "0". The early return skips the selection update, which the nested call
                // for "0" then does.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        intoMoney.setText(s.subSequence(0, 1));
                        intoMoney.setSelection(1);
                        return;
                    }
                }

                // Typing an amount cancels any activity chosen from the list.
                if (list != null && list.size() > 0) {
                    for (Store_ActiviityBean g : list) {
                        g.setSelectTrue(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }

                // The type values are -1 for nothing chosen, 0 for a typed amount and 1 for a list
                // activity. selectMoney holds the amount that goes with the chosen type.
                selectType = 0;
                selectMoney = s.toString();
                showSumber();

            }

            @Override
            public void afterTextChanged(final Editable s) {


            }
        });
        // Makes intoMoney unfocusable so that it loses focus and cannot take it back until
        // ordinary or into_money is tapped. hideSoftInputFromWindow returns true when it closed
        // the keyboard, and in that case the tap only closes the keyboard and changes no
        // selection.
        storeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intoMoney.setFocusable(false);
                intoMoney.setFocusableInTouchMode(false);
                intoMoney.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.hideSoftInputFromWindow(intoMoney.getWindowToken(), 0);
                if (!isOpen) {
                    // Tapping the chosen item again deselects it, and the empty selectMoney makes
                    // showSumber disable submit. Otherwise only the tapped item stays selected,
                    // and its recharge_money becomes the amount.
                    if (list.get(position).isSelectTrue()) {
                        list.get(position).setSelectTrue(false);
                        selectMoney = "";
                        selectType = -1;
                    } else {
                        for (Store_ActiviityBean g : list) {
                            g.setSelectTrue(false);
                        }
                        list.get(position).setSelectTrue(true);
                        selectType = 1;
                        selectMoney = list.get(position).getRecharge_money();

                    }
                    showSumber();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    @Override
    protected int initViews() {

        return R.layout.activity_store_value;
    }

    @Override
    protected void loadData() {
        // The activity list is fetched when the screen loads. A member is fetched only after a
        // code is entered or scanned.
        getStore_ActivityRequest();
    }


    @OnClick({R.id.black1, R.id.into_money, R.id.ordinary, R.id.submit, R.id.saomiao})
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.black1:
                MyActivityManager.getAppManager().finishActivity(this);
                break;
            //选择扫码
            case R.id.saomiao:
                // The prompt text is stored under the "EWMTEXT" preference, and the -2 extra goes
                // with it. Request code 0 is what onActivityResult matches.
                SharedPreferencesUtils.saveString(this, "EWMTEXT", "请扫描顾客的会员卡");
                Intent intent = new Intent(StoreValue_Activity.this, BarCodeActivity.class);
                intent.putExtra("EWMTEXT", -2);
                startActivityForResult(intent, 0);
                break;
            //点击普通储值
            case R.id.ordinary:
                // Gives back the focusability that onItemClick removed, then selects the typed
                // amount the same way the into_money case does.
                intoMoney.setFocusable(true);
                intoMoney.setFocusableInTouchMode(true);
                intoMoney.requestFocus();
                AppUtils.cursorLast(intoMoney);
                if (list != null && list.size() > 0) {
                    for (Store_ActiviityBean g : list) {
                        g.setSelectTrue(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                selectMoney = intoMoney.getText().toString();
                selectType = 0;
                showSumber();
                break;
            //点击输入金额的储值方式
            case R.id.into_money:
                intoMoney.setFocusable(true);
                intoMoney.setFocusableInTouchMode(true);
                intoMoney.requestFocus();
                AppUtils.cursorLast(intoMoney);
                if (list != null && list.size() > 0) {
                    for (Store_ActiviityBean g : list) {
                        g.setSelectTrue(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                selectMoney = intoMoney.getText().toString();
                selectType = 0;
                showSumber();
                break;
            //提交订单
            case R.id.submit:
                // selectType starts at 0 as a field default, so -1 only appears after a list item
                // has been deselected. The submit button is disabled in that state anyway.
                if (selectType >= 0) {
                    getShowPay();
                } else {
                    ToastUtils.showShort("请选择储值方式！");
                }
                break;
        }
    }


    //扫码返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a scan result (request 0 with STARTUPEW) is handled. The stored prompt is cleared,
        // and the scanned code is shown and looked up as if it had been typed.
        if (requestCode == 0 && resultCode == Constant.STARTUPEW) {
            SharedPreferencesUtils.saveString(this, "EWMTEXT", "");
            intoText.setText("" + data.getStringExtra("data"));
            if (!TextUtils.isEmpty("" + data.getStringExtra("data"))) {
                getRequest("" + data.getStringExtra("data"));
            }
        }

    }


    private DiscountBean discountBean;

    /**
     * 显示用户信息
     */
    private void showUser(DiscountBean discountBean) {
        // A member with neither an account nor a member_code is treated as not found. hideUser
        // then clears discountBean, so the caller's next showSumber keeps submit disabled.
        if (discountBean != null) {
            if (discountBean.getMember_info() != null) {
                DiscountBean.MemberInfoBean info = discountBean.getMember_info();
                if (TextUtils.isEmpty(info.getAccount()) && TextUtils.isEmpty(info.getMember_code())) {
                    namePeo.setVisibility(View.GONE);
                    linshow.setVisibility(View.GONE);
                    ToastUtils.showShort("该会员不存在");
                    hideUser();
                    showSumber();
                } else {
                    // The account is shown as the phone text, and the balance goes straight into
                    // money.
                    FrecsoUtils.loadImage(info.getAvatar(), heading);
                    name.setText(info.getUser_name().toString());
                    phone.setText(info.getAccount().toString());
                    money.setText(info.getBalance());
                    namePeo.setVisibility(View.VISIBLE);
                    linshow.setVisibility(View.VISIBLE);
                }


            }
        }
    }

    private void hideUser() {
        // Dropping the member turns the submit button off; showSumber() keeps it off while
        // discountBean is null.
        discountBean = null;
        hideSumber();
        namePeo.setVisibility(View.GONE);
        linshow.setVisibility(View.GONE);
    }

    @Bind(R.id.toal_Money)
    TextView toalMoney;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.linshow)
    View linshow;


    @Bind(R.id.botttom)
    RelativeLayout botttom;
    @Bind(R.id.top1)
    RelativeLayout top;

    /**
     * 活动列表接口
     */

    private void getStore_ActivityRequest() {
        // When offline, a toast is shown and no request is made, so the current list stays as it
        // is.
        if (!NetworkManage.isNetwork(this, false)) {
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
            return;
        }
        progressSubscriber_list = ApiManager.getInstance().getRequest(this, "正在获取储值活动...", true, true, new ApiCallBack<List<Store_ActiviityBean>>() {
            @Override
            public void onSucc(List<Store_ActiviityBean> data) {
                if (data != null) {
                    if (data.size() > 0) {
                        // The entry whose id is "0" is taken out of the list, and its presence
                        // decides whether the ordinary (typed amount) option is visible. If
                        // several entries have id "0", only the last one found is removed.
                        int i = -1;
                        for (int j = 0; j < data.size(); j++) {
                            AppUtils.Log("id:" + data.get(j).getId());
                            if (data.get(j).getId().equals("0")) {
                                i = j;
                            }
                        }
                        if (i != -1) {
                            ordinary.setVisibility(View.VISIBLE);
                            data.remove(i);
                        } else {
                            ordinary.setVisibility(View.GONE);
                        }
                        // A new adapter is built over the refreshed list, so earlier row
                        // selections are not carried over. Null or empty data leaves the previous
                        // list and adapter unchanged.
                        list.clear();
                        list.addAll(data);
                        mAdapter = new Store_Activity_Adapter(StoreValue_Activity.this, list);
                        storeList.setAdapter(mAdapter);

                    }
                }
            }

            @Override
            public void onFail() {
                ToastUtils.showShort(getResources().getString(R.string.requestFault));
            }

            @Override
            public void onMessage(int code, String message) {
                // tokenInvalid is called here for every error code before the message is shown.
                ApiManager.getInstance().tokenInvalid(StoreValue_Activity.this, code);
                ToastUtils.showShort(message);

            }
        });

        // The request runs on the IO scheduler, and the callbacks run on the main thread, where
        // they can touch views.
        ApiManager.getInstance().get_Recharge_Activity_List(new HashMap<String, String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressSubscriber_list);
    }

    /**
     * 获取与输入会员码有关的会员信息
     */
    private void getRequest(String p_code) {
        if (!NetworkManage.isNetwork(this, false)) {
            // Losing the network also drops the current member, so submit is disabled until a
            // lookup succeeds.
            hideUser();
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
            return;
        }
        progressSubscriber_user = ApiManager.getInstance().getRequest(this, "正在获取会员信息", true, true, new ApiCallBack<DiscountBean>() {
            @Override
            public void onSucc(DiscountBean data) {
                if (data != null) {
                    // discountBean is set before showUser because showUser may clear it again
                    // through hideUser for an unknown member.
                    discountBean = data;
                    showUser(data);
                    showSumber();
                }

            }

            @Override
            public void onFail() {
                hideUser();
                ToastUtils.showShort(getResources().getString(R.string.requestFault));
            }

            @Override
            public void onMessage(int code, String message) {
                hideUser();
                if (code == Constant.TOKENINVALID) {
                    ApiManager.getInstance().tokenInvalid(StoreValue_Activity.this, code);
                } else {
                    ToastUtils.showShort(message);
                }

            }
        });

        Map<String, String> map = new HashMap<>();
        map.put("code", p_code);
        ApiManager.getInstance().get_Member_Info(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressSubscriber_user);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops results from reaching callbacks that update views of the destroyed
        // activity.
        if (progressSubscriber_list != null && !progressSubscriber_list.isUnsubscribed()) {
            progressSubscriber_list.unsubscribe();
        }
        if (progressSubscriber_user != null && !progressSubscriber_user.isUnsubscribed()) {
            progressSubscriber_user.unsubscribe();
        }
        // Matches the register call in initVariables, so the bus no longer delivers to this
        // finished instance.
        EventBus.getDefault().unregister(this);

    }

    /**
     * 关闭当前页卡的切换动画
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }


    /**
     * selectMoney is the raw amount string for the current selection, either the typed text or an
     * activity's recharge_money.
     */
    private String selectMoney;
    private int selectType;

    /**
     * Disables submit and gives it the inactive text and background colours.
     */
    private void hideSumber() {
        submit.setEnabled(false);
        submit.setTextColor(getResources().getColor(R.color.subhead0));
        submit.setBackgroundColor(getResources().getColor(R.color.buttonBackgroundColor));
    }

    private void showSumber() {
        try {
            if (!TextUtils.isEmpty(selectMoney)) {
                // Always shows two decimals without grouping: "12.5" becomes "12.50" and "0."
                // becomes "0.00". If parsing throws (for example on "abc"), toalMoney keeps its
                // old text and the catch disables submit.
                DecimalFormat df = new DecimalFormat("################0.00");
                toalMoney.setText(df.format(Double.parseDouble(TextUtils.isEmpty(selectMoney) ? "" : selectMoney)));
            } else {
                toalMoney.setText("");
            }
            // Submit is enabled only when a member is loaded and the amount is above zero, so
            // "0.00" keeps it disabled.
            if (discountBean != null && !TextUtils.isEmpty(selectMoney) && Double.parseDouble(selectMoney) > 0.0) {
                submit.setEnabled(true);
                submit.setTextColor(getResources().getColor(R.color.white));
                submit.setBackgroundColor(getResources().getColor(R.color.titleBackgroundColor));
            } else {
                hideSumber();
            }
        } catch (Exception e) {
            hideSumber();
        }

    }


    /**
     * 显示支付页面
     */
    private void getShowPay() {
        String account;
        // Uses the account if there is one and otherwise the member_code. This needs discountBean,
        // which showSumber requires before submit is enabled.
        if (TextUtils.isEmpty(discountBean.getMember_info().getAccount())) {
            account = discountBean.getMember_info().getMember_code();
        } else {
            account = discountBean.getMember_info().getAccount();
        }
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort("请选择会员卡！");
        } else {
            MoneyIntent moneyIntent = null;
            if (selectType == 0) {
                // The amount is read back from the formatted toalMoney text: "1000000.00" is
                // refused, while "999999.99" goes through.
                if (Double.parseDouble(toalMoney.getText().toString()) >= 1000000) {
                    ToastUtils.showShort("单笔储值金额不能超过100万");
                    return;
                }

                // A typed amount passes null as the activity id and the amount as the last
                // argument. A list activity passes its id and null instead.
                moneyIntent = new MoneyIntent(1, toalMoney.getText().toString(), toalMoney.getText().toString(),
                        account, null, toalMoney.getText().toString());
            } else if (selectType == 1) {
                String activity_id = "";
                // onItemClick leaves at most one item selected, so this picks up that item's id.
                for (Store_ActiviityBean g : list) {
                    if (g.isSelectTrue()) {
                        activity_id = g.getId();
                    }
                }
                moneyIntent = new MoneyIntent(1, toalMoney.getText().toString(), toalMoney.getText().toString(),
                        account, activity_id, null);

            }

            if (moneyIntent == null) {
                ToastUtils.showShort("请选择会员卡！");
            } else {
                new ReceiptMoneyTypeiPopupWindow(submit, this, moneyIntent);
            }
        }

    }


    @Subscribe
    public void onMessageEvent(EventMsg event) {
        // After a payment this reloads the activity list and the member (to refresh the balance)
        // and clears the amount. Clearing intoMoney runs the watcher, which sets selectType to 0
        // and selectMoney to "" and disables submit. This reads discountBean, so a member must
        // still be loaded.
        if (event.getCode() == Constant.RECEIVEDPAYMENT) {
            String code;
            if (TextUtils.isEmpty(discountBean.getMember_info().getAccount())) {
                code = discountBean.getMember_info().getMember_code();
            } else {
                code = discountBean.getMember_info().getAccount();
            }
            getStore_ActivityRequest();
            getRequest(code);
            ToastUtils.showShort("储值成功");
            intoMoney.setText("");
            selectMoney = "";
            toalMoney.setText("");
            showSumber();
            if (list != null && list.size() > 0) {
                for (Store_ActiviityBean g : list) {
                    g.setSelectTrue(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Bind(R.id.into_text)
    EditText intoText;
}
