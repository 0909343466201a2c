/*
 * Binds LoginFragment's views by resource id and sends their clicks to its onClick. bind finds
 * each required view in the source and casts it into the matching field on the target. The submit
 * button, the password-visibility icon and the forgot-password view each get a
 * DebouncingOnClickListener that forwards to target.onClick; the forgot-password view gets a
 * listener but no field. unbind clears the five fields, so the fields hold views only between bind
 * and unbind.
 */
package com.example.qinguanjia.login.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the description string when the id is missing, so every id
        // listed here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.wq_user, "field 'wqUser'");
        target.wqUser = finder.castView(view, R.id.wq_user, "field 'wqUser'");
        view = finder.findRequiredView(source, R.id.wq_pass, "field 'wqPass'");
        target.wqPass = finder.castView(view, R.id.wq_pass, "field 'wqPass'");
        view = finder.findRequiredView(source, R.id.submitLogin, "field 'submitLogin' and method 'onClick'");
        target.submitLogin = finder.castView(view, R.id.submitLogin, "field 'submitLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.passwordshow, "field 'passwordshow' and method 'onClick'");
        target.passwordshow = finder.castView(view, R.id.passwordshow, "field 'passwordshow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.forgetPassword, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.wqUser = null;
        target.wqPass = null;
        target.submitLogin = null;
        target.passwordshow = null;
        target.title = null;
    }
}
