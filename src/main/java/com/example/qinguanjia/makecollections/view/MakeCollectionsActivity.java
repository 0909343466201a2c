/*
 * Drives a payment-collection screen whose amount fields are typed on a custom keyboard instead of
 * the system one. Each keystroke clears any applied coupons and recomputes the total as the sum of
 * the "+"-separated amount terms minus the displayed discount. A chosen member and coupon list
 * arrive over EventBus, fill the shared list, discountBean and discount text, and render the
 * member panel. Removing a coupon asks the server to reprice the remaining ones, and the
 * keyboard's pay key validates the amounts and opens a payment-type popup with a MoneyIntent built
 * from that same shared state.
 */
package com.example.qinguanjia.makecollections.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.example.qinguanjia.base.widget.CustomKeyBoard;
import com.example.qinguanjia.makecollections.adapter.AssociatorAdapter;
import com.example.qinguanjia.makecollections.bean.DiscountBean;
import com.example.qinguanjia.makecollections.bean.Discount_Money_Bean;
import com.example.qinguanjia.makecollections.bean.MoneyIntent;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MakeCollectionsActivity extends SwipeBack_BaseActivity {
    @Bind(R.id.money)
    EditText money;//总金额
    @Bind(R.id.discountMoney)
    EditText discountMoney;//不打折金额
    @Bind(R.id.privilegeMonry)
    TextView privilegeMonry;//优惠金额


    @Bind(R.id.totalMoney)
    TextView totalMoney;//合计金额（元）
    @Bind(R.id.heading)
    ImageView heading;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.discount_list)
    RecyclerView discountList;
    @Bind(R.id.showAssociator)
    LinearLayout showAssociator;
    private AssociatorAdapter associatorAdapter;

    /**
     * Coupons and the member code currently applied; the same instance is handed to
     * AssociatorAdapter, so it is mutated in place and the adapter notified, never reassigned.
     */
    private List<DiscountBean.CouponListBean> list = new ArrayList<>();
    /**
     * Set only by the member-selection event and nulled by hideAssociator; while null, tapping the
     * member panel does nothing.
     */
    private DiscountBean discountBean;


    @Override
    protected int initViews() {
        return R.layout.makecollectionsfragment;
    }

    @Override
    protected void initVariables() {
        // Subscribes onMessageEvent; onDestroy unregisters it, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        editLinster();
        TitleManager.showDefaultTitleBack(this, "收款", "添加优惠", new TitleManager.TitleOclickListenerTwo() {
            @Override
            public void oneOnclick() {
                MyActivityManager.getAppManager().finishActivity(MakeCollectionsActivity.this);
            }

            @Override
            public void TwoOnclick() {
                //进入会员查询界面
                Intent intent = new Intent(MakeCollectionsActivity.this, AssociatorCodeSeach_Activity.class);
                // resultMoney() sums the "+" terms first, so an amount typed as "10+5" is sent as
                // 15.00 rather than as raw text.
                intent.putExtra("total_amount", AppUtils.twoDecimalPlaces(resultMoney()));//总金额
                intent.putExtra("undiscount_amount", AppUtils.twoDecimalPlaces(discountMoney.getText().toString()));//不参与优惠金额
                AppUtils.Log("传过去的值"+AppUtils.twoDecimalPlaces(money.getText().toString()));
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected void loadData() {

    }



    /**
     * 处理edit事件
     */
    private void editLinster() {
        //直接隐藏掉系统键盘
        AppUtils.hideKeyboard(this, money);
        AppUtils.hideKeyboard(this, discountMoney);

        money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The keyboard is bound to whichever field gains focus; the discountMoney
                    // listener below repeats these callbacks, so both fields behave the same.
                    CustomKeyBoard.getInstance().getShow(money, mRootView, new CustomKeyBoard.KeyBoardListener() {
                        @Override
                        public void payOnClick() {
                            if(isReceiptMoney())
                            {
                                new ReceiptMoneyTypeiPopupWindow(totalMoney, MakeCollectionsActivity.this, setMoneyIntent(resultMoney(),discountMoney.getText().toString()));
                            }

                        }

                        @Override
                        public void inputListener(String moneyNmber) {

                            // Coupons were priced against the old amount, so any edit drops them
                            // and zeroes the discount; associatorAdapter is non-null here because
                            // list only becomes non-empty in onMessageEvent, which then calls
                            // showAssociator and creates the adapter.
                            if (list != null && list.size() > 0) {
                                privilegeMonry.setText("0.00");//优惠金额
                                list.clear();
                                associatorAdapter.notifyDataSetChanged();
                            }
                            // The discount was just reset to "0.00", so the total is the plain
                            // sum, for example "20+5" gives "25.00".
                            totalMoney.setText(resultMoney(money));
                        }
                    });
                }

            }
        });
        discountMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CustomKeyBoard.getInstance().getShow(discountMoney, mRootView, new CustomKeyBoard.KeyBoardListener() {
                        @Override
                        public void payOnClick() {
                            if(isReceiptMoney())
                            {
                                new ReceiptMoneyTypeiPopupWindow(totalMoney, MakeCollectionsActivity.this, setMoneyIntent(resultMoney(),discountMoney.getText().toString()));
                            }


                        }

                        @Override
                        public void inputListener(String moneyNmber) {

                            if (list != null && list.size() > 0) {
                                privilegeMonry.setText("0.00");//优惠金额
                                list.clear();
                                associatorAdapter.notifyDataSetChanged();
                            }
                            // The total is still derived from money, not discountMoney, so typing
                            // in the non-discounted field changes only the coupon state.
                            totalMoney.setText(resultMoney(money));
                        }
                    });
                }

            }
        });
    }

    /**
     * true  满足收款条件
     * false 不满足收款条件
     * @return
     */
    private boolean isReceiptMoney()
    {
        boolean result=false;
        // Blocks payment when the undiscounted part exceeds the total; both fields must be
        // non-empty for this check to run. The amount may be terms joined by "+", so their sum is
        // compared.
        if(!TextUtils.isEmpty(money.getText().toString())&&!TextUtils.isEmpty(discountMoney.getText().toString())&&Double.parseDouble(resultMoney())<Double.parseDouble(discountMoney.getText().toString()))//判断不打折金额是否大于收款金额
        {
            ToastUtils.showShort("不打折金额不能大于收款金额");
        }else {
            // If resultMoney() throws on text that does not parse, receiptMoney stays 0.00 and is
            // handled like an empty amount.
            double receiptMoney=0.00;
            try {
                receiptMoney = Double.parseDouble(resultMoney());
            }catch(Exception e)
            {

            }
            // A zero amount is accepted only when some applied coupon has type GIFT; for example
            // an empty amount with a GIFT coupon returns true, while without one the user is asked
            // to enter an amount.
            if(receiptMoney<=0.00)
            {
                boolean isGift=false;
                for (DiscountBean.CouponListBean coupon:list) {
                    if(!TextUtils.isEmpty(coupon.getType())&&coupon.getType().equals("GIFT"))
                    {
                        isGift=true;
                    }
                }
                if(isGift)
                {
                    result=true;
                }else {
                    ToastUtils.showShort("请输入收款金额");
                }
            }else {
                result=true;
            }

        }
        return result;
    }

    /**
     * 总金额的计算
     * @return
     */
    private String resultMoney() {
        // The "+" is escaped because split takes a regex; empty terms such as the tail of "5+" and
        // a lone "." add 0, and an empty field splits to one empty term, giving "0.00". Example:
        // "12.5+3" gives "15.50".
        String[] edits = money.getText().toString().split("\\+");
        double totalPrice = 0;
        if (edits != null && edits.length > 0) {
            for (String g : edits
                    ) {
                if (!TextUtils.isEmpty(g) && !g.equals(".")) {
                    totalPrice += Double.parseDouble(g);
                } else {
                    totalPrice += 0;
                }
            }
        }
        // The pattern forces at least one integer digit and exactly two decimals, so 0 becomes
        // "0.00" and 3.456 becomes "3.46".
        DecimalFormat df = new DecimalFormat("################0.00");
        return "" + df.format(totalPrice);
    }
    /**
     * Same summing as resultMoney(), then subtracts the discount shown in privilegeMonry; when
     * that text is empty or not a number the parse fails and nothing is subtracted. Example: "100"
     * with discount "12.50" gives "87.50", and the result goes negative if the discount exceeds
     * the sum.
     */
    private String resultMoney(EditText editText) {
        String[] edits = editText.getText().toString().split("\\+");
        double totalPrice = 0;
        if (edits != null && edits.length > 0) {
            for (String g : edits
                    ) {
                if (!TextUtils.isEmpty(g) && !g.equals(".")) {
                    totalPrice += Double.parseDouble(g);
                } else {
                    totalPrice += 0;
                }
            }
        }

        //减去优惠金额
		try {
			totalPrice = totalPrice - Double.parseDouble(privilegeMonry.getText().toString());
		} catch (Exception e) {
		}

        DecimalFormat df = new DecimalFormat("################0.00");
        return "" + df.format(totalPrice);
    }

    @Subscribe
    public void onMessageEvent(EventMsg event) {
        // A completed payment resets the screen; the fields are emptied before hideAssociator, so
        // its total recomputes from an empty amount to "0.00".
        if (event.getCode() == Constant.RECEIVEDPAYMENT) {
            money.setText("");
            discountMoney.setText("");
            privilegeMonry.setText("");
            totalMoney.setText("");
            hideAssociator();
            money.setFocusable(true);
            discountMoney.clearFocus();
        }
        // Member selection replaces the coupons in place so the adapter keeps referring to the
        // same list object.
        if (event.getCode() == 100159) {//选择某个会员

            list.clear();
            if (event.getCouponListBeans() != null && event.getCouponListBeans().size() > 0) {
                list.addAll(event.getCouponListBeans());
            }
            discountBean = event.getDiscountBean();
            showAssociator(event.getName(), event.getPhone(), event.getPrivilegeMonry());

        }
    }

    private void showAssociator(String p_name, String p_phone, String p_privilegeMonry) {

        // A phone number marks a real member, and the name is shown only if also present; without
        // a phone the name view shows the non-member label instead.
        if (!TextUtils.isEmpty(p_phone)) {
            phone.setVisibility(View.VISIBLE);
            phone.setText(p_phone);
            if (!TextUtils.isEmpty(p_name)) {
                name.setVisibility(View.VISIBLE);
                name.setText(p_name);
            } else {
                name.setVisibility(View.GONE);
            }
        } else {
            phone.setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);
            name.setText("非会员");
        }
        //显示优惠后的金额
        if (list != null && list.size() > 0) {
            if (!TextUtils.isEmpty(p_privilegeMonry))
                privilegeMonry.setText(p_privilegeMonry);
            else {
                privilegeMonry.setText("0.00");
            }
            // Runs after privilegeMonry is set, so the total already subtracts the new discount.
            totalMoney.setText(resultMoney(money));

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            discountList.setLayoutManager(linearLayoutManager);
            // A fresh adapter is built on every selection, wrapping the shared list.
            associatorAdapter = new AssociatorAdapter(list);
            discountList.setAdapter(associatorAdapter);
            associatorAdapter.setOnItemClickListener(new AssociatorAdapter.OnRecyclerViewItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // Tapping a coupon chip removes it through dele_ka, which reprices the rest.
                    dele_ka(position);
                }
            });
            discountList.setVisibility(View.VISIBLE);
        } else {
            privilegeMonry.setText(TextUtils.isEmpty(p_privilegeMonry) ? "0.00" : p_privilegeMonry);
            totalMoney.setText(resultMoney(money));
            discountList.setVisibility(View.GONE);
        }
        showAssociator.setVisibility(View.VISIBLE);
    }

    /**
     * Resetting privilegeMonry to "0.00" before recomputing makes the total the undiscounted sum.
     */
    private void hideAssociator() {
        discountBean = null;
        showAssociator.setVisibility(View.GONE);
        name.setText("");
        phone.setText("");
        privilegeMonry.setText("0.00");
        totalMoney.setText(resultMoney(money));
        list.clear();
    }

    @OnClick({R.id.assocatorOnclick, R.id.del_ass})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.assocatorOnclick://弹出会员栏
                // Reopens member selection only when a member is already chosen, passing the raw
                // field text with any "+" terms intact.
                if (discountBean != null) {
                    Intent intent = new Intent(this, SelectMemberActivity.class);
                    intent.putExtra("DiscountBean", discountBean);
                    if (list != null && list.size() > 0) {
                        // The cast works because list is an ArrayList, which is Serializable;
                        // coupons are attached only when there are any.
                        intent.putExtra("codesBean", (Serializable) list);
                    }
                    intent.putExtra("total_amount", money.getText().toString());//总金额
                    intent.putExtra("intoType", 1);//1代表是收款
                    intent.putExtra("undiscount_amount", discountMoney.getText().toString());//不打折金额
                    startActivity(intent);
                }
                break;
            case R.id.del_ass:
                hideAssociator();
                break;
            default:
                break;
        }
    }

    /**
     * Builds what would remain after removing the tapped item without touching list yet. The
     * member-code entry (nativeType -2) supplies its title, or its coupon_id when the title is
     * empty, and the last such entry wins; other ids are joined by commas. Example: remaining
     * [member "A", coupon 7, coupon 9] gives code "A" and codes "7,9". When nothing would remain,
     * it resets locally with no request.
     */
    private void dele_ka(int position) {
        if (list != null && list.size() > 0) {
            String vip_code = "";
            StringBuffer sb = new StringBuffer();
            List<DiscountBean.CouponListBean> remaining = new ArrayList<>();
            remaining.addAll(list);
            // This is remove(int), by index, so position must be a valid index of list.
            remaining.remove(position);
            if (remaining != null && remaining.size() > 0) {
                for (int i = 0; i < remaining.size(); i++) {
                    if (remaining.get(i).getNativeType() == -2) {//会员码
                        if (TextUtils.isEmpty(remaining.get(i).getTitle())) {
                            vip_code = remaining.get(i).getCoupon_id();
                        } else {
                            vip_code = remaining.get(i).getTitle();
                        }
                    } else {//优惠券
                        if (!TextUtils.isEmpty(sb.toString()))
                            sb.append(",");
                        sb.append(remaining.get(i).getId());
                    }
                }
                // list itself changes only when the server answers successfully.
                getRequest(position, vip_code, sb.toString());

            } else {
                privilegeMonry.setText("0.00");
                totalMoney.setText(resultMoney(money));
                list.remove(position);
                associatorAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Kept so onDestroy can cancel an in-flight request.
     */
    private ProgressSubscriber progressSubscriber;

    /**
     * 按剩余的优惠重新计算优惠金额和合计金额
     */
    private void getRequest(final int position, String p_code, String p_codes) {
        if (TextUtils.isEmpty(resultMoney())) {
            ToastUtils.showShort("请输入收款金额！");
        } else {
            if (!NetworkManage.isNetwork(this, false)) {
                ToastUtils.showLong(this.getResources().getString(R.string.networkNo));
            } else {
                // onSucc removes the item at the position captured when the chip was tapped, then
                // prefers the server's discount and payable amounts, falling back to "0.00" and
                // the local total.
                progressSubscriber = ApiManager.getInstance().getRequest(this, "正在获取优惠信息", true, true, new ApiCallBack<Discount_Money_Bean>() {
                    @Override
                    public void onSucc(Discount_Money_Bean data) {
                        if (data != null) {
                            list.remove(position);
                            if (!TextUtils.isEmpty(data.getDiscount_money()))//优惠金额
                                privilegeMonry.setText(data.getDiscount_money());
                            else {
                                privilegeMonry.setText("0.00");
                            }
                            if (!TextUtils.isEmpty(data.getPay_money()))//合计金额
                                totalMoney.setText(data.getPay_money());
                            else {
                                totalMoney.setText(resultMoney(money));
                            }

                            associatorAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail() {
                        ToastUtils.showLong(getResources().getString(R.string.requestFault));
                    }

                    @Override
                    public void onMessage(int code, String message) {
                        // An invalid token is handed to ApiManager's handler; any other server
                        // message is shown as a toast.
                        if (code == Constant.TOKENINVALID) {
                            ApiManager.getInstance().tokenInvalid(MakeCollectionsActivity.this, code);
                        } else {
                            ToastUtils.showLong(message);
                        }
                    }
                });
                Map<String, String> map = new HashMap<>();
                // Optional parameters are omitted rather than sent empty; order_money is always
                // the summed amount.
                if (!TextUtils.isEmpty(p_codes))
                    map.put("coupon_id_list", p_codes);//优惠券id序列逗号分隔
                map.put("order_money", resultMoney());//订单金额
                if (!TextUtils.isEmpty(discountMoney.getText().toString()))
                    map.put("undiscountable_money", discountMoney.getText().toString());//不参与优惠的金额
                if (!TextUtils.isEmpty(p_code))
                    map.put("code", p_code);
                // The request runs on the io scheduler and results arrive on the main thread, so
                // the callbacks can update views directly.
                ApiManager.getInstance().get_Count_Need_Pay(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(progressSubscriber);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops a late response from updating views after the activity is gone.
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }
    }
    /**
     * 设置传递实体值
     * @return
     */
    private MoneyIntent setMoneyIntent(String p_total_amount,String p_undiscount_amount) {
        // "1" marks that a member code (nativeType -2) is applied, otherwise "2"; every other
        // entry's id goes into the comma-joined coupon list. The payable amount is taken from
        // totalMoney's text, so it already has the discount subtracted.
        String if_member_discount = "2";
        StringBuffer sb = new StringBuffer();
        for (DiscountBean.CouponListBean coupon : list
                ) {
            if (coupon.getNativeType() == -2) {//会员
                if_member_discount = "1";
            } else {
                if (!TextUtils.isEmpty(sb.toString()))
                    sb.append(",");
                sb.append(coupon.getId());
            }
        }
        return new MoneyIntent(totalMoney.getText().toString(), AppUtils.isNull(p_total_amount), AppUtils.isNull(p_undiscount_amount), AppUtils.isNull(sb.toString()), AppUtils.isNull(if_member_discount),discountBean);
    }
}
