/*
 * Connects the search screen's views to its fields. bind looks up each required view by id and
 * casts it into the matching field. For the back image, the scan image and the root layout it also
 * installs a debouncing listener that forwards clicks to the target's onClick, which then switches
 * on the view id. unbind clears the same four fields so the target stops holding the views.
 */
package com.example.qinguanjia.makecollections.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;

public class AssociatorCodeSeach_Activity$$ViewBinder<T extends com.example.qinguanjia.makecollections.view.AssociatorCodeSeach_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the id is absent from the inflated layout, so bind must run after
   * the content view is set; the description strings appear only in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.black, "field 'black' and method 'onClick'");
    target.black = finder.castView(view, R.id.black, "field 'black'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.saomiao, "field 'saomiao' and method 'onClick'");
    target.saomiao = finder.castView(view, R.id.saomiao, "field 'saomiao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The input field gets no click listener because the activity handles its keyboard search
    // action itself.
    view = finder.findRequiredView(source, R.id.into_text, "field 'intoText'");
    target.intoText = finder.castView(view, R.id.into_text, "field 'intoText'");
    view = finder.findRequiredView(source, R.id.activity_associator_code_seach_, "field 'activityAssociatorCodeSeach' and method 'onClick'");
    target.activityAssociatorCodeSeach = finder.castView(view, R.id.activity_associator_code_seach_, "field 'activityAssociatorCodeSeach'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.black = null;
    target.saomiao = null;
    target.intoText = null;
    target.activityAssociatorCodeSeach = null;
  }
}
