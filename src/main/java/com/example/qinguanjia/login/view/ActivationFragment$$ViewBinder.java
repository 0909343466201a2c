/*
 * Looks up ActivationFragment's code input and title by id, casts them and stores them on the
 * fragment. unbind sets both fields back to null.
 */
package com.example.qinguanjia.login.view;

import android.view.View;

import butterknife.ButterKnife;

import com.example.qinguanjia.R;

public class ActivationFragment$$ViewBinder<T extends ActivationFragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    View pswInputView = finder.findRequiredView(source, R.id.psw_input, "field 'pswInput'");
    target.pswInput = finder.castView(pswInputView, R.id.psw_input, "field 'pswInput'");
    View titleView = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(titleView, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target)
  {
    target.pswInput = null;
    target.title = null;
  }
}
