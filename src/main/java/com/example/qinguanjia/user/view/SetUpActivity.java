/*
 * Settings screen with three actions and a floating-window switch. The switch state lives in the
 * shared preference "XUANFU", and turning it on needs the overlay permission on Android 6.0 and
 * later. Reactivation logs out, clears the stored terminal_sn and terminal_key, closes the app's
 * activities and opens FragmentActivity in activation mode. The version row runs a version check.
 * If an update is offered, the storage permission, a confirm dialog and the network type decide
 * whether showAnimDialog and MandatoryUpdateReques start; mHandler then drives the progress bar
 * and closes the dialog from that download's messages.
 */
package com.example.qinguanjia.user.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.app.App;
import com.example.qinguanjia.app.FragmentActivity;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.HttpUrls;
import com.example.qinguanjia.base.view.Permission_SwipeBack_BaseActivity;
import com.example.qinguanjia.login.view.ModifyPasswordActivity;
import com.example.qinguanjia.updateversion.MandatoryUpdateReques;
import com.example.qinguanjia.updateversion.bean.VersionResult;
import com.example.qinguanjia.updateversion.view.FlikerProgressBar;
import com.example.qinguanjia.xuanfu.SuspensionManager;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.widget.CustomDialog_Confirm_And_Cancel;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.NetworkcallListener;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置
 */
public class SetUpActivity extends Permission_SwipeBack_BaseActivity {
    @Bind(R.id.versionName)
    TextView versionName;//版本名称
    //弹出窗
    private AlertDialog dialog;
    //进度条
    private FlikerProgressBar mProgressBar1;
    @Bind(R.id.suspensionCheckBox)
    SwitchButton suspensionCheckBox;

    //消息提示
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Success and failure both only close the dialog; installation is started by
                // MandatoryUpdateReques itself.
                case MandatoryUpdateReques.SUCCESS:
                    dialog.dismiss();
                    break;
                case MandatoryUpdateReques.ERROR:
                    dialog.dismiss();
                    break;
                case MandatoryUpdateReques.MESSAGE:
                    // obj is the Long percent, and parsing its string gives an int such as 25. At
                    // exactly 100 the bar is finished and the dialog is closed.
                    mProgressBar1.setProgress(Integer.parseInt(msg.obj.toString()));
                    if (Integer.parseInt(msg.obj.toString())==100){
                        mProgressBar1.finishLoad();
                        dialog.dismiss();
                    }
                    break;
            }
        }

    };
    private ProgressSubscriber progressSubscriberVersion;

    @Override
    protected String[] needPermissions() {
        // Storage write access, requested through checkPermissions before an update is downloaded.
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        return permissions;
    }

    @Override
    protected int initViews() {
        return R.layout.activity_set_up;
    }

    @Override
    protected void initVariables() {
        TitleManager.showDefaultTitleBack(this, "设置", new TitleManager.TitleOclickListenerOne() {
            @Override
            public void oneOnclick() {
                MyActivityManager.getAppManager().finishActivity(SetUpActivity.this);
            }
        });
        //得到当前的开关卡状态
        suspensionCheckBox.setChecked(SharedPreferencesUtils.getBoolean(this, "XUANFU",false));

        versionName.setText(AppUtils.getAppVersionName());//当前版本名称

        //开关监听
        suspensionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes not made by a touch, such as the setChecked(false) below, so
                // only the user's own toggle acts.
                if (!buttonView.isPressed()) {
                    return;
                }
            if (isChecked){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without overlay permission, the switch is turned back off at once while the
                    // dialog offers the system overlay settings page. Nothing is saved, so the
                    // user has to toggle again after granting the permission.
                    if (!Settings.canDrawOverlays(SetUpActivity.this)) {
                        CustomDialog_Confirm_And_Cancel.showCustomMessageTileEdit(SetUpActivity.this, "提示", "悬浮权限未开启，是否去开启", "取消", "去开启", new DialogOnclickListeners() {
                            @Override
                            public void confirm() {
                               Intent intent=new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                startActivity(intent);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        suspensionCheckBox.setChecked(false);
                    } else {
                        SharedPreferencesUtils.setBoolean(App.getAppContext(), "XUANFU", true);
                        SuspensionManager.showFloat();
                    }
                } else {
                    // Below Android 6.0 no runtime overlay check is made: the choice is saved and
                    // the float is shown directly.
                    SharedPreferencesUtils.setBoolean(App.getAppContext(), "XUANFU", true);
                    SuspensionManager.showFloat();
                }
            }else{
                SuspensionManager.offFloat();
            }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * One handler serves three rows, chosen by view id; the binder attaches it with debouncing.
     */
    @OnClick({R.id.modify_password, R.id.activationOclick,R.id.version_information})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_password://修改密码
                Intent intentPassword = new Intent(this, ModifyPasswordActivity.class);
                startActivity(intentPassword);
                break;
            case R.id.activationOclick://重新激活
                CustomDialog_Confirm_And_Cancel.showCustomMessageTileEdit(this, "提示", "确定要重新激活亲管家？", "取消", "重新激活", new DialogOnclickListeners() {
                    @Override
                    public void confirm() {
                        //己经登录，应改为未登录状态
                        ApiManager.getInstance().loginOut();
                        // Order: log out, blank the stored terminal_sn and terminal_key, close
                        // activities through AppExit, then start FragmentActivity with intoType
                        // "activation" from this context.
                        SharedPreferencesUtils.saveString(SetUpActivity.this, "terminal_sn", "");
                        SharedPreferencesUtils.saveString(SetUpActivity.this, "terminal_key", "");
                        //结束
                        MyActivityManager.getAppManager().AppExit(SetUpActivity.this);
                        Intent intent = new Intent(SetUpActivity.this, FragmentActivity.class);
                        intent.putExtra("intoType", "activation");
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.version_information://新版本信息
                getVersionRequest();

                break;
        }

    }

    /**
     * 版本更新请求
     */
    private void getVersionRequest() {
        // With no network, only a toast is shown and no request is made.
        if (!NetworkManage.isNetwork(this, false)) {
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
        } else {
            // The subscriber is built before the request and kept in progressSubscriberVersion so
            // that onDestroy can unsubscribe it.
            progressSubscriberVersion = ApiManager.getInstance().getRequest(this, "正在获取版本中", true, true, new ApiCallBack<VersionResult>() {
                @Override
                public void onSucc(final VersionResult data) {
                    // data is final so the nested dialog and network callbacks can read its url.
                    // An is_necessaria of "2" means the app is current and "1" starts the update
                    // flow; null, empty or any other value does nothing.
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.getIs_necessaria())
                                && data.getIs_necessaria().equals("2")) {
                            versionName.setText("已最新");
                            ToastUtils.showShort("已是最新版本,无需升级");
                        } else if (!TextUtils.isEmpty(data.getIs_necessaria()) && data.getIs_necessaria().equals("1")) {
                            // Each cancel, whether at the permission step or at the update prompt,
                            // ends with the same hint toast and starts nothing.
                            checkPermissions(needPermissions(), new DialogOnclickListeners() {
                                @Override
                                public void confirm() {
                                    CustomDialog_Confirm_And_Cancel.showCustomMessageTileEdit(SetUpActivity.this, "版本更新", "发现新版本，是否更新？", "取消", "更新", new DialogOnclickListeners() {
                                        @Override
                                        public void confirm() {
                                            // The network type decides what happens: no network
                                            // shows a toast, mobile data asks for a second
                                            // confirmation, and Wi-Fi downloads at once.
                                            NetworkManage.checkNetworkState(new NetworkcallListener() {
                                                @Override
                                                public void noNetwork() {
                                                    ToastUtils.showShort(getResources().getString(R.string.networkNo));
                                                }

                                                @Override
                                                public void isGprs() {
                                                    CustomDialog_Confirm_And_Cancel.showCustomMessageNoTileEdit2(SetUpActivity.this, "正在使用运营商网络，下载将消耗流量，是否下载", "取消", "确认下载", new DialogOnclickListeners() {
                                                        @Override
                                                        public void confirm() {
                                                            // The dialog must exist before MandatoryUpdateReques
                                                            // starts, since mHandler uses dialog and
                                                            // mProgressBar1 for every message.
                                                            showAnimDialog();
                                                            new MandatoryUpdateReques(SetUpActivity.this, data.getUrl(), mHandler);
                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    });
                                                }

                                                @Override
                                                public void isWifi() {
                                                    //是wifi连接
                                                    showAnimDialog();
                                                    new MandatoryUpdateReques(SetUpActivity.this, data.getUrl(), mHandler);
                                                }
                                            });
                                        }

                                        @Override
                                        public void cancel() {
                                            ToastUtils.showShort("发现新版本，点击版本号进行更新");
                                        }
                                    });
                                }

                                @Override
                                public void cancel() {
                                    ToastUtils.showShort("发现新版本，点击版本号进行更新");
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFail() {
                    ToastUtils.showShort(getResources().getString(R.string.requestFault));
                }

                @Override
                public void onMessage(int code, String message) {
                    ToastUtils.showShort(message);
                }
            });

            Map<String, String> map = new HashMap<>();
            map.put("version_num", AppUtils.getAppVersionCode() + "");
            map.put("terminal_type", "3");//3安卓
            map.put("channel", HttpUrls.CHANNEL);//渠道
            // Same parameters as UpdataManage. The request runs on the IO scheduler and the
            // callbacks above run on the main thread, so they can touch views.
            ApiManager.getInstance().VersionCheck(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriberVersion);
        }
    }

    private void showAnimDialog() {
        // Not cancelable, so back presses and outside taps cannot close it; only the cancel button
        // or mHandler dismisses it.
        dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .create();
        dialog.show();
        // Called after show() because AlertDialog installs its own content when first shown, so a
        // view set earlier would be replaced. The empty ColorDrawable is transparent, so only
        // updateapk_dialog's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.updateapk_dialog);
        mProgressBar1 = (FlikerProgressBar) dialog.getWindow().findViewById(R.id.progressbar);
        // Cancel only dismisses the dialog. Nothing here stops the MandatoryUpdateReques call, so
        // its notification and later messages continue.
        dialog.getWindow().findViewById(R.id.tv_download_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a version check that is still in flight so its callbacks do not run on a destroyed
        // screen.
        if (progressSubscriberVersion != null && !progressSubscriberVersion.isUnsubscribed()) {
            progressSubscriberVersion.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        // The floating service is bound in onResume and onRestart and unbound in onPause and
        // onStop, each time with -1, so binding follows the screen's visible periods.
        SuspensionManager.bindService(-1);
        super.onResume();
    }
    @Override
    public void onPause() {
        SuspensionManager.unbindService(-1);
        super.onPause();
        // Reports the pause to the analytics agent after the base class has paused.
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onStop() {
        SuspensionManager.unbindService(-1);
        super.onStop();
    }
    @Override
    protected void onRestart() {
        SuspensionManager.bindService(-1);
        super.onRestart();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
