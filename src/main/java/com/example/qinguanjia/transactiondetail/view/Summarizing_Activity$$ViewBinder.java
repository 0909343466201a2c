/*
 * Binds the views of Summarizing_Activity: bind looks up each view by its resource id in the given
 * source, casts it to the type of the matching field and stores it on the target. unbind sets the
 * same nine fields back to null. Each quoted field name is the label ButterKnife puts in its error
 * message when a lookup or cast fails.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.qinguanjia.R;
import com.example.steward.androidlib.ui.widget.MyListView;

public class Summarizing_Activity$$ViewBinder<T extends Summarizing_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids makes binding fail
   * instead of leaving a field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.toa_money, "field 'toaMoney'");
    target.toaMoney = finder.castView(view, R.id.toa_money, "field 'toaMoney'");
    view = finder.findRequiredView(source, R.id.proceeds_money, "field 'proceedsMoney'");
    target.proceedsMoney = finder.castView(view, R.id.proceeds_money, "field 'proceedsMoney'");
    view = finder.findRequiredView(source, R.id.proceeds_number, "field 'proceedsNumber'");
    target.proceedsNumber = finder.castView(view, R.id.proceeds_number, "field 'proceedsNumber'");
    view = finder.findRequiredView(source, R.id.privilege_money, "field 'privilegeMoney'");
    target.privilegeMoney = finder.castView(view, R.id.privilege_money, "field 'privilegeMoney'");
    view = finder.findRequiredView(source, R.id.refund_money, "field 'refundMoney'");
    target.refundMoney = finder.castView(view, R.id.refund_money, "field 'refundMoney'");
    view = finder.findRequiredView(source, R.id.refund_number, "field 'refundNumber'");
    target.refundNumber = finder.castView(view, R.id.refund_number, "field 'refundNumber'");
    view = finder.findRequiredView(source, R.id.proceeds_list, "field 'proceedsList'");
    target.proceedsList = finder.castView(view, R.id.proceeds_list, "field 'proceedsList'");
    // tvRight is bound to right_text, the view the activity shows or hides to offer printing.
    view = finder.findRequiredView(source, R.id.right_text, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.right_text, "field 'tvRight'");
  }

  /**
   * After this runs, the activity's own null checks on tvRight are what keep late print callbacks
   * from failing.
   */
  @Override
  public void unbind(T target) {
    target.time = null;
    target.toaMoney = null;
    target.proceedsMoney = null;
    target.proceedsNumber = null;
    target.privilegeMoney = null;
    target.refundMoney = null;
    target.refundNumber = null;
    target.proceedsList = null;
    target.tvRight = null;
  }
}
