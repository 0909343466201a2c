/*
 * Wires ModifyPasswordActivity's three password fields, their three visibility icons and the
 * submit button to the activity's fields by resource id. Each icon and the submit button also gets
 * a DebouncingOnClickListener that forwards the click to target.onClick, where the view id picks
 * the action; the edit fields get no listener. unbind nulls all seven fields, so they are usable
 * only between bind and unbind.
 */
package com.example.qinguanjia.login.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One local view is reused for every lookup, so each listener is attached before view is
        // assigned to the next lookup.
        view = finder.findRequiredView(source, R.id.passwordshow, "field 'passwordshow' and method 'onClick'");
        target.passwordshow = finder.castView(view, R.id.passwordshow, "field 'passwordshow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.wq_pass, "field 'wqPass'");
        target.wqPass = finder.castView(view, R.id.wq_pass, "field 'wqPass'");
        view = finder.findRequiredView(source, R.id.passwordshow_new, "field 'passwordshowNew' and method 'onClick'");
        target.passwordshowNew = finder.castView(view, R.id.passwordshow_new, "field 'passwordshowNew'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.wq_pass_new, "field 'wqPassNew'");
        target.wqPassNew = finder.castView(view, R.id.wq_pass_new, "field 'wqPassNew'");
        view = finder.findRequiredView(source, R.id.submitLogin, "field 'submitLogin' and method 'onClick'");
        target.submitLogin = finder.castView(view, R.id.submitLogin, "field 'submitLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.passwordshow_new_two, "field 'passwordshowNewTwo' and method 'onClick'");
        target.passwordshowNewTwo = finder.castView(view, R.id.passwordshow_new_two, "field 'passwordshowNewTwo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The confirm field is bound last; getUpdatepwdRequest reads it with wqPassNew to check
        // that both entries match.
        view = finder.findRequiredView(source, R.id.wq_pass_new_two, "field 'wqPassNewTwo'");
        target.wqPassNewTwo = finder.castView(view, R.id.wq_pass_new_two, "field 'wqPassNewTwo'");
    }

    /**
     * Fields are cleared in the order they were bound; the click listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.passwordshow = null;
        target.wqPass = null;
        target.passwordshowNew = null;
        target.wqPassNew = null;
        target.submitLogin = null;
        target.passwordshowNewTwo = null;
        target.wqPassNewTwo = null;
    }
}
