/*
 * Shows a bottom popup of payment methods for the sale or recharge in a MoneyIntent, and routes
 * the chosen method to its screen or to an in-place flow. Two flows run here: stored-value payment
 * (confirm dialog, balance-pay request) and POS bank-card payment (order request, hand-off to a
 * POS SDK or payment app). Both can end in polling that re-queries the order until it succeeds,
 * fails or runs out of attempts. The two subscribers, the timer, timerCount, order_no and the
 * waiting dialog are shared by both flows, and onDestory tears all of them down.
 */
package com.example.qinguanjia.makecollections.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.makecollections.adapter.ReceiptTypeAdapter;
import com.example.qinguanjia.makecollections.bean.MoneyIntent;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.qinguanjia.makecollections.bean.UnionBankBean;
import com.example.qinguanjia.wangpos.bean.WangPosDataBean;
import com.example.qinguanjia.wangpos.unionpay.Unionpay;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.ui.widget.CustomDialog_Confirm_And_Cancel;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.NetworkManage;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类型收款选择
 */
public class ReceiptMoneyTypeiPopupWindow {

	private GridView receiptType;
	private Activity context;
	private PopupWindow popupWindow;

	/**
	 * Grid rows, each a map with keys "img" (drawable id), "name" (label) and "type" (Integer 1 to
	 * 5); the click handler switches on "type", so the order of rows does not matter.
	 */
	private List<Map<String, Object>> receiptTypeList = new ArrayList<Map<String, Object>>();
	/**
	 * progressSubscriber carries the first request of a flow (balance pay or order creation);
	 * progressSubscriberQuery carries each status query.
	 */
	private ProgressSubscriber progressSubscriber,progressSubscriberQuery;
	private MoneyIntent moneyIntent;
	/**
	 * Order number that the timer handler queries; polling does nothing while it is empty.
	 */
	private String order_no;
	/**
	 * Waiting dialog from showsRightCustomMessage, kept so onDestory can dismiss it.
	 */
	private AlertDialog alertDialog;

	//轮询次数
	private int timerCount;
	/**
	 * Created at the start of each flow and nulled by onDestory, so callbacks that arrive after
	 * teardown cannot schedule another query.
	 */
	private Timer timer;
	/**
	 * Passed to the success screen by the query path; the bank-card branch sets it to false, and
	 * nothing here sets it back to true.
	 */
	private boolean isPrinter = true;

	/**
	 * The popup is shown before the grid is filled, and the click listener is attached last, so
	 * the layout must contain a GridView with id receiptType.
	 */
	public ReceiptMoneyTypeiPopupWindow(final View mView, final Activity context, MoneyIntent moneyIntent) {
		super();
		this.context = context;
		this.moneyIntent  = moneyIntent;
		int[] location = new int[2];
		mView.getLocationOnScreen(location);
		LayoutInflater inflater = context.getLayoutInflater();
		View view = inflater.inflate(R.layout.receiptmoneytype, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		view.measure(0, 0);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// A background drawable is set so outside touches and the back key can dismiss the popup
		// on platform versions that require one; the colour is fully transparent.
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
		receiptType = (GridView) view.findViewById(R.id.receiptType);
		addReceiptmoneyType(context);
		receiptType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The Integer cast works because addReceiptmoneyType stores every "type" as an
				// Integer.
				switch ((Integer) receiptTypeList.get(position).get("type")){
					case 1:
						// The stored barcode text is cleared before the barcode screen opens, so
						// no earlier value is carried into this payment.
						SharedPreferencesUtils.saveString(context,"EWMTEXT","");
						Intent intent1 = new Intent(context,BarCodeActivity.class);
						intent1.putExtra("moneyIntent",moneyIntent);
						context.startActivity(intent1);
						break;
					case 2:
						Intent intent2 = new Intent(context,ScanQRCodeActivity.class);
						intent2.putExtra("moneyIntent",moneyIntent);
						context.startActivity(intent2);
						break;
					case 3:
						// The label stored under UNIONPAYTYPE picks the branch: when it is missing
						// or equals the default "银联记账", a separate screen handles the payment; any
						// other label runs the POS flow inline.
						if(SharedPreferencesUtils.getString(context,"UNIONPAYTYPE","银联记账").toString().equals("银联记账")){
							// 银联记账收款
							Intent intent3 = new Intent(context,UnionpayActivity.class);
							intent3.putExtra("moneyIntent",moneyIntent);
							context.startActivity(intent3);
						}else{
							//轮询的个数
							timerCount = -1;
							isPrinter = false;
							getRequestOrder_No();
						}
						break;
					case 4:
						Intent intent4 = new Intent(context,CashPaymentActivity.class);
						intent4.putExtra("moneyIntent",moneyIntent);
						context.startActivity(intent4);
						break;
					case 5:
						// -2 disables the attempt limit in startTimer for the stored-value poll.
						timerCount = -2;
						if(moneyIntent!=null && moneyIntent.getDiscountBean()!=null && moneyIntent.getDiscountBean().getMember_info()!=null){
							//判断会员余额有没有
							if(!TextUtils.isEmpty(moneyIntent.getYingshouMoney()) && moneyIntent.getDiscountBean().getMember_info()!=null &&
									!TextUtils.isEmpty(moneyIntent.getDiscountBean().getMember_info().getBalance()) &&
									Double.parseDouble(moneyIntent.getYingshouMoney())>Double.parseDouble(moneyIntent.getDiscountBean().getMember_info().getBalance())){
								// Example: amount due "100.00" against balance "80.00" gives 100.0
								// > 80.0, so the toast is shown; if the balance string is empty,
								// the check is skipped and payment proceeds.
								ToastUtils.showShort("会员余额不足！");
								// Returning here skips the dismiss below, so the popup stays open
								// and another method can be chosen.
								return;
							}
							showChuzhi();
						}else{
							// Without a selected member, the dialog offers to open member search
							// with the order totals; the popup is still dismissed after this
							// dialog is shown.
							CustomDialog_Confirm_And_Cancel.showCustomMessageTileEdit(context,"提示"
									,"您还未选择会员，请先选择会员后再收款","取消","添加会员",new DialogOnclickListeners(){
										@Override
										public void confirm() {
											Intent intent = new Intent(context,AssociatorCodeSeach_Activity.class);
											intent.putExtra("total_amount",moneyIntent.getTotal_amount());
											intent.putExtra("undiscount_amount",moneyIntent.getUndiscount_amount());
											context.startActivity(intent);
											context.overridePendingTransition(0,0);
										}
										@Override
										public void cancel() {
										}
									});
						}
						break;
					default:
						break;
				}
				// Reached by every branch except the insufficient-balance return, so the popup
				// closes once a method is taken.
				popupWindow.dismiss();
			}
		});
	}
	/***
	 * 添加收款方式
	 */
	private void addReceiptmoneyType(Activity context){
		// && binds tighter than ||, so barcode, QR and bank card are offered when the amount due
		// parses above zero or when type is 1; type 1 gets them even with a zero amount. A
		// non-numeric amount makes parseDouble throw.
		if(!TextUtils.isEmpty(AppUtils.isNull(moneyIntent.getYingshouMoney())) && Double.parseDouble(moneyIntent.getYingshouMoney())>0.00 || moneyIntent.getType()==1) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", R.mipmap.barcode);
			map.put("name", context.getResources().getString(R.string.barCodeTitle).toString());
			map.put("type", 1);
			receiptTypeList.add(map);
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("img", R.mipmap.qrcode);
			map1.put("name", context.getResources().getString(R.string.scanQRCodeTitle).toString());
			map1.put("type", 2);
			receiptTypeList.add(map1);
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("img", R.mipmap.unionpay);
			map2.put("name", SharedPreferencesUtils.getString(context, "UNIONPAYTYPE", context.getResources().getString(R.string.unionpayTitle)).toString());
			map2.put("type", 3);
			receiptTypeList.add(map2);
		}
		// Cash is always offered, whatever the amount or type.
		Map<String,Object> map3 = new HashMap<String,Object>();
		map3.put("img", R.mipmap.cash);
		map3.put("name", context.getResources().getString(R.string.cashPayTitle).toString());
		map3.put("type", 4);
		receiptTypeList.add(map3);
		// Stored value needs a positive amount due and a type other than 1, so it is never offered
		// for type 1.
		if(!TextUtils.isEmpty(AppUtils.isNull(moneyIntent.getYingshouMoney())) && Double.parseDouble(moneyIntent.getYingshouMoney())>0.00 && moneyIntent.getType()!=1) {
			Map<String, Object> map4 = new HashMap<String, Object>();
			map4.put("img", R.mipmap.storedvaluepaye);
			map4.put("name", context.getResources().getString(R.string.storedValuepayTitle).toString());
			map4.put("type", 5);
			receiptTypeList.add(map4);
		}
		ReceiptTypeAdapter adapter = new ReceiptTypeAdapter(context, receiptTypeList);
		receiptType.setAdapter(adapter);
	}
	/*
	储值收款
	 */
	private void showChuzhi(){
		// Only the confirm button sends the payment; cancel just closes the dialog.
		CustomDialog_Confirm_And_Cancel.showCustomMessageTile1(context, "储值收款",
				"确定要进行储值收款？",
				new DialogOnclickListeners() {
					@Override
					public void confirm() {
						// Any exception thrown while building or sending the balance-pay request
						// is dropped here, so confirm never propagates it.
						try {
							getStoredValueRequest();
						}catch (Exception e){

						}
					}
					@Override
					public void cancel() {
					}
				});
	}

	/*
		储值付款
	 */
	private void getStoredValueRequest(){
		// Without a network, the failure screen opens at once (code 11) and no timer or request is
		// created.
		if (!NetworkManage.isNetwork(context,false)) {
			ReceivablesResultActivity.startFallActivityReceivable(context,moneyIntent.getType(),
					context.getResources().getString(R.string.networkNo),11);
			return;
		}
		// A fresh timer is needed because onDestory cancels and nulls the previous one, and a
		// cancelled Timer cannot schedule tasks.
		timer = new Timer();
		// The subscriber is built before the request map because it is subscribed to the
		// Observable at the end; each terminal branch calls onDestory so the timer, dialog and
		// subscriptions are released.
		progressSubscriber = ApiManager.getInstance().getRequest(context, "正在付款中", true, true, new ApiCallBack<ReceivablesResultBean>() {
			@Override
			public void onSucc(ReceivablesResultBean data) {
				if(data!=null){
					if(!TextUtils.isEmpty(data.getThird_code())) {
						String third_code = data.getThird_code();
						if (!TextUtils.isEmpty(third_code) && third_code.equals("SUCCESS")) {
							ReceivablesResultActivity.startSuccessActivityReceivable(context, moneyIntent.getType(), data, 1);
							onDestory();
						} else if (!TextUtils.isEmpty(third_code) && third_code.equals("INPROCESS")) {
							// INPROCESS is only usable with an order number, because polling
							// queries by it; without one the reply is treated as a request error.
							if (!TextUtils.isEmpty(data.getOrder_no())) {
								order_no = data.getOrder_no();
								startTimer(Constant.QUERYPAYTIME);
								// Shown after polling starts; its single "放弃等待" button calls
								// confirm, which tears everything down and stops polling, since
								// startTimer skips a null timer.
								showCustomRightMessageTileEdit2(context, "收款", "请等待用户付款！", "放弃等待", new DialogOnclickListeners() {
									@Override
									public void confirm() {
										onDestory();
									}

									@Override
									public void cancel() {
										onDestory();
									}
								});
							} else {
								ReceivablesResultActivity.startFallActivityReceivable(context, moneyIntent.getType(), "请求错误",11);
								onDestory();
							}
						} else if (!TextUtils.isEmpty(third_code) && third_code.equals("FAIL")) {
							ReceivablesResultActivity.startFallActivityReceivable(context, moneyIntent.getType(), TextUtils.isEmpty(data.getThird_msg()) ? "用户付款失败" :
									data.getThird_msg(), 11);
							onDestory();
						} else {
							ReceivablesResultActivity.startFallActivityReceivable(context, moneyIntent.getType(), TextUtils.isEmpty(data.getThird_msg()) ? "用户付款失败" :
									data.getThird_msg(), 11);
							onDestory();
						}
						return;
					}
					// A reply without third_code counts as a request error, as does a null reply
					// below.
					ReceivablesResultActivity.startFallActivityReceivable(context, moneyIntent.getType(), "请求错误",11);
					onDestory();
				}else{
					ReceivablesResultActivity.startFallActivityReceivable(context, moneyIntent.getType(), "请求错误",11);
					onDestory();
				}
			}
			@Override
			public void onFail() {
				ReceivablesResultActivity.startFallActivityReceivable(context, moneyIntent.getType(), context.getResources().getString(R.string.requestFault),11);
				onDestory();
			}
			@Override
			public void onMessage(int code, String message) {
				ReceivablesResultActivity.startFallActivityReceivable(context, moneyIntent.getType(), message,11);
				onDestory();
			}
		});

		// Optional fields are added only when non-empty, so blank values are never sent as keys.
		Map<String,String> map = new HashMap<>();
		map.put("total_amount", moneyIntent.getTotal_amount());
		if(!TextUtils.isEmpty(moneyIntent.getUndiscount_amount())){
			map.put("undiscount_amount", moneyIntent.getUndiscount_amount());
		}
		String code;
		// Account is preferred and member_code is used when account is empty. This call does not
		// check getMember_info() for null, so showChuzhi is only reached after the caller
		// confirmed a discount bean with member info exists.
		if(TextUtils.isEmpty(moneyIntent.getDiscountBean().getMember_info().getAccount())){
			code = moneyIntent.getDiscountBean().getMember_info().getMember_code();
		}else{
			code = moneyIntent.getDiscountBean().getMember_info().getAccount();
		}
		if(!TextUtils.isEmpty(code)){
			map.put("code", code);
		}
		if(!TextUtils.isEmpty(moneyIntent.getIf_member_discount())){
			map.put("if_member_discount", moneyIntent.getIf_member_discount());
		}
		if(!TextUtils.isEmpty(moneyIntent.getCoupon_id_list())){
			map.put("coupon_id_list", moneyIntent.getCoupon_id_list());
		}
		// The request runs on the IO scheduler, and its callbacks arrive on the main thread, so
		// the UI can be updated from them.
		ApiManager.getInstance().getBalance_Pay(map).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriber);
	}
	/***
	 * 开始轮询查询功能
	 */
	private void startTimer(int nextTime) {
		// At -2 (stored value) no counting happens and polling repeats until a final status or
		// teardown.
		if(timerCount<=-2){
			// 储值收款不限轮询次数
		}else{
			timerCount++;
			// Bank-card example: from -1, calls raise the count to 0 through 5 and schedule; the
			// seventh call reaches 6, opens the failure screen and stops the POS loading indicator
			// without scheduling.
			if (timerCount >= 6) {
				ReceivablesResultActivity.startFallActivityReceivable(context,moneyIntent.getType(), "获取订单失败",11);
				Unionpay.offLoading();
				return;
			}
		}
		try{
			// A null timer means onDestory already ran, so nothing is scheduled; a schedule call
			// on a cancelled timer throws, and the catch drops that exception.
			if (timer != null) {
				timer.schedule(new MyTask(), nextTime);
			}
		}catch (Exception e){

		}
	}
	/**
	 * 轮询查询的task
	 */
	private class MyTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the timer's own thread, so it only posts a message; the query itself is
			// started from the handler.
			mHandler.sendEmptyMessage(0);
		}
	}
	/**
	 * handler
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The Handler binds to the looper of the thread that constructs this object, the one
			// that builds the popup, so queries start on that thread.
			switch (msg.what) {
				case 0:
					if(!TextUtils.isEmpty(order_no)){
						getQueryRequest(order_no);
					}
					break;
			}
		}
	};
	/***
	 * 取消网络请求
	 */
	private void onDestory(){
		// Unsubscribing both requests first stops any pending reply from calling back into this
		// object after teardown.
		if(progressSubscriber != null && !progressSubscriber.isUnsubscribed()){
			progressSubscriber.unsubscribe();
		}
		if(progressSubscriberQuery!=null&&!progressSubscriberQuery.isUnsubscribed()){
			progressSubscriberQuery.unsubscribe();
		}
		if(alertDialog!=null){
			alertDialog.dismiss();
		}
		// The timer is cancelled, purged and nulled so that startTimer and later callbacks see
		// null and cannot schedule again.
		if(timer!=null){
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
	/***
	 * 查询订单
	 */
	private void getQueryRequest(String p_order_no){
		// When offline, the query is retried on the timer instead of failing, and for bank card
		// each retry still counts toward the attempt limit.
		if (!NetworkManage.isNetwork(context,false)) {
			ToastUtils.showShort(context.getResources().getString(R.string.networkNo));
			startTimer(Constant.QUERYPAYTIME);
			return;
		}
		// No progress dialog is shown for queries, since one runs after each poll interval.
		progressSubscriberQuery = ApiManager.getInstance().getRequest(context, "", false, false,new ApiCallBack<ReceivablesResultBean>() {
			@Override
			public void onSucc(ReceivablesResultBean data) {
				if(data!=null){
					if(!TextUtils.isEmpty(data.getThird_code())) {
						String third_code = data.getThird_code();
						if (!TextUtils.isEmpty(third_code) && third_code.equals("SUCCESS")) {
							Unionpay.offLoading();
							// Only this path passes isPrinter to the success screen; the direct
							// stored-value success in getStoredValueRequest does not.
							ReceivablesResultActivity.startSuccessActivityReceivable(context, moneyIntent.getType(), data, 1, isPrinter);
							onDestory();
						} else if (!TextUtils.isEmpty(third_code) && third_code.equals("INPROCESS")) {
							// Still pending: another query is scheduled after the normal poll
							// interval.
							startTimer(Constant.QUERYPAYTIME);
						} else if (!TextUtils.isEmpty(third_code) && third_code.equals("FAIL")) {
							ReceivablesResultActivity.startFallActivityReceivable(context, moneyIntent.getType(), TextUtils.isEmpty(data.getThird_msg()) ? "用户付款失败" :
									data.getThird_msg(), 11);
							onDestory();
						} else {
							ReceivablesResultActivity.startFallActivityReceivable(context, moneyIntent.getType(), "用户付款失败", 11);
							onDestory();
						}
						return;
					}
					ReceivablesResultActivity.startFallActivityReceivable(context, moneyIntent.getType(), "用户付款失败",11);
					onDestory();
				}else{
					// A null reply is treated as "not known yet" and retried, while a reply
					// without third_code ends as a failure.
					startTimer(Constant.QUERYPAYTIME);
				}
			}
			@Override
			public void onFail() {
				// Request failures and server messages back off to a 20 000 ms delay instead of
				// the normal interval.
				startTimer(20000);
			}
			@Override
			public void onMessage(int code, String message) {
				// An invalid-token code stops polling here: no query is scheduled after the token
				// handler runs.
				if(code==Constant.TOKENINVALID){
					ApiManager.getInstance().tokenInvalid(context, code);
				}else{
					startTimer(20000);
				}
			}
		});
		// Type 1 queries the recharge endpoint; every other type queries the normal trade
		// endpoint, both keyed only by order_no.
		if(moneyIntent.getType()==1){
			Map<String,String> map = new HashMap<>();
			map.put("order_no", p_order_no);
			ApiManager.getInstance().getTradeQueryRequest_Recharge(map).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriberQuery);
		}else{
			Map<String,String> map = new HashMap<>();
			map.put("order_no", p_order_no);
			ApiManager.getInstance().getTradeQueryRequest(map).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriberQuery);
		}
	}
	private void showCustomRightMessageTileEdit2(Context context, String pTitle,
												 String pMsg, String ok, final DialogOnclickListeners ocClick) {
		// Fixed arguments: title shown, no cancel text, and not cancelable by back or outside
		// touch, so the only way out is the button.
		showsRightCustomMessage(context, true, pTitle, pMsg, null, ok, ocClick, false, false);
	}
	/***
	 * 右侧弹窗
	 * @param context
	 * @param title
	 * @param pTitle
	 * @param pMsg
	 * @param cancle
	 * @param ok
	 * @param ocClick
	 * @param cancelTrue
	 * @param touchOut
	 */
	private void showsRightCustomMessage(Context context, boolean title, String pTitle, String pMsg, String cancle,
										 String ok, final DialogOnclickListeners ocClick, boolean cancelTrue, final boolean touchOut) {
		try{
			// The cast assumes an Activity context; a dialog is not built for a finishing
			// activity, and any exception in this block is dropped.
			if (!((Activity) context).isFinishing()) {
				alertDialog = new AlertDialog.Builder(context).create();
				// show() runs before setContentView because the dialog window is created by
				// show(); the custom layout then replaces the default AlertDialog content.
				alertDialog.show();
				// Clearing these flags lets the dialog window take focus and the input method.
				alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				Window lDialog = alertDialog.getWindow();
				lDialog.setContentView(R.layout.dialogrightshow);
				alertDialog.getWindow().getDecorView().setBackgroundColor(0x00000000);
				TextView titleName = (TextView) lDialog.findViewById(R.id.dialog_title);
				TextView msg = (TextView) lDialog.findViewById(R.id.dialog_message);
				if(!TextUtils.isEmpty(pMsg)){
					msg.setText(pMsg);
				}
				TextView okClice =  (TextView) lDialog.findViewById(R.id.ok);
				if (title) {
					titleName.setVisibility(View.VISIBLE);
				} else {
					titleName.setVisibility(View.GONE);
				}
				titleName.setText(pTitle);
				msg.setText(pMsg);
				okClice.setText(ok);
				okClice.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(ocClick!=null) {
							ocClick.confirm();
						}
						alertDialog.dismiss();
					}
				});
				// With touchOut false from the caller, back presses and outside touches cannot
				// close the waiting dialog.
				alertDialog.setCancelable(touchOut);
			}
		}catch(Exception e){

		}
	}
	/**
	 * 获取订单号
	 */
	private void getRequestOrder_No(){
		// Unlike the stored-value flow, going offline here only shows a toast and opens no failure
		// screen.
		if (!NetworkManage.isNetwork(context,false)) {
			ToastUtils.showShort(context.getResources().getString(R.string.networkNo));
			return;
		}
		// The timer is created now so that polling can start after the POS SDK reports the order.
		timer = new Timer();
		progressSubscriber = ApiManager.getInstance().getRequest(context, "订单生成中", false, true,new ApiCallBack<UnionBankBean>() {
			@Override
			public void onSucc(UnionBankBean data) {
				if(data!=null){
					// The order's id, key, order number, notify URL and amount are handed on
					// unchanged to the POS payment step.
					unionpayPayment(context, data.getBpId(),data.getSecretKey(),data.getOrder_no(),data.getNotify_url(),
							data.getOrder_money());
				}
			}
			@Override
			public void onFail() {
				ToastUtils.showShort(context.getResources().getString(R.string.requestFault));
			}
			@Override
			public void onMessage(int code, String message) {
				// Every server message is passed to the token handler along with its code, then
				// shown as a toast.
				ApiManager.getInstance().tokenInvalid(context, code);
				ToastUtils.showShort(message);
			}
		});
		// Type 1 sends recharge fields (account, activity_id, recharge_money); other types send
		// discount, member and coupon fields.
		if(moneyIntent.getType()==1){
			Map<String,String> map = new HashMap<>();
			map.put("total_amount", moneyIntent.getTotal_amount());
			if(!TextUtils.isEmpty(moneyIntent.getAccount())){
				map.put("account", moneyIntent.getAccount());
			}
			if(!TextUtils.isEmpty(moneyIntent.getActivity_id())){
				map.put("activity_id", moneyIntent.getActivity_id());
			}
			if(!TextUtils.isEmpty(moneyIntent.getRecharge_money())){
				map.put("recharge_money", moneyIntent.getRecharge_money());
			}
			ApiManager.getInstance().getUnion_PayRequest_Recharge(map).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriber);
		}else{
			Map<String,String> map = new HashMap<>();
			map.put("total_amount", moneyIntent.getTotal_amount());
			if(!TextUtils.isEmpty(moneyIntent.getUndiscount_amount())){
				map.put("undiscount_amount", moneyIntent.getUndiscount_amount());
			}
			if(!TextUtils.isEmpty(moneyIntent.getIf_member_discount())){
				map.put("if_member_discount", moneyIntent.getIf_member_discount());
			}
			// Unlike the stored-value request, member info is optional here. The member code is
			// only sent when a discount bean with member info exists.
			if(moneyIntent.getDiscountBean()!=null && moneyIntent.getDiscountBean().getMember_info()!=null) {
				String code;
				if (TextUtils.isEmpty(moneyIntent.getDiscountBean().getMember_info().getAccount())) {
					code = moneyIntent.getDiscountBean().getMember_info().getMember_code();
				} else {
					code = moneyIntent.getDiscountBean().getMember_info().getAccount();
				}
				if(!TextUtils.isEmpty(code)){
					map.put("code", code);
				}
			}
			if(!TextUtils.isEmpty(moneyIntent.getCoupon_id_list())){
				map.put("coupon_id_list", moneyIntent.getCoupon_id_list());
			}
			ApiManager.getInstance().getUnion_PayRequest(map).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(progressSubscriber);
		}


	}
	/**
	 * 银联POS收款
	 * @param p_mContext
	 * @param p_bpid
	 * @param p_secre_key
	 * @param p_order_no
	 * @param p_notify_url
	 * @param p_order_money
	 */
	private void unionpayPayment(Context p_mContext, String p_bpid,String p_secre_key,String
			p_order_no,String p_notify_url,String p_order_money){
		//WangPos收款
		if(SharedPreferencesUtils.getBoolean(p_mContext,"WangPos",false)){
			// The SDK listener drives the rest: onSucc starts the first status query, and
			// offLoading tears the flow down.
			Unionpay.unionpayPayment(p_mContext, p_bpid, p_secre_key, p_order_no, p_notify_url, p_order_money,
					new Unionpay.UnionpayListener() {
						@Override
						public void onSucc(WangPosDataBean wangPosDataBean) {
							// The first query runs immediately and does not use startTimer, so it
							// is not counted toward the six scheduled re-queries.
							order_no = wangPosDataBean.getOut_trade_no();
							getQueryRequest(order_no);
						}
						@Override
						public void onRequest(String message) {
							ToastUtils.showShort(message);
							Unionpay.offLoading();
						}
						@Override
						public void onResponse(String code, String message) {
							ToastUtils.showShort(message);
							Unionpay.offLoading();
						}
						@Override
						public void offLoading() {
							// When the SDK turns off its loading state, the flow is torn down,
							// cancelling any pending poll.
							onDestory();
						}
					});
		}
		//商米POS收款
		if(SharedPreferencesUtils.getBoolean(p_mContext,"SahngMi_POS",false)){

			//商米接口
			Intent intent = new Intent("sunmi.payment.L3");
			//交易流水号，用于标识一次交易,传递参数。
			String transId = System.currentTimeMillis() + "";
			//交易类型,传递参数。
			int transType = 0;
			//支付方式：
			int paymentType = 0;
			intent.putExtra("transId", transId);
			intent.putExtra("transType", transType);
			intent.putExtra("paymentType", paymentType);
			// p_order_money must be a whole-number string here, since Long.parseLong rejects a
			// value such as "12.50".
			intent.putExtra("amount", Long.parseLong(p_order_money));
			intent.putExtra("appId", p_mContext.getPackageName());

			//判断手机内是否存在该应用intent
			if(AppUtils.isIntentExisting(intent,p_mContext)){
				p_mContext.startActivity(intent);
			} else {
				ToastUtils.showShort("此机器上没有安装L3应用");

			}

		}
	}
}
