package com.example.qinguanjia.merchantservice.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.BaseFragment;
import com.example.qinguanjia.chat.constant.ConstantChat;
import com.example.qinguanjia.chat.event.EventChatMsg;
import com.example.qinguanjia.chat.greendao.management.MessageDaoManagement;
import com.example.qinguanjia.customerservice.view.CustomerServiceActivity;
import com.example.qinguanjia.home.view.HomeActivity;
import com.example.qinguanjia.makecollections.view.MakeCollectionsActivity;
import com.example.qinguanjia.makecollections.view.StoreValue_Activity;
import com.example.qinguanjia.merchantorder.view.MerchantOrderActivity;
import com.example.qinguanjia.merchantservice.adapter.ServiceAdapter;
import com.example.qinguanjia.merchantservice.bean.MenuBean;
import com.example.steward.androidlib.ui.widget.MyGridView;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.TitleManagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商户服务
 */

public class MerchantServiceFragment extends BaseFragment {

    @Bind(R.id.gatheringOnclick)
    LinearLayout gatheringOnclick;
    @Bind(R.id.serviceList)
    MyGridView serviceList;
    List<MenuBean> list = new ArrayList<>();
    private ServiceAdapter mAdapter;
    private View red_view;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_merchantservice;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy. EventBus throws if the same object
        // registers twice, so initView must run once per fragment instance.
        EventBus.getDefault().register(this);//注册事件总线
        TitleManagerFragment.showDefaultTitle(getActivity(), mRootView, "商户名称");
        serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of the list built in initData. Positions 3 to 8 are
                // blank entries, and a tap on them does nothing.
                switch (position) {
                    case 0://会员储值
                        Intent intent = new Intent(getActivity(), StoreValue_Activity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(getActivity(), MerchantOrderActivity.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getActivity(), CustomerServiceActivity.class);
                        startActivity(intent2);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData(Bundle arguments) {
        // The red dot is in the hosting HomeActivity's layout, not in this fragment's layout.
        red_view = HomeActivity.getInstance().findViewById(R.id.red_view);
        long number = MessageDaoManagement.getUnreadNumberAll();
        if (number > 0) {
            red_view.setVisibility(View.VISIBLE);
        } else {
            red_view.setVisibility(View.GONE);
        }
        // The order is fixed. Index 2 must stay the 客服 entry, because the handler writes the
        // unread badge to list.get(2).
        list.add(new MenuBean(R.mipmap.chuzhi, "储值", null, ""));
        list.add(new MenuBean(R.mipmap.tongcheng, "同城配送", null, ""));
        // The badge text is the unread count as a string: 3 gives "3", and 0 gives "0".
        list.add(new MenuBean(R.mipmap.kefu, "客服", null, number+""));
        // Six blank entries pad the list to nine.
        list.add(new MenuBean(0, null, null, ""));
        list.add(new MenuBean(0, null, null, ""));
        list.add(new MenuBean(0, null, null, ""));
        list.add(new MenuBean(0, null, null, ""));
        list.add(new MenuBean(0, null, null, ""));
        list.add(new MenuBean(0, null, null, ""));
        mAdapter = new ServiceAdapter(getActivity(), list);
        serviceList.setAdapter(mAdapter);
    }

    @OnClick(R.id.gatheringOnclick)
    public void onClick() {//点击立刻收款
        startActivity(new Intent(getActivity(), MakeCollectionsActivity.class));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            AppUtils.Log("不可见");
        } else {
            AppUtils.Log("当前可见");
            // Showing the fragment again refreshes the dot and the badge.
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AppUtils.Log("当前可见1");
            // Covers the pager path, where visibility arrives through the hint instead of
            // onHiddenChanged.
            mHandler.sendEmptyMessage(0);
        } else {
            AppUtils.Log("不可见1");
        }
    }


    @Subscribe
    public void onMessageEvent(EventChatMsg event) {//接收事件总线通知
        // Refreshes when a chat message is received or when the unread counts are cleared.
        if (null != event && event.getCode() == ConstantChat.RECEIVEMSG || event.getCode() == Constant.CLEANUREAD_NUMBER) {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Every refresh goes through message 0, so the UI updates run on the looper of the thread that
     * built the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //更新未读消息数的红点和客服角标
                    // mAdapter is null until initData runs, so refresh messages sent before then
                    // are ignored.
                    if (mAdapter != null) {
                        long number = MessageDaoManagement.getUnreadNumberAll();
                        if (red_view != null) {
                            if (number > 0) {
                                red_view.setVisibility(View.VISIBLE);
                            } else {
                                red_view.setVisibility(View.GONE);
                            }
                        }
                        // Assumes index 2 is the customer-service entry set up in initData.
                        list.get(2).setNumber(number + "");
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView. Without it, the bus would keep calling a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);//反注册事件总线
    }
}
