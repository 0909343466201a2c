package com.example.qinguanjia.merchantorder.view;

import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.steward.androidlib.ui.pulltorefresh.listview_refresh.ListView_refresh_load;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MerchantOrderActivityTest {

    @Before
    public void setUp() {
        AppHost.backend().reset();
        AppHost.mall();
        AppHost.loginAs("cashier01");
    }

    @Test
    public void firstPage() {
        MerchantOrderActivity activity = Robolectric.buildActivity(MerchantOrderActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        MerchantOrderFragment first = (MerchantOrderFragment) ((MerchantOrderActivity.MyFragmentPagerAdapter) pager.getAdapter()).getItem(0);
        ListView_refresh_load list = (ListView_refresh_load) first.getView().findViewById(R.id.orderList);
        AppHost.waitUntil("rows", () -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        assertEquals(7, adapter.getCount());
    }
}
