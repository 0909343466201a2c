// Stand-in for me.imid.swipebacklayout.lib.app.SwipeBackActivity (SwipeBackLayout, not served). The project only
// extends it (androidlib SwipeBack_BaseActivity_base) and calls no member of its own; the subclasses call
// getSupportFragmentManager() (MerchantOrderActivity), so it is a support-v4 FragmentActivity. No swipe-to-close
// gesture: the activity behaves as a plain FragmentActivity.
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;

/**
 * 可右滑关闭的 Activity 的基类；这里没有滑动手势，就是普通的 FragmentActivity
 */
public class SwipeBackActivity extends FragmentActivity {
}
