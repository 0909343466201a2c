/*
 * Handles only JPush custom-message broadcasts and ignores every other action. Each message's text
 * is passed to SoundRemind, then the stored count string is bumped and saved. If a HomeActivity
 * instance exists, its second tab's badge shows the new count right away.
 */
package com.example.qinguanjia.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.example.qinguanjia.R;
import com.example.qinguanjia.home.view.HomeActivity;
import com.example.qinguanjia.sound.SoundRemind;
import com.example.steward.androidlib.ui.widget.BadgeView;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

/**
 * 极光推送的接收者：推送的是收到的付款，播报推送的文字，未读收款消息数加1，首页已打开时第二个tab的徽章显示这个数
 * （收款明细加载成功后由列表清除）
 */
public class JpushManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            AppUtils.Log("收到推送：" + message);
            SoundRemind.getInstance().getSound(context, message);
            String number = AppUtils.getMessageNumber();
            // An empty or missing count becomes "1", and "4" becomes "5". The stored value must be
            // a decimal integer string for parseInt.
            number = (TextUtils.isEmpty(number) ? 1 : Integer.parseInt(number) + 1) + "";
            SharedPreferencesUtils.saveString(context, AppUtils.MESSAGENUMBER, number);
            // The count is saved first, so the badge is also correct when HomeActivity shows it
            // later in onResume.
            if (HomeActivity.getInstance() != null) {
                BadgeView tab2bade = (BadgeView) HomeActivity.getInstance().findViewById(R.id.tab2bade);
                tab2bade.setText(number);
                tab2bade.show();
            }
        }
    }
}
