/*
 * Connects the collection screen's views to its fields and its click handler. bind looks up each
 * view by resource id in the source, casts it to the type of the matching field on the target, and
 * assigns it. The two clickable ids get debouncing click listeners that both forward to
 * target.onClick. unbind sets the same nine fields back to null but leaves the click listeners on
 * their views.
 */
package com.example.qinguanjia.makecollections.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;

public class MakeCollectionsActivity$$ViewBinder<T extends MakeCollectionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats the id as mandatory, and the description string names the field in
    // the error raised when the view is missing from the layout.
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    // castView converts the found view to the field's declared type, which Java infers from the
    // assignment target, such as EditText for money.
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.discountMoney, "field 'discountMoney'");
    target.discountMoney = finder.castView(view, R.id.discountMoney, "field 'discountMoney'");
    view = finder.findRequiredView(source, R.id.privilegeMonry, "field 'privilegeMonry'");
    target.privilegeMonry = finder.castView(view, R.id.privilegeMonry, "field 'privilegeMonry'");
    view = finder.findRequiredView(source, R.id.totalMoney, "field 'totalMoney'");
    target.totalMoney = finder.castView(view, R.id.totalMoney, "field 'totalMoney'");
    view = finder.findRequiredView(source, R.id.heading, "field 'heading'");
    target.heading = finder.castView(view, R.id.heading, "field 'heading'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.discount_list, "field 'discountList'");
    target.discountList = finder.castView(view, R.id.discount_list, "field 'discountList'");
    view = finder.findRequiredView(source, R.id.showAssociator, "field 'showAssociator'");
    target.showAssociator = finder.castView(view, R.id.showAssociator, "field 'showAssociator'");
    // Both clickable ids use the same handler, and the debouncing base class drops rapid repeat
    // clicks before they reach onClick.
    view = finder.findRequiredView(source, R.id.del_ass, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.assocatorOnclick, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing these references lets the views be released; code on the target that reads these
    // fields after unbind sees null.
    target.money = null;
    target.discountMoney = null;
    target.privilegeMonry = null;
    target.totalMoney = null;
    target.heading = null;
    target.name = null;
    target.phone = null;
    target.discountList = null;
    target.showAssociator = null;
  }
}
