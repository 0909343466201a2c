/*
 * Runs the start screen: it shows an animated image from HttpUrls.WELCOMEGIF, asks the server for
 * version data, and then either jumps onward after three seconds or offers an update. The version
 * callback stores versionResult and is_novatio_necessaria, which p_dialogOnclickListeners later
 * reads once checkPermissions hands control to it. A confirmed update calls showAnimDialog before
 * creating MandatoryUpdateReques, so dialog and mProgressBar1 exist when mHandler gets progress
 * messages. The delayed jump in startTimer opens HomeActivity when a token is stored, and
 * otherwise opens FragmentActivity in login or activation mode. onDestroy cancels both the pending
 * request and the timer.
 */
package com.example.qinguanjia.login.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;

import com.example.qinguanjia.R;
import com.example.qinguanjia.app.App;
import com.example.qinguanjia.app.FragmentActivity;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.HttpUrls;
import com.example.qinguanjia.base.view.Permission_BaseActivity;
import com.example.qinguanjia.home.view.HomeActivity;
import com.example.qinguanjia.updateversion.MandatoryUpdateReques;
import com.example.qinguanjia.updateversion.bean.VersionResult;
import com.example.qinguanjia.updateversion.view.FlikerProgressBar;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.widget.CustomDialog_Confirm_And_Cancel;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.NetworkcallListener;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The base class calls the hooks overridden here: needPermissions, initVariables_p, initViews_p
 * and loadData_p.
 */
public class WelcomeActivity extends Permission_BaseActivity {
    /**
     * WelcomeActivity$$ViewBinder fills this field from R.id.log and clears it in unbind.
     */
    @Bind(R.id.log)
    SimpleDraweeView log;
    /**
     * Stays null until showAnimDialog runs, and mHandler dismisses it in every case it handles.
     */
    private AlertDialog dialog;
    /**
     * Found inside the dialog's layout, so it is replaced each time showAnimDialog builds a new
     * dialog.
     */
    private FlikerProgressBar mProgressBar1;
    /**
     * Created lazily by startTimer and cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * "1" marks a forced update and "2" an optional one; while it is still "0", the listener's
     * cancel does nothing.
     */
    private String is_novatio_necessaria = "0";
    /**
     * Set in the version callback before checkPermissions is called, so the listener's confirm can
     * read its flag and download URL.
     */
    private VersionResult versionResult;
    /**
     * Receives messages from the download started through MandatoryUpdateReques. SUCCESS and
     * ERROR close the progress dialog, and SUCCESS also finishes this activity. MESSAGE carries a
     * percentage in obj. The dialog field must already be set by showAnimDialog, because every case
     * dismisses it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored.
            switch (msg.what) {
                case MandatoryUpdateReques.SUCCESS:
                    dialog.dismiss();
                    MyActivityManager.getAppManager().finishActivity(WelcomeActivity.this);
                    break;
                case MandatoryUpdateReques.MESSAGE://下载进度
                    // The string form of obj must be an integer such as "42"; it is parsed once
                    // for the bar and once more for the 100 check.
                    mProgressBar1.setProgress(Integer.parseInt(msg.obj.toString()));
                    // At 100 the bar finishes and the dialog closes, but the activity stays open;
                    // only SUCCESS finishes it.
                    if (Integer.parseInt(msg.obj.toString()) == 100) {//加载完毕
                        mProgressBar1.finishLoad();
                        dialog.dismiss();
                    }
                    break;
                case MandatoryUpdateReques.ERROR:
                    dialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Kept in a field so onDestroy can unsubscribe it if the request is still running.
     */
    private ProgressSubscriber progressSubscriberVersion;

    @Override
    protected String[] needPermissions() {
        // The version callback passes this same array to checkPermissions when an update is
        // offered.
        String[] needPermissions = {
                                       "android.permission.WRITE_EXTERNAL_STORAGE",
                                   };
        return needPermissions;
    }


    @Override
    protected void initVariables_p() {
        //获取申请到的权限之后操作,通过获取版本号
        getVersionRequest();
    }

    @Override
    protected int initViews_p() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void loadData_p() {
        Uri uri = Uri.parse(HttpUrls.WELCOMEGIF);

        // Auto-play starts the animation as soon as the image loads, with no separate start call.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                      .setUri(uri)
                                      .setAutoPlayAnimations(true)
                                      .build();
        log.setController(controller);
    }


    /**
     * 获取版本更新信息
     */
    private void getVersionRequest() {
        // The callback decides the next step. "1" means an update exists and goes through the
        // permission check. "2", any other value, or null data goes to the delayed jump. A failure
        // or a server message also falls back to the normal jump, so a broken version check never
        // blocks startup.
        progressSubscriberVersion = ApiManager.getInstance().getRequest(this, "正在获取版本中", false, false, new ApiCallBack<VersionResult>() {
            @Override
            public void onSucc(VersionResult data) {
                if (data != null) {
                    versionResult =data;
                    // The "2" case is tested first, so an update is offered only for "1".
                    if (!TextUtils.isEmpty(data.getIs_necessaria()) && data.getIs_necessaria().equals("2")) {
                        //2不需要升级
                        init();
                    } else if (!TextUtils.isEmpty(data.getIs_necessaria()) && data.getIs_necessaria().equals("1")) {
                        //判断是否强制升级
                        if (!TextUtils.isEmpty(versionResult.getIs_novatio_necessaria())
                                && versionResult.getIs_novatio_necessaria().equals("1")) {
                            // The cancel branch of p_dialogOnclickListeners reads this copy, not
                            // versionResult.
                            is_novatio_necessaria = "1";
                        } else {
                            is_novatio_necessaria = "2";
                        }


                        // Example: is_necessaria "1" and is_novatio_necessaria "0" store "2", so
                        // the update is optional and cancelling continues to init.
                        checkPermissions(needPermissions(),p_dialogOnclickListeners);
                    } else {
                        init();
                    }
                } else {
                    init();
                }
            }

            @Override
            public void onFail() {
                init();
            }

            @Override
            public void onMessage(int code, String message) {
                init();
            }
        });
        // The version code is sent as text, for example 12 becomes "12".
        Map<String, String> map = new HashMap<>();
        map.put("version_num", AppUtils.getAppVersionCode() + "");
        map.put("terminal_type", "3");
        map.put("channel", HttpUrls.CHANNEL);
        // The request runs on the IO scheduler and the callbacks run on the main thread, where
        // they can show dialogs.
        ApiManager.getInstance().VersionCheck(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressSubscriberVersion);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, a response arriving after destroy could still call init or
        // checkPermissions on a finished activity.
        if (progressSubscriberVersion != null && !progressSubscriberVersion.isUnsubscribed()) {
            progressSubscriberVersion.unsubscribe();
        }
        // Cancelling stops a pending jump from starting the next screen after this activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 更新apk弹框
     *
     * @param isnovation
     */
    private void showAnimDialog(final boolean isnovation) {
        // The dialog is shown first and then its window content is replaced with updateapk_dialog.
        dialog = (new AlertDialog.Builder(this)).create();
        //禁止返回事件
        dialog.setCancelable(false);
        dialog.show();
        // A ColorDrawable with no color is transparent, so only the custom layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.updateapk_dialog);
        // This must be set before MandatoryUpdateReques sends its first MESSAGE, or setProgress
        // would hit a null bar.
        mProgressBar1 = (FlikerProgressBar) dialog.getWindow().findViewById(R.id.progressbar);
        dialog.getWindow().findViewById(R.id.tv_download_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either value of isnovation sends the whole task to the back; the activity is not
                // finished and the dialog stays up.
                if (isnovation) {
                    moveTaskToBack(true);
                } else {
                    moveTaskToBack(true);
                }
            }
        });
    }

    /**
     * 延时跳转下一个页面
     */
    private void init() {

        // Every path that skips or declines the update ends here, waiting 3000 ms before leaving.
        startTimer(3000);
    }


    /**
     * 拦截按键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the base Activity's onKeyDown handling for
        // every key.
        return false;
    }

    /**
     * 计时器跳转下一个页面
     */
    private void startTimer(int nextTime) {

        // A single Timer is reused, so each call adds one more task to the same timer thread.
        if (timer == null) {
            timer = new Timer();
        }

        // The task runs on the Timer's own thread, not the main thread, after nextTime
        // milliseconds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Any non-empty stored token counts as logged in and goes straight to
                // HomeActivity.
                if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(App.getAppContext(), "token", ""))) {
                    startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                    MyActivityManager.getAppManager().finishActivity(WelcomeActivity.this);
                } else {

                    Intent intent = new Intent(WelcomeActivity.this, FragmentActivity.class);
                    // Both terminal_sn and terminal_key must be non-empty to choose "login"; if
                    // either one is missing, the mode is "activation".
                    if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(WelcomeActivity.this, "terminal_sn", ""))
                            && !TextUtils.isEmpty(SharedPreferencesUtils.getString(WelcomeActivity.this, "terminal_key", ""))) {
                        intent.putExtra("intoType", "login");
                    } else {
                        intent.putExtra("intoType", "activation");
                    }
                    startActivity(intent);
                    MyActivityManager.getAppManager().finishActivity(WelcomeActivity.this);
                }
            }
        }, nextTime);
    }

    /**
     * dialog点击事件回调
     */
    private DialogOnclickListeners p_dialogOnclickListeners = new DialogOnclickListeners() {
        @Override
        public void confirm() {
            // When a forced update is declined, this branch finishes the activity instead of
            // continuing.
            if (!TextUtils.isEmpty(versionResult.getIs_novatio_necessaria())
                    && versionResult.getIs_novatio_necessaria().equals("1")) {    //1强制升级，取消即退出

                CustomDialog_Confirm_And_Cancel.showCustomMessageTileEdit(WelcomeActivity.this,
                        "版本更新",
                        "亲管家新版本来了，马上体验！", "取消", "更新",
                        new DialogOnclickListeners() {
                            @Override
                            public void confirm() {
                                // Exactly one of the three callbacks decides the next step based
                                // on the current network type.
                                NetworkManage.checkNetworkState(new NetworkcallListener() {
                                    @Override
                                    public void noNetwork() {
                                        // In the forced path, having no network only shows a
                                        // toast, and the update dialog is already closed.
                                        ToastUtils.showShort(getResources().getString(R.string.networkNo));
                                    }

                                    @Override
                                    public void isGprs() {
                                        // Mobile data asks for a second confirmation before
                                        // downloading.
                                        CustomDialog_Confirm_And_Cancel.showCustomMessageNoTileEdit3(WelcomeActivity.this,
                                                "正在使用运营商网络，下载将消耗流量，是否下载",
                                                "取消", "确认下载",
                                                new DialogOnclickListeners() {
                                                    @Override
                                                    public void confirm() {

                                                        // The progress dialog is built before the download
                                                        // starts, so mHandler's fields are ready when
                                                        // messages arrive.
                                                        showAnimDialog(true);
                                                        new MandatoryUpdateReques(WelcomeActivity.this, versionResult.getUrl(), mHandler);
                                                    }

                                                    @Override
                                                    public void cancel() {
                                                        // Refusing a metered download of a forced update
                                                        // closes the start screen.
                                                        MyActivityManager.getAppManager().finishActivity(WelcomeActivity.this);
                                                    }
                                                }

                                        );
                                    }

                                    @Override
                                    public void isWifi() {
                                        showAnimDialog(true);
                                        new MandatoryUpdateReques(WelcomeActivity.this, versionResult.getUrl(), mHandler);
                                    }
                                });

                            }

                            @Override
                            public void cancel() {
                                MyActivityManager.getAppManager().finishActivity(WelcomeActivity.this);

                            }
                        }

                );


            } else {//可选升级，取消后继续进入
                // Every cancel or no-network outcome in this branch falls back to init, so startup
                // continues.
                CustomDialog_Confirm_And_Cancel.showCustomMessageTileEdit(WelcomeActivity.this,
                        "版本更新",
                        "亲管家新版本来了，马上体验！", "取消", "更新",
                        new DialogOnclickListeners() {
                            @Override
                            public void confirm() {
                                NetworkManage.checkNetworkState(new NetworkcallListener() {
                                    @Override
                                    public void noNetwork() {
                                        // Unlike the forced path, having no network here still
                                        // schedules the jump after the toast.
                                        init();
                                        ToastUtils.showShort(getResources().getString(R.string.networkNo));
                                    }

                                    @Override
                                    public void isGprs() {
                                        CustomDialog_Confirm_And_Cancel.showCustomMessageNoTileEdit2(WelcomeActivity.this,
                                                "正在使用运营商网络，下载将消耗流量，是否下载",
                                                "取消", "确认下载",
                                                new DialogOnclickListeners() {
                                                    @Override
                                                    public void confirm() {

                                                        // Passing false makes no difference to the cancel
                                                        // button in showAnimDialog, which moves the task to
                                                        // the back either way.
                                                        showAnimDialog(false);
                                                        new MandatoryUpdateReques(WelcomeActivity.this, versionResult.getUrl(), mHandler);
                                                    }

                                                    @Override
                                                    public void cancel() {
                                                        // Declining the metered download continues to the
                                                        // next screen after the usual delay.
                                                        init();
                                                    }
                                                }

                                        );

                                    }

                                    @Override
                                    public void isWifi() {
                                        showAnimDialog(false);
                                        new MandatoryUpdateReques(WelcomeActivity.this, versionResult.getUrl(), mHandler);
                                    }
                                });


                            }

                            @Override
                            public void cancel() {

                                init();
                            }
                        }

                );

            }
        }

        @Override
        public void cancel() {
            // This reads the flag stored by the version callback, so "1" finishes the activity and
            // "2" continues.
            if (!TextUtils.isEmpty(is_novatio_necessaria)
                    && is_novatio_necessaria.equals("1")) {

                MyActivityManager.getAppManager().finishActivity(WelcomeActivity.this);
            } else if (!TextUtils.isEmpty(is_novatio_necessaria)
                    && is_novatio_necessaria.equals("2")) {
                init();
            }

        }
    };

}
