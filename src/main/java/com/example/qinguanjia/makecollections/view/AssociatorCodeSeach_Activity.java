/*
 * Looks up a member by a code that is either typed and submitted with the keyboard's search action
 * or returned from the scanner screen through onActivityResult. Both paths end in getRequest. When
 * the network is up, getRequest queries member info off the main thread. On a non-null result it
 * opens the member selection screen with that result and the two amounts received at launch, then
 * closes this screen. The pending subscriber is kept in a field so onDestroy can unsubscribe it.
 * Tapping the back image or the root layout only closes the screen.
 */
package com.example.qinguanjia.makecollections.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.makecollections.bean.DiscountBean;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AssociatorCodeSeach_Activity extends SwipeBack_BaseActivity {

    @Bind(R.id.black)
    ImageView black;
    @Bind(R.id.saomiao)
    ImageView saomiao;
    @Bind(R.id.into_text)
    EditText intoText;
    @Bind(R.id.activity_associator_code_seach_)
    LinearLayout activityAssociatorCodeSeach;
    /**
     * Amounts read from the launching intent and forwarded unchanged to the member selection
     * screen; they stay null if the caller supplied none.
     */
    private String total_amount;
    private String undiscount_amount;
    /**
     * Holds the latest request's subscriber; each getRequest call replaces it, so onDestroy
     * unsubscribes only the most recent one.
     */
    private ProgressSubscriber progressSubscriber;

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {
        total_amount = getIntent().getStringExtra("total_amount");
        undiscount_amount = getIntent().getStringExtra("undiscount_amount");
        TitleManager.showDefaultNoTitle(this, R.color.titleBackgroundColor);
        // Only the search action triggers a lookup; an empty field shows a prompt toast instead of
        // sending a request.
        intoText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    String intoTv = intoText.getText().toString();
                    if (!TextUtils.isEmpty(intoTv)) {
                        getRequest(intoTv);
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.intomeag));
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected int initViews() {
        return R.layout.activity_associator_code_seach;
    }

    @OnClick({R.id.activity_associator_code_seach_, R.id.black, R.id.saomiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_associator_code_seach_:
                hide();
                break;
            case R.id.black:
                hide();
                break;
            case R.id.saomiao:
                // Stores a prompt under the EWMTEXT key before opening the scanner; a successful
                // scan result clears that key again.
                SharedPreferencesUtils.saveString(this, "EWMTEXT", "请扫描顾客的会员卡或优惠券");
                Intent intent = new Intent(
                        this,
                        BarCodeActivity.class);
                intent.putExtra("EWMTEXT", -1);
                // Request code 0 is the only one onActivityResult reacts to.
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Only a result code equal to Constant.STARTUPEW counts as a scan; any other result
            // leaves the field and the stored prompt untouched.
            if (resultCode == Constant.STARTUPEW) {
                SharedPreferencesUtils.saveString(this, "EWMTEXT", "");
                intoText.setText("" + data.getStringExtra("data"));
                if(!TextUtils.isEmpty("" + data.getStringExtra("data"))){
                    getRequest("" + data.getStringExtra("data"));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen returns, the field is made focusable and focused and the soft
        // keyboard is toggled, so the user can type at once.
        intoText.setFocusable(true);
        intoText.setFocusableInTouchMode(true);
        intoText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        Editable etext = intoText.getText();
        // Putting the cursor at the end means new typing follows any text already present, such as
        // a scanned code.
        Selection.setSelection(etext, etext.length());
    }

    private void hide() {
        MyActivityManager.getAppManager().finishActivity(this);
    }

    //动画
    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations turns off the exit transition, so the screen disappears
        // without animating.
        overridePendingTransition(0, 0);
    }

    private void getRequest(String code) {
        if (NetworkManage.isNetwork(this, false)) {
            // The subscriber and its three callbacks are built first and stored in the field, then
            // handed to subscribe below.
            progressSubscriber = ApiManager.getInstance().getRequest(AssociatorCodeSeach_Activity.this, "正在获取会员信息", true, true, new ApiCallBack<DiscountBean>() {
                @Override
                public void onSucc(DiscountBean obj) {
                    if (obj != null) {
                        Intent intent = new Intent(AssociatorCodeSeach_Activity.this, SelectMemberActivity.class);
                        intent.putExtra("DiscountBean", obj);
                        intent.putExtra("total_amount", total_amount);
                        intent.putExtra("undiscount_amount", undiscount_amount);
                        startActivity(intent);
                        // This screen closes only after the selection screen is started, and only
                        // on a non-null result; a null result leaves the user here with no
                        // message.
                        MyActivityManager.getAppManager().finishActivity(AssociatorCodeSeach_Activity.this);
                    }
                }

                @Override
                public void onFail() {
                    ToastUtils.showShort(getResources().getString(R.string.requestFault));
                }

                @Override
                public void onMessage(int code, String message) {
                    // An invalid-token code goes to ApiManager.tokenInvalid; any other server code
                    // just shows its message.
                    if (code == Constant.TOKENINVALID) {
                        ApiManager.getInstance().tokenInvalid(AssociatorCodeSeach_Activity.this, code);
                    } else {
                        ToastUtils.showShort(message);
                    }
                }
            });
            Map<String, String> map = new HashMap<>();
            map.put("code", code);
            // The request runs on the io scheduler, and results are delivered on the main thread,
            // where the toasts and startActivity calls in the callbacks must run.
            ApiManager.getInstance().get_Member_Info(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriber);
        } else {
            ToastUtils.showShort(getResources().getString(R.string.networkNo));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops callbacks from reaching this activity after it is destroyed; a
        // subscriber that has already finished is skipped.
        if (progressSubscriber != null) {
            if (!progressSubscriber.isUnsubscribed()) {
                progressSubscriber.unsubscribe();
            }
        }
    }
}
