/*
 * Shows the chat screen for one customer conversation, chosen by the customer_uid intent extra. It
 * loads stored messages from the local database into a ListView, sends typed text over the
 * websocket, and appends incoming messages that arrive through EventBus. A sent message appears at
 * once with a local state, and that state is replaced when a matching success or failure event
 * arrives; all list changes from events pass through mHandler. The static
 * ConstantChat.ISCUSTOMERID holds this customer while the screen is resumed and is cleared on
 * pause, stop and destroy. The bottom panel switches among the soft keyboard, an emoji pager and
 * an attachment grid, and a separate button toggles between voice and text input.
 */
package com.example.qinguanjia.chat.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.Permission_SwipeBack_BaseActivity;
import com.example.qinguanjia.chat.adapter.MessageAdapter;
import com.example.qinguanjia.chat.adapter.MsgItmOnclickListeners;
import com.example.qinguanjia.chat.bean.Sendmsg;
import com.example.qinguanjia.chat.constant.ConstantChat;
import com.example.qinguanjia.chat.event.EventChatMsg;
import com.example.qinguanjia.chat.greendao.bean.User;
import com.example.qinguanjia.chat.greendao.management.MessageDaoManagement;
import com.example.qinguanjia.chat.greendao.management.UserDaoManagement;
import com.example.qinguanjia.chat.increase.IncreaseAdapter;
import com.example.qinguanjia.chat.keyboard_base.util.KPSwitchConflictUtil;
import com.example.qinguanjia.chat.keyboard_base.util.KeyboardUtil;
import com.example.qinguanjia.chat.keyboard_base.widget.KPSwitchPanelLinearLayout;
import com.example.qinguanjia.chat.management.WebsocketManagement;
import com.example.qinguanjia.chat.phiz.adapter.EmojiAdapter;
import com.example.qinguanjia.chat.phiz.adapter.MyViewPagerAdapter;
import com.example.qinguanjia.chat.phiz.utils.Emoijs;
import com.example.steward.androidlib.ui.widget.CustomDialog_Right_Confirm_cancel;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;
import com.lqr.picselect.LQRPhotoSelectUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Overrides the hooks of a permission-aware swipe-back base activity: needPermissions, initViews
 * (the layout id), initVariables (all setup) and an empty loadData.
 */
public class MessageActivity extends Permission_SwipeBack_BaseActivity implements View.OnClickListener {


    private String userName;
    private String userAvatar;
    private String service_avatar;
    private String customer_uid;
    private ListView message_listview;//展示消息的列表
    private MessageAdapter mAdapter;
    //全局变量
    private List<com.example.qinguanjia.chat.greendao.bean.Message> list = new ArrayList<>();

    private ImageView voice;
    private ImageView phiz;
    private ImageView increase;
    private EditText textMessage;//输入框
    private TextView sendText;//发送消息
    private LinearLayout edit;//编辑
    private TextView voiceSend;
    private KPSwitchPanelLinearLayout mPanelRoot;
    private View subPhiz;
    private View subIncrease;

    private View editUnderline;

    /**
     * Cancelled, purged and dropped in onDestroy when non-null.
     */
    private Timer timer;

    @Override
    protected String[] needPermissions() {
        // Storage and camera back the attachment grid's album and camera entries.
        String[] mPermissionList = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        return mPermissionList;
    }

    @Override
    protected int initViews() {

        return R.layout.activity_message;
    }

    @Override
    protected void initVariables() {
        // Registered here and unregistered in onDestroy; onMessageEvent only receives chat events
        // while this registration holds.
        EventBus.getDefault().register(this);
        userName = getIntent().getStringExtra("userName");
        userAvatar = getIntent().getStringExtra("userAvatar");
        customer_uid = getIntent().getStringExtra("customer_uid");
        TitleManager.showDefaultTitleBack(this, TextUtils.isEmpty(userName) ? "聊天" : userName);
        //头像
        service_avatar = SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICE_AVATAR", "");

        // init already calls addFile and addEmoji and sets ISCUSTOMERID, so the next three lines
        // run them a second time; addFile clears fileList first, so the grid does not get
        // duplicate entries.
        init();
        addFile();
        addEmoji();
        ConstantChat.ISCUSTOMERID = customer_uid;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        userName = intent.getStringExtra("userName");
        userAvatar = intent.getStringExtra("userAvatar");
        customer_uid = intent.getStringExtra("customer_uid");
        TitleManager.showDefaultTitleBack(this, TextUtils.isEmpty(userName) ? "聊天" : userName);
        //头像
        service_avatar = SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICE_AVATAR", "");
        list.clear();
        mAdapter = null;
        message_listview.setAdapter(null);
        init();
    }

    @Override
    protected void loadData() {

    }

    /**
     * 初始化
     */
    private void init() {
        addFile();
        addEmoji();
        ConstantChat.ISCUSTOMERID = customer_uid;
        //设置在线
        WebsocketManagement.getcustomer(customer_uid);
        message_listview = (ListView) findViewById(R.id.message_listview);
        voice = (ImageView) findViewById(R.id.voice);
        phiz = (ImageView) findViewById(R.id.phiz);
        increase = (ImageView) findViewById(R.id.increase);

        //发送
        sendText = (TextView) findViewById(R.id.send_text);
        textMessage = (EditText) findViewById(R.id.text_message);

        editUnderline = findViewById(R.id.edit_underline);

        edit = (LinearLayout) findViewById(R.id.edit);
        voiceSend = (TextView) findViewById(R.id.voice_send);//長按 说话
        //点击方法
        voice.setOnClickListener(this);
        phiz.setOnClickListener(this);
        increase.setOnClickListener(this);
        sendText.setOnClickListener(this);
        voiceSend.setOnClickListener(this);

        mPanelRoot = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        subPhiz = mPanelRoot.findViewById(R.id.sub_phiz);
        subIncrease = mPanelRoot.findViewById(R.id.sub_increase);


        // The underline under the input takes the accent colour while the input has focus and the
        // divider colour otherwise.
        textMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean is_focus) {
                if (is_focus) {
                    //得到焦点
                    editUnderline.setBackgroundColor(getResources().getColor(R.color.access_color));
                } else {
                    editUnderline.setBackgroundColor(getResources().getColor(R.color.DividingLine));
                }

            }
        });
        textMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //发送 和没有输入值展示
                if (editable != null && !TextUtils.isEmpty(editable.toString()) && editable.length() > 0) {
                    sendText.setVisibility(View.VISIBLE);
                    increase.setVisibility(View.VISIBLE);

                } else {
                    sendText.setVisibility(View.VISIBLE);
                    increase.setVisibility(View.VISIBLE);
                }
            }
        });


        // When the soft keyboard shows, the emoji trigger returns to its emoji icon, because the
        // emoji panel is no longer the active input.
        KeyboardUtil.attach(this, mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                AppUtils.Log(String.format("Keyboard is %s", isShowing ? "showing" : "hiding"));
                if (isShowing) {
                    phiz.setImageResource(R.mipmap.phiz);
                }
            }
        });



        // Handles taps on the two panel triggers, where switchToPanel says whether the tap opened
        // the trigger's sub-panel rather than the keyboard. The two SubPanelAndTrigger pairs at
        // the end bind sub_phiz to the phiz icon and sub_increase to the increase icon.
        KPSwitchConflictUtil.attach(mPanelRoot, textMessage, new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(boolean switchToPanel, View view) {
                        if (view.getId() == phiz.getId()) {
                            AppUtils.Log("表情");
                            if (switchToPanel) {
                                // While the emoji panel is open, the icon shows a keyboard to
                                // offer the way back.
                                phiz.setImageResource(R.mipmap.keyboard);
                            } else {
                                phiz.setImageResource(R.mipmap.phiz);
                            }

                            /**
                             * 功能：语音输入点表情时，直接打开表情
                             */
                            if (KPSwitchConflictUtil.openVoiceType) {
                                textMessage.requestFocus();

                            } else {
                                textMessage.requestFocus();
                                //状态修改
                                KPSwitchConflictUtil.openVoiceType = true;
                                is_VoiceText = false;
                                voice.setImageResource(R.mipmap.voice);
                                //控件显示
                                edit.setVisibility(View.VISIBLE);
                                voiceSend.setVisibility(View.GONE);

                            }


                        }

                        if (view.getId() == increase.getId()) {
                            /**
                             * 功能：语音输入点文件时，直接打开文件
                             */
                            AppUtils.Log("文件");
                            // In text mode the attachment trigger only moves focus away from or
                            // back to the input. From voice mode, closing the panel hides both
                            // panel and keyboard instead, since the editor row is hidden then.
                            if (KPSwitchConflictUtil.openVoiceType) {

                                if (switchToPanel) {
                                    textMessage.clearFocus();
                                } else {
                                    textMessage.requestFocus();
                                }

                            } else {

                                if (switchToPanel) {
                                    AppUtils.Log("打开文件");
                                    textMessage.clearFocus();
                                } else {
                                    AppUtils.Log("关闭文件");
                                    KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);

                                }

                            }
                        }
                    }
                },

                new KPSwitchConflictUtil.SubPanelAndTrigger(subPhiz, phiz),
                new KPSwitchConflictUtil.SubPanelAndTrigger(subIncrease, increase)
        );

        /**
         * 点击列表时，关闭键盘
         */
        message_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
                        break;
                }
                // Returning false leaves the touch to the ListView itself, so scrolling still
                // works after the panel closes.
                return false;
            }
        });

        // setFitsSystemWindows exists from API 14, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            findViewById(R.id.rootView).setFitsSystemWindows(true);
        }
        //加载列表
        showMesgList();

    }

    /**
     * 重写该方法，按物理Back键时先关闭面板和键盘
     */

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a Back key release while the panel is visible is consumed here; it also clears
        // openVoiceType and resets the emoji icon. Any other key, or Back with the panel hidden,
        // gets the normal behaviour.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && mPanelRoot.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
            KPSwitchConflictUtil.openVoiceType = false;
            phiz.setImageResource(R.mipmap.phiz);
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }


    /**
     * 处理点击
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.voice://语音和文字切换
                is_VoiceText();
                break;
            case R.id.send_text://发送消息
                // The checks run in order: empty text, then the stored service state, then
                // network. Only when all three pass does sendMsg run.
                String msg = textMessage.getText().toString();
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort("发送内容不能为空");
                } else {
                    // SERVICESTATE defaults to the offline value "离线", so a missing preference
                    // also blocks sending.
                    if (SharedPreferencesUtils.getString(MessageActivity.this, "SERVICESTATE", "离线").equals("离线")) {
                        ToastUtils.showShort("您已处于离线状态无法,无法发送消息,请上线后再次尝试");
                    } else {
                        if (!NetworkManage.isNetwork(MessageActivity.this, false)) {
                            ToastUtils.showLong(getResources().getString(R.string.networkNo));
                        } else {
                            sendMsg(msg);
                        }
                    }
                }
                break;
        }

    }

    //语音和文字状态
    //语音和文字的切换，判断是打开键盘还是文字
    private boolean is_VoiceText = false;

    /**
     * 做语音和文字的切换，判断是否是打开键盘还是语音
     */
    private void is_VoiceText() {
        //文字
        if (is_VoiceText) {
            //状态修改
            KPSwitchConflictUtil.openVoiceType = true;
            voice.setImageResource(R.mipmap.voice);
            is_VoiceText = false;
            edit.setVisibility(View.VISIBLE);
            voiceSend.setVisibility(View.GONE);
            phiz.setImageResource(R.mipmap.phiz);
            //弹出键盘
            KPSwitchConflictUtil.showKeyboard(mPanelRoot, textMessage);

        } else {
            //语音
            //状态修改
            KPSwitchConflictUtil.openVoiceType = false;
            edit.setVisibility(View.GONE);
            voiceSend.setVisibility(View.VISIBLE);
            voice.setImageResource(R.mipmap.keyboard);
            phiz.setImageResource(R.mipmap.phiz);
            //隐藏键盘
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
            is_VoiceText = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        ConstantChat.ISCUSTOMERID = null;
        //设置在线
        EventBus.getDefault().post(new EventChatMsg(Constant.CLEANUREAD_NUMBER, "设置在线成功", customer_uid));
    }


    /**
     * 添加消息
     *
     * @param sendmsg
     */


    private void addMsg(Sendmsg sendmsg, boolean is_oneself, int state) {
        if (sendmsg != null) {
            AppUtils.Log("添加数据");
            com.example.qinguanjia.chat.greendao.bean.Message m = new com.example.qinguanjia.chat.greendao.bean.Message(null,
                    sendmsg.getFrom_client_uid(),
                    sendmsg.getMessage_id(),
                    sendmsg.getMessage_type(),
                    sendmsg.getFrom_client_uid(),
                    null,
                    sendmsg.getTime(),
                    sendmsg.getContext(),
                    state, is_oneself);
            list.add(m);
            notifyDataSetChanged();
            //处理数据
            MessageDaoManagement.addMessage(m);//添加消息
            User user = new User(null, sendmsg.getFrom_client_uid(), sendmsg.getFrom_name(), null, sendmsg.getTime(),
                    sendmsg.getContext(), null);
            UserDaoManagement.addOrEdit(AppUtils.getContext(), user);
        }
    }


    /**
     * 发送消息
     *
     * @param p_msg
     */
    private void sendMsg(String p_msg) {
        try {
            String service_name = SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICE_NAME", "");
            String service_merchant_id = SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICE_MERCHANT_ID", "");
            //添加本地缓存 发送  客服发送的消息

            String time = (new Date().getTime() / 1000) + ""; //发送时间
            String message_id = time + service_merchant_id;
            String type = "sendmsg";
            // The text is Base64-encoded, and this same encoded string goes into the local row.
            // That is why the resend dialog can send getContext() unchanged.
            String context = AppUtils.encodeBase64(p_msg);

            Sendmsg sendmsg = new Sendmsg(type, "text", message_id, service_name, customer_uid, context, time);
            sendmsg.setOneself(false);
            // The input is cleared before the row is added and before the websocket send.
            textMessage.setText("");
            addMsg(sendmsg, true, 0);

            // The JSON is built by string concatenation with the keys type, to_client_uid,
            // message_id, context and message_type; the resend dialog builds the same shape from a
            // stored row.
            String messageString = "{\"type\":\"sendmsg\",\"to_client_uid\":\"" + customer_uid + "\",\"message_id\":\"" + message_id + "\",\"context\":\"" + context + "\",\"message_type\":\"" + "text" + "\"}";
            AppUtils.Log("发送消息-1" + messageString);
            WebsocketManagement.sendMessage(messageString);//发送消息

        } catch (Exception e) {


        }
    }

    /**
     * 接收到消息
     *
     * @param event
     */
    @Subscribe
    public void onMessageEvent(EventChatMsg event) {

        if (event != null && event.getCode() == ConstantChat.RECEIVEMSGCAHT) {
            //接收到的消息
            Sendmsg sendmsg = event.getSendmsg();
            // Messages from any other sender uid are dropped; only the open conversation's
            // customer passes.
            if (sendmsg != null && sendmsg.getFrom_client_uid().equals(customer_uid)) {
                sendmsg.setOneself(false);
                Message msg = mHandler.obtainMessage();
                msg.what = 0;
                msg.obj = sendmsg;
                mHandler.sendMessage(msg);
            }

        }
        if (event != null && event.getCode() == ConstantChat.SEND_MSG_SUCC) {
            //自己的消息发送成功
            Message msg = mHandler.obtainMessage();
            msg.what = 4;
            // The event's getCustomer_uid value is what setMsgState compares against each row's
            // message id.
            msg.obj = event.getCustomer_uid();
            mHandler.sendMessage(msg);
            AppUtils.Log("自己的消息发送成功");
        }

        if (event != null && event.getCode() == ConstantChat.SEND_MSG_FAL) {
            //自己的消息发送失败
            Message msg = mHandler.obtainMessage();
            msg.what = 2;
            msg.obj = event.getCustomer_uid();
            mHandler.sendMessage(msg);
            AppUtils.Log("自己的消息发送失败");
        }
    }

    /**
     * 设置自己发送的消息状态
     *
     * @param state
     * @param message_id
     */
    private void setMsgState(int state, String message_id) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getMessage_id().equals(message_id)) {
                    list.get(i).setState(state);
                }
            }
            //通知更新
            notifyDataSetChanged();
        }


    }


    /**
     * The what codes are as follows. 0 carries a received Sendmsg: the customer's unread count is
     * cleared and the message is appended as not own with state 3. 2 (failure) and 4 (success)
     * carry an id and set that number as the state of the matching rows.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //更新接收的消息 为已读消息
                    UserDaoManagement.cleanUread_number(customer_uid);
                    Sendmsg sendmsg = (Sendmsg) msg.obj;
                    addMsg(sendmsg, false, 3);
                    break;
                case 2:
                    String message_id_f = (String) msg.obj;
                    setMsgState(2, message_id_f);
                    break;
                case 4:
                    String message_id = (String) msg.obj;
                    setMsgState(4, message_id);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        ConstantChat.ISCUSTOMERID = customer_uid;
        if (WebsocketManagement.mNotificationCompatImpl != null) {
            WebsocketManagement.mNotificationCompatImpl.cancle();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        ConstantChat.ISCUSTOMERID = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on both pause and stop, so ISCUSTOMERID names a customer only while this screen
        // is in the foreground.
        ConstantChat.ISCUSTOMERID = null;
    }

    /**
     * 显示聊天列表
     */
    private void showMesgList() {
        List<com.example.qinguanjia.chat.greendao.bean.Message> messages = MessageDaoManagement.geMessageList(this, customer_uid);
        if (messages != null && messages.size() > 0) {
            list.addAll(messages);
        }
        MessageDaoManagement.updateMessageState(customer_uid);
        //清楚未读消息
        UserDaoManagement.cleanUread_number(customer_uid);
        notifyDataSetChanged();
    }


    /**
     * 更新adapter
     */
    private void notifyDataSetChanged() {
        if (list != null && list.size() > 0) {
            if (mAdapter == null) {
                mAdapter = new MessageAdapter(this, list, userName, userAvatar, new MsgItmOnclickListeners() {
                    @Override
                    public void fallOnclick(final int position) {

                        // The failed-message tap asks for confirmation and then resends the stored
                        // row at position as it is: same message_id and already-encoded context.
                        // The later success or failure event therefore updates that same row. It
                        // passes the same offline and network checks as the send button.
                        CustomDialog_Right_Confirm_cancel.showCustomRightMessageNoTile(MessageActivity.this, "重发该消息?", "重发", new DialogOnclickListeners() {
                            @Override
                            public void confirm() {
                                if (SharedPreferencesUtils.getString(MessageActivity.this, "SERVICESTATE", "离线").equals("离线")) {
                                    ToastUtils.showShort("您已处于离线状态无法,无法发送消息,请上线后再次尝试");
                                } else {
                                    if (!NetworkManage.isNetwork(MessageActivity.this, false)) {
                                        ToastUtils.showLong(getResources().getString(R.string.networkNo));
                                    } else {

                                        String messageString = "{\"type\":\"sendmsg\",\"to_client_uid\":\"" + list.get(position).getCustomer_uid() + "\",\"message_id\":\"" + list.get(position).getMessage_id() + "\",\"context\":\"" + list.get(position).getContext() + "\",\"message_type\":\"" + list.get(position).getMessage_type() + "\"}";
                                        AppUtils.Log("发送消息-1" + messageString);
                                        WebsocketManagement.sendMessage(messageString);//发送消息
                                    }
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        });


                    }

                    @Override
                    public void msgLongOnclick(int position) {
                        ToastUtils.showShort("长按事件");
                    }
                });

                message_listview.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }

        }

    }


    //附件
    private GridView file_gridview;
    private List<Map<String, Object>> fileList = new ArrayList<>();
    private IncreaseAdapter increaseAdapter;
    private LQRPhotoSelectUtils mLqrPhotoSelectUtils;


    /**
     * 添加文件
     */
    private void addFile() {
        fileList.clear();
        file_gridview = (GridView) findViewById(R.id.file_gridview);
        Map<String, Object> map = new HashMap<>();
        map.put("id", 0);
        map.put("img", R.mipmap.xiangce);
        map.put("name", "相册");
        fileList.add(map);
        Map<String, Object> maps = new HashMap<>();
        maps.put("id", 0);
        maps.put("img", R.mipmap.paisehe);
        maps.put("name", "照相");
        fileList.add(maps);
        increaseAdapter = new IncreaseAdapter(this, fileList);
        file_gridview.setAdapter(increaseAdapter);
        file_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        ImageSelectorUtils.openPhoto(MessageActivity.this, 0, false, 9);
                        break;
                    case 1:
                        mLqrPhotoSelectUtils.takePhoto();
                        break;

                }
            }
        });
        // Created after the grid's click listener is attached, but a click cannot arrive before
        // this method returns, so position 1 finds the helper set. The finished photo is only
        // logged.
        mLqrPhotoSelectUtils = new LQRPhotoSelectUtils(this, new LQRPhotoSelectUtils.PhotoSelectListener() {
            @Override
            public void onFinish(File outputFile, Uri outputUri) {
                //返回拍照图片
                AppUtils.Log("拍照返回的图片" + outputFile.getAbsolutePath());
            }
        }, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLqrPhotoSelectUtils.attachToActivityForResult(requestCode, resultCode, data);
        if (requestCode == 0 && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            for (String g : images) {
                AppUtils.Log("传过来的图片:" + g);
            }
        }
    }

    /**
     * 添加表情数据
     */
    private ViewPager phiz_viewpage;
    private CircleIndicator indicator;
    private List<View> viewPagerList;

    /**
     * Splits the emoji list into pages of 7 columns by 4 rows, inflates one GridView per page and
     * hands the pages to the ViewPager with a dot indicator. A tap either deletes before the
     * cursor, for the delete cell, or inserts the emoji at the cursor.
     */
    private void addEmoji() {
        phiz_viewpage = (ViewPager) findViewById(R.id.phiz_viewpage);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        viewPagerList = new ArrayList<>();
        emojiLst = Emoijs.addEmoji();
        int height = KeyboardUtil.getKeyboardHeight(this) -
                (int) (this.getResources().getDimension(R.dimen.x40) + this.getResources().getDimension(R.dimen.font_sizeY54));
        int col = 7;
        int row = 4;
        Object[] emojiPages = splitAry(emojiLst, (col * row));
        for (int i = 0; i < emojiPages.length; ++i) {
            final GridView gridView = (GridView) View.inflate(this, R.layout.phiz_fragment, null);
            String[] pageEmojis = (String[]) emojiPages[i];
            gridView.setAdapter(new EmojiAdapter(this, pageEmojis));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    //其中position的值是从0开始
                    Object obj = gridView.getItemAtPosition(position);
                    // This skips the blank padding cells that splitAry adds to the last page.
                    if (obj == null || TextUtils.isEmpty(obj.toString())) {
                        return;
                    }
                    if (obj.toString().equals(ConstantChat.DEL_TEXT)) {
                        // 回退
                        try {
                            int selection = textMessage.getSelectionStart();
                            if (selection > 0) {
                                Editable text = textMessage.getText();
                                // Example: in "ab" followed by a two-char emoji, the cursor sits
                                // at 4 and charAt(3) is a surrogate. Chars 2 to 4 are then removed
                                // together, instead of leaving half a pair behind.
                                if (isEmojiCharacter(text.charAt(selection - 1))) {
                                    text.delete(selection - 2, selection);
                                } else {
                                    text.delete(selection - 1, selection);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            int index = textMessage.getSelectionStart();
                            Editable edit = textMessage.getText();// 获取edittext内容
                            // Inserts at the selection start without replacing any selected text;
                            // exceptions are printed and the tap is ignored.
                            edit.insert(index, obj.toString());// 光标所在位置插入文字
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            viewPagerList.add(gridView);
        }
        phiz_viewpage.setAdapter(new MyViewPagerAdapter(viewPagerList));
        indicator.setViewPager(phiz_viewpage);

    }

    //表情
    private String[] emojiLst;

    /**
     * Only UTF-16 surrogate halves count, which is how the backspace handler tells a two-char
     * emoji from a single char (full-width punctuation such as "，" is a single char).
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return Character.isSurrogate(codePoint);
    }


    /**
     * Cuts ary into pages of subSize cells: subSize - 1 emojis, padded with empty strings where
     * needed, then ConstantChat.DEL_TEXT as the last cell. Example with 60 emojis and subSize 28:
     * count is 60 / 28 + 1 = 3. Page 0 takes indices 0 to 26, page 1 takes 27 to 53, and page 2
     * takes 54 to 59 plus 21 blanks, each page ending with the delete cell.
     */
    private static Object[] splitAry(String[] ary, int subSize) {
        // This is ceiling division by the full page size, so an exact multiple adds no extra page.
        int count = ary.length % subSize == 0 ? ary.length / subSize : ary.length / subSize + 1;
        List<List<String>> subAryList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The stride is subSize - 1 because one cell per page is kept for the delete key.
            int index = i * (subSize - 1);
            List<String> list = new ArrayList<>();
            int j = 0;

            while (j < subSize - 1 && index < ary.length) {
                list.add(ary[index]);
                j++;
                index++;
            }
            // Only a short last page gets padding, which keeps the delete key in the final grid
            // cell.
            if (list.size() < subSize - 1) {
                for (int j2 = list.size(); j2 < subSize - 1; j2++) {
                    list.add("");
                }
            }
            list.add(ConstantChat.DEL_TEXT);

            subAryList.add(list);
        }
        // Each page list becomes a String[] in an Object[], which addEmoji casts back per page for
        // EmojiAdapter.
        Object[] subAry = new Object[subAryList.size()];
        for (int i = 0; i < subAryList.size(); i++) {
            List<String> subList = subAryList.get(i);
            String[] subAryItem = new String[subList.size()];
            for (int j = 0; j < subList.size(); j++) {
                subAryItem[j] = subList.get(j);

            }
            subAry[i] = subAryItem;
        }
        return subAry;
    }


}
