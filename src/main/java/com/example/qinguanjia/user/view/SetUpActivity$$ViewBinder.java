/*
 * Connects SetUpActivity to its layout. bind looks up versionName and suspensionCheckBox and
 * assigns them to the activity's fields. It also routes clicks on the version, password and
 * reactivation rows to the activity's single onClick, which switches on the view id.
 * findRequiredView fails with the given description if an id is missing. unbind clears only the
 * two fields, and the click listeners stay on their views.
 */
package com.example.qinguanjia.user.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SetUpActivity$$ViewBinder<T extends com.example.qinguanjia.user.view.SetUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.versionName, "field 'versionName'");
    target.versionName = finder.castView(view, R.id.versionName, "field 'versionName'");
    view = finder.findRequiredView(source, R.id.suspensionCheckBox, "field 'suspensionCheckBox'");
    target.suspensionCheckBox = finder.castView(view, R.id.suspensionCheckBox, "field 'suspensionCheckBox'");
    view = finder.findRequiredView(source, R.id.version_information, "method 'onClick'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so one tap does not fire onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.modify_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activationOclick, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.versionName = null;
    target.suspensionCheckBox = null;
  }
}
