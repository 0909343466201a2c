/*
 * Wires the views of ScanQRCodeActivity's layout into the activity. bind looks up each required
 * view in the source by id and casts it into the target's money, qrCode and submit fields. It also
 * routes clicks on submit and barCodeOnclick through ButterKnife's debouncing listener to the
 * target's single onClick. unbind clears the three fields again and leaves the click listeners on
 * the views.
 */
package com.example.qinguanjia.makecollections.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;

public class ScanQRCodeActivity$$ViewBinder<T extends com.example.qinguanjia.makecollections.view.ScanQRCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.qrCode, "field 'qrCode'");
    target.qrCode = finder.castView(view, R.id.qrCode, "field 'qrCode'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // barCodeOnclick gets only a click listener and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.barCodeOnclick, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.money = null;
    target.qrCode = null;
    target.submit = null;
  }
}
