/*
 * Main screen with a three-page ViewPager (merchant service, collection details, user) and a
 * bottom bar of three tabs, kept in step both ways through select(). A static reference to the
 * latest instance lets other code reach the activity and update the second tab's badge, which
 * shows the message-number string from AppUtils. Setup also registers the saved token as the JPush
 * alias, with the cached tag if one is stored. Tapping the second tab while it is current either
 * scrolls its list to the top or clears the message count. Exiting takes two back presses within
 * two seconds.
 */
package com.example.qinguanjia.home.view;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArraySet;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.view.BaseActivity;
import com.example.qinguanjia.merchantservice.view.MerchantServiceFragment;
import com.example.qinguanjia.transactiondetail.view.MyCollectionDetailsFragmet;
import com.example.qinguanjia.user.view.UserFragment;
import com.example.steward.androidlib.ui.widget.BadgeView;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import java.util.Set;

public class HomeActivity extends BaseActivity {
    /**
     * Set in initVariables; getInstance returns null until an instance has run it.
     */
    private static HomeActivity homeactivity;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.tab1bade)
    BadgeView tab1bade;
    @Bind(R.id.tab2bade)
    BadgeView tab2bade;
    @Bind(R.id.tab3bade)
    BadgeView tab3bade;
    @Bind(R.id.tab1)
    RelativeLayout tab1;
    @Bind(R.id.tab2)
    RelativeLayout tab2;
    @Bind(R.id.tab3)
    RelativeLayout tab3;
    @Bind(R.id.red_view)
    View red_view;

    @Bind(R.id.img_tab1)
    ImageView imgTab1;
    @Bind(R.id.tv_tab1)
    TextView tvTab1;
    @Bind(R.id.img_tab2)
    ImageView imgTab2;
    @Bind(R.id.tv_tab2)
    TextView tvTab2;
    @Bind(R.id.img_tab3)
    ImageView imgTab3;
    @Bind(R.id.tv_tab3)
    TextView tvTab3;
    private MerchantServiceFragment merchantServiceFragment;
    private MyCollectionDetailsFragmet myCollectionDetailsFragmet;
    private MyViewPagerAdapter mAdapter;
    private Fragment[] tabFragments;
    /**
     * Position last passed to select (0 to 2). onClick reads it to tell whether the second tab is
     * already showing.
     */
    private int index = 0;

    public static HomeActivity getInstance() {
        return homeactivity;
    }

    @Override
    protected void initVariables() {
        // Runs after the views are bound, because the badge and pager fields are used right away.
        homeactivity = this;
        // Only the second tab's badge is ever shown in this class; the other two are hidden from
        // the start.
        tab1bade.hide();
        tab3bade.hide();
        // 根据消息数量来判断是否显示首页徽章
        if (!TextUtils.isEmpty(AppUtils.getMessageNumber())) {
            tab2bade.setText(AppUtils.getMessageNumber());
            tab2bade.show();
        } else {
            tab2bade.hide();
        }
        // 加载fragment
        merchantServiceFragment = new MerchantServiceFragment();
        myCollectionDetailsFragmet = new MyCollectionDetailsFragmet();
        tabFragments = new Fragment[]{merchantServiceFragment, myCollectionDetailsFragmet, new UserFragment()};
        // With three pages and a limit of three per side, every fragment stays alive as the user
        // swipes.
        viewpager.setOffscreenPageLimit(3);
        //适配器
        mAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
        // A swipe calls select so the tab highlight follows the page. select then calls
        // setCurrentItem on the page already shown, which ViewPager treats as a no-op, so this
        // does not loop.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 进来显示第一个fragment
        select(0);
        // 已缓存的标签不为空时加入标签集合
        Set<String> tag = new ArraySet<>();
        // The tag set holds at most one entry: the cached "tag" string, or nothing when none is
        // saved.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(HomeActivity.this, "tag", ""))) {
            tag.add(SharedPreferencesUtils.getString(HomeActivity.this, "tag", ""));
        }
        // 设置别名
        JPushInterface.setAliasAndTags(HomeActivity.this, SharedPreferencesUtils.getString(HomeActivity.this, "token", ""), tag, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                AppUtils.Log("别名绑定情况：" + responseCode + "    ======:" + alias);
            }
        });
    }

    @Override
    protected int initViews() {
        // Layout that holds the pager and the tab bar whose ids the binder looks up.
        return R.layout.activity_home;
    }

    @OnClick({R.id.tab1, R.id.tab2, R.id.tab3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab1:
                select(0);
                break;
            case R.id.tab2:
                // When the second tab is already current, a tap is either a quick double tap or a
                // request to clear the count.
                if (index == 1) {
                    // 在此位置，判断连续点击的间隔时间
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                    if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
                        if (myCollectionDetailsFragmet != null) {
                            myCollectionDetailsFragmet.moveToTop();
                        }
                    } else {
                        clerMessagerNumber();
                    }
                } else {
                    // Coming from another tab, select(1) both switches the page and clears the
                    // count.
                    select(1);
                }
                break;
            case R.id.tab3:
                select(2);
                break;
        }
    }

    /**
     * Starts as {0,0}, so the first tap on the current second tab takes the clear branch, not the
     * move-to-top branch.
     */
    long[] mHits = new long[2];

    @Override
    protected void loadData() {

    }

    /**
     * Calls the fragment only when a message-number string is present. The fragment field is set
     * in initVariables, so this must not run before that.
     */
    private void clerMessagerNumber() {
        // 根据消息数量来判断是否显示徽章
        if (!TextUtils.isEmpty(AppUtils.getMessageNumber())) {
            myCollectionDetailsFragmet.clerMessagerNumber();
        }
    }

    /**
     * 选择指定的tab
     */
    private void select(int positon) {
        // Clears all six tab views, then marks the chosen pair, so positions 0 to 2 leave exactly
        // one tab highlighted. Any other position leaves none highlighted.
        index = positon;
        imgTab1.setSelected(false);
        tvTab1.setSelected(false);
        imgTab2.setSelected(false);
        tvTab2.setSelected(false);
        imgTab3.setSelected(false);
        tvTab3.setSelected(false);
        switch (positon) {
            case 0:// 首页
                imgTab1.setSelected(true);
                tvTab1.setSelected(true);
                break;
            case 1:// 信息
                imgTab2.setSelected(true);
                tvTab2.setSelected(true);
                // 根据消息数量来判断是否显示徽章
                clerMessagerNumber();
                break;
            case 2:// 用户
                imgTab3.setSelected(true);
                tvTab3.setSelected(true);
                break;
        }
        // Scrolls smoothly. When called from onPageSelected, the page is already current, so this
        // does nothing.
        viewpager.setCurrentItem(positon, true);
    }

    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each page is created and cached by the fragment manager through this adapter.
         */
        @Override
        public Fragment getItem(int i) {
            // Indexes straight into tabFragments, so the page count and order come from that
            // array.
            return tabFragments[i];
        }

        @Override
        public int getCount() {
            return tabFragments.length;
        }

    }

    /**
     * Wall-clock time of the press that showed the toast. Starting at 0 makes the first press
     * always show it.
     */
    long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at t shows the toast. A press at t+1500 exits. A press at t+2500
            // shows the toast again and restarts the window. The method returns true only on the
            // exiting press.
            if (currentTime - lastBackPressTime >= 2000) {
                AppUtils.ToastShort("再按一次返回键，退出程序");
                lastBackPressTime = currentTime;
            } else {
                MyActivityManager.getAppManager().AppExit(HomeActivity.this);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only shows and refreshes the badge. When the count is empty, the badge keeps whatever
        // visibility it had.
        if (!TextUtils.isEmpty(AppUtils.getMessageNumber())) {
            tab2bade.setText(AppUtils.getMessageNumber());
            tab2bade.show();
        }
    }
}
