/*
 * Looks up every view that OrderDetailsActivity uses by its resource id, casts each one to the
 * declared type of the matching field, and stores it in that field. It also attaches a click
 * listener to the print row that calls the activity's onClick. bind must run before the activity
 * reads any of these fields. unbind later sets all of them back to null, so any code that runs
 * after that must allow for null views.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;
import com.example.steward.androidlib.ui.pulltorefresh.listener.PullToRefreshLayout;
import com.example.steward.androidlib.ui.pulltorefresh.view.ObservableScrollView;
import com.example.steward.androidlib.ui.widget.MyListView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Finds views for {@link OrderDetailsActivity}.
 */
public class OrderDetailsActivity$$ViewBinder<T extends OrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field follows the same two steps. findRequiredView searches source for the id and fails
   * with the quoted description if the view is absent. castView then converts the view to the
   * field's declared type, so a layout element of the wrong class fails at bind time rather than
   * later. Because the fields are written directly, they must not be private in the activity.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for each lookup. Only the print lookup needs it afterwards,
    // to attach the listener.
    View view;
    // The description string only names the field in the failure message. Changing a field name
    // means changing it here too, or the message will point at a field that no longer exists.
    view = finder.findRequiredView(source, R.id.receipt_fee, "field 'receiptFee'");
    target.receiptFee = finder.castView(view, R.id.receipt_fee, "field 'receiptFee'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.heading, "field 'heading'");
    target.heading = finder.castView(view, R.id.heading, "field 'heading'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.store_name, "field 'storeName'");
    target.storeName = finder.castView(view, R.id.store_name, "field 'storeName'");
    view = finder.findRequiredView(source, R.id.employee_name, "field 'employeeName'");
    target.employeeName = finder.castView(view, R.id.employee_name, "field 'employeeName'");
    view = finder.findRequiredView(source, R.id.order_no, "field 'orderNo'");
    target.orderNo = finder.castView(view, R.id.order_no, "field 'orderNo'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'totalMoney'");
    target.totalMoney = finder.castView(view, R.id.total_money, "field 'totalMoney'");
    // Ids ending in "Lin" are LinearLayout rows. showData shows or hides each row depending on
    // whether its value is present, and writes the value into the TextView bound just before it.
    view = finder.findRequiredView(source, R.id.total_moneyLin, "field 'totalMoneyLin'");
    target.totalMoneyLin = finder.castView(view, R.id.total_moneyLin, "field 'totalMoneyLin'");
    view = finder.findRequiredView(source, R.id.undiscount_money, "field 'undiscountMoney'");
    target.undiscountMoney = finder.castView(view, R.id.undiscount_money, "field 'undiscountMoney'");
    view = finder.findRequiredView(source, R.id.undiscount_moneyLin, "field 'undiscountMoneyLin'");
    target.undiscountMoneyLin = finder.castView(view, R.id.undiscount_moneyLin, "field 'undiscountMoneyLin'");
    view = finder.findRequiredView(source, R.id.member_discount_money, "field 'memberDiscountMoney'");
    target.memberDiscountMoney = finder.castView(view, R.id.member_discount_money, "field 'memberDiscountMoney'");
    view = finder.findRequiredView(source, R.id.member_discount_moneyLin, "field 'memberDiscountMoneyLin'");
    target.memberDiscountMoneyLin = finder.castView(view, R.id.member_discount_moneyLin, "field 'memberDiscountMoneyLin'");
    view = finder.findRequiredView(source, R.id.coupon_money, "field 'couponMoney'");
    target.couponMoney = finder.castView(view, R.id.coupon_money, "field 'couponMoney'");
    view = finder.findRequiredView(source, R.id.coupon_moneyLin, "field 'couponMoneyLin'");
    target.couponMoneyLin = finder.castView(view, R.id.coupon_moneyLin, "field 'couponMoneyLin'");
    view = finder.findRequiredView(source, R.id.pay_money, "field 'payMoney'");
    target.payMoney = finder.castView(view, R.id.pay_money, "field 'payMoney'");
    view = finder.findRequiredView(source, R.id.pay_moneyLin, "field 'payMoneyLin'");
    target.payMoneyLin = finder.castView(view, R.id.pay_moneyLin, "field 'payMoneyLin'");
    view = finder.findRequiredView(source, R.id.alipay_discount_money, "field 'alipayDiscountMoney'");
    target.alipayDiscountMoney = finder.castView(view, R.id.alipay_discount_money, "field 'alipayDiscountMoney'");
    view = finder.findRequiredView(source, R.id.alipay_discount_moneyLin, "field 'alipayDiscountMoneyLin'");
    target.alipayDiscountMoneyLin = finder.castView(view, R.id.alipay_discount_moneyLin, "field 'alipayDiscountMoneyLin'");
    view = finder.findRequiredView(source, R.id.wechat_discount_money, "field 'wechatDiscountMoney'");
    target.wechatDiscountMoney = finder.castView(view, R.id.wechat_discount_money, "field 'wechatDiscountMoney'");
    view = finder.findRequiredView(source, R.id.wechat_discount_moneyLin, "field 'wechatDiscountMoneyLin'");
    target.wechatDiscountMoneyLin = finder.castView(view, R.id.wechat_discount_moneyLin, "field 'wechatDiscountMoneyLin'");
    view = finder.findRequiredView(source, R.id.pay_type, "field 'payType'");
    target.payType = finder.castView(view, R.id.pay_type, "field 'payType'");
    view = finder.findRequiredView(source, R.id.pay_typeLin, "field 'payTypeLin'");
    target.payTypeLin = finder.castView(view, R.id.pay_typeLin, "field 'payTypeLin'");
    view = finder.findRequiredView(source, R.id.pay_account, "field 'payAccount'");
    target.payAccount = finder.castView(view, R.id.pay_account, "field 'payAccount'");
    view = finder.findRequiredView(source, R.id.pay_accountLin, "field 'payAccountLin'");
    target.payAccountLin = finder.castView(view, R.id.pay_accountLin, "field 'payAccountLin'");
    view = finder.findRequiredView(source, R.id.trade_no, "field 'tradeNo'");
    target.tradeNo = finder.castView(view, R.id.trade_no, "field 'tradeNo'");
    view = finder.findRequiredView(source, R.id.trade_noLin, "field 'tradeNoLin'");
    target.tradeNoLin = finder.castView(view, R.id.trade_noLin, "field 'tradeNoLin'");
    // The refund list is a MyListView. showData gives it an adapter only when the order has
    // refunds.
    view = finder.findRequiredView(source, R.id.refund_list, "field 'refundList'");
    target.refundList = finder.castView(view, R.id.refund_list, "field 'refundList'");
    view = finder.findRequiredView(source, R.id.activity_order_details, "field 'activityOrderDetails'");
    target.activityOrderDetails = finder.castView(view, R.id.activity_order_details, "field 'activityOrderDetails'");
    // This description names both the field and the method, because the print view is stored in a
    // field and also drives onClick. A missing view therefore breaks both.
    view = finder.findRequiredView(source, R.id.print, "field 'print' and method 'onClick'");
    target.print = finder.castView(view, R.id.print, "field 'print'");
    // ButterKnife's debouncing listener ignores a click that arrives right after another. A quick
    // double tap therefore does not start two print jobs before onClick has disabled the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed on unchanged, so the switch on view id in onClick can pick
        // the print case.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.printText, "field 'printText'");
    target.printText = finder.castView(view, R.id.printText, "field 'printText'");
    // The scroll view and the pull-to-refresh layout are bound here. The activity sets up the
    // refresh listener on refreshView itself.
    view = finder.findRequiredView(source, R.id.srcolist, "field 'srcolist'");
    target.srcolist = finder.castView(view, R.id.srcolist, "field 'srcolist'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refresh_view, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.vip_type, "field 'vipType'");
    target.vipType = finder.castView(view, R.id.vip_type, "field 'vipType'");
    view = finder.findRequiredView(source, R.id.user_info, "field 'userInfo'");
    target.userInfo = finder.castView(view, R.id.user_info, "field 'userInfo'");
    view = finder.findRequiredView(source, R.id.storedvalue_title, "field 'storedvalueTitle'");
    target.storedvalueTitle = finder.castView(view, R.id.storedvalue_title, "field 'storedvalueTitle'");
    view = finder.findRequiredView(source, R.id.storevalueLin, "field 'storevalueLin'");
    target.storevalueLin = finder.castView(view, R.id.storevalueLin, "field 'storevalueLin'");
    view = finder.findRequiredView(source, R.id.storedvalue_content, "field 'storedvalueContent'");
    target.storedvalueContent = finder.castView(view, R.id.storedvalue_content, "field 'storedvalueContent'");
    // stored_line is declared as a plain View, so no cast is needed and the view is assigned
    // directly. The quoted description is still used if the id is missing.
    view = finder.findRequiredView(source, R.id.stored_line, "field 'stored_line'");
    target.stored_line = view;
    view = finder.findRequiredView(source, R.id.storevalue_contentLin, "field 'storevalueContentLin'");
    target.storevalueContentLin = finder.castView(view, R.id.storevalue_contentLin, "field 'storevalueContentLin'");
  }

  /**
   * Sets every field that bind assigned back to null, in the same order. Any Handler callback or
   * printer callback that runs after this sees null views, which is why the activity checks
   * printText for null before touching the button.
   */
  @Override public void unbind(T target) {
    target.receiptFee = null;
    target.orderStatus = null;
    target.heading = null;
    target.name = null;
    target.storeName = null;
    target.employeeName = null;
    target.orderNo = null;
    target.createTime = null;
    target.totalMoney = null;
    target.totalMoneyLin = null;
    target.undiscountMoney = null;
    target.undiscountMoneyLin = null;
    target.memberDiscountMoney = null;
    target.memberDiscountMoneyLin = null;
    target.couponMoney = null;
    target.couponMoneyLin = null;
    target.payMoney = null;
    target.payMoneyLin = null;
    target.alipayDiscountMoney = null;
    target.alipayDiscountMoneyLin = null;
    target.wechatDiscountMoney = null;
    target.wechatDiscountMoneyLin = null;
    target.payType = null;
    target.payTypeLin = null;
    target.payAccount = null;
    target.payAccountLin = null;
    target.tradeNo = null;
    target.tradeNoLin = null;
    target.refundList = null;
    target.activityOrderDetails = null;
    target.print = null;
    target.printText = null;
    target.srcolist = null;
    target.refreshView = null;
    target.phone = null;
    target.vipType = null;
    target.userInfo = null;
    target.storedvalueTitle = null;
    target.storevalueLin = null;
    target.storedvalueContent = null;
    target.stored_line = null;
    target.storevalueContentLin = null;
  }
}
