/*
 * Shows the merchant's orders as six swipeable tabs. initViews supplies the layout, and
 * initVariables sets the title and builds one MerchantOrderFragment per order-status code. It then
 * gives those fragments and the tab labels to a FragmentPagerAdapter and binds the tab strip to
 * the same ViewPager. loadData does nothing here, because each fragment loads its own list.
 */
package com.example.qinguanjia.merchantorder.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.steward.androidlib.ui.widget.PagerSlidingTabStrip;
import com.example.steward.androidlib.utils.TitleManager;

import java.util.ArrayList;
import java.util.List;

public class MerchantOrderActivity extends SwipeBack_BaseActivity {

    private ViewPager viewpager;
    private PagerSlidingTabStrip tabs;
    /**
     * These are the tab labels. Label i names pages.get(i), so this array and the fragment list
     * must keep the same length and order.
     */
    private final String[] titles = {"待接单","待发货", "已发货",  "待支付","已完成", "已取消"};
    private List<Fragment> pages = new ArrayList<>();


    @Override
    protected int initViews() {
        return R.layout.activity_merchant_order;
    }

    @Override
    protected void initVariables() {
        TitleManager.showDefaultTitleBack(this, "订单中心");
        viewpager = (ViewPager) mRootView.findViewById(R.id.viewPager);
        // Each code below is the order_status that its fragment requests. The codes are listed in
        // the same order as titles, so reordering one list without the other puts the wrong label
        // on a tab.
        pages = new ArrayList<>();
        pages.add(MerchantOrderFragment.newInstance("2"));
        pages.add(MerchantOrderFragment.newInstance("3"));
        pages.add(MerchantOrderFragment.newInstance("4"));
        pages.add(MerchantOrderFragment.newInstance("1"));
        pages.add(MerchantOrderFragment.newInstance("5"));
        pages.add(MerchantOrderFragment.newInstance("6"));
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),pages, titles));
        // A limit of 6 with six pages means every page is created up front and none is torn down
        // while swiping. Each fragment therefore keeps its rows and its EventBus registration
        // while its tab is off screen.
        viewpager.setOffscreenPageLimit(6);
        // Bind the tabs to the ViewPager
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tab);
        // The tab strip takes its labels from the adapter's getPageTitle.
        tabs.setViewPager(viewpager);


    }

    @Override
    protected void loadData() {

    }


    /**
     * Serves the pages straight from the list it is given, and getPageTitle indexes titles by the
     * same position. titles needs at least as many entries as list, or getPageTitle throws
     * ArrayIndexOutOfBoundsException.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;
        private String[] titles;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list, String[] titles) {
            super(fm);
            this.list = list;
            this.titles = titles;
        }

        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

    }


}
