/*
 * Changes the account password using three ClearEditText fields for the old password, the new one
 * and its repeat. Each field has its own icon that toggles plain or masked display. onClick
 * dispatches on the clicked view's id; the submit button runs getUpdatepwdRequest, which strips
 * spaces, validates, hashes all three entries with MD5Util and sends them through ApiManager.
 * Results reach progressSubscriber on the main thread, and a success closes the activity.
 * onDestroy unsubscribes any request still in flight.
 */
package com.example.qinguanjia.login.view;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.sign.MD5Util;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.login.bean.ActivationCodeBean;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.widget.ClearEditText;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyPasswordActivity extends SwipeBack_BaseActivity {
    @Bind(R.id.passwordshow)
    ImageView passwordshow;
    @Bind(R.id.wq_pass)
    ClearEditText wqPass;
    @Bind(R.id.passwordshow_new)
    ImageView passwordshowNew;
    @Bind(R.id.wq_pass_new)
    ClearEditText wqPassNew;
    @Bind(R.id.submitLogin)
    Button submitLogin;
    @Bind(R.id.passwordshow_new_two)
    ImageView passwordshowNewTwo;
    @Bind(R.id.wq_pass_new_two)
    ClearEditText wqPassNewTwo;
    /**
     * One flag for each password field, true while that field shows plain text; all start false,
     * so the first tap on any icon reveals its field.
     */
    private boolean passType;
    private boolean passTypeNew;
    private boolean passTypeNewTwo;
    private ProgressSubscriber progressSubscriber;

    //初始化变量
    @Override
    protected void initVariables() {
        //        头部
        TitleManager.showDefaultTitleBack(this, "修改密码", new TitleManager.TitleOclickListenerOne() {
            @Override
            public void oneOnclick() {
                // The title's back action closes this screen through MyActivityManager, the same
                // way a successful change does.
                MyActivityManager.getAppManager().finishActivity(ModifyPasswordActivity.this);
            }
        });
    }

    //加载layout布局
    @Override
    protected int initViews() {
        return R.layout.activity_modify_password;
    }

    //加载数据
    @Override
    protected void loadData() {
    }

    @OnClick({R.id.passwordshow, R.id.passwordshow_new, R.id.submitLogin,R.id.passwordshow_new_two})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.passwordshow:// 显示密码
                // Two-state toggle: a masked field switches to plain text with the passwordshow
                // icon and sets the flag; the next tap masks it again and shows passwordhide.
                if (passType) {
                    wqPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Keeps the cursor at the end of the text after the display mode changes.
                    wqPass.setSelection(wqPass.getText().length());
                    passwordshow.setImageResource(R.mipmap.passwordhide);
                    passType = false;
                } else {
                    wqPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    wqPass.setSelection(wqPass.getText().length());
                    passwordshow.setImageResource(R.mipmap.passwordshow);
                    passType = true;
                }
                break;
            case R.id.passwordshow_new:// 显示密码
                // Same toggle for the new-password field, with its own flag so the fields switch
                // independently.
                if (passTypeNew) {
                    wqPassNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    wqPassNew.setSelection(wqPassNew.getText().length());
                    passwordshowNew.setImageResource(R.mipmap.passwordhide);
                    passTypeNew = false;
                } else {
                    wqPassNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    wqPassNew.setSelection(wqPassNew.getText().length());
                    passwordshowNew.setImageResource(R.mipmap.passwordshow);
                    passTypeNew = true;
                }
                break;
            case R.id.submitLogin:
                getUpdatepwdRequest();
                break;
            case R.id.passwordshow_new_two:// 显示密码
                // Same toggle for the confirmation field.
                if (passTypeNewTwo) {
                    wqPassNewTwo.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    wqPassNewTwo.setSelection(wqPassNewTwo.getText().length());
                    passwordshowNewTwo.setImageResource(R.mipmap.passwordhide);
                    passTypeNewTwo = false;
                } else {
                    wqPassNewTwo.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    wqPassNewTwo.setSelection(wqPassNewTwo.getText().length());
                    passwordshowNewTwo.setImageResource(R.mipmap.passwordshow);
                    passTypeNewTwo = true;
                }
                break;
        }
    }

    /**
     * 修改密码
     * */
    private void getUpdatepwdRequest() {
        // Only space characters are removed, e.g. ' ab c ' becomes 'abc'; tabs and other
        // whitespace remain.
        String password =  wqPass.getText().toString().replaceAll(" ", "");
        String passwordnew = wqPassNew.getText().toString().replaceAll(" ", "");
        String passwordnewtwo = wqPassNewTwo.getText().toString().replaceAll(" ", "");
       // Checks run in order and stop at the first failure, so each tap shows at most one prompt.
       if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入您的原始密码");
        } else if (TextUtils.isEmpty(passwordnew)) {
            ToastUtils.showShort("请输入您的新密码");
        } else  if (TextUtils.isEmpty(passwordnewtwo)) {
            ToastUtils.showShort("请再次输入您的新密码");
        } else if(!passwordnew.equals(passwordnewtwo)){
            ToastUtils.showShort("您输入的两次新密码不一样，请重新输入");
        } else {
            // The request is sent only when NetworkManage.isNetwork returns true.
            if (NetworkManage.isNetwork(this, true)) {
                // Kept in a field so onDestroy can cancel it; each submit replaces the previous
                // reference.
                progressSubscriber = ApiManager.getInstance().getRequest(this, "密码正在修改中", true, true, new ApiCallBack<ActivationCodeBean>() {

                    @Override
                    public void onSucc(ActivationCodeBean data) {

                        // The response body is not read; reaching onSucc alone counts as success.
                        ToastUtils.showShort("密码修改成功");
                        MyActivityManager.getAppManager().finishActivity(ModifyPasswordActivity.this);
                    }

                    @Override
                    public void onFail() {
                        // Transport failure: shows the generic requestFault string and keeps the
                        // screen open.
                        ToastUtils.showShort(getResources().getString(R.string.requestFault));
                    }

                    @Override
                    public void onMessage(int code, String meg) {
                        // Passes the server code to tokenInvalid before showing the server's
                        // message.
                        ApiManager.getInstance().tokenInvalid(ModifyPasswordActivity.this,code);
                        ToastUtils.showShort(meg);
                    }


                });
                /**
                 *    old_pwd	原始密码
                 * new_pwd	新密码
                 * confirm_pwd	确认新密码
                 * */
                Map<String, String> map = new HashMap<>();
                // All three values are hashed, including the confirmation that was already checked
                // to equal the new password.
                map.put("old_pwd", MD5Util.EncodingMD5(password));
                map.put("new_pwd", MD5Util.EncodingMD5(passwordnew));
                map.put("confirm_pwd", MD5Util.EncodingMD5(passwordnewtwo));
                // The call runs on the io scheduler and its result comes back on the main thread,
                // where the callback shows toasts and finishes the activity.
                ApiManager.getInstance().getUpdatepwdRequest(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(progressSubscriber);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a request still in flight, so its callback no longer runs after the activity is
        // destroyed.
        if (progressSubscriber != null && !progressSubscriber.isUnsubscribed()) {
            progressSubscriber.unsubscribe();
        }
    }

}
