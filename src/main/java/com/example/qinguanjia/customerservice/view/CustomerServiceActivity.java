/*
 * Shows the agent's reception state and the conversation list loaded from the local chat database,
 * and reloads both on every resume. Event bus callbacks do no UI work themselves. They post a what
 * code to a Handler that lives on the main thread, and that Handler reloads the list (0) or the
 * state label (1). Picking a state in the popup stores it in shared preferences and then sends it
 * to the open chat service, starts that service, or stops it for offline. Tapping a row opens
 * MessageActivity with that customer's name, avatar and uid.
 */
package com.example.qinguanjia.customerservice.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.base.widget.popwindow.MyShowPopWindow;
import com.example.qinguanjia.base.widget.popwindow.PopWindowItmBean;
import com.example.qinguanjia.chat.constant.ConstantChat;
import com.example.qinguanjia.chat.event.EventChatMsg;
import com.example.qinguanjia.chat.greendao.management.UserDaoManagement;
import com.example.qinguanjia.chat.management.WebsocketManagement;
import com.example.qinguanjia.chat.view.MessageActivity;
import com.example.qinguanjia.chat.view.TimeFormatting;
import com.example.qinguanjia.customerservice.bean.UserListBean;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.FrecsoUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.TitleManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 客服：接待状态（在线/忙碌/离线）和顾客会话列表，点击会话进入聊天
 */
public class CustomerServiceActivity extends SwipeBack_BaseActivity {
    /**
     * These three labels are what the popup shows, what gets saved as the state, and what
     * setServiceState compares against, so they must stay identical in all three uses.
     */
    private static final String ONLINE = "在线";
    private static final String BUSY = "忙碌";
    private static final String OFFLINE = "离线";

    private TextView serviceState;
    private ListView customerList;
    private CustomerAdapter mAdapter;
    /**
     * The adapter is given this same list object. showUserList clears and refills it in place
     * rather than reassigning it, so the adapter always sees the current rows.
     */
    private List<UserListBean> list = new ArrayList<>();
    private MyShowPopWindow popWindow;
    /**
     * The order of this list (online, busy, offline) fixes which popup position maps to which
     * state in the click listener.
     */
    private List<PopWindowItmBean> stateList = new ArrayList<>();

    @Override
    protected int initViews() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void initVariables() {
        // Registration happens before mAdapter is created. An event that arrives this early is
        // dropped by the Handler's null check on mAdapter.
        EventBus.getDefault().register(this);
        TitleManager.showDefaultTitleBack(this, "客服");
        serviceState = (TextView) findViewById(R.id.serviceState);
        customerList = (ListView) findViewById(R.id.customerList);
        // The empty view shows whenever the list has no rows, for example when the database
        // returns null.
        customerList.setEmptyView(findViewById(R.id.customerEmpty));
        mAdapter = new CustomerAdapter(this, list);
        customerList.setAdapter(mAdapter);
        customerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added to this ListView, so the click position indexes straight
                // into the shared list.
                UserListBean userListBean = list.get(position);
                Intent intent = new Intent(CustomerServiceActivity.this, MessageActivity.class);
                intent.putExtra("userName", userListBean.getCustomer_name());
                intent.putExtra("userAvatar", userListBean.getCustomer_avatar());
                intent.putExtra("customer_uid", userListBean.getCustomer_uid());
                startActivity(intent);
            }
        });

        //接待状态选择
        stateList.add(new PopWindowItmBean(ONLINE, 0));
        stateList.add(new PopWindowItmBean(BUSY, 0));
        stateList.add(new PopWindowItmBean(OFFLINE, 0));
        // The listener passes the chosen item's label into setServiceState and then closes the
        // popup.
        popWindow = new MyShowPopWindow(this, stateList, new MyShowPopWindow.PopWindowListener() {
            @Override
            public void setOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
                setServiceState(stateList.get(position).getName());
                popWindow.dismiss();
            }

            @Override
            public void onDismiss() {

            }
        }, 2, false);
        findViewById(R.id.serviceStateOnclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.showPopupWindow(serviceState, stateList);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        //会话列表在前台时，新消息只响铃不弹通知
        ConstantChat.ISCUSTOMERIDLIT = CustomerServiceActivity.class.getName();
        // Both values are reloaded on each resume, so changes made in chat or on other screens
        // appear without waiting for an event.
        showServiceState();
        showUserList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause, so the marker holds only while this screen is in the foreground.
        ConstantChat.ISCUSTOMERIDLIT = null;
    }

    /**
     * 设置接待状态：在线/忙碌记为期望状态（连接登录后也会按它发送），离线则关闭聊天服务
     */
    private void setServiceState(String state) {
        // Going offline clears the stored desired state, stops the chat service and records
        // OFFLINE as the current state. The label is then updated at once, because no state event
        // is awaited here.
        if (OFFLINE.equals(state)) {
            SharedPreferencesUtils.saveString(this, Constant.SERVICESTATESETP, "");
            WebsocketManagement.setOPenChatService(this, false);
            SharedPreferencesUtils.saveString(this, Constant.SERVICESTATE, OFFLINE);
            showServiceState();
            return;
        }
        // For example, choosing 忙碌 while connected stores 忙碌 and sends "sbusy", while choosing it
        // when not connected stores 忙碌 and only starts the service. In neither case does this
        // method change the label; that happens on resume or on a SERVICESTATECODE event.
        SharedPreferencesUtils.saveString(this, Constant.SERVICESTATESETP, state);
        if (WebsocketManagement.isOPenChatService()) {
            WebsocketManagement.updateServiceState(ONLINE.equals(state) ? "swait" : "sbusy");
        } else {
            WebsocketManagement.setOPenChatService(this, true);
        }
    }

    private void showServiceState() {
        // Reads the stored current state and passes OFFLINE as the default argument.
        serviceState.setText(SharedPreferencesUtils.getString(this, Constant.SERVICESTATE, OFFLINE));
    }

    /**
     * 会话列表，最新的在最上面
     */
    private void showUserList() {
        list.clear();
        // When userList is null the list stays empty, and the empty view appears after the notify
        // below.
        List<UserListBean> userList = UserDaoManagement.getUserList(this);
        if (userList != null) {
            list.addAll(userList);
            // Reverses the database order in place; a result of [A, B, C] is shown as C, B, A.
            Collections.reverse(list);
        }
        // Notifies even when nothing was loaded, so rows shown before are removed from the screen.
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onMessageEvent(EventChatMsg event) {//接收事件总线通知（可能在连接线程上）
        if (event == null) {
            return;
        }
        // Only posts a what code to the Handler. The reload itself runs on the main thread, which
        // matters because this callback may run on the connection thread. Codes not listed here
        // are ignored.
        switch (event.getCode()) {
            case ConstantChat.RECEIVEMSG:          //收到消息
            case Constant.SERVICEINFORMATIONCODE:  //顾客资料更新
            case Constant.CLEANUREAD_NUMBER:       //从聊天返回
                mHandler.sendEmptyMessage(0);
                break;
            case Constant.SERVICESTATECODE:        //接待状态变化
                mHandler.sendEmptyMessage(1);
                break;
        }
    }

    /**
     * Created with the activity on the main thread, so the no-argument Handler is tied to the main
     * looper and handleMessage can touch views safely.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips messages that arrive before initVariables has built the adapter.
            if (mAdapter == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    showUserList();
                    break;
                case 1:
                    showServiceState();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops queued refreshes before unregistering, so no pending message reloads views after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        // A popup still showing is dismissed so its window is not left attached to the destroyed
        // activity.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 会话列表适配器
     */
    private class CustomerAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * The same object as the activity's list field; getView reads it on every call, so
         * refilling that list and notifying is enough to redraw.
         */
        private List<UserListBean> list;

        CustomerAdapter(Context ctx, List<UserListBean> list) {
            this.list = list;
            inflater = LayoutInflater.from(ctx);
        }

        public int getCount() {
            return list == null ? 0 : list.size();
        }

        public Object getItem(int i) {
            return list.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.customer_itm, parent, false);
                holder.customerAvatar = (SimpleDraweeView) convertView.findViewById(R.id.customerAvatar);
                holder.customerName = (TextView) convertView.findViewById(R.id.customerName);
                holder.lastMsg = (TextView) convertView.findViewById(R.id.lastMsg);
                holder.lastTime = (TextView) convertView.findViewById(R.id.lastTime);
                holder.unreadNumber = (TextView) convertView.findViewById(R.id.unreadNumber);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserListBean userListBean = list.get(position);
            // When a row has no avatar the image is cleared, so a recycled row does not keep the
            // previous customer's picture.
            if (!TextUtils.isEmpty(userListBean.getCustomer_avatar())) {
                FrecsoUtils.loadImage(userListBean.getCustomer_avatar(), holder.customerAvatar);
            } else {
                holder.customerAvatar.setImageURI((String) null);
            }
            // Rows without a name fall back to the label 顾客.
            holder.customerName.setText(TextUtils.isEmpty(userListBean.getCustomer_name()) ? "顾客" : userListBean.getCustomer_name());
            //消息内容是base64
            String lastMsg = "";
            try {
                // If decoding fails, the exception is caught and the preview is left as an empty
                // string, so one bad message does not break the list.
                lastMsg = AppUtils.decodeBase64(AppUtils.isNull(userListBean.getLast_msg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.lastMsg.setText(lastMsg);
            String lastTime = "";
            try {
                // last_time is in seconds. A null or non-numeric value makes parseLong throw, and
                // the time is then left blank.
                lastTime = TimeFormatting.getNewChatTimeMessagerActivity(Long.parseLong(userListBean.getLast_time()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.lastTime.setText(lastTime);
            String unread = userListBean.getUnread_number();
            // The badge shows only for a non-empty value other than "0": "3" shows 3, while null,
            // empty or "0" hides it.
            if (!TextUtils.isEmpty(unread) && !"0".equals(unread)) {
                holder.unreadNumber.setText(unread);
                holder.unreadNumber.setVisibility(View.VISIBLE);
            } else {
                holder.unreadNumber.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView customerAvatar;  //头像
            TextView customerName;            //昵称
            TextView lastMsg;                 //最后一条消息
            TextView lastTime;                //时间
            TextView unreadNumber;            //未读数
        }
    }
}
