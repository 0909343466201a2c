/*
 * Binds the password screen's single view, psw_input, to RefundPasswordActivity.pswInput, and
 * throws if the id is missing or has another type.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.view.View;

import com.example.qinguanjia.R;

public class RefundPasswordActivity$$ViewBinder<T extends com.example.qinguanjia.transactiondetail.view.RefundPasswordActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.psw_input, "field 'pswInput'");
    target.pswInput = finder.castView(view, R.id.psw_input, "field 'pswInput'");
  }

  /**
   * Drops the field reference set in bind.
   */
  @Override public void unbind(T target) {
    target.pswInput = null;
  }
}
