/*
 * Polls the server for a refund's result by order number, starting with a query in the
 * constructor. Each answer except a third_code of "SUCCESS" (INPROCESS, FAIL, other codes, empty
 * data, failure or message) schedules another query 3000 ms later on the Timer. The timer task
 * only posts message 0 to mHandler, and the handler runs the next query. On SUCCESS it stops the
 * timer and subscription, opens the success screen, closes Unionpay's dialog and finishes the
 * refund activities; when the retries run out it opens the failure screen instead.
 */
package com.example.qinguanjia.wangpos.unionpay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.qinguanjia.makecollections.view.ReceivablesResultActivity;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UnionpayRefuna {

    /**
     * One Timer serves all retries; onDestory sets it to null, after which startTimer schedules
     * nothing.
     */
    private Timer timer;
    private Context mContext;
    private ProgressSubscriber progressSubscriber;
    private String order_no;
    /**
     * Counts the polls that follow the first query. It only ever increases from 0, so the pollCount > -2
     * guard is always true.
     */
    private int pollCount = 0;

    /**
     * Created with no Looper, so it runs on the looper of the thread that builds this object; each
     * message 0 re-queries the stored order_no, skipping an empty one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!TextUtils.isEmpty(order_no)) {
                        getUnionRequest(order_no);
                    }
                    break;
            }
        }
    };

    /**
     * Polling begins at once; onDestory is the way to stop it early.
     */
    public UnionpayRefuna(Context mContext, String order_no) {
        this.mContext = mContext;
        this.order_no = order_no;
        timer = new Timer();
        getUnionRequest(order_no);
    }

    /**
     * Trace: calls one to nine raise pollCount to 1..9 and each schedules a query; the tenth call
     * reaches 10 and opens the failure screen, so there are ten queries at most, the first plus
     * nine retries.
     */
    private void startTimer(int nextTime) {
        if(pollCount > -2){
            pollCount++;
            if(pollCount >= 10){
                ReceivablesResultActivity.startFallActivityReceivable(mContext, 0, "获取退款订单失败", 12);
                MyActivityManager.getAppManager().finishAllActivityRefund();
                Unionpay.offLoading();
                return;
            }
        }
        // Timer.schedule throws IllegalStateException on a cancelled timer; that is caught here,
        // so a reply arriving after onDestory schedules nothing.
        try{
            if(timer != null){
                timer.schedule(new MyTask(), nextTime);
            }
        }catch (Exception e){

        }
    }

    private void getUnionRequest(String p_order_no) {
        // Without a network no query is sent and no retry is scheduled, so polling ends here.
        if (NetworkManage.isNetwork(mContext, false)) {
            // Kept in a field so onDestory can unsubscribe it.
            progressSubscriber = ApiManager.getInstance().getRequest(mContext, "正在获取退款结果", false, false,
                    new ApiCallBack<ReceivablesResultBean>() {
                @Override
                public void onSucc(ReceivablesResultBean data) {
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.getThird_code())) {
                            String third_code = data.getThird_code();
                            if (!TextUtils.isEmpty(third_code) && third_code.equals("SUCCESS")) {
                                // Stopping the timer and subscription first keeps a pending retry
                                // from querying again after the result screen opens.
                                onDestory();
                                ReceivablesResultActivity.startSuccessActivityReceivable(
                                        mContext, 0, data, 2, false);
                                Unionpay.offLoading();
                                MyActivityManager.getAppManager().finishAllActivityRefund();
                            } else if (!TextUtils.isEmpty(third_code) && third_code.equals("INPROCESS")) {//处理中
                                startTimer(3000);
                            } else if (!TextUtils.isEmpty(third_code) && third_code.equals("FAIL")) {
                                startTimer(3000);
                            } else {
                                startTimer(3000);
                            }
                        } else {
                            startTimer(3000);
                        }
                    } else {
                        startTimer(3000);
                    }
                }
                @Override
                public void onFail() {
                    startTimer(3000);
                }
                @Override
                public void onMessage(int code, String message) {
                    startTimer(3000);
                }
            });
            Map<String, String> map = new HashMap<>();
            map.put("order_no", p_order_no);
            // The query is sent on the io scheduler and its answer is delivered on the main
            // thread, where the callbacks above run.
            ApiManager.getInstance().get_Refund_Query(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        }
    }

    /**
     * cancel stops the timer thread, purge drops its queued tasks, and setting the field to null
     * makes later startTimer calls no-ops.
     */
    public void onDestory() {
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }


    private class MyTask extends TimerTask {

        public MyTask() {
            super();
        }

        @Override
        public void run() {
            // Runs on the timer's thread, so it only posts message 0; the query itself starts on
            // mHandler's thread.
            mHandler.sendEmptyMessage(0);
        }
    }
}
