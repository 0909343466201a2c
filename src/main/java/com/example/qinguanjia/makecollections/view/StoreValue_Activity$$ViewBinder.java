/*
 * Connects StoreValue_Activity to its layout by resource id and sends the clicks of five views to
 * the activity's single onClick(View) method. bind looks up each view with
 * finder.findRequiredView, which throws with the given description in its message if the id is
 * missing. It then casts the view to the field's type and, for clickable views, attaches a
 * DebouncingOnClickListener. unbind sets all fourteen bound fields back to null but leaves the
 * click listeners on the views.
 */
package com.example.qinguanjia.makecollections.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;

public class StoreValue_Activity$$ViewBinder<T extends com.example.qinguanjia.makecollections.view.StoreValue_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is passed to every finder call. Fields and listeners are set in one pass, so the
   * target's fields are usable once this returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.into_text, "field 'intoText'");
    target.intoText = finder.castView(view, R.id.into_text, "field 'intoText'");
    view = finder.findRequiredView(source, R.id.top1, "field 'top'");
    target.top = finder.castView(view, R.id.top1, "field 'top'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // ButterKnife's DebouncingOnClickListener drops further clicks until the current one has been
    // handled, so a fast double tap on submit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toal_Money, "field 'toalMoney'");
    target.toalMoney = finder.castView(view, R.id.toal_Money, "field 'toalMoney'");
    view = finder.findRequiredView(source, R.id.botttom, "field 'botttom'");
    target.botttom = finder.castView(view, R.id.botttom, "field 'botttom'");
    view = finder.findRequiredView(source, R.id.heading, "field 'heading'");
    target.heading = finder.castView(view, R.id.heading, "field 'heading'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.name_peo, "field 'namePeo'");
    target.namePeo = finder.castView(view, R.id.name_peo, "field 'namePeo'");
    view = finder.findRequiredView(source, R.id.ordinary, "field 'ordinary' and method 'onClick'");
    target.ordinary = finder.castView(view, R.id.ordinary, "field 'ordinary'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_list, "field 'storeList'");
    target.storeList = finder.castView(view, R.id.store_list, "field 'storeList'");
    view = finder.findRequiredView(source, R.id.into_money, "field 'intoMoney' and method 'onClick'");
    target.intoMoney = finder.castView(view, R.id.into_money, "field 'intoMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linshow, "field 'linshow'");
    // The linshow field is declared as a plain View, so it is stored without castView.
    target.linshow = view;
    // The black1 and saomiao views have no field in the activity; only their click listener is
    // attached.
    view = finder.findRequiredView(source, R.id.black1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.saomiao, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.intoText = null;
    target.top = null;
    target.submit = null;
    target.toalMoney = null;
    target.botttom = null;
    target.heading = null;
    target.name = null;
    target.phone = null;
    target.money = null;
    target.namePeo = null;
    target.ordinary = null;
    target.storeList = null;
    target.intoMoney = null;
    target.linshow = null;
  }
}
