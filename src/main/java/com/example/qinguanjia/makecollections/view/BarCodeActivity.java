/*
 * Scans a code through the camera preview. Depending on the mode passed in the Intent, it either
 * returns the decoded text to the caller or submits it as a payment code and then polls the order
 * until it settles. The camera is opened in initCamera, either straight from onResume or from
 * surfaceCreated after a camera-permission check; the decode handler is created there, and
 * handleDecode receives each result. A pay response of INPROCESS starts a loop: startTimer
 * schedules MyTask, which messages mHandler, which calls getQueryRequest, which calls startTimer
 * again. The loop ends on a final status or when onDestroy cancels the timer and the
 * subscriptions.
 */
package com.example.qinguanjia.makecollections.view;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.BaseActivity;
import com.example.qinguanjia.makecollections.bean.MoneyIntent;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.qinguanjia.zxing.camera.CameraManager;
import com.example.qinguanjia.zxing.decoding.CaptureActivityHandler;
import com.example.qinguanjia.zxing.decoding.InactivityTimer;
import com.example.qinguanjia.zxing.view.ViewfinderView;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.widget.CustomDialog_Confirm_Right;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import pub.devrel.easypermissions.EasyPermissions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * This activity opens the camera and scans a code, then either returns it
 * or uses it for a payment.
 */
public class BarCodeActivity extends BaseActivity implements SurfaceHolder.Callback, EasyPermissions.PermissionCallbacks {

    /**
     * Applied to both channels in initBeepSound, on MediaPlayer's 0.0 to 1.0 scale, so the beep
     * plays at a tenth of the player's full volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds for each decoded code.
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Kept so onDestroy can unsubscribe the pay request if it is still running.
     */
    private ProgressSubscriber progressSubscriber;
    /**
     * Replaced by each poll, so onDestroy can only unsubscribe the most recent status query.
     */
    private ProgressSubscriber progressSubscriberQuery;
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.title_text)
    TextView title_text;
    @Bind(R.id.scanQrCodeOnclick)
    LinearLayout scanQrCodeOnclick;
    //获取自Intent中
    private int type = 0;
    /**
     * Set only from an INPROCESS pay response; while it is empty, mHandler skips the status query.
     */
    private String order_no;
    /**
     * True once a surface exists and the camera permission is held; onResume uses it to choose
     * between opening the camera now and waiting for surfaceCreated.
     */
    private boolean hasSurface;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Null while paused; it is built in initCamera after the camera opens and is quit in onPause.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Reset to null on every resume and passed unchanged to the handler that initCamera builds.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Exists only in payment mode; in modes -1 and -2 it stays null, so startTimer does nothing
     * there.
     */
    private Timer timer;
    /**
     * Payment parameters from the Intent; null in modes -1 and -2, and handleDecode skips payment
     * whenever it is null.
     */
    private MoneyIntent moneyIntent;
    @Override
    protected void initVariables() {
        //获取自Intent中
        type = getIntent().getIntExtra("EWMTEXT", 0);
        // Modes -1 and -2 only return the scanned text, so they retitle the screen and hide the
        // button for the other scan screen. Any other value, including the default 0, is payment
        // mode.
        if (type == -1) {
            title_text.setText("添加优惠");
            scanQrCodeOnclick.setVisibility(View.GONE);
        } else if (type == -2) {
            title_text.setText("扫描会员卡号");
            scanQrCodeOnclick.setVisibility(View.GONE);
        } else {
            // The only place the polling timer is created.
            timer = new Timer();
            moneyIntent = getIntent().getParcelableExtra("moneyIntent");
        }

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyActivityManager.getAppManager().finishActivity(BarCodeActivity.this);
            }
        });

        // 初始化 CameraManager
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        // Starting false makes the first onResume install the surface callback instead of opening
        // the camera.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected int initViews() {
        return R.layout.activity_bar_code;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Both are cleared before any new handler is constructed in initCamera.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is kept only in the normal ringer mode; silent and vibrate modes turn it off.
        // Vibration is switched back on at every resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The decode handler is quit before the camera driver closes, and it is nulled so the next
        // initCamera builds a new one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }
        if (progressSubscriberQuery != null && !progressSubscriberQuery.isUnsubscribed()) {
            progressSubscriberQuery.unsubscribe();
        }
        // cancel drops the scheduled MyTask, and nulling the field makes any later startTimer call
        // a no-op, so polling stops with the activity.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        // Releases the beep player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Clears the saved EWMTEXT preference string each time the activity is destroyed.
        SharedPreferencesUtils.saveString(this,"EWMTEXT","");
    }

    /**
     * Handler scan result
     *
     * @param result
     * @param barcode
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // The inactivity timer is reset and the user gets beep and vibration feedback before the
        // mode decides what happens to the text.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = result.getText();
        //这里处理解码完成后的结果，此处将参数回传到Activity处理
        if (type == -2 || type == -1) {
            // In modes -1 and -2 the text goes back under the extra "data" with result code
            // Constant.STARTUPEW, and the screen closes.
            Intent i = new Intent();
            i.putExtra("data", resultString);
            setResult(Constant.STARTUPEW, i);
            MyActivityManager.getAppManager().finishActivity(this);
        } else {
            // In payment mode the code is submitted only when payment parameters arrived.
            if (moneyIntent != null) {
                AppUtils.mediaPlayerUse(this);
                getTradePayRequest(resultString);
            }
        }
    }

    /**
     * 初始化camera
     *
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // If the camera fails to open, through an IOException or a RuntimeException, the method
        // returns without a handler, so no decoding runs until a later attempt succeeds.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Building the handler only when it is null keeps a resume with an existing surface from
        // creating a second one.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged; the permission check and initCamera still run with it.
        if (holder == null) {
            AppUtils.Log("*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Runs only for the first surface. Without the permission, hasSurface stays false and a
        // request with code 1001 is sent instead of opening the camera.
        if (!hasSurface) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                hasSurface = true;
                initCamera(holder);
            } else {
                hasSurface = false;
                EasyPermissions.requestPermissions(this, "为了您能够正常使用扫码功能，需要获得相机权限", 1001, Manifest.permission.CAMERA);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back into onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 权限申请成功
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        ToastUtils.showShort("权限请求成功！");
        // The camera is not opened here. The next onResume sees hasSurface set and calls
        // initCamera.
        hasSurface = true;
    }

    /**
     * 权限申请失败
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Sends the user to the permission settings, naming the app with R.string.name.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, "为了您的正常使用，需要获得相机权限，请您进去设置->应用->" + getResources().getString(R.string.name) + "->权限进行设置", R.string.setting, R.string.cancel, perms);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Forces the next onResume to wait for surfaceCreated again.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while the activity is paused.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 刷新扫描结果
     */
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // The player is built only once and only when the beep is allowed. If prepare fails, it is
        // released and dropped so playBeepSoundAndVibrate skips the sound.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.sao);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed once the player has its data source.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        // The sound needs a prepared player. Vibration depends only on the vibrate flag.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding lets the next start play the beep from its beginning.
            mediaPlayer.seekTo(0);
        }
    };


    /**
     * 二维码条形码
     * @param p_code 条形码
     */
    private void getTradePayRequest(final String p_code) {
        // When the device is offline, the failure screen opens with the no-network message and
        // code 11, and the activity finishes without sending anything.
        if (!NetworkManage.isNetwork(this,false)){
            ReceivablesResultActivity.startFallActivityReceivable(BarCodeActivity.this, moneyIntent.getType(), getResources().getString(R.string.networkNo),11);
            MyActivityManager.getAppManager().finishActivity(this);
          return;
        }
        // The response is read by its third_code. SUCCESS opens the success screen. INPROCESS with
        // an order number saves that number, schedules the first poll after Constant.QUERYPAYTIME
        // and shows a waiting dialog. FAIL or any other code opens the failure screen with
        // third_msg or a default text. An empty code, a null body or INPROCESS without an order
        // number gives the generic error. Every outcome except the waiting one finishes the
        // activity.
        progressSubscriber = ApiManager.getInstance().getRequest(this, "正在付款中", true, true, new ApiCallBack<ReceivablesResultBean>() {
            @Override
            public void onSucc(ReceivablesResultBean data) {
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getThird_code())) {
                        String third_code = data.getThird_code();// SUCCESS--成功  FAIL--失败  INPROCESS--处理中
                        if (!TextUtils.isEmpty(third_code) && third_code.equals("SUCCESS")) {
                            ReceivablesResultActivity.startSuccessActivityReceivable(BarCodeActivity.this, moneyIntent.getType(), data, 1);
                            MyActivityManager.getAppManager().finishActivity(BarCodeActivity.this);
                        } else if (!TextUtils.isEmpty(third_code) && third_code.equals("INPROCESS")) {
                            if (!TextUtils.isEmpty(data.getOrder_no())) {
                                order_no = data.getOrder_no();
                                startTimer(Constant.QUERYPAYTIME);
                                // The confirm button (give up waiting) finishes the activity, and
                                // onDestroy then cancels the timer. The cancel button does
                                // nothing, so polling goes on.
                                CustomDialog_Confirm_Right.showCustomRightMessageTileEdit2(BarCodeActivity.this, "收款", "请等待用户付款！", "放弃等待", new DialogOnclickListeners() {
                                    @Override
                                    public void confirm() {
                                        MyActivityManager.getAppManager().finishActivity(BarCodeActivity.this);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                            } else {
                                ReceivablesResultActivity.startFallActivityReceivable(BarCodeActivity.this, moneyIntent.getType(), "请求错误", 11);
                                MyActivityManager.getAppManager().finishActivity(BarCodeActivity.this);
                            }
                        } else if (!TextUtils.isEmpty(third_code) && third_code.equals("FAIL")) {
                            ReceivablesResultActivity.startFallActivityReceivable(BarCodeActivity.this, moneyIntent.getType(), TextUtils.isEmpty(data.getThird_msg()) ? "用户付款失败" : data.getThird_msg(),11);
                            MyActivityManager.getAppManager().finishActivity(BarCodeActivity.this);
                        } else {
                            ReceivablesResultActivity.startFallActivityReceivable(BarCodeActivity.this, moneyIntent.getType(), TextUtils.isEmpty(data.getThird_msg()) ? "用户付款失败" : data.getThird_msg(),11);
                            MyActivityManager.getAppManager().finishActivity(BarCodeActivity.this);
                        }
                    } else {
                        ReceivablesResultActivity.startFallActivityReceivable(BarCodeActivity.this, moneyIntent.getType(), "请求错误",11);
                        MyActivityManager.getAppManager().finishActivity(BarCodeActivity.this);
                    }
                } else {
                    ReceivablesResultActivity.startFallActivityReceivable(BarCodeActivity.this, moneyIntent.getType(), "请求错误",11);
                    MyActivityManager.getAppManager().finishActivity(BarCodeActivity.this);
                }
            }

            @Override
            public void onFail() {
                ReceivablesResultActivity.startFallActivityReceivable(BarCodeActivity.this, moneyIntent.getType(), getResources().getString(R.string.requestFault),11);
                MyActivityManager.getAppManager().finishActivity(BarCodeActivity.this);
            }

            @Override
            public void onMessage(int code, String message) {
                // The failure text is the server message followed by the scanned code.
                ReceivablesResultActivity.startFallActivityReceivable(BarCodeActivity.this, moneyIntent.getType(), message + ":\n \t\t" + p_code,11);
                MyActivityManager.getAppManager().finishActivity(BarCodeActivity.this);
            }
        });
        // Type 1 goes to the recharge endpoint with the account; any other type goes to the
        // purchase endpoint with total_amount. Optional fields are put in the map only when they
        // are non-empty.
        if (moneyIntent.getType() == 1) {
            Map<String, String> map = new HashMap<>();
            map.put("auth_code", p_code);
            map.put("account", moneyIntent.getAccount());
            if (!TextUtils.isEmpty(moneyIntent.getActivity_id())) {
                map.put("activity_id", moneyIntent.getActivity_id());
            }
            if (!TextUtils.isEmpty(moneyIntent.getRecharge_money())) {
                map.put("recharge_money", moneyIntent.getRecharge_money());
            }
            // The request runs on the io scheduler and the callbacks arrive on the main thread, so
            // they can start activities and show dialogs.
            ApiManager.getInstance().getTradePayRequest_Recharge(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);

        } else {
            Map<String, String> map = new HashMap<>();
            map.put("auth_code", p_code);
            map.put("total_amount", moneyIntent.getTotal_amount());
            if (!TextUtils.isEmpty(moneyIntent.getUndiscount_amount()))
                map.put("undiscount_amount", moneyIntent.getUndiscount_amount());
            if (!TextUtils.isEmpty(moneyIntent.getIf_member_discount())) {
                map.put("if_member_discount", moneyIntent.getIf_member_discount());
            }
            // With no discount result or no member info, no code field is sent.
            if (moneyIntent.getDiscountBean()!=null && moneyIntent.getDiscountBean().getMember_info()!=null) {
                String member_code;
                // The member's account is preferred and the member code is the fallback.
                // A discount result without member info sends no member code.
                if (TextUtils.isEmpty(moneyIntent.getDiscountBean().getMember_info().getAccount())){
                    member_code=moneyIntent.getDiscountBean().getMember_info().getMember_code();
                }else {
                    member_code= moneyIntent.getDiscountBean().getMember_info().getAccount();
                }
                if (!TextUtils.isEmpty(member_code))
                    map.put("code", member_code);
            }
            if (!TextUtils.isEmpty(moneyIntent.getCoupon_id_list()))
                map.put("coupon_id_list", moneyIntent.getCoupon_id_list());
            ApiManager.getInstance().getTradePayRequest(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriber);
        }
    }

    /**
     * 查询订单号
     * @param p_order_no
     */
    private void getQueryRequest(final String p_order_no) {
        // When the device is offline, a poll is retried after Constant.QUERYPAYTIME instead of
        // failing the payment.
        if (!NetworkManage.isNetwork(this,false)){
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
            startTimer(Constant.QUERYPAYTIME);
            return;
        }
        // This query shows no progress message. SUCCESS and FAIL end the loop as they do in the
        // pay request, and any other code or an empty one fails with a default text. INPROCESS or
        // a null body schedules the next poll.
        progressSubscriberQuery = ApiManager.getInstance().getRequest(this, "", false, false, new ApiCallBack<ReceivablesResultBean>() {
            @Override
            public void onSucc(ReceivablesResultBean data) {
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getThird_code())) {
                        String third_code = data.getThird_code();// SUCCESS--成功  FAIL--失败  INPROCESS--处理中
                        if (!TextUtils.isEmpty(third_code) && third_code.equals("SUCCESS")) {
                            ReceivablesResultActivity.startSuccessActivityReceivable(BarCodeActivity.this, moneyIntent.getType(), data, 1);
                            MyActivityManager.getAppManager().finishActivity(BarCodeActivity.this);
                        } else if (!TextUtils.isEmpty(third_code) && third_code.equals("INPROCESS")) {
                            startTimer(Constant.QUERYPAYTIME);
                        } else if (!TextUtils.isEmpty(third_code) && third_code.equals("FAIL")) {
                            ReceivablesResultActivity.startFallActivityReceivable(BarCodeActivity.this, moneyIntent.getType(), TextUtils.isEmpty(data.getThird_msg()) ? "用户付款失败" : data.getThird_msg(), 11);
                            MyActivityManager.getAppManager().finishActivity(BarCodeActivity.this);
                        } else {
                            ReceivablesResultActivity.startFallActivityReceivable(BarCodeActivity.this, moneyIntent.getType(), "用户付款失败", 11);
                            MyActivityManager.getAppManager().finishActivity(BarCodeActivity.this);
                        }
                    } else {
                        ReceivablesResultActivity.startFallActivityReceivable(BarCodeActivity.this, moneyIntent.getType(), "用户付款失败", 11);
                        MyActivityManager.getAppManager().finishActivity(BarCodeActivity.this);
                    }
                } else {
                    startTimer(Constant.QUERYPAYTIME);
                }
            }

            @Override
            public void onFail() {
                // A failed request retries after 20000 ms, which is 20 seconds, instead of
                // QUERYPAYTIME.
                startTimer(20000);
            }

            @Override
            public void onMessage(int code, String message) {
                // An invalid token goes to ApiManager.tokenInvalid and schedules no further poll,
                // so the loop stops there. Any other message retries after 20 seconds.
                if (code==Constant.TOKENINVALID){
                    ApiManager.getInstance().tokenInvalid(BarCodeActivity.this,code);
                }else {
                    startTimer(20000);
                }

            }
        });
        // The endpoint is chosen by type in the same way as for the pay request; only order_no is
        // sent.
        if (moneyIntent.getType() == 1) {

            Map<String, String> map = new HashMap<>();
            map.put("order_no", p_order_no);
            ApiManager.getInstance().getTradeQueryRequest_Recharge(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriberQuery);


        } else {
            Map<String, String> map = new HashMap<>();
            map.put("order_no", p_order_no);
            ApiManager.getInstance().getTradeQueryRequest(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressSubscriberQuery);
        }
    }

    @OnClick(R.id.scanQrCodeOnclick)
    public void onClick() {
        Intent intent = new Intent(this, ScanQRCodeActivity.class);
        intent.putExtra("moneyIntent", moneyIntent);
        startActivity(intent);
        MyActivityManager.getAppManager().finishActivity(this);
    }
    //线程监听结果
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 0 is the only message, sent by MyTask. The Handler is created with the
            // activity, so the query runs on the main thread.
            switch (msg.what) {
                case 0:
                    if (!TextUtils.isEmpty(order_no)) {
                        getQueryRequest(order_no);
                    }
                    break;
            }
        }
    };

    /**
     * 发送开始计时的信号 延迟出发 handle
     *
     * @param nextTime 时间
     */
    private void startTimer(int nextTime) {
        // Schedules a single MyTask nextTime milliseconds later. When the timer is null, nothing
        // is scheduled. If the timer has already been cancelled, schedule throws an
        // IllegalStateException, which is caught here, so the loop ends quietly.
        try {
            if (timer != null) {
                timer.schedule(new MyTask(), nextTime);
            }
        } catch (Exception e) {
        }
    }

    //线程发送方法
    class MyTask extends TimerTask {
        @Override
        public void run() {
            // 发送信号 handle
            mHandler.sendEmptyMessage(0);
        }
    }
}
