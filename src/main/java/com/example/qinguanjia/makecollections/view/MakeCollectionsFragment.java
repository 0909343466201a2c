/*
 * Drives a collection screen: two amount fields feed a custom keypad, and the keypad's input and
 * pay callbacks recompute the payable total. Member and coupon data arrive over EventBus and fill
 * a member strip. Amount text may hold several terms joined by "+", which resultMoney sums; the
 * one-argument variant also subtracts the discount shown in privilegeMonry. The list field holds
 * the applied coupons and is shared by the adapter, the pay check, the intents and the removal
 * flow. Removing a coupon asks the server to recompute the discount before the row leaves the
 * list; initView registers for events, and onDestroy unregisters and cancels any pending request.
 */
package com.example.qinguanjia.makecollections.view;

import android.content.Intent;
import android.os.Bundle;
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
import com.example.qinguanjia.base.view.BaseFragment;
import com.example.qinguanjia.base.widget.CustomKeyBoard;
import com.example.qinguanjia.makecollections.adapter.AssociatorAdapter;
import com.example.qinguanjia.makecollections.bean.DiscountBean;
import com.example.qinguanjia.makecollections.bean.Discount_Money_Bean;
import com.example.qinguanjia.makecollections.bean.MoneyIntent;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.TitleManagerFragment;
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

/**
 * 收款
 */

public class MakeCollectionsFragment extends BaseFragment {

    @Bind(R.id.money)
    EditText money;
    @Bind(R.id.discountMoney)
    EditText discountMoney;
    @Bind(R.id.privilegeMonry)
    TextView privilegeMonry;
    @Bind(R.id.totalMoney)
    TextView totalMoney;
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
    /**
     * Created in showAssociator whenever the coupon list is non-empty, so it exists whenever the
     * callbacks below find coupons and call notifyDataSetChanged.
     */
    private AssociatorAdapter associatorAdapter;
    /**
     * Applied coupons and the adapter's backing list. They are replaced on the member event,
     * emptied when an amount changes or the strip is hidden, and shrunk one entry at a time by
     * coupon removal.
     */
    private List<DiscountBean.CouponListBean> list = new ArrayList<>();
    /**
     * Holds the latest recalculation request so onDestroy can cancel it.
     */
    private ProgressSubscriber progressSubscriber;
    /**
     * Member data from the last member event; null means no member is selected, and then the
     * member-detail click does nothing.
     */
    private DiscountBean discountBean;

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected void initView() {
        // Pairs with the unregister in onDestroy; onMessageEvent receives nothing before this
        // call.
        EventBus.getDefault().register(this);
        editLinster();//输入框数量监听
        // The first title action opens StoreValue_Activity, the second does nothing, and the third
        // opens AssociatorCodeSeach_Activity; both screens get the amounts formatted to two
        // decimals.
        TitleManagerFragment.showDefaultTitle(getActivity(), mRootView, "储值", "收款", "添加优惠", new TitleManagerFragment.TitleOclickListenerThree() {
            @Override
            public void oneOnclick() {
                Intent intent = new Intent(getActivity(), StoreValue_Activity.class);
                // total_amount is the sum of the "+" terms with no coupon discount taken off,
                // while the log line formats the raw money text.
                intent.putExtra("total_amount", AppUtils.twoDecimalPlaces(resultMoney()));
                AppUtils.Log("传过去的值" + AppUtils.twoDecimalPlaces(money.getText().toString()));
                intent.putExtra("undiscount_amount", AppUtils.twoDecimalPlaces(discountMoney.getText().toString()));
                startActivity(intent);
            }

            @Override
            public void TwoOnclick() {


            }

            @Override
            public void ThreeOnclick() {
                Intent intent = new Intent(getActivity(), AssociatorCodeSeach_Activity.class);
                intent.putExtra("total_amount", AppUtils.twoDecimalPlaces(resultMoney()));
                intent.putExtra("undiscount_amount", AppUtils.twoDecimalPlaces(discountMoney.getText().toString()));
                AppUtils.Log("传过去的值" + AppUtils.twoDecimalPlaces(money.getText().toString()));
                startActivity(intent);
                // Passing 0 for both animations opens the next screen without a transition.
                getActivity().overridePendingTransition(0, 0);//进入无动画
            }
        });
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.makecollectionsfragment;
    }

    //键盘事件
    private void editLinster() {
        // Hiding the system keyboard for both fields leaves input to CustomKeyBoard, which is
        // attached each time a field gains focus.
        AppUtils.hideKeyboard(getActivity(), money);
        AppUtils.hideKeyboard(getActivity(), discountMoney);
        money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Both fields attach listeners that behave the same way; the total is
                    // recomputed from money whichever field is being typed into.
                    CustomKeyBoard.getInstance().getShow(money, mRootView, new CustomKeyBoard.KeyBoardListener() {
                        @Override
                        public void payOnClick() {
                            // Pay opens the payment-type popup only when isReceiptMoney accepts
                            // the amounts; the popup receives totalMoney as its view argument plus
                            // the built MoneyIntent.
                            if(isReceiptMoney()){
                                new ReceiptMoneyTypeiPopupWindow(totalMoney, getActivity(), setMoneyIntent(resultMoney(), discountMoney.getText().toString()));
                            }
                        }

                        @Override
                        public void inputListener(String moneyNmber) {
                            // Changing an amount while coupons are applied drops them all and
                            // resets the discount to 0.00, so no coupon stays attached to a
                            // changed amount. The total is then the sum minus the shown discount,
                            // e.g. "50+20" with "0.00" gives 70.00.
                            if (list != null && list.size() > 0) {
                                privilegeMonry.setText("0.00");
                                list.clear();
                                associatorAdapter.notifyDataSetChanged();
                            }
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
                            if(isReceiptMoney()){
                                new ReceiptMoneyTypeiPopupWindow(totalMoney, getActivity(), setMoneyIntent(resultMoney(), discountMoney.getText().toString()));
                            }
                        }

                        @Override
                        public void inputListener(String moneyNmber) {
                            if (list != null && list.size() > 0) {
                                privilegeMonry.setText("0.00");
                                list.clear();
                                associatorAdapter.notifyDataSetChanged();
                            }
                            totalMoney.setText(resultMoney(money));
                        }
                    });
                }

            }
        });
    }

    /**
     * Returns false with a toast when the undiscounted amount exceeds the summed amount, and false
     * when the sum is zero or less unless a GIFT coupon is applied; otherwise it returns true.
     * Example: money "30+20" and discountMoney "60" compare 50 < 60, so pay is refused.
     */
    private boolean isReceiptMoney(){
        boolean result=false;
        // The amount may be terms joined by "+", so their sum is compared. A non-numeric undiscounted
        // amount throws here, since this parse has no try.
        if (!TextUtils.isEmpty(money.getText().toString())&&!TextUtils.isEmpty(discountMoney.getText().toString())&&(Double.parseDouble(resultMoney())< Double.parseDouble(discountMoney.getText().toString()))){
            ToastUtils.showShort("不打折金额不能大于收款金额");
        }else {
            double receiptMoney=0;
            // A term that isn't a number makes resultMoney throw; the catch leaves 0 here, so the
            // zero-amount branch runs.
            try {
                receiptMoney=Double.parseDouble(resultMoney());
            }catch (Exception e){

            }
            if(receiptMoney<=0){
                boolean isGift=false;
                // Any GIFT-type coupon in the list lets a zero or negative amount pass.
                for (DiscountBean.CouponListBean coupon:list) {
                    if(!TextUtils.isEmpty(coupon.getType())&&coupon.getType().equals("GIFT")){
                        isGift=true;
                    }
                }
                if(isGift){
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


    //计算金额
    private String resultMoney() {
        // Empty terms and a lone "." count as 0, and no discount is subtracted. Example: "12.5++7"
        // splits into "12.5", "" and "7" and gives "19.50". A term like "1.2.3" throws
        // NumberFormatException to the caller.
        String[] edits = money.getText().toString().split("\\+");//按加号分割
        double total = 0;
        // split never returns null; an empty field yields one empty term, so the result is "0.00".
        if (edits != null && edits.length > 0) {
            for (String g : edits) {
                if (!TextUtils.isEmpty(g) && !g.equals(".")) {
                    total += Double.parseDouble(g);
                } else {
                    total += 0.00;
                }
            }

        }
        // The pattern prints at least one integer digit and exactly two decimals without grouping.
        // Rounding is DecimalFormat's default HALF_EVEN, and the decimal separator follows the
        // default locale.
        DecimalFormat df = new DecimalFormat("################0.00");
        return "" + df.format(total);
    }

    //计算金额
    private String resultMoney(EditText editText) {
        // Sums the terms as resultMoney() does, then subtracts the number shown in privilegeMonry;
        // blank or non-numeric discount text is skipped. Example: "50+20" with privilegeMonry
        // "15.00" gives "55.00", and the result can go below zero.
        String[] edits = editText.getText().toString().split("\\+");//按加号分割
        double total = 0;
        if (edits != null && edits.length > 0) {
            for (String g : edits) {
                if (!TextUtils.isEmpty(g) && !g.equals(".")) {
                    total += Double.parseDouble(g);
                } else {
                    total += 0.00;
                }
            }

        }
        try {
            total -= Double.parseDouble(privilegeMonry.getText().toString());
        } catch (Exception e) {

        }
        DecimalFormat df = new DecimalFormat("################0.00");
        return "" + df.format(total);
    }

    /**
     * eventbus回调
     *
     * @param event
     */
    @Subscribe
    public void onMessageEvent(EventMsg event) {
        // The payment-completed event clears both amounts and the member strip so the next sale
        // starts empty. hideAssociator then writes "0.00" back into the discount text and the
        // total, replacing the blanks set just before.
        if (event.getCode() == Constant.RECEIVEDPAYMENT) {//重置所有信息
            money.setText("");
            discountMoney.setText("");
            privilegeMonry.setText("");
            totalMoney.setText("");
            hideAssociator();
            money.setFocusable(true);
            discountMoney.clearFocus();

        }
        // Code 100159 carries a member selection: its coupons replace the list wholesale, and
        // discountBean, name, phone and discount all come from the same event.
        if (event.getCode() == 100159) {
            list.clear();
            if (event.getCouponListBeans() != null && event.getCouponListBeans().size() > 0) {
                list.addAll(event.getCouponListBeans());
            }
            discountBean = event.getDiscountBean();
            showAssociator(event.getName(), event.getPhone(), event.getPrivilegeMonry());
        }

    }

    //显示会员信息
    private void showAssociator(String p_name, String p_phone, String p_privilegeMonry) {
        // A phone marks a member, so phone shows, and name shows only when present; without a
        // phone the name view shows "非会员" and the phone view hides.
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
        // The coupon strip shows only when coupons exist. Without coupons the discount text still takes
        // this event's value ("0.00" when absent) and the total is recomputed.
        if (list != null && list.size() > 0) {
            if (!TextUtils.isEmpty(p_privilegeMonry)) {
                privilegeMonry.setText(p_privilegeMonry);
            } else {
                privilegeMonry.setText("0.00");

            }
            totalMoney.setText(resultMoney(money));
            // The layout manager, adapter and item listener are rebuilt on every member event;
            // tapping a coupon starts its removal through dele_ka with that position.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            discountList.setLayoutManager(linearLayoutManager);
            associatorAdapter = new AssociatorAdapter(list);
            discountList.setAdapter(associatorAdapter);
            associatorAdapter.setOnItemClickListener(new AssociatorAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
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

    private void hideAssociator() {
        // Clearing discountBean turns off the member-detail click; the discount is reset to 0.00
        // before the total is recomputed, so the total becomes the plain sum.
        discountBean = null;
        showAssociator.setVisibility(View.GONE);
        name.setText("");
        phone.setText("");
        privilegeMonry.setText("0.00");
        totalMoney.setText(resultMoney(money));
        list.clear();

    }

    @OnClick({R.id.del_ass, R.id.assocatorOnclick})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.del_ass:
                hideAssociator();
                break;
            case R.id.assocatorOnclick:

                // Member details open only while a member is selected. Coupons are passed only
                // when present, and the amounts go unformatted, unlike in the title actions.
                if (discountBean != null) {
                    Intent intent = new Intent(getActivity(), SelectMemberActivity.class);
                    intent.putExtra("DiscountBean", discountBean);
                    if (list != null && list.size() > 0) {
                        intent.putExtra("codesBean", (Serializable) list);
                    }
                    intent.putExtra("total_amount", money.getText().toString());
                    intent.putExtra("intoType", 1);
                    intent.putExtra("undiscount_amount", discountMoney.getText().toString());
                    startActivity(intent);

                }

                break;

        }
    }

    /**
     * 删除信息
     *
     * @param position
     */
    private void dele_ka(int position) {
        // Describes the coupons that would remain after removal. A member-discount entry (native
        // type -2) supplies its title, or its coupon_id when the title is empty, as the single
        // code, and a later such entry overwrites an earlier one. Every other entry adds its id to
        // a comma list. Example: remaining [-2 titled "V1", id 7, id 9] gives code "V1" and codes
        // "7,9".
        if (list != null && list.size() > 0) {
            String vip_code = "";
            StringBuffer sb = new StringBuffer();
            // A copy is edited so the shown list keeps the entry until the server answers; the
            // success callback removes it.
            List<DiscountBean.CouponListBean> remaining = new ArrayList<>();
            remaining.addAll(list);
            remaining.remove(position);
            if (remaining != null && remaining.size() > 0) {
                for (int i = 0; i < remaining.size(); i++) {
                    if (remaining.get(i).getNativeType() == -2) {
                        if (TextUtils.isEmpty(remaining.get(i).getTitle())) {
                            vip_code = remaining.get(i).getCoupon_id();//会员优惠
                        } else {
                            vip_code = remaining.get(i).getTitle();
                        }
                    } else {
                        if (!TextUtils.isEmpty(sb.toString())) {
                            sb.append(",");
                        }
                        sb.append(remaining.get(i).getId());
                    }
                }
                getRequest(position, vip_code, sb.toString());
            } else {
                // Removing the only coupon needs no server call: the discount resets to 0.00, the
                // total becomes the plain sum, and the row is dropped locally.
                privilegeMonry.setText("0.00");
                totalMoney.setText(resultMoney(money));
                list.remove(position);
                associatorAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 获取信息
     *
     * @param p_code
     * @param p_codes
     */
    private void getRequest(final int position, String p_code, String p_codes) {

        if (TextUtils.isEmpty(resultMoney())) {
            ToastUtils.showShort("请输入收款金额！");
            return;
        }
        // Without a network a toast appears and nothing changes, so the coupon stays in the list.
        if (!NetworkManage.isNetwork(getActivity(), false)) {
            ToastUtils.showLong(getResources().getString(R.string.networkNo));
            return;
        }

        // The subscriber is built and stored before the parameters so onDestroy can cancel it. The
        // request runs on the io scheduler and delivers to the main thread, where the views are
        // updated.
        progressSubscriber = ApiManager.getInstance().getRequest(getActivity(), "正在获取优惠信息", true, true
                , new ApiCallBack<Discount_Money_Bean>() {
                    @Override
                    public void onSucc(Discount_Money_Bean data) {
                        // On success the tapped position is dropped from list, and the server's
                        // discount and pay amounts replace the shown ones. Blank values fall back
                        // to 0.00 and to a local recomputation.
                        if (data != null) {
                            list.remove(position);
                            if (!TextUtils.isEmpty(data.getDiscount_money())) {
                                privilegeMonry.setText(data.getDiscount_money());

                            }else {
                                privilegeMonry.setText("0.00");
                            }
                            if (!TextUtils.isEmpty(data.getPay_money())) {
                                totalMoney.setText(data.getPay_money());

                            }else {
                                totalMoney.setText(resultMoney(money));
                            }
                            associatorAdapter.notifyDataSetChanged();

                        }

                    }

                    @Override
                    public void onFail() {
                        // On failure, and on an error message, the list is untouched, so the
                        // coupon still shows as applied.
                        ToastUtils.showLong(getResources().getString(R.string.requestFault));

                    }

                    @Override
                    public void onMessage(int code, String message) {
                        // Constant.TOKENINVALID is handed to ApiManager.tokenInvalid; any other
                        // code shows the server's message.
                        if (code == Constant.TOKENINVALID) {
                            ApiManager.getInstance().tokenInvalid(getActivity(), code);
                        } else {
                            ToastUtils.showLong(message);
                        }
                    }
                });
        // order_money is always sent as the summed amount without discount; coupon_id_list,
        // undiscountable_money and code are sent only when non-empty.
        Map<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(p_codes)) {

            map.put("coupon_id_list", p_codes);

        }
        map.put("order_money", resultMoney());
        if (!TextUtils.isEmpty(discountMoney.getText().toString())) {
            map.put("undiscountable_money", discountMoney.getText().toString());
        }
        if (!TextUtils.isEmpty(p_code)) {
            map.put("code", p_code);
        }
        ApiManager.getInstance().get_Count_Need_Pay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressSubscriber);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops events reaching a destroyed fragment, and a pending recalculation is
        // cancelled so its callbacks don't touch the views.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }
    }

    /**
     * if_member_discount is "1" when a member-discount (-2) entry is applied and "2" otherwise. The other
     * coupon ids are comma-joined. The first argument is the displayed total, not a recomputed
     * one.
     */
    private MoneyIntent setMoneyIntent(String p_total_amount, String p_undiscount_amount) {
        StringBuffer sb = new StringBuffer();
        String if_member_discount = "2";
        // Example: list [-2 entry, id 3, id 8] gives coupon ids "3,8" and flag "1". The five
        // strings each pass through AppUtils.isNull before MoneyIntent receives them along with
        // discountBean.
        for (DiscountBean.CouponListBean coupon : list) {
            if (coupon.getNativeType() == -2) {
                if_member_discount = "1";
            } else {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(",");
                }
                sb.append(coupon.getId());
            }
        }

        return new MoneyIntent(totalMoney.getText().toString()
                , AppUtils.isNull(p_total_amount)
                , AppUtils.isNull(p_undiscount_amount)
                , AppUtils.isNull(sb.toString()), AppUtils.isNull(if_member_discount), discountBean
        );
    }


}
