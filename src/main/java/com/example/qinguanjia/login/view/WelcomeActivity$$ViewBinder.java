/*
 * Binds WelcomeActivity's log field to the required view R.id.log during bind, casting it to the
 * field's type, and sets the field back to null during unbind.
 */
package com.example.qinguanjia.login.view;

import android.view.View;

import butterknife.ButterKnife;

import com.example.qinguanjia.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.log, "field 'log'");
    target.log = finder.castView(view, R.id.log, "field 'log'");
  }

  @Override
  public void unbind(T target) {
    target.log = null;
  }
}
