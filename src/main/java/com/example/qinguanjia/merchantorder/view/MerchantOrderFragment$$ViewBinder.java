/*
 * Looks up the view with id orderList in source and stores it in the target's orderList field,
 * failing when the view is missing; unbind sets the field back to null.
 */
package com.example.qinguanjia.merchantorder.view;

import android.view.View;

import butterknife.ButterKnife;

import com.example.qinguanjia.R;

public class MerchantOrderFragment$$ViewBinder<T extends MerchantOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.orderList, "field 'orderList'");
    target.orderList = finder.castView(view, R.id.orderList, "field 'orderList'");
  }

  @Override public void unbind(T target) {
    target.orderList = null;
  }
}
