/*
 * Binds the cash payment screen's views for Butter Knife. bind finds the amount text view and the
 * submit button in the source and stores them on the target. Clicks on the button are passed to
 * target.onClick, and unbind clears both fields.
 */
package com.example.qinguanjia.makecollections.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;

public class CashPaymentActivity$$ViewBinder<T extends com.example.qinguanjia.makecollections.view.CashPaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // The debouncing listener drops rapid repeat taps, so one tap sends one payment request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.money = null;
    target.submit = null;
  }
}
