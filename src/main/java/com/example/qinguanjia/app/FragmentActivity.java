/*
 * Hosts either the login or the activation screen in one container. The "intoType" extra picks the
 * fragment, and the activity registers itself with MyActivityManager while it lives.
 */
package com.example.qinguanjia.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.qinguanjia.R;
import com.example.qinguanjia.login.view.ActivationFragment;
import com.example.qinguanjia.login.view.LoginFragment;
import com.example.steward.androidlib.utils.MyActivityManager;

/**
 * 登录和激活页面的容器
 * intent中的intoType为"login"时显示登录页面, 否则显示激活页面
 */
public class FragmentActivity extends android.support.v4.app.FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_fragment);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment;
            // Calling equals on the constant handles a missing extra: a null value falls through
            // to the activation page.
            if ("login".equals(getIntent().getStringExtra("intoType"))) {
                fragment = new LoginFragment();
            } else {
                fragment = new ActivationFragment();
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        MyActivityManager.getAppManager().finishActivity(this);
    }
}
