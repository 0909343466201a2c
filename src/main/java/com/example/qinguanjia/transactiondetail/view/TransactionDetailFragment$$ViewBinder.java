/*
 * Assigns the fragment's four annotated view fields from the views with matching resource ids when
 * bind runs, failing at bind time through the finder's required lookup if any view is missing, and
 * unbind clears those same four fields so the fragment keeps no view references afterwards.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.view.View;

import butterknife.ButterKnife;

import com.example.qinguanjia.R;

public class TransactionDetailFragment$$ViewBinder<T extends TransactionDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.country_lvcountry, "field 'countryLvcountry'");
    target.countryLvcountry = finder.castView(view, R.id.country_lvcountry, "field 'countryLvcountry'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'totalMoney'");
    target.totalMoney = finder.castView(view, R.id.total_money, "field 'totalMoney'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.title_layout, "field 'titleLayout'");
  }

  /**
   * Must stay in step with bind: each field assigned there is set back to null here.
   */
  @Override public void unbind(T target) {
    target.countryLvcountry = null;
    target.time = null;
    target.totalMoney = null;
    target.titleLayout = null;
  }
}
