/*
 * Connects a UserFragment to the views in its layout. bind looks up each view by resource id,
 * casts it into the fragment field of the same name, and routes clicks from four of those views to
 * the fragment's single onClick method, which tells them apart by id. The fragment's fields are
 * only usable after bind has run, and unbind clears them again.
 */
package com.example.qinguanjia.user.view;

import android.view.View;

public class UserFragment$$ViewBinder<T extends com.example.qinguanjia.user.view.UserFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This lookup is required, so a view missing from the layout makes the finder fail with a
    // message naming the field, rather than leaving the field null.
    view = finder.findRequiredView(source, com.example.qinguanjia.R.id.store_name, "field 'storeName'");
    // castView converts the view to the field's declared type, such as TextView or SwitchButton;
    // the same description string names the field if that conversion fails.
    target.storeName = finder.castView(view, com.example.qinguanjia.R.id.store_name, "field 'storeName'");
    view = finder.findRequiredView(source, com.example.qinguanjia.R.id.salesclerk_name, "field 'salesclerkName'");
    target.salesclerkName = finder.castView(view, com.example.qinguanjia.R.id.salesclerk_name, "field 'salesclerkName'");
    view = finder.findRequiredView(source, com.example.qinguanjia.R.id.reception, "field 'reception'");
    target.reception = finder.castView(view, com.example.qinguanjia.R.id.reception, "field 'reception'");
    view = finder.findRequiredView(source, com.example.qinguanjia.R.id.content, "field 'content'");
    target.content = finder.castView(view, com.example.qinguanjia.R.id.content, "field 'content'");
    // The description names both the field and the method because this one view is stored in a
    // field and also given a click listener.
    view = finder.findRequiredView(source, com.example.qinguanjia.R.id.logout, "field 'logout' and method 'onClick'");
    target.logout = finder.castView(view, com.example.qinguanjia.R.id.logout, "field 'logout'");
    // The debouncing listener filters out rapid repeated taps and passes the tapped view to
    // onClick, which picks an action from the view's id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.example.qinguanjia.R.id.print, "field 'print'");
    target.print = finder.castView(view, com.example.qinguanjia.R.id.print, "field 'print'");
    view = finder.findRequiredView(source, com.example.qinguanjia.R.id.wangPosPrint, "field 'wangPosPrint'");
    target.wangPosPrint = finder.castView(view, com.example.qinguanjia.R.id.wangPosPrint, "field 'wangPosPrint'");
    view = finder.findRequiredView(source, com.example.qinguanjia.R.id.exception_msg, "field 'exceptionMsg'");
    target.exceptionMsg = finder.castView(view, com.example.qinguanjia.R.id.exception_msg, "field 'exceptionMsg'");
    view = finder.findRequiredView(source, com.example.qinguanjia.R.id.button, "field 'button' and method 'onClick'");
    target.button = finder.castView(view, com.example.qinguanjia.R.id.button, "field 'button'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.example.qinguanjia.R.id.userException, "field 'userException'");
    target.userException = finder.castView(view, com.example.qinguanjia.R.id.userException, "field 'userException'");
    view = finder.findRequiredView(source, com.example.qinguanjia.R.id.unionpayType, "field 'unionpayType'");
    target.unionpayType = finder.castView(view, com.example.qinguanjia.R.id.unionpayType, "field 'unionpayType'");
    view = finder.findRequiredView(source, com.example.qinguanjia.R.id.unionpayTypeOnclick, "field 'unionpayTypeOnclick' and method 'onClick'");
    target.unionpayTypeOnclick = finder.castView(view, com.example.qinguanjia.R.id.unionpayTypeOnclick, "field 'unionpayTypeOnclick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // setupOnclick is looked up only to attach a listener and is not stored in any field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, com.example.qinguanjia.R.id.setupOnclick, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Every field set in bind is set to null here, but the click listeners stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.storeName = null;
    target.salesclerkName = null;
    target.reception = null;
    target.content = null;
    target.logout = null;
    target.print = null;
    target.wangPosPrint = null;
    target.exceptionMsg = null;
    target.button = null;
    target.userException = null;
    target.unionpayType = null;
    target.unionpayTypeOnclick = null;
  }
}
