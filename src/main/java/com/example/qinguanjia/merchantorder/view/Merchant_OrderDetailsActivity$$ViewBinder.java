package com.example.qinguanjia.merchantorder.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;
import com.example.steward.androidlib.ui.pulltorefresh.listener.PullToRefreshLayout;
import com.example.steward.androidlib.ui.widget.MyListView;

public class Merchant_OrderDetailsActivity$$ViewBinder<T extends Merchant_OrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found and then cast to the field's declared type. castView fails if the
    // layout's view type differs from the field type.
    view = finder.findRequiredView(source, R.id.stateImg, "field 'stateImg'");
    target.stateImg = finder.castView(view, R.id.stateImg, "field 'stateImg'");
    view = finder.findRequiredView(source, R.id.stateHint, "field 'stateHint'");
    target.stateHint = finder.castView(view, R.id.stateHint, "field 'stateHint'");
    view = finder.findRequiredView(source, R.id.stateExplain, "field 'stateExplain'");
    target.stateExplain = finder.castView(view, R.id.stateExplain, "field 'stateExplain'");
    view = finder.findRequiredView(source, R.id.consignee, "field 'consignee'");
    target.consignee = finder.castView(view, R.id.consignee, "field 'consignee'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.commodityList, "field 'commodityList'");
    target.commodityList = finder.castView(view, R.id.commodityList, "field 'commodityList'");
    view = finder.findRequiredView(source, R.id.deliveryWay, "field 'deliveryWay'");
    target.deliveryWay = finder.castView(view, R.id.deliveryWay, "field 'deliveryWay'");
    view = finder.findRequiredView(source, R.id.deliveryWayLin, "field 'deliveryWayLin'");
    target.deliveryWayLin = finder.castView(view, R.id.deliveryWayLin, "field 'deliveryWayLin'");
    view = finder.findRequiredView(source, R.id.deliveryTime, "field 'deliveryTime'");
    target.deliveryTime = finder.castView(view, R.id.deliveryTime, "field 'deliveryTime'");
    view = finder.findRequiredView(source, R.id.deliveryTimeLin, "field 'deliveryTimeLin'");
    target.deliveryTimeLin = finder.castView(view, R.id.deliveryTimeLin, "field 'deliveryTimeLin'");
    view = finder.findRequiredView(source, R.id.leaveMessage, "field 'leaveMessage'");
    target.leaveMessage = finder.castView(view, R.id.leaveMessage, "field 'leaveMessage'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.total_goods_num, "field 'totalGoodsNum'");
    target.totalGoodsNum = finder.castView(view, R.id.total_goods_num, "field 'totalGoodsNum'");
    view = finder.findRequiredView(source, R.id.goodsMoney, "field 'goodsMoney'");
    target.goodsMoney = finder.castView(view, R.id.goodsMoney, "field 'goodsMoney'");
    view = finder.findRequiredView(source, R.id.freightMoney, "field 'freightMoney'");
    target.freightMoney = finder.castView(view, R.id.freightMoney, "field 'freightMoney'");
    view = finder.findRequiredView(source, R.id.discountCouponList, "field 'discountCouponList'");
    target.discountCouponList = finder.castView(view, R.id.discountCouponList, "field 'discountCouponList'");
    view = finder.findRequiredView(source, R.id.discountsLin, "field 'discountsLin'");
    target.discountsLin = finder.castView(view, R.id.discountsLin, "field 'discountsLin'");
    view = finder.findRequiredView(source, R.id.paymentState, "field 'paymentState'");
    target.paymentState = finder.castView(view, R.id.paymentState, "field 'paymentState'");
    view = finder.findRequiredView(source, R.id.pay_money, "field 'payMoney'");
    target.payMoney = finder.castView(view, R.id.pay_money, "field 'payMoney'");
    view = finder.findRequiredView(source, R.id.order_no, "field 'orderNo'");
    target.orderNo = finder.castView(view, R.id.order_no, "field 'orderNo'");
    view = finder.findRequiredView(source, R.id.UnderTheOneTime, "field 'UnderTheOneTime'");
    target.UnderTheOneTime = finder.castView(view, R.id.UnderTheOneTime, "field 'UnderTheOneTime'");
    view = finder.findRequiredView(source, R.id.paymentTime, "field 'paymentTime'");
    target.paymentTime = finder.castView(view, R.id.paymentTime, "field 'paymentTime'");
    // The four click targets share one handler, which switches on view id.
    // DebouncingOnClickListener drops a second click arriving in the same frame, which limits
    // duplicate dialogs or dial intents from double taps.
    view = finder.findRequiredView(source, R.id.refuseOnclick, "field 'refuseOnclick' and method 'onViewClicked'");
    target.refuseOnclick = finder.castView(view, R.id.refuseOnclick, "field 'refuseOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.receivingOnclick, "field 'receivingOnclick' and method 'onViewClicked'");
    target.receivingOnclick = finder.castView(view, R.id.receivingOnclick, "field 'receivingOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shipmentsOnclick, "field 'shipmentsOnclick' and method 'onViewClicked'");
    target.shipmentsOnclick = finder.castView(view, R.id.shipmentsOnclick, "field 'shipmentsOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.OnclickLin, "field 'OnclickLin'");
    target.OnclickLin = finder.castView(view, R.id.OnclickLin, "field 'OnclickLin'");
    view = finder.findRequiredView(source, R.id.orderDetail, "field 'orderDetail'");
    target.orderDetail = finder.castView(view, R.id.orderDetail, "field 'orderDetail'");
    // phoneOnclick is bound even when initVariables hides it on POS builds. A hidden view receives
    // no clicks.
    view = finder.findRequiredView(source, R.id.phoneOnclick, "field 'phoneOnclick' and method 'onViewClicked'");
    target.phoneOnclick = finder.castView(view, R.id.phoneOnclick, "field 'phoneOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.paymentStateLin, "field 'paymentStateLin'");
    target.paymentStateLin = finder.castView(view, R.id.paymentStateLin, "field 'paymentStateLin'");
    // refreshView is bound last, but it is only used from initVariables onward, after binding is
    // complete.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refresh_view, "field 'refreshView'");
  }

  /**
   * All fields are set to null, so any callback that touches these views after unbinding would
   * dereference null. The unsubscribe in onDestroy keeps network callbacks from arriving that
   * late.
   */
  @Override public void unbind(T target) {
    target.stateImg = null;
    target.stateHint = null;
    target.stateExplain = null;
    target.consignee = null;
    target.address = null;
    target.commodityList = null;
    target.deliveryWay = null;
    target.deliveryWayLin = null;
    target.deliveryTime = null;
    target.deliveryTimeLin = null;
    target.leaveMessage = null;
    target.money = null;
    target.totalGoodsNum = null;
    target.goodsMoney = null;
    target.freightMoney = null;
    target.discountCouponList = null;
    target.discountsLin = null;
    target.paymentState = null;
    target.payMoney = null;
    target.orderNo = null;
    target.UnderTheOneTime = null;
    target.paymentTime = null;
    target.refuseOnclick = null;
    target.receivingOnclick = null;
    target.shipmentsOnclick = null;
    target.OnclickLin = null;
    target.orderDetail = null;
    target.phoneOnclick = null;
    target.paymentStateLin = null;
    target.refreshView = null;
  }
}
