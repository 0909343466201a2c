/*
 * Binds HomeActivity's views. bind looks up each view by resource id in the source, casts it to
 * the field's type and stores it on the activity, and routes clicks on the three tab containers to
 * the activity's single onClick. unbind sets every one of those fields back to null, so the
 * activity stops holding the views.
 */
package com.example.qinguanjia.home.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.qinguanjia.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails with this description when the id is not in the inflated layout, so
    // every id bound here must exist in the activity's layout.
    View viewPagerView = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(viewPagerView, R.id.viewpager, "field 'viewpager'");
    View tab1BadeView = finder.findRequiredView(source, R.id.tab1bade, "field 'tab1bade'");
    target.tab1bade = finder.castView(tab1BadeView, R.id.tab1bade, "field 'tab1bade'");
    View tab2BadeView = finder.findRequiredView(source, R.id.tab2bade, "field 'tab2bade'");
    target.tab2bade = finder.castView(tab2BadeView, R.id.tab2bade, "field 'tab2bade'");
    View tab3BadeView = finder.findRequiredView(source, R.id.tab3bade, "field 'tab3bade'");
    target.tab3bade = finder.castView(tab3BadeView, R.id.tab3bade, "field 'tab3bade'");
    // The description names both the field and onClick because this one view fills the field and
    // also gets the click listener.
    View tab1View = finder.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'onClick'");
    target.tab1 = finder.castView(tab1View, R.id.tab1, "field 'tab1'");
    // All three tab listeners forward to the same target.onClick, which tells the tabs apart by
    // the clicked view's id.
    tab1View.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    View tab2View = finder.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'onClick'");
    target.tab2 = finder.castView(tab2View, R.id.tab2, "field 'tab2'");
    tab2View.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    View tab3View = finder.findRequiredView(source, R.id.tab3, "field 'tab3' and method 'onClick'");
    target.tab3 = finder.castView(tab3View, R.id.tab3, "field 'tab3'");
    tab3View.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    // red_view is declared as a plain View, so it is stored without a castView step.
    target.red_view = finder.findRequiredView(source, R.id.red_view, "field 'red_view'");
    View imgTab1View = finder.findRequiredView(source, R.id.img_tab1, "field 'imgTab1'");
    target.imgTab1 = finder.castView(imgTab1View, R.id.img_tab1, "field 'imgTab1'");
    View tvTab1View = finder.findRequiredView(source, R.id.tv_tab1, "field 'tvTab1'");
    target.tvTab1 = finder.castView(tvTab1View, R.id.tv_tab1, "field 'tvTab1'");
    View imgTab2View = finder.findRequiredView(source, R.id.img_tab2, "field 'imgTab2'");
    target.imgTab2 = finder.castView(imgTab2View, R.id.img_tab2, "field 'imgTab2'");
    View tvTab2View = finder.findRequiredView(source, R.id.tv_tab2, "field 'tvTab2'");
    target.tvTab2 = finder.castView(tvTab2View, R.id.tv_tab2, "field 'tvTab2'");
    View imgTab3View = finder.findRequiredView(source, R.id.img_tab3, "field 'imgTab3'");
    target.imgTab3 = finder.castView(imgTab3View, R.id.img_tab3, "field 'imgTab3'");
    View tvTab3View = finder.findRequiredView(source, R.id.tv_tab3, "field 'tvTab3'");
    target.tvTab3 = finder.castView(tvTab3View, R.id.tv_tab3, "field 'tvTab3'");
  }

  @Override
  public void unbind(T target)
  {
    // After unbind, every view field of the activity is null, so nothing may read them until bind
    // runs again.
    target.viewpager = null;
    target.tab1bade = null;
    target.tab2bade = null;
    target.tab3bade = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.red_view = null;
    target.imgTab1 = null;
    target.tvTab1 = null;
    target.imgTab2 = null;
    target.tvTab2 = null;
    target.imgTab3 = null;
    target.tvTab3 = null;
  }
}
