/*
 * Lets the user pick a member discount and coupons for a payment, and asks the server for the
 * amount due after every change. loadData reads the amounts and a DiscountBean from the intent. It
 * either shows that bean directly or, when intoType is 1, first re-queries member info by the
 * bean's input code. showUI flattens member and coupons into the shared list and restores
 * preselections; getPrivilege then builds the parameters that CalculationPreferential sends.
 * Success updates totals and greys out disallowed rows, while failure reverts the last toggled
 * row. onClick posts the chosen rows over EventBus and closes the screen.
 */
package com.example.qinguanjia.makecollections.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.eventbus.EventMsg;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.makecollections.adapter.Discount_List_Adapter;
import com.example.qinguanjia.makecollections.bean.DiscountBean;
import com.example.qinguanjia.makecollections.bean.Discount_Money_Bean;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.ExceptionManager;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;
import com.example.steward.androidlib.utils.listener.ExceptionButtonOnclickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectMemberActivity extends SwipeBack_BaseActivity {
    @Bind(R.id.member_List)
    ListView memberList;
    /**
     * Set once a blank header view is added because no member rows exist; item positions then run
     * one ahead of list indexes.
     */
    private boolean headerView = false;
    private Discount_List_Adapter mAdapter;
    /**
     * Index into list of the last tapped row, -1 until a tap; getPrivilegeFall flips this row back
     * when a recalculation fails.
     */
    private int select_posion = -1;
    @Bind(R.id.privilegeMonry)
    TextView privilegeMonry;
    @Bind(R.id.money)
    TextView money;
    private String total_amount;
    private String undiscount_amount;
    private DiscountBean discountBean;
    private int intoType;//为 1 时按输入的代码重新查询会员信息
    /**
     * Rows the adapter shows: an optional customer row (nativeType -1) and member-discount row
     * (-2), then the coupons. Selection and disabled state live on these beans.
     */
    private List<DiscountBean.CouponListBean> list = new ArrayList<>();
    /**
     * Comma-joined ids of selected coupons, rebuilt from scratch by each getPrivilege call.
     */
    private StringBuffer checkedCode = new StringBuffer();
    /**
     * Member discount code sent with the calculation while the member row is selected, otherwise
     * null.
     */
    private String vip_code;
    private String[] have_No_Choice;
    /**
     * Previously checked coupons passed in the intent when intoType is 1, used only to restore
     * their selection.
     */
    private List<DiscountBean.CouponListBean> codesBean = new ArrayList<>();

    @Override
    protected void initVariables() {
        init();
    }

    @Override
    protected int initViews() {
        return R.layout.activity_select_member;
    }

    @Override
    protected void loadData() {
        transmit();
    }

    /**
     * Latest request subscriber; each new request replaces it, so onDestroy can cancel only the
     * most recent one.
     */
    private ProgressSubscriber progressSubscriber;

    /**
     * Does nothing until a DiscountBean has been loaded. The member row is included in the sent
     * rows when selected.
     */
    @OnClick(R.id.submit)
    public void onClick() {
        if (discountBean != null) {
            List<DiscountBean.CouponListBean> discountBeans = new ArrayList<>();
            for (DiscountBean.CouponListBean coupon : list) {
                if (coupon.isSelecttrue()) {
                    discountBeans.add(coupon);
                }
            }
            String name = "";
            String phone = "";
            if (discountBean.getMember_info() != null)
            {
                if (!TextUtils.isEmpty(discountBean.getMember_info().getUser_name()))
                {
                    name = discountBean.getMember_info().getUser_name();
                }
                if (!TextUtils.isEmpty(discountBean.getMember_info().getMember_code()))
                {
                    phone = discountBean.getMember_info().getMember_code();
                }
                // Checked after member_code, so a non-empty account overrides the member code as
                // the phone value.
                if (!TextUtils.isEmpty(discountBean.getMember_info().getAccount()))
                {
                    phone = discountBean.getMember_info().getAccount();
                }
            }
            // Sends event code 100159 with name, phone, the discount text currently displayed, the
            // selected rows and the whole bean.
            EventBus.getDefault().post(new EventMsg(100159, "选中会员", name, phone, privilegeMonry.getText().toString(), discountBeans, discountBean));
            MyActivityManager.getAppManager().finishActivity(SelectMemberActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an in-flight request so its callbacks don't touch this finished activity.
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }
    }

    /**
     * Without network it shows the error page with retry. Otherwise it runs the member lookup on
     * an io thread and delivers callbacks on the main thread; success goes through showUI and a
     * token-invalid code goes to ApiManager.
     */
    private void getRequest(String p_code) {
        //判断网络是否可用
        if (!NetworkManage.isNetwork(this, false)) {
            showExceptionPage(getResources().getString(R.string.networkNo), 0);
        } else {
            //回调
            progressSubscriber = ApiManager.getInstance().getRequest(this, "正在获取会员信息", true, true, new ApiCallBack<DiscountBean>() {
                @Override
                public void onSucc(DiscountBean data) {
                    showUI(data);
                }

                @Override
                public void onFail() {
                    showExceptionPage(getResources().getString(R.string.requestFault), 0);
                }

                @Override
                public void onMessage(int code, String message) {
                    if (code == Constant.TOKENINVALID) {//token 失效
                        ApiManager.getInstance().tokenInvalid(SelectMemberActivity.this, code);
                    } else {
                        showExceptionPage(message, 0);
                    }
                }
            });
            Map<String, String> map = new HashMap<>();
            map.put("code", p_code);
            ApiManager.getInstance().get_Member_Info(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        }

    }

    /**
     * Retry shows the loading page and re-queries by the bean's input code; without an input code
     * the tap does nothing.
     */
    private ExceptionButtonOnclickListener mOnRetryListener = new ExceptionButtonOnclickListener() {
        @Override
        public void onclickLintener() {
            if (discountBean != null && !TextUtils.isEmpty(discountBean.getInput_code())) {
                showExceptionPage("数据正在加载中...", 1);
                getRequest(discountBean.getInput_code());
            }
        }
    };

    /**
     * Type 1 shows the loading page, and any other value shows the error page wired to
     * mOnRetryListener.
     */
    private void showExceptionPage(String msg, int type) {
        if (type == 1) {
            ExceptionManager.showLoading(this, msg);
        } else {
            ExceptionManager.showException(this, msg, mOnRetryListener);
        }
    }

    private void init() {
        // The loading page stays up until showUI closes it with exceptionClose, or until an error
        // page replaces it.
        showExceptionPage("数据正在加载中...", 1);
        TitleManager.showDefaultTitleBack(this, "选择会员/优惠", new TitleManager.TitleOclickListenerOne() {
            @Override
            public void oneOnclick() {
                MyActivityManager.getAppManager().finishActivity(SelectMemberActivity.this);
            }
        });
        memberList.addFooterView(new ViewStub(this));
        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the ListView position to a list index: with the header present, tapping the
                // first coupon gives position 1, which becomes index 0.
                if (headerView) {
                    position--;
                }
                select_posion = position;
                // End_time is read as the member discount value. A blank value is ignored, 10 is
                // treated as no discount so the tap is ignored, and a parse failure is swallowed,
                // leaving the selection unchanged.
                if (list.get(position).getNativeType() == -2) {//会员优惠
                    if (TextUtils.isEmpty(list.get(position).getEnd_time())) {

                    } else {
                        try {
                            if (Double.parseDouble(list.get(position).getEnd_time()) == 10) {//会员为10折 不做打折处理
                                return;
                            }
                            if (list.get(position).isSelecttrue()) {
                                list.get(position).setSelecttrue(false);
                            } else {
                                list.get(position).setSelecttrue(true);
                            }
                            // Every accepted toggle triggers a server recalculation; if that
                            // fails, the toggle is reversed through select_posion.
                            getPrivilege();
                        } catch (Exception e) {

                        }
                    }
                } else if (list.get(position).getNativeType() == -1) {//顾客信息

                } else {
                    // Customer rows ignore taps. GIFT coupons need a total amount first, so they
                    // show a toast and stay untoggled. Rows flagged by the last calculation's
                    // disable list are ignored, and any other coupon is toggled.
                    if (!TextUtils.isEmpty(list.get(position).getType()) && list.get(position).getType().equals("GIFT") && TextUtils.isEmpty(total_amount)) {
                        ToastUtils.showShort("请输入收款金额后再选择优惠券！");
                    } else if (list.get(position).isHave_No_Choice()) {//这种优惠券不可以选择
                        return;
                    }else {
                        if (list.get(position).isSelecttrue()) {
                            list.get(position).setSelecttrue(false);
                        } else {
                            list.get(position).setSelecttrue(true);
                        }
                        getPrivilege();
                    }
                }
            }
        });
    }

    private void transmit() {
        // total_amount is shown in money until the first calculation replaces it;
        // undiscount_amount is sent with every calculation when non-empty.
        total_amount = getIntent().getStringExtra("total_amount");
        undiscount_amount = getIntent().getStringExtra("undiscount_amount");
        discountBean = getIntent().getParcelableExtra("DiscountBean");
        intoType = getIntent().getIntExtra("intoType", 0);
        if (!TextUtils.isEmpty(total_amount)) {
            money.setText(total_amount);
        }
        if (discountBean != null) {
            // intoType 1 discards the passed bean's lists and fetches fresh data by input code;
            // any other value shows the passed bean as is.
            if (intoType == 1) {
                if (discountBean != null && !TextUtils.isEmpty(discountBean.getInput_code())) {
                    getRequest(discountBean.getInput_code());
                }
            } else {
                showUI(discountBean);
            }
        } else {
            showExceptionPage("未查询到数据", 0);
        }


    }

    /**
     * Rebuilds list from the given bean. The customer and member-discount rows are added only when
     * member_info has an account or member code. Otherwise a blank header is added, which shifts
     * click positions by one.
     */
    private void showUI(DiscountBean p_discountBean) {
        if (p_discountBean != null) {
            list.clear();
            if ((p_discountBean.getMember_info() != null && !TextUtils.isEmpty(p_discountBean.getMember_info().getAccount()))
                    || (p_discountBean.getMember_info() != null && !TextUtils.isEmpty(p_discountBean.getMember_info().getMember_code()))) {
                list.add(new DiscountBean.CouponListBean(-1, AppUtils.isNull(p_discountBean.getMember_info().getAvatar()), AppUtils.isNull(p_discountBean.getMember_info().getUser_name()), AppUtils.isNull(p_discountBean.getMember_info().getAccount()),
                        AppUtils.isNull(p_discountBean.getMember_info().getBalance()), null, null, null, null, true, null));
                list.add(new DiscountBean.CouponListBean(-2, AppUtils.isNull(p_discountBean.getMember_info().getAccount()), AppUtils.isNull(p_discountBean.getMember_info().getCard_background()),
                        AppUtils.isNull(p_discountBean.getMember_info().getCard_logo()), AppUtils.isNull(p_discountBean.getMember_info().getMember_level()), AppUtils.isNull(p_discountBean.getMember_info().getMember_discount()),
                        AppUtils.isNull(p_discountBean.getMember_info().getMember_code()), AppUtils.isNull(p_discountBean.getMember_info().getCard_color()), AppUtils.isNull(p_discountBean.getMember_info().getTips()), false, p_discountBean.getMember_info().getMember_name()));
            } else {
                memberList.addHeaderView(new ViewStub(this));
                headerView = true;
            }
            if (p_discountBean.getCoupon_list() != null && p_discountBean.getCoupon_list().size() > 0) {
                list.addAll(p_discountBean.getCoupon_list());
            }
            // Marks a row selected when some selected entry in codesBean has the same id.
            // Unselected entries are ignored, and rows are only ever set, never cleared.
            if (intoType == 1) {
                codesBean = (List<DiscountBean.CouponListBean>) getIntent().getSerializableExtra("codesBean");
                if (codesBean != null && codesBean.size() > 0) {
                    //恢复之前已勾选的优惠券
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            boolean wasChecked = false;
                            for (DiscountBean.CouponListBean coupon : codesBean) {
                                if (coupon.isSelecttrue()) {
                                    if (list.get(i).getId().equals(coupon.getId())) {
                                        wasChecked = true;
                                    }
                                }
                            }
                            if (wasChecked) {
                                list.get(i).setSelecttrue(true);
                            }
                        }
                    }
                }
            } else if (p_discountBean != null && !TextUtils.isEmpty(p_discountBean.getInput_type()) && "coupon_code".equals(p_discountBean.getInput_type())) {
                //输入优惠券代码的 默认勾选的是优惠券
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getCode().equals(p_discountBean.getInput_code())) {
                            list.get(i).setSelecttrue(true);
                        }
                    }
                }
            }
            // Runs the calculation even with nothing selected, so the totals and disabled rows
            // shown match the server before any tap.
            getPrivilege();
            ExceptionManager.exceptionClose();
        } else {
            showExceptionPage("未查询到数据", 0);
        }


    }

    /**
     * A selected member row sets vip_code to its title, or to its coupon_id when the title is
     * empty. Other selected rows except the customer row add their ids, so selected coupons with
     * ids 12 and 7 give "12,7".
     */
    private void getPrivilege() {
        vip_code = null;
        checkedCode = new StringBuffer();
        for (DiscountBean.CouponListBean coupon : list) {
            if (coupon.getNativeType() == -2 && coupon.isSelecttrue()) {
                vip_code = TextUtils.isEmpty(coupon.getTitle()) ? coupon.getCoupon_id() : coupon.getTitle();
            } else if (coupon.getNativeType() != -2 && coupon.getNativeType() != -1 && coupon.isSelecttrue()) {
                if (!TextUtils.isEmpty(checkedCode.toString())) {
                    checkedCode.append(",");
                }
                checkedCode.append(coupon.getId().toString());
            }
        }
        CalculationPreferential();
    }

    /**
     * Without network it shows a toast and reverts the last toggle. Otherwise it posts the
     * selection, and every failure path calls getPrivilegeFall before reporting.
     */
    private void CalculationPreferential() {
        //判断网络是否可用
        if (!NetworkManage.isNetwork(this, false)) {
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
            getPrivilegeFall();
        } else {
            //回调
            progressSubscriber = ApiManager.getInstance().getRequest(this, "正在获取优惠信息", true, true, new ApiCallBack<Discount_Money_Bean>() {
                @Override
                public void onSucc(Discount_Money_Bean data) {
                    getPrivilegeSucceed(data);
                }

                @Override
                public void onFail() {
                    getPrivilegeFall();
                    ToastUtils.showShort(getResources().getString(R.string.requestFault));
                }

                @Override
                public void onMessage(int code, String message) {
                    getPrivilegeFall();
                    if (code == Constant.TOKENINVALID) {//token 失效
                        ApiManager.getInstance().tokenInvalid(SelectMemberActivity.this, code);
                    } else {
                        ToastUtils.showShort(message);
                    }
                }
            });
            Map<String, String> map = new HashMap<>();
            if (checkedCode != null && !TextUtils.isEmpty(checkedCode.toString())) {
                map.put("coupon_id_list", checkedCode.toString());
            }
            // order_money is always sent, even when total_amount was not passed in the intent; the
            // other three parameters are sent only when non-empty.
            map.put("order_money", total_amount);
            if (!TextUtils.isEmpty(undiscount_amount)) {
                map.put("undiscountable_money", undiscount_amount);
            }
            if (!TextUtils.isEmpty(vip_code)) {
                map.put("code", vip_code);
            }
            ApiManager.getInstance().get_Count_Need_Pay(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        }

    }

    private void getPrivilegeSucceed(Discount_Money_Bean discount_Money_Bean) {
        if (discount_Money_Bean != null) {
            // An empty discount or exactly "0" displays as "0.00"; any other string, such as
            // "0.00" or "5.5", displays unchanged.
            if (!TextUtils.isEmpty(discount_Money_Bean.getDiscount_money()) && !discount_Money_Bean.getDiscount_money().equals("0")) {
                privilegeMonry.setText(discount_Money_Bean.getDiscount_money());
            } else {
                privilegeMonry.setText("0.00");
            }
            if (!TextUtils.isEmpty(discount_Money_Bean.getPay_money())) {
                money.setText(discount_Money_Bean.getPay_money());
            } else {
                // With no pay amount from the server, the original total is shown, or "0.00" when
                // none was given.
                money.setText(TextUtils.isEmpty(total_amount) ? "0.00" : total_amount);
            }
            // The whole disabling pass runs only when disable_coupon is non-empty. Inside it, the
            // member row is disabled only when can_use_member_discount is the string "false", and
            // other rows when their code matches a listed entry. Rows disabled here are never
            // re-enabled by later results.
            if (!TextUtils.isEmpty(discount_Money_Bean.getDisable_coupon())) {
                have_No_Choice = discount_Money_Bean.getDisable_coupon().split(",");
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getNativeType() == -2) {//这个会员不可以使用会员优惠
                        if (!TextUtils.isEmpty(discount_Money_Bean.getCan_use_member_discount()) && discount_Money_Bean.getCan_use_member_discount().equals("false")) {
                            // The fixed colour together with the Have_No_Choice flag marks the row
                            // as unselectable; the click handler then ignores it.
                            list.get(i).setColor("#a7a8a9");
                            list.get(i).setHave_No_Choice(true);
                        }
                    } else {
                        for (String disabledCode : have_No_Choice) {
                            if (list.get(i).getCode().equals(disabledCode)) {
                                list.get(i).setColor("#a7a8a9");
                                list.get(i).setHave_No_Choice(true);
                            }
                        }
                    }
                }
            }
            // The adapter is created on the first result and afterwards only notified, since it
            // wraps the same list instance.
            if (mAdapter == null) {
                mAdapter = new Discount_List_Adapter(this, list);
                memberList.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showShort("获取优惠金额失败");
            getPrivilegeFall();
        }

    }

    /**
     * Undoes the last tap by flipping its row back: a coupon tapped on and rejected by the server
     * returns to unselected. With select_posion still -1, as after loading, nothing flips. Either
     * way, the adapter is attached so the list appears even when the first calculation fails.
     */
    private void getPrivilegeFall() {
        if (list != null && list.size() > 0) {
            //还没有点击过条目时没有可撤销的勾选
            if (select_posion >= 0 && select_posion < list.size()) {
                if (list.get(select_posion).isSelecttrue()) {
                    list.get(select_posion).setSelecttrue(false);
                } else {
                    list.get(select_posion).setSelecttrue(true);
                }
            }
            if (mAdapter == null) {
                mAdapter = new Discount_List_Adapter(this, list);
                memberList.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }

    }

}
