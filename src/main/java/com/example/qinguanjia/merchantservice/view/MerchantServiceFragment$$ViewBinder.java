package com.example.qinguanjia.merchantservice.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;
import com.example.steward.androidlib.ui.widget.MyGridView;

public class MerchantServiceFragment$$ViewBinder<T extends com.example.qinguanjia.merchantservice.view.MerchantServiceFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gatheringOnclick, "field 'gatheringOnclick' and method 'onClick'");
        target.gatheringOnclick = finder.castView(view, R.id.gatheringOnclick, "field 'gatheringOnclick'");
        // The debouncing listener drops rapid repeat taps, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.serviceList, "field 'serviceList'");
        target.serviceList = finder.castView(view, R.id.serviceList, "field 'serviceList'");
    }

    /**
     * Clears the view references so the fragment keeps no views after unbinding.
     */
    @Override public void unbind(T target) {
        target.gatheringOnclick = null;
        target.serviceList = null;
    }
}
