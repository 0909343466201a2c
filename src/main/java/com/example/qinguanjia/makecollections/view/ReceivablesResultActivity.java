/*
 * Shows the outcome of a collection or a refund, success or failure, from Intent extras, and after
 * a success starts receipt printing on whichever terminal is enabled in shared preferences.
 * Callers launch it through the static start methods, which set the "type", "inToType", "payOk",
 * "fallMsg" and "isPrinter" extras. loadData reads these extras and picks one of four screen
 * builders or the error view. Printing runs in two stages, stage 1 (merchant stub) and then, 5
 * seconds later, stage 2 (customer stub). For Wang POS the stages are chained through mHandler,
 * and for ShangMi through a posted Runnable. Leaving the screen posts RECEIVEDPAYMENT events on
 * EventBus so that other screens can refresh.
 */
package com.example.qinguanjia.makecollections.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.eventbus.EventMsg;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.view.SwipeBack_BaseActivity;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.qinguanjia.shangmi.ShangMi_Printer_Manager;
import com.example.qinguanjia.transactiondetail.view.OrderDetailsActivity;
import com.example.qinguanjia.wangpos.LatticePrinterManage;
import com.example.qinguanjia.wangpos.printlistener.LatticePrinterlistener;
import com.example.qinguanjia.wangpos.unionpay.Unionpay;
import com.example.qinguanjia.wangpos.utils.PrintLatticeText;
import com.example.qinguanjia.wangpos.utils.ToolsUtil;
import com.example.steward.androidlib.ui.widget.CustomDialog_Confirm_And_Cancel;
import com.example.steward.androidlib.ui.widget.listeners.DialogOnclickListeners;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.ExceptionManager;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.TitleManager;
import com.example.steward.androidlib.utils.ToastUtils;
import com.example.steward.androidlib.utils.listener.ExceptionButtonOnclickListener;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 收款结果页面 收款成功 收款失败 退款成功 退款失败
 *
 */
public class ReceivablesResultActivity extends SwipeBack_BaseActivity {
	@Bind(R.id.resultImg)
	ImageView resultImg;
	@Bind(R.id.money)
	TextView money;
	@Bind(R.id.orderNumber)
	TextView orderNumber;
	@Bind(R.id.orderMoney)
	TextView orderMoney;
	@Bind(R.id.payType)
	TextView payType;
	@Bind(R.id.orderTime)
	TextView orderTime;
	@Bind(R.id.paySuccess)
	LinearLayout paySuccess;
	@Bind(R.id.failureCause)
	TextView failureCause;
	@Bind(R.id.payFail)
	LinearLayout payFail;
	@Bind(R.id.submit)
	Button submit;
	/**
	 * Also read in finish(), where only 1 and 2 trigger the auto-refresh event.
	 */
	private int type;// 0 默认状态 1收款成功 2退款成功 11收款失败 12退款失败
	@Bind(R.id.paytypeName)
	TextView paytypeName;
	/**
	 * Passed on unchanged to OrderDetailsActivity. This class never branches on it.
	 */
	private int inToType;
	/**
	 * Failure text shown in failureCause for types 11 and 12. It is null when a success starter
	 * was used, because those starters set no "fallMsg" extra.
	 */
	private String fallMsg;
	/**
	 * Set in initVariables and cleared in onDestroy. Printer failure callbacks check it so that
	 * they do not open a dialog on a destroyed screen and fall back to a toast instead.
	 */
	private Context mContext;
	/**
	 * Stays true on success screens. Both failure builders set it to false, so the submit button
	 * posts RECEIVEDPAYMENT only after a success.
	 */
	private boolean receivablesResultType = true;
	/**
	 * Defaults to true when the extra is absent, as with the four-argument starters. It gates both
	 * the Wang POS and the ShangMi printing.
	 */
	private boolean isPrinter = true;

	@Override
	protected void initVariables() {
		mContext = this;
	}

	@Override
	protected int initViews() {
		return R.layout.activity_receivables_result;
	}

	/**
	 * Null for failure launches, because startFallActivityReceivable puts no "payOk" extra.
	 */
	private ReceivablesResultBean receivablesResultBean;

	@Override
	protected void loadData() {
		// Reads the bound views' content from the extras, so this relies on the views already
		// being bound.
		receivablesResultBean = getIntent().getParcelableExtra("payOk");
		type = getIntent().getIntExtra("type", 0);
		inToType = getIntent().getIntExtra("inToType", 0);
		fallMsg = getIntent().getStringExtra("fallMsg");
		isPrinter = getIntent().getBooleanExtra("isPrinter", true);
		// An exception while building the screen is sent to the analytics agent instead of
		// crashing the app. The screen stays as far as it had got.
		try {
			switch (type) {
			// The success types need the bean. Without it, the error view is shown instead.
			case 1: {
				if (receivablesResultBean != null) {
					ReceivablesSuccess(receivablesResultBean);
				} else {
					showError();
				}
			}
				break;
			case 2: {
				if (receivablesResultBean != null) {
					RefundSuccess(receivablesResultBean);
				} else {
					showError();
				}
			}
				break;
			case 11: {
				ReceivablesFall(fallMsg);
			}
				break;
			case 12: {
				RefundFall(fallMsg);
			}
				break;
			// Any other value shows the error view, including 0, which is what type becomes when
			// no "type" extra was given.
			default:
				showError();
				break;
			}
		}catch (Exception e){
			MobclickAgent.reportError(this,e);
		}

	}

	/**
	 * Drives stage 2 of Wang POS printing: what 0 prints the collection customer stub and what 1
	 * the refund one. Both messages are sent by the stage-1 success callbacks after a 5-second
	 * delay, and they are handled on the thread that created the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				latticePrinter(2);
				break;
			case 1:
				latticePrinterRef(2);
				break;
			}
		};
	};

	// 打印收款
	private void latticePrinter(final int type) {
		// The type parameter selects the stub. Type 1 prints first and, on success, schedules type
		// 2 five seconds later through mHandler what 0. Type 2 only shows a toast. Nothing prints
		// when isPrinter is false.
		if (isPrinter){
			ToolsUtil.printLattice(this, LatticePrinterManage
					.getInstance().getLatticePrinter(type,
							new LatticePrinterlistener() {

						@Override
						public void success(String msg) {
							if (type == 1) {
								ToastUtils.showShort("商户存根打印完毕");
								mHandler.postDelayed(new Runnable() {

									@Override
									public void run() {
										mHandler.sendEmptyMessage(0);

									}
								}, 5 * 1000);
							} else if (type == 2) {
								ToastUtils.showShort("用户存根打印完毕");
							}
						}

						@Override
						public void fall(final int type, String msg) {
							// The type parameter here shadows the outer one, so a retry reprints
							// the stage the printer reported as failed.
							if (mContext != null) {
								CustomDialog_Confirm_And_Cancel
										.showCustomMessageTileEdit1(
												mContext,
												"打印错误",
												msg,
												"取消",
												"重新打印",
												new DialogOnclickListeners() {

													@Override
													public void confirm() {
														// A retry re-enters latticePrinter, which builds a
														// fresh listener and checks isPrinter again. Cancel
														// leaves that stage unprinted and never reaches
														// stage 2.
														latticePrinter(type);
													}

													@Override
													public void cancel() {

													}
												});
							} else {
								ToastUtils.showShort(msg);
							}
						}
					}),
					receivablesResultBean, type, false);
		}

	}

	// 打印退款
	private void latticePrinterRef(final int type) {
		// Mirrors latticePrinter for refunds: it prints through PrintLatticeText and chains stage
		// 2 with mHandler what 1.
		if (isPrinter){
			PrintLatticeText.printLatticeRefund(this,LatticePrinterManage.getInstance().getLatticePrinter(type,new LatticePrinterlistener() {

						@Override
						public void success(String msg) {
							if (type == 1) {
								ToastUtils.showShort("商户存根打印完毕");
								mHandler.postDelayed(new Runnable() {

									@Override
									public void run() {
										mHandler.sendEmptyMessage(1);

									}
								}, 5 * 1000);
							} else if (type == 2) {
								ToastUtils.showShort("用户存根打印完毕");
							}
						}

						@Override
						public void fall(final int type, String msg) {
							if (mContext != null) {
								CustomDialog_Confirm_And_Cancel
										.showCustomMessageTileEdit1(
												mContext,
												"打印错误",
												msg,
												"取消",
												"重新打印",
												new DialogOnclickListeners() {

													@Override
													public void confirm() {
														latticePrinterRef(type);
													}

													@Override
													public void cancel() {

													}
												});
							} else {
								ToastUtils.showShort(msg);
							}
						}
					}),
					receivablesResultBean, type);
		}
	}

	@OnClick({R.id.submit, R.id.lookDetail })
	public void onClick(View view) {
		// lookDetail reads the order number from receivablesResultBean, so it relies on a bean
		// having been passed in, as on success launches.
		switch (view.getId()) {
		case R.id.lookDetail:// 查看订单详情
			Intent intent = new Intent(this, OrderDetailsActivity.class);
			intent.putExtra("order_no", "" + receivablesResultBean.getOrder_no());
			intent.putExtra("inToType", inToType);
			startActivity(intent);
			// Closes this screen once the detail screen is started, and then posts
			// RECEIVEDPAYMENT.
			MyActivityManager.getAppManager().finishActivity(this);
			EventBus.getDefault().post(
					new EventMsg(Constant.RECEIVEDPAYMENT, "收款结果页面"));
			break;
		case R.id.submit:// 提交
			// Failure screens skip the event here. On those screens the button text asks the user
			// to retry.
			if (receivablesResultType) {
				EventBus.getDefault().post(
						new EventMsg(Constant.RECEIVEDPAYMENT, "收款结果页面"));
			}
			MyActivityManager.getAppManager().finishActivity(this);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once this is cleared, any printer failure that arrives later shows a toast instead of a
		// dialog.
		mContext = null;
		Unionpay.offLoading();
	};

	@Override
	public void finish() {
		// Runs whenever finish() is called on a success screen, so the "自动刷新" event follows any
		// event a button handler has already posted.
		super.finish();
		if (type == 2 || type == 1) {
			EventBus.getDefault().post(
					new EventMsg(Constant.RECEIVEDPAYMENT, "自动刷新"));
		}

	}

	/**
	* @Description 收款成功
	 */
	private void ReceivablesSuccess(ReceivablesResultBean receivablesResultBean) {
		// The title's back action posts RECEIVEDPAYMENT and closes the screen, like the lookDetail
		// path.
		TitleManager.showDefaultTitleBack(this, "收款结果", new TitleManager.TitleOclickListenerOne() {
					@Override
					public void oneOnclick() {
						EventBus.getDefault().post(
								new EventMsg(Constant.RECEIVEDPAYMENT, "收款结果页面"));
						MyActivityManager.getAppManager().finishActivity(ReceivablesResultActivity.this);
					}
				});
		paySuccess.setVisibility(View.VISIBLE);
		payFail.setVisibility(View.GONE);
		paytypeName.setText("交易成功");
		resultImg.setImageResource(R.mipmap.paysuccess);
		// The "" + prefix turns each getter's value into text for setText, whatever the getter's
		// type.
		money.setText("" + receivablesResultBean.getPay_money());
		orderNumber.setText("" + receivablesResultBean.getOrder_no());
		orderMoney.setText("" + receivablesResultBean.getTotal_money());
		payType.setText("" + receivablesResultBean.getPay_type());
		orderTime.setText("" + receivablesResultBean.getPay_time());
		submit.setText("继续收款");

		// 旺POS打印（收款成功以后）
		if (SharedPreferencesUtils.getBoolean(ReceivablesResultActivity.this,
				"WangPos", false)
				&& (TextUtils.isDigitsOnly(SharedPreferencesUtils
				.getString(ReceivablesResultActivity.this,
						"wangPosPrintType1", "")))) {
			// Wang POS prints when the WangPos preference is set and the stored wangPosPrintType1
			// string is digits only. latticePrinter checks isPrinter itself.
			latticePrinter(1);
		}
		// 上米POS（与旺POS一样看打印开关 isPrinter）
		if (isPrinter && SharedPreferencesUtils.getBoolean(ReceivablesResultActivity.this,
				"SahngMi_POS", false)
				&& (TextUtils.isDigitsOnly(SharedPreferencesUtils
				.getString(ReceivablesResultActivity.this,
						"wangPosPrintType1", "")))) {
			// The ShangMi path checks isPrinter in its condition. Stage 1 prints first, and only
			// its success schedules stage 2 after 5000 ms. Stage 2 passes a null listener, so
			// nothing follows it, and a stage-1 failure is silently ignored.
			ShangMi_Printer_Manager.getInstance().printer_show(this,
					receivablesResultBean, 1,
					false, new ShangMi_Printer_Manager.PrinterLister() {
						@Override
						public void onePrinterSuccess() {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									ShangMi_Printer_Manager.getInstance().printer_show(ReceivablesResultActivity.this,
											receivablesResultBean, 2,
											false, null);
									AppUtils.Log("收到的回调");
								}
							}, 5 * 1000);
						}

						@Override
						public void onePrinterFall() {

						}
					});
		}
	}

	/**
	* @Description 收款失败
	 */
	private void ReceivablesFall(String msg) {
		// This builder supplies a two-button title, and both of its buttons post RECEIVEDPAYMENT
		// and close the screen.
		TitleManager.showDefaultTitleBack(this, "收款结果","放弃收款", new TitleManager.TitleOclickListenerTwo() {

			@Override
			public void oneOnclick() {
				EventBus.getDefault().post(
						new EventMsg(Constant.RECEIVEDPAYMENT, "收款结果页面"));
				MyActivityManager.getAppManager().finishActivity(ReceivablesResultActivity.this);
			}

			@Override
			public void TwoOnclick() {
				EventBus.getDefault().post(
						new EventMsg(Constant.RECEIVEDPAYMENT, "收款结果页面"));
				MyActivityManager.getAppManager().finishActivity(ReceivablesResultActivity.this);
			}
		});
		// Marks the screen as a failure so that the submit button closes it without posting an
		// event.
		receivablesResultType = false;
		paySuccess.setVisibility(View.GONE);
		payFail.setVisibility(View.VISIBLE);
		resultImg.setImageResource(R.mipmap.payfail);
		paytypeName.setText("交易失败");

		submit.setText("重新收款");
		failureCause.setText(msg);
	}

	/**
	* @Description 退款成功
	 */
	private void RefundSuccess(ReceivablesResultBean receivablesResultBean) {
		TitleManager.showDefaultTitleBack(this, "退款结果", new TitleManager.TitleOclickListenerOne() {

					@Override
					public void oneOnclick() {
						EventBus.getDefault().post(
								new EventMsg(Constant.RECEIVEDPAYMENT, "收款结果页面"));
						MyActivityManager.getAppManager().finishActivity(ReceivablesResultActivity.this);
					}
				});
		paySuccess.setVisibility(View.VISIBLE);
		payFail.setVisibility(View.GONE);
		paytypeName.setText("退款成功");
		resultImg.setImageResource(R.mipmap.paysuccess);
		// Refund screens show the refund amount and refund time in the fields that collection
		// screens use for the paid amount and pay time.
		money.setText("" + receivablesResultBean.getRefund_money());
		orderNumber.setText("" + receivablesResultBean.getOrder_no());
		orderMoney.setText("" + receivablesResultBean.getTotal_money());
		payType.setText("" + receivablesResultBean.getPay_type());
		orderTime.setText("" + receivablesResultBean.getRefund_time());
		submit.setText("完成");
		// 旺POS打印（退款成功以后）
		if (SharedPreferencesUtils.getBoolean(ReceivablesResultActivity.this,
				"WangPos", false)
				&& (TextUtils.isDigitsOnly(SharedPreferencesUtils
				.getString(ReceivablesResultActivity.this,
						"wangPosPrintType1", "")))) {
			// Uses the same preference gate as collection printing, but prints refund stubs.
			latticePrinterRef(1);
		}
		// 上米（与旺POS一样看打印开关 isPrinter）
		if (isPrinter && SharedPreferencesUtils.getBoolean(ReceivablesResultActivity.this,
				"SahngMi_POS", false)
				&& (TextUtils.isDigitsOnly(SharedPreferencesUtils.getString(
				ReceivablesResultActivity.this, "wangPosPrintType1", "")))) {
			// ShangMi refund printing works like the collection path: stage 1, then stage 2 after
			// 5 seconds with no listener.
			ShangMi_Printer_Manager.getInstance().printRefundtype(this,
					receivablesResultBean, 1,
					new ShangMi_Printer_Manager.PrinterLister() {
						@Override
						public void onePrinterSuccess() {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									ShangMi_Printer_Manager.getInstance().printRefundtype(ReceivablesResultActivity.this,
											receivablesResultBean, 2, null);
									AppUtils.Log("收到的回调");
								}
							}, 5 * 1000);
						}

						@Override
						public void onePrinterFall() {

						}
					});
		}
	}

	/**
	* @Description 退款失败
	 */
	private void RefundFall(String msg) {
		TitleManager.showDefaultTitleBack(this, "退款结果", new TitleManager.TitleOclickListenerOne() {

					@Override
					public void oneOnclick() {
						EventBus.getDefault().post(
								new EventMsg(Constant.RECEIVEDPAYMENT, "收款结果页面"));
						MyActivityManager.getAppManager().finishActivity(ReceivablesResultActivity.this);
					}
				});
		// Marks the failure as collection failures do. There is no print step and the layout
		// fields stay unfilled.
		receivablesResultType = false;
		resultImg.setImageResource(R.mipmap.payfail);
		paySuccess.setVisibility(View.GONE);
		payFail.setVisibility(View.VISIBLE);
		paytypeName.setText("退款失败");
		submit.setText("重新退款");
		failureCause.setText(msg);
	}

	/**
	* @Description 请求错误
	 */
	private void showError() {
		// Both the title back action and the error panel's return button close the screen without
		// posting any event.
		TitleManager.showDefaultTitleBack(this, "结果", new TitleManager.TitleOclickListenerOne() {

					@Override
					public void oneOnclick() {
						MyActivityManager.getAppManager().finishActivity(ReceivablesResultActivity.this);
					}
				});
		ExceptionManager.showNetwork(this, "请求错误", "返回", new ExceptionButtonOnclickListener() {

					@Override
					public void onclickLintener() {
						MyActivityManager.getAppManager().finishActivity(ReceivablesResultActivity.this);
					}
				});
	}

	/**
	 * @Description 收款失败跳转
	  */
	public static void startFallActivityReceivable(Context mContext, int inToType, String mesg, int type) {
		// loadData routes types 11 and 12 to the failure builders, and any other value shows the
		// error view. No bean is passed, so the lookDetail click has no order to read.
		Intent intent = new Intent(mContext, ReceivablesResultActivity.class);
		intent.putExtra("inToType", inToType);
		intent.putExtra("fallMsg", mesg);
		intent.putExtra("type", type);
		mContext.startActivity(intent);
	}

	/**
	 * @Description 退款成功失败公用 1收款成功 2退款成功 11收款失败 12退款失败
	  */
	public static void startSuccessActivityReceivable(Context mContext, int inToType, ReceivablesResultBean data, int type) {
		// Sets no "isPrinter" extra, so printing stays enabled by default.
		Intent intent = new Intent(mContext, ReceivablesResultActivity.class);
		intent.putExtra("inToType", inToType);
		intent.putExtra("payOk", data);
		intent.putExtra("type", type);
		mContext.startActivity(intent);
	}

	/** 退款成功失败公用 1收款成功 2退款成功 11收款失败 12退款失败*/
	public static void startSuccessActivityReceivable(Context mContext,
													  int inToType, ReceivablesResultBean data, int type,boolean isPrinter) {
		// With isPrinter set to false, the result is still shown but neither terminal prints.
		Intent intent = new Intent(mContext, ReceivablesResultActivity.class);
		intent.putExtra("inToType", inToType);
		intent.putExtra("payOk", data);
		intent.putExtra("type", type);
		intent.putExtra("isPrinter", isPrinter);
		mContext.startActivity(intent);
	}
}
