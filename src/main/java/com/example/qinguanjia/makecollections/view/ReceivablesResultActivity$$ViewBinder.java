/*
 * Connects the result screen's layout views to the activity's fields and routes clicks on the
 * submit and lookDetail views to the activity's onClick. bind looks up each view by id in the
 * source, casts it to the field's type and assigns it; if a required view is missing, the failure
 * names the field or method in its description. unbind clears the same fields afterwards.
 */
package com.example.qinguanjia.makecollections.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;

public class ReceivablesResultActivity$$ViewBinder<T extends ReceivablesResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resultImg, "field 'resultImg'");
    target.resultImg = finder.castView(view, R.id.resultImg, "field 'resultImg'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.orderNumber, "field 'orderNumber'");
    target.orderNumber = finder.castView(view, R.id.orderNumber, "field 'orderNumber'");
    view = finder.findRequiredView(source, R.id.orderMoney, "field 'orderMoney'");
    target.orderMoney = finder.castView(view, R.id.orderMoney, "field 'orderMoney'");
    view = finder.findRequiredView(source, R.id.payType, "field 'payType'");
    target.payType = finder.castView(view, R.id.payType, "field 'payType'");
    view = finder.findRequiredView(source, R.id.orderTime, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.orderTime, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.paySuccess, "field 'paySuccess'");
    target.paySuccess = finder.castView(view, R.id.paySuccess, "field 'paySuccess'");
    view = finder.findRequiredView(source, R.id.failureCause, "field 'failureCause'");
    target.failureCause = finder.castView(view, R.id.failureCause, "field 'failureCause'");
    view = finder.findRequiredView(source, R.id.payFail, "field 'payFail'");
    target.payFail = finder.castView(view, R.id.payFail, "field 'payFail'");
    // One lookup serves two purposes here: it fills the submit field and attaches the click
    // handler, so the description names both the field and the method.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // ButterKnife's debouncing listener filters out rapid repeat clicks, so a double tap does not
    // finish the screen or post events twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.paytypeName, "field 'paytypeName'");
    target.paytypeName = finder.castView(view, R.id.paytypeName, "field 'paytypeName'");
    // lookDetail has no field and is looked up only to attach the click handler, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.lookDetail, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the activity's references to the views once it is unbound.
    target.resultImg = null;
    target.money = null;
    target.orderNumber = null;
    target.orderMoney = null;
    target.payType = null;
    target.orderTime = null;
    target.paySuccess = null;
    target.failureCause = null;
    target.payFail = null;
    target.submit = null;
    target.paytypeName = null;
  }
}
