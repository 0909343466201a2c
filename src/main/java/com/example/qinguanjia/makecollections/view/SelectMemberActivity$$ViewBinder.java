/*
 * Binds SelectMemberActivity's list and two text views, and its submit button, for ButterKnife.
 * bind looks up each required view by id in source and casts it into the matching field on the
 * target. It also attaches a debouncing listener to the submit view that calls target.onClick().
 * unbind nulls the three view fields but leaves the submit listener in place.
 */
package com.example.qinguanjia.makecollections.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;

public class SelectMemberActivity$$ViewBinder<T extends SelectMemberActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used in the error ButterKnife raises when the id is absent
        // from source.
        view = finder.findRequiredView(source, R.id.member_List, "field 'memberList'");
        target.memberList = finder.castView(view, R.id.member_List, "field 'memberList'");
        view = finder.findRequiredView(source, R.id.privilegeMonry, "field 'privilegeMonry'");
        target.privilegeMonry = finder.castView(view, R.id.privilegeMonry, "field 'privilegeMonry'");
        view = finder.findRequiredView(source, R.id.money, "field 'money'");
        target.money = finder.castView(view, R.id.money, "field 'money'");
        view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
        // DebouncingOnClickListener ignores further clicks briefly after one is handled, so a fast
        // double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.memberList = null;
        target.privilegeMonry = null;
        target.money = null;
    }
}
