/*
 * Wires the fragment's views to its fields after the layout exists, routes two clickable views to
 * its onClick handler, and lets unbind clear the references later. bind looks up each id through
 * the Finder, which fails when a required view is absent and uses the quoted description in its
 * message. It then casts the view to the field's type. Both click listeners call one handler,
 * which tells the clicks apart by view id.
 */
package com.example.qinguanjia.makecollections.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;

public class MakeCollectionsFragment$$ViewBinder<T extends com.example.qinguanjia.makecollections.view.MakeCollectionsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One view variable is reused for every lookup; each result is consumed at once by the cast or
    // by the listener registration.
    View view;
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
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
    // del_ass and assocatorOnclick get no field because only their clicks matter; each click
    // passes the clicked view to the same target.onClick.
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
