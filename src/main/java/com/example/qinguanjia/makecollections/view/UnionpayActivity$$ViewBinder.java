/*
 * Binds UnionpayActivity's money text and submit button into its fields, failing if either view is
 * missing from the source, and sends submit taps to the activity's onClick; unbind clears both
 * fields.
 */
package com.example.qinguanjia.makecollections.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;

public class UnionpayActivity$$ViewBinder<T extends UnionpayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap does not start two charge requests.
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
