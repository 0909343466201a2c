/*
 * Connects Filtrate_Activity to its layout. bind looks up each required view in source by resource
 * id, casts it to the field's type and stores it on the target. It then attaches click listeners
 * to the two time rows and the submit view, and all three forward to the activity's one onClick.
 * unbind clears the ten view fields but leaves the listeners on their views. bind has to run after
 * the layout exists, because each lookup is for a view that must be present.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;
import com.example.steward.androidlib.ui.widget.MyGridView;

public class Filtrate_Activity$$ViewBinder<T extends Filtrate_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup in turn. The quoted description next to each id only names
    // the field or method in the error raised when a view is missing or has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.str_time, "field 'strTime'");
    target.strTime = finder.<TextView>castView(view, R.id.str_time, "field 'strTime'");
    view = finder.findRequiredView(source, R.id.end_time, "field 'endTime'");
    target.endTime = finder.<TextView>castView(view, R.id.end_time, "field 'endTime'");
    view = finder.findRequiredView(source, R.id.pay_type_gridview, "field 'payTypeGridview'");
    target.payTypeGridview = finder.<MyGridView>castView(view, R.id.pay_type_gridview, "field 'payTypeGridview'");
    view = finder.findRequiredView(source, R.id.transaction_type_gridview, "field 'transactionTypeGridview'");
    target.transactionTypeGridview = finder.<MyGridView>castView(view, R.id.transaction_type_gridview, "field 'transactionTypeGridview'");
    view = finder.findRequiredView(source, R.id.order_type_gridview, "field 'orderTypeGridview'");
    target.orderTypeGridview = finder.<MyGridView>castView(view, R.id.order_type_gridview, "field 'orderTypeGridview'");
    view = finder.findRequiredView(source, R.id.personnel_gridview, "field 'personnelGridview'");
    target.personnelGridview = finder.<MyGridView>castView(view, R.id.personnel_gridview, "field 'personnelGridview'");
    view = finder.findRequiredView(source, R.id.pay_show, "field 'payShow'");
    target.payShow = finder.<LinearLayout>castView(view, R.id.pay_show, "field 'payShow'");
    view = finder.findRequiredView(source, R.id.tra_show, "field 'traShow'");
    target.traShow = finder.<LinearLayout>castView(view, R.id.tra_show, "field 'traShow'");
    view = finder.findRequiredView(source, R.id.ord_show, "field 'ordShow'");
    target.ordShow = finder.<LinearLayout>castView(view, R.id.ord_show, "field 'ordShow'");
    view = finder.findRequiredView(source, R.id.per_show, "field 'perShow'");
    target.perShow = finder.<LinearLayout>castView(view, R.id.per_show, "field 'perShow'");
    // The three click targets share one handler, so the activity's onClick tells them apart by
    // view.getId(). DebouncingOnClickListener ignores clicks that follow one another too quickly,
    // so a double tap cannot open two pickers or two result screens.
    view = finder.findRequiredView(source, R.id.str_time_onclick, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.end_time_onclick, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are nulled; the click listeners set in bind stay attached, and their
   * closures still refer to target.
   */
  @Override
  public void unbind(T target) {
    target.strTime = null;
    target.endTime = null;
    target.payTypeGridview = null;
    target.transactionTypeGridview = null;
    target.orderTypeGridview = null;
    target.personnelGridview = null;
    target.payShow = null;
    target.traShow = null;
    target.ordShow = null;
    target.perShow = null;
  }
}
