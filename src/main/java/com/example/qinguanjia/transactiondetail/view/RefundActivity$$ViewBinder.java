/*
 * Connects RefundActivity to its layout. bind looks up each view by id in source, casts it and
 * stores it in the matching field. It also gives the clean icon and every keypad key a click
 * listener, and all of them call the one target.onClick, which then branches on the view id.
 * unbind releases only the eight fields; the listeners stay on the views.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.view.View;

import com.example.qinguanjia.R;

public class RefundActivity$$ViewBinder<T extends com.example.qinguanjia.transactiondetail.view.RefundActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception carrying the quoted description when an id is absent from
   * source, and castView does the same when the view is not of the field's type. A layout change
   * therefore fails here at bind time instead of leaving a null field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refundMoney, "field 'refundMoney'");
    target.refundMoney = finder.castView(view, R.id.refundMoney, "field 'refundMoney'");
    // The clean icon is the one view that is both kept in a field and given a click handler, hence
    // the combined description.
    view = finder.findRequiredView(source, R.id.cleanbut, "field 'cleanbut' and method 'onClick'");
    target.cleanbut = finder.castView(view, R.id.cleanbut, "field 'cleanbut'");
    // DebouncingOnClickListener passes a click to doClick only if no other debounced click was
    // taken before its posted re-enable ran on the main thread, so two keys hit almost together
    // produce one keystroke.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // The root container comes first, then the order, total, pay type, hint and receipt fee text
    // views; RefundActivity writes into them in initVariables and editNoedit.
    view = finder.findRequiredView(source, R.id.activity_refund, "field 'activityRefund'");
    target.activityRefund = finder.castView(view, R.id.activity_refund, "field 'activityRefund'");
    view = finder.findRequiredView(source, R.id.order_no, "field 'orderNo'");
    target.orderNo = finder.castView(view, R.id.order_no, "field 'orderNo'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'totalMoney'");
    target.totalMoney = finder.castView(view, R.id.total_money, "field 'totalMoney'");
    view = finder.findRequiredView(source, R.id.pay_type, "field 'payType'");
    target.payType = finder.castView(view, R.id.pay_type, "field 'payType'");
    view = finder.findRequiredView(source, R.id.showHintMessage, "field 'showHintMessage'");
    target.showHintMessage = finder.castView(view, R.id.showHintMessage, "field 'showHintMessage'");
    view = finder.findRequiredView(source, R.id.receipt_fee, "field 'receiptFee'");
    target.receiptFee = finder.castView(view, R.id.receipt_fee, "field 'receiptFee'");
    // From here on each keypad key is looked up only to attach a listener and is not stored, so
    // the activity cannot reach these views afterwards. Every one forwards to the same onClick.
    view = finder.findRequiredView(source, R.id.one, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.two, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.three, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // The delete key shares the same handler; onClick tells it apart by R.id.del.
    view = finder.findRequiredView(source, R.id.del, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.four, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.five, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.six, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clean, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.seven, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eight, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nine, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dot, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zero, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // The submit key is the last binding; its click runs the amount checks in onClick before any
    // request is made.
    view = finder.findRequiredView(source, R.id.pay, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields set in bind, so the activity stops holding them. The keypad listeners,
   * which hold target, remain attached to their views.
   */
  @Override public void unbind(T target) {
    target.refundMoney = null;
    target.cleanbut = null;
    target.activityRefund = null;
    target.orderNo = null;
    target.totalMoney = null;
    target.payType = null;
    target.showHintMessage = null;
    target.receiptFee = null;
  }
}
