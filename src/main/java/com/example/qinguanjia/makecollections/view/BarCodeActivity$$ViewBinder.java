/*
 * Connects a BarCodeActivity to its layout. bind looks up the back button, the title text and the
 * switch-scan button by id, casts each into the matching field, and attaches a click listener to
 * the switch-scan button. unbind clears the fields again.
 */
package com.example.qinguanjia.makecollections.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;

public class BarCodeActivity$$ViewBinder<T extends BarCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'title_text'");
    target.title_text = finder.castView(view, R.id.title_text, "field 'title_text'");
    view = finder.findRequiredView(source, R.id.scanQrCodeOnclick, "field 'scanQrCodeOnclick' and method 'onClick'");
    target.scanQrCodeOnclick = finder.castView(view, R.id.scanQrCodeOnclick, "field 'scanQrCodeOnclick'");
    // The debouncing listener drops taps that arrive before the previous one has been handled, so
    // a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the activity's hold on its views once it is unbound.
    target.titleBack = null;
    target.title_text = null;
    target.scanQrCodeOnclick = null;
  }
}
