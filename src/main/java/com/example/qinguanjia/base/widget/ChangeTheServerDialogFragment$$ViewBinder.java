/*
 * Wires ChangeTheServerDialogFragment's two ButterKnife fields and its click handling. bind looks
 * up each required view by id in source, where the quoted description is only used in the error
 * raised when a view is missing. It then either casts the view into the target field or attaches a
 * DebouncingOnClickListener that forwards to target.onClick. Once the fields are released, unbind
 * returns them to null, but the click listeners stay attached to the views.
 */
package com.example.qinguanjia.base.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;

public class ChangeTheServerDialogFragment$$ViewBinder<T extends ChangeTheServerDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_other, "field 'select_other'");
    target.select_other = finder.castView(view, R.id.select_other, "field 'select_other'");
    view = finder.findRequiredView(source, R.id.rt_other_closeReason, "field 'rt_other_closeReason'");
    target.rt_other_closeReason = finder.castView(view, R.id.rt_other_closeReason, "field 'rt_other_closeReason'");
    // These three ids all forward to the same target.onClick, which tells them apart by switching
    // on view.getId().
    view = finder.findRequiredView(source, R.id.btn_closedenamd_cancle, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_closedenamd_commit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_demand_close_five, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the bound fields are cleared here; the listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.select_other = null;
    target.rt_other_closeReason = null;
  }
}
