/*
 * Lets the user pick the server the app talks to: one of two fixed endpoints or an address typed
 * by hand. onCreateView inflates the layout, binds the ButterKnife fields and calls InitView.
 * InitView restores the stored choice from the SERVEURLNUMBER and SERVEURL preferences and then
 * tracks radio changes in selectedServer. On commit, selectedServer is compared with initialname,
 * and only a changed choice opens a confirmation dialog. Confirming runs setServerUrl, which saves
 * the new server, logs out, clears the terminal credentials, closes all activities and restarts
 * the app. getInstance must run before show so the static context is set.
 */
package com.example.qinguanjia.base.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.HttpUrls;
import com.example.steward.androidlib.ui.widget.CustomDialog_Confirm_And_Cancel;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.ToastUtils;

public class ChangeTheServerDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * 下面按钮都是服务器地址
     */
    private RadioButton rb_demand_close_five;
    /**
     * Looked up by findViewById in InitView rather than bound by ButterKnife.
     */
    private RadioGroup radioGroup;
    private View view;
    /**
     * Set by getInstance and holds only the application context, so no Activity is kept. It is
     * read for the preferences and the restart; the views and the confirm dialog use the dialog's
     * own inflater and Activity.
     */
    private static Context mContext;
    /**
     * Holds the checked button's text, or "手动添加" for the manual row. Commit and setServerUrl
     * compare it with literal strings, so the layout's button texts must match them exactly.
     */
    private String selectedServer;
    /**
     * The selection shown when the dialog opened. Commit only asks for confirmation when
     * selectedServer differs from it.
     */
    private String initialname;
    @Bind(R.id.select_other)
    LinearLayout select_other;
    @Bind(R.id.rt_other_closeReason)
    EditText rt_other_closeReason;

    /**
     * Must be called before the first show, because it sets the shared static application Context
     * used by all instances.
     */
    public static ChangeTheServerDialogFragment getInstance(Context context) {
        mContext = context.getApplicationContext();
        return new ChangeTheServerDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the inflater passed in, so a recreated dialog follows the new Activity.
        view = inflater.inflate(R.layout.layou_dialog_server, null);
        //去掉头标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击dialog外部消失
        getDialog().setCanceledOnTouchOutside(true);
        // A transparent window background lets the layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Stretches the dialog to the full screen width while keeping its height to the content.
        getDialog().getWindow().setLayout(AppUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding must come before InitView, because InitView reads select_other and
        // rt_other_closeReason.
        ButterKnife.bind(this, view);
        InitView();
        return view;
    }

    /**
     * Restores the stored choice. 0 and 1 pick the two fixed servers; 2 shows the input row filled
     * with the saved address. Other stored values check nothing and leave selectedServer null.
     */
    public void InitView() {
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_group);
        rb_demand_close_five = (RadioButton) view.findViewById(R.id.rb_demand_close_five);
        // With nothing stored, this defaults to 0, so the first opening selects the first fixed
        // server.
        int serverUrlNumber = SharedPreferencesUtils.getInt(mContext, "SERVEURLNUMBER", 0);
        switch (serverUrlNumber) {
            case 0:
                radioGroup.check(R.id.rb_demand_close_one);
                select_other.setVisibility(View.GONE);
                initialname = "正式服务器";
                selectedServer = initialname;
                break;
            case 1:
                radioGroup.check(R.id.rb_demand_close_two);
                select_other.setVisibility(View.GONE);
                initialname = "测试服务器";
                selectedServer = initialname;
                break;
            // Here initialname becomes the saved address but selectedServer becomes the manual
            // label, so the two never match. Committing with the manual row still selected
            // therefore always asks for confirmation, even when the address is unchanged.
            case 2:
                radioGroup.check(R.id.rb_demand_close_five);
                select_other.setVisibility(View.VISIBLE);
                initialname = SharedPreferencesUtils.getString(mContext, "SERVEURL", null);
                selectedServer = "手动添加";
                rt_other_closeReason.setText(initialname);
                break;
        }
        // The listener is set only after the restoring check() call, so restoring the selection
        // does not fire it; selectedServer was assigned directly above instead.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked button is found by id, and its text, not its id, decides whether the
                // manual input row is shown.
                RadioButton checkedButton = (RadioButton) view.findViewById(radioGroup.getCheckedRadioButtonId());
                if (checkedButton.getText().equals("手动添加")) {
                    select_other.setVisibility(View.VISIBLE);
                    selectedServer = "手动添加";
                } else {
                    select_other.setVisibility(View.GONE);
                    selectedServer = checkedButton.getText().toString();
                }
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * The generated binder attaches these three ids to this method. The rb_demand_close_five case
     * is a no-op, because the radio group listener already handles that button.
     */
    @OnClick({R.id.btn_closedenamd_cancle, R.id.btn_closedenamd_commit, R.id.rb_demand_close_five})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_closedenamd_cancle:
                // Cancel closes the dialog without saving anything.
                getDialog().dismiss();
                break;
            case R.id.btn_closedenamd_commit:
                // An empty selectedServer does nothing, with no message.
                if (!TextUtils.isEmpty(selectedServer)) {
                    // Accepts either fixed server, or the manual entry when the address is not
                    // blank after removing spaces. For example, "  " becomes "" and falls through
                    // to the toast below.
                    if (selectedServer.equals("正式服务器") || selectedServer.equals("测试服务器") || (selectedServer.equals("手动添加") && !TextUtils.isEmpty(rt_other_closeReason.getText().toString().replace(" ", "")))) {
                        // The server dialog closes before the confirmation appears; the
                        // confirmation is built on the host Activity.
                        getDialog().dismiss();
                        // An unchanged fixed choice just closes, with no prompt and no restart.
                        if (!initialname.equals(selectedServer)) {
                            String mesg = "切换到  《 " + selectedServer + " 》 " + getResources().getString(R.string.name) + "将会重启，确认是否切换？";
                            if (selectedServer.equals("手动添加")) {
                                mesg = "请确认输入的服务器地址《 " + rt_other_closeReason.getText().toString() + " 》是否正确，地址错误后" + getResources().getString(R.string.name) + "将无法运行，确认地址无误后" + getResources().getString(R.string.name) + "将会重启，确定是否重启？";
                            }
                            CustomDialog_Confirm_And_Cancel.showCustomMessageTileEdit1(getActivity(), "温馨提示", mesg, "取消", "更换服务器", new DialogOnclickListeners() {
                                @Override
                                public void confirm() {
                                    // Reads selectedServer when confirm runs, not when the prompt was
                                    // built.
                                    setServerUrl(selectedServer);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                    } else {
                        ToastUtils.showShort("请输入服务器地址！");
                    }
                }
                break;
            case R.id.rb_demand_close_five:
                break;
        }
    }

    /**
     * Maps the label to a SERVEURL and SERVEURLNUMBER pair; any label other than the two fixed
     * ones is treated as manual entry. The preferences are written before the restart so the
     * restarted app reads the new server.
     */
    private void setServerUrl(String url) {
        if (url.equals("正式服务器")) {
            SharedPreferencesUtils.saveString(mContext, "SERVEURL", HttpUrls.ENDPOINTURL);
            SharedPreferencesUtils.saveInt(mContext, "SERVEURLNUMBER", 0);
        } else if (url.equals("测试服务器")) {
            SharedPreferencesUtils.saveString(mContext, "SERVEURL", HttpUrls.TEXTENDPOINTURL);
            SharedPreferencesUtils.saveInt(mContext, "SERVEURLNUMBER", 1);
        } else {
            // Spaces are stripped before storing, so "a b" is saved as "ab", matching the check
            // made on commit.
            SharedPreferencesUtils.saveString(mContext, "SERVEURL", rt_other_closeReason.getText().toString().replace(" ", ""));
            SharedPreferencesUtils.saveInt(mContext, "SERVEURLNUMBER", 2);
        }
        ToastUtils.showShort("服务器切换成功，请重新激活！");
        ApiManager.getInstance().loginOut();
        // The terminal_sn and terminal_key values are blanked, which is why the toast asks the
        // user to activate again.
        SharedPreferencesUtils.saveString(mContext, "terminal_sn", "");
        SharedPreferencesUtils.saveString(mContext, "terminal_key", "");
        // All activities are finished first, and then RestartAPPTool starts the app again with the
        // application context.
        MyActivityManager.getAppManager().AppExit(mContext);
        RestartAPPTool.restartAPP(mContext);
    }
}
