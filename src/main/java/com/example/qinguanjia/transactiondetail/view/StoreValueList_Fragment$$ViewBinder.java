/*
 * Binds the four views that StoreValueList_Fragment declares with @Bind, looking each one up by
 * resource id in bind and clearing it in unbind. Through findRequiredView, bind fails if any id is
 * missing from the source.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.view.View;

import butterknife.ButterKnife;

import com.example.qinguanjia.R;

public class StoreValueList_Fragment$$ViewBinder<T extends com.example.qinguanjia.transactiondetail.view.StoreValueList_Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the target field, so a missing or mistyped view is reported by
   * that field. castView converts the view to the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
   * Nulls every bound reference so the fragment keeps no views after bind's layout is gone.
   */
  @Override
  public void unbind(T target) {
    target.countryLvcountry = null;
    target.time = null;
    target.totalMoney = null;
    target.titleLayout = null;
  }
}
