/*
 * Formats sale, refund, QR-code and transaction-summary tickets as text and sends them, call by
 * call, to the printer service held in woyouService, which must be assigned before any print
 * method runs. Each public method stores its ticket data and listener in the fields of the one
 * shared instance. Most tickets print a logo through printerLog, then a body built line by line
 * with a 32-dash divider and right-padded amounts. Every ticket except the one from
 * printLatticeQrCode ends with a line feed sent with lastCallback, which sets printerType so that
 * callback can tell printerLister the whole ticket printed. Because this state is shared, a
 * ticket's results are read against whatever fields the latest call stored.
 */
package com.example.qinguanjia.shangmi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.text.TextUtils;

import com.example.qinguanjia.R;
import com.example.qinguanjia.app.App;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.qinguanjia.makecollections.bean.ScanQrCodeBean;
import com.example.qinguanjia.transactiondetail.bean.Recharge_Summary_Bean;
import com.example.qinguanjia.wangpos.utils.ToolsUtil;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import java.math.BigDecimal;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class ShangMi_Printer_Manager {

    /**
     * Holder idiom: the instance is created only when getInstance first touches SingletonHolder,
     * and class initialization guarantees it is created once, even if several threads call
     * getInstance.
     */
    private static class SingletonHolder {
        private static final ShangMi_Printer_Manager INSTANCE = new ShangMi_Printer_Manager();
    }

    public static ShangMi_Printer_Manager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Set by printer_show, printRefundtype and printTransactionSummary; printTransactionSummary
     * decodes the logo bitmap from its resources.
     */
    private Context mContext;

    /**
     * largeSize is unused. mediumSize is the line width in characters used for padding and
     * dividers.
     */
    public final static int largeSize = 24;
    public final static int mediumSize = 32;


    /**
     * Static, so it is shared by every caller of this singleton. It holds 0 while a ticket is
     * being printed and 1000 once the result of that ticket's last call has come back (set by
     * lastCallback). The callback reads it to tell the end of a ticket from the calls before it.
     */
    private static int printerType = 0;
    /**
     * Stub type of the current ticket. 1 prints the merchant stub heading and the signature area,
     * and 2 the user stub heading. callback reports success only for these two values, so
     * printLatticeQrCode_text forces 2 and printText_Summary forces 1 to make their tickets report
     * their end.
     */
    private int type;
    private PrinterLister printerLister;
    private ReceivablesResultBean receivablesResultBean;
    /**
     * When true, printerText lists the refund entries and leaves out the signature area.
     */
    private boolean refundtype;

    /**
     * Bound printer service; every print method calls it directly. If it is still null,
     * printer_show catches the resulting NullPointerException and reports onePrinterFall, while
     * the other entry points only print the stack trace.
     */
    public IWoyouService woyouService;

    /**
     * The arguments are stored in fields first because callback reads type and printerLister
     * later, when the service returns its results. The logo is queued before the body, so it
     * prints at the top.
     */
    public void printer_show(Context context, ReceivablesResultBean p_receivablesResultBean, int p_type, boolean p_refundtype, PrinterLister printerLister) {
        this.mContext = context;
        this.receivablesResultBean = p_receivablesResultBean;
        this.type = p_type;
        this.refundtype = p_refundtype;
        this.printerLister = printerLister;
        // Exceptions other than RemoteException are caught here, for example a
        // NumberFormatException from a non-numeric amount. In that case the text body is never
        // sent, but the logo already has been, and the listener is told the ticket failed.
        try {
            printerLog(context);
            printerText(mContext, receivablesResultBean, type, refundtype);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != printerLister)
                printerLister.onePrinterFall();
        }
    }

    /**
     * onePrinterFall can fire several times for one ticket: once for each call the service reports
     * as failed, and once more from printer_show if building the body throws.
     */
    public interface PrinterLister {
        /**
         * 一张小票打印失败
         */
        void onePrinterFall();

        /**
         * 一张小票打印完毕
         */
        void onePrinterSuccess();
    }

    /**
     * A single callback object is passed to every service call (the last one of a ticket through
     * lastCallback). It reads type, printerType and
     * printerLister when each result arrives. Those fields come from the ticket queued most
     * recently, so starting a second ticket before the first reports back replaces the listener
     * and the type.
     */
    ICallback callback = new ICallback.Stub() {

        @Override
        public void onRunResult(boolean success) throws RemoteException {
            AppUtils.Log("来没-onRunResult：" + success);
            if (success) {
                // The service reports a result for every call it receives: the logo, each text
                // block, the bar code and the line feed. Only the result of the final call, for
                // which lastCallback sets printerType to 1000, counts as the end of a ticket, and
                // only when type is 1 or 2. Earlier successes are ignored.
                if ((type == 1 || type == 2) && 1000 == printerType) {
                    AppUtils.Log("打印完毕:" + printerType);
                    // printerType is cleared before onePrinterSuccess runs, so a later ticket's
                    // end is detected only after its own lastCallback sets 1000 again.
                    printerType = 0;
                    if (null != printerLister) {
                        printerLister.onePrinterSuccess();
                        printerType = 0;
                    }
                }

            } else {
                // Failures are reported for any call, not just the last one, and without checking
                // type, so every stored listener hears each failed call.
                if (null != printerLister)
                    printerLister.onePrinterFall();
            }
        }

        // Strings and exceptions raised by the service are only logged. The listener is not
        // notified of them.
        @Override
        public void onReturnString(String result) throws RemoteException {
            AppUtils.Log("来没-onReturnString：" + result);

        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
            AppUtils.Log("来没-onRaiseException：" + code + "    ==mesg:" + msg);

        }
    };

    /**
     * Callback of a ticket's last call. The service runs calls in order, so when this result comes
     * back every earlier call is done: only then is the ticket marked as ended, and callback told.
     */
    ICallback lastCallback = new ICallback.Stub() {

        @Override
        public void onRunResult(boolean success) throws RemoteException {
            // printerType is set before forwarding because callback reads it during this same
            // call. A failed result leaves it at 0, so callback reports a failure instead of the
            // end of the ticket.
            if (success)
                printerType = 1000;
            callback.onRunResult(success);
        }

        // The other two results pass straight through to callback, which only logs them.
        @Override
        public void onReturnString(String result) throws RemoteException {
            callback.onReturnString(result);
        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
            callback.onRaiseException(code, msg);
        }
    };

    /**
     * Returns size spaces. A size of zero or below gives an empty string, so a line whose label
     * and value already measure mediumSize or more gets no padding. For example, if
     * ToolsUtil.length measures label plus value as 13, the result is 32 - 13 = 19 spaces.
     */
    private String getBlankBySize(int size) {
        String str = "";
        for (int i = 0; i < size; i++) {
            str = str + " ";
        }
        return str;
    }

    /**
     * 打印log
     */
    private void printerLog(Context context) {
        // The logo is decoded from the app resources on every call.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.qinguanjiadayinlog1);
        try {
            // A blank text line is sent ahead of the bitmap, and both calls report to callback.
            // Only RemoteException is caught here, so any other exception reaches the calling
            // method.
            woyouService.printText("         ", callback);
            woyouService.printBitmap(bmp, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结账小票
     */
    private void printerText(Context context, ReceivablesResultBean receivablesResultBean, int type, boolean refundtype) {
        try {
            // Divider of mediumSize dashes, 32 characters, reused between every section.
            String mediumSpline = "";
            int i = 0;
            while (i < mediumSize) {
                mediumSpline = mediumSpline + "-";
                i++;
            }
            // The whole body is collected in one buffer and sent with a single printText call, so
            // all the field lines reach the service as one request.
            StringBuffer text = new StringBuffer();
            text.append("\n");
            text.append(mediumSpline + "\n");

            // Stub heading. Any type other than 1 or 2 prints no heading but keeps both dividers
            // around it.
            if (type == 1) {
                String stub_name = "商户存根";
                text.append(stub_name + "\n");
            } else if (type == 2) {
                String stub_name = "用户存根";
                text.append(stub_name + "\n");
            }
            text.append(mediumSpline + "\n");

            // Fixed header lines keep values aligned by the spacing after each label. A null
            // getter value is printed as the text null, because string concatenation turns null
            // into that text.
            String merchant_name = "商户名称    " + receivablesResultBean.getMerchant_name();
            text.append(merchant_name + "\n");
            String store_name = "门店名称    " + receivablesResultBean.getStore_name();
            text.append(store_name + "\n");
            // The terminal number is read from shared preferences and is empty if it was never
            // saved.
            String terminal_sn = "终端编号    " + SharedPreferencesUtils.getString(App.getAppContext(), "terminal_sn", "");
            text.append(terminal_sn + "\n");
            String employee_name = "操作员      " + receivablesResultBean.getEmployee_name();
            text.append(employee_name + "\n");

            String order_no = "订单号      " + receivablesResultBean.getOrder_no();
            text.append(order_no + "\n");
            String pay_type = "交易类型    " + receivablesResultBean.getPay_type();
            text.append(pay_type + "\n");
            String order_status = "订单状态    " + receivablesResultBean.getOrder_status();
            text.append(order_status + "\n");
            if (!TextUtils.isEmpty(receivablesResultBean.getPay_account())) {
                String pay_account = "支付账号    " + receivablesResultBean.getPay_account();
                text.append(pay_account + "\n");
            }

            // The order type chooses the middle block. recharge shows the activity name and tips
            // when they are present, and pay shows the order total. An empty or any other type
            // shows neither.
            if (!TextUtils.isEmpty(receivablesResultBean.getOrder_type()) && receivablesResultBean.getOrder_type().equals("recharge")) {
                if (!TextUtils.isEmpty(receivablesResultBean.getActivity_name())) {
                    String activity_name = "储值活动    " + receivablesResultBean.getActivity_name();
                    text.append(activity_name + "\n");
                }
                if (!TextUtils.isEmpty(receivablesResultBean.getTips())) {
                    String tips = "活动内容    " + receivablesResultBean.getTips();
                    text.append(tips + "\n");
                }
            } else if (!TextUtils.isEmpty(receivablesResultBean.getOrder_type()) && receivablesResultBean.getOrder_type().equals("pay")) {
                // Right-aligns the value: the spaces fill mediumSize minus the measured width of
                // value plus label, so the value ends at the last column whenever the line fits.
                int sizeTitle3 = mediumSize - ToolsUtil.length(receivablesResultBean.getTotal_money() + "订单金额");
                String total_money = "订单金额" + getBlankBySize(sizeTitle3) + receivablesResultBean.getTotal_money();
                text.append(total_money + "\n");
            }
            // Each of the next three amount lines appears only when its value is non-empty, and
            // each is padded the same way as the order total.
            if (!TextUtils.isEmpty(receivablesResultBean.getUndiscount_money())) {
                int sizeTitle = mediumSize - ToolsUtil.length(receivablesResultBean.getUndiscount_money() + "不打折金额");
                String undiscount_money = "不打折金额" + getBlankBySize(sizeTitle) + receivablesResultBean.getUndiscount_money();
                text.append(undiscount_money + "\n");
            }
            if (!TextUtils.isEmpty(receivablesResultBean.getCoupon_money())) {
                int sizeTitle = mediumSize - ToolsUtil.length(receivablesResultBean.getCoupon_money() + "优惠金额");
                String coupon_money = "优惠金额" + getBlankBySize(sizeTitle) + receivablesResultBean.getCoupon_money();
                text.append(coupon_money + "\n");
            }
            if (!TextUtils.isEmpty(receivablesResultBean.getPay_money())) {
                int sizeTitle = mediumSize - ToolsUtil.length(receivablesResultBean.getPay_money() + "收款金额");
                String pay_money = "收款金额" + getBlankBySize(sizeTitle) + receivablesResultBean.getPay_money();
                text.append(pay_money + "\n");
            }
            text.append(mediumSpline + "\n");

            // True when at least one of the two Alipay values is non-empty. An empty one counts as
            // 0 in the sums below.
            if (!(TextUtils.isEmpty(receivablesResultBean.getAlipay_discount_money()) && TextUtils.isEmpty(receivablesResultBean.getAlipay_merchant_discount()))) {

                // Shows the sum of both discounts, added exactly and printed as a double. For
                // example, "1.5" and "0.5" print as 2.0, "0.10" and "0.20" as 0.3.
                String alipay_merchantDiscountMoney = new BigDecimal(TextUtils.isEmpty(receivablesResultBean.getAlipay_discount_money()) ? "0" : receivablesResultBean.getAlipay_discount_money()).add(new BigDecimal(TextUtils.isEmpty(receivablesResultBean.getAlipay_merchant_discount()) ? "0" : receivablesResultBean.getAlipay_merchant_discount())).doubleValue() + "";
                int sizeTitle = mediumSize - ToolsUtil.length(alipay_merchantDiscountMoney + "支付宝优惠");
                String alipay_merchant_discount = "支付宝优惠" + getBlankBySize(sizeTitle) + alipay_merchantDiscountMoney;
                text.append(alipay_merchant_discount + "\n");
                // Computed as pay_money minus the Alipay discount plus the merchant discount. For
                // example, 10 - 1.5 + 0.5 = 9.0. new BigDecimal throws if pay_money is empty
                // or not numeric, and the whole receipt body is then lost.
                String userRealPay = new BigDecimal(receivablesResultBean.getPay_money()).subtract(new BigDecimal(TextUtils.isEmpty(receivablesResultBean.getAlipay_discount_money()) ? "0" : receivablesResultBean.getAlipay_discount_money())).add(new BigDecimal(TextUtils.isEmpty(receivablesResultBean.getAlipay_merchant_discount()) ? "0" : receivablesResultBean.getAlipay_merchant_discount())).doubleValue() + "";
                if (!TextUtils.isEmpty(userRealPay)) {
                    int sizeTitle1 = mediumSize - ToolsUtil.length(userRealPay + "用户实付");
                    String receipt_pay_money = "用户实付" + getBlankBySize(sizeTitle1) + userRealPay;
                    text.append(receipt_pay_money + "\n");
                }
                text.append(mediumSpline + "\n");


            }
            // WeChat block, shown when its discount is set. The user's payment is pay_money minus
            // that discount, for example 10 - 1.5 = 8.5. An empty or non-numeric pay_money or
            // discount makes new BigDecimal throw, and the body is not sent. When both Alipay and
            // WeChat values are set, both blocks print.
            if (!TextUtils.isEmpty(receivablesResultBean.getWechat_discount_money())) {
                int sizeTitle = mediumSize - ToolsUtil.length(receivablesResultBean.getWechat_discount_money() + "微信优惠");
                String wechat_discount_money = "微信优惠" + getBlankBySize(sizeTitle) + receivablesResultBean.getWechat_discount_money();
                text.append(wechat_discount_money + "\n");
                String userRealPay = new BigDecimal(receivablesResultBean.getPay_money()).subtract(new BigDecimal(TextUtils.isEmpty(receivablesResultBean.getWechat_discount_money()) ? "0" : receivablesResultBean.getWechat_discount_money())).doubleValue() + "";
                if (!TextUtils.isEmpty(userRealPay)) {
                    int sizeTitle1 = mediumSize - ToolsUtil.length(userRealPay + "用户实付");
                    String receipt_pay_money = "用户实付" + getBlankBySize(sizeTitle1) + userRealPay;
                    text.append(receipt_pay_money + "\n");
                }
                text.append(mediumSpline + "\n");
            }
            // The pay time and trade number lines are optional and appear only when their values
            // are non-empty.
            if (!TextUtils.isEmpty(receivablesResultBean.getPay_time())) {
                String pay_time = "支付时间    " + receivablesResultBean.getPay_time();
                text.append(pay_time + "\n");
            }
            if (!TextUtils.isEmpty(receivablesResultBean.getTrade_no())) {
                String trade_no = "交易号  " + receivablesResultBean.getTrade_no();
                text.append(trade_no + "\n");
            }
            // Refund details print only when refundtype is set and the list has entries. Each
            // refund gets a divider, its right-aligned amount and its time. After the last entry
            // come a divider and the remaining received amount from receipt_fee.
            if (refundtype && null != receivablesResultBean.getRefund_list() && receivablesResultBean.getRefund_list().size() > 0) {
                text.append( "\n");
                for (ReceivablesResultBean.RefundListBean g : receivablesResultBean.getRefund_list()) {
                    text.append(mediumSpline + "\n");
                    int sizeTitle = mediumSize - ToolsUtil.length(g.getRefund_money() + "退款金额");
                    String refund_money = "退款金额" + getBlankBySize(sizeTitle) + g.getRefund_money();
                    text.append(refund_money + "\n");
                    String refund_time = "退款时间    " + g.getRefund_time();
                    text.append(refund_time + "\n");
                }
                text.append(mediumSpline + "\n");
                int sizeTitle = mediumSize - ToolsUtil.length(receivablesResultBean.getReceipt_fee() + "剩余实收");
                String receipt_fee = "剩余实收" + getBlankBySize(sizeTitle) + receivablesResultBean.getReceipt_fee();
                text.append(receipt_fee + "\n");

            }
            // Merchant sale stubs get a signature label followed by empty lines to sign on, closed
            // by a divider.
            if (type == 1 && !refundtype) {//签名笔迹存根
                text.append("\n");
                String signature = "用户签名";
                text.append(signature + "\n");
                text.append("\n\n\n");

                text.append(mediumSpline + "\n");
            }
            // Calls are queued in this order: body text, the confirmation sentence in its own
            // printTextWithFont call for merchant sale stubs, then the order number as a bar code
            // when there is one. The service runs them in this order, which is why lastCallback
            // has to be the last call.
            woyouService.printText(text.toString(), callback);
            if (type == 1 && !refundtype) {
                woyouService.printTextWithFont("本人确认以上交易，对交易无任何交易纠纷\n", "gh", 20, callback);
            }
            if (!TextUtils.isEmpty(receivablesResultBean.getOrder_no())) {
                woyouService.printBarCode(receivablesResultBean.getOrder_no(), 8, 80, 1, 0, callback);
            }
            // The final lineWrap carries lastCallback, so only that call's success marks the
            // ticket as printed. If a service call above throws, this line is skipped and no
            // success is reported.
            woyouService.lineWrap(5, lastCallback);

        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * 只打印退款小票
     */
    public void printRefundtype(Context context, ReceivablesResultBean p_receivablesResultBean, int p_type, PrinterLister printerLister) {
        // Stores the ticket in the same fields as printer_show, so callback reports its end
        // through printerLister. refundtype is left with whatever value was stored before.
        this.mContext = context;
        this.receivablesResultBean = p_receivablesResultBean;
        this.type = p_type;
        this.printerLister = printerLister;
        // An exception while building the body is only printed here. The listener learns of
        // problems only through failed service results.
        try {
            printerLog(context);
            printerRefundtypeText();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 只打印退款小票内容
     */
    private void printerRefundtypeText() {
        // Reads the ticket from the fields set by printRefundtype rather than from parameters, so
        // it must run after they are assigned.
        try {
            String mediumSpline = "";
            int i = 0;
            while (i < mediumSize) {
                mediumSpline = mediumSpline + "-";
                i++;
            }
            StringBuffer text = new StringBuffer();
            text.append("\n");
            text.append(mediumSpline + "\n");
            if (type == 1) {
                String stub_name = "商户存根";
                text.append(stub_name + "\n");
            } else if (type == 2) {
                String stub_name = "用户存根";
                text.append(stub_name + "\n");
            }
            text.append(mediumSpline + "\n");
            String merchant_name = "商户名称    " + receivablesResultBean.getMerchant_name();
            text.append(merchant_name + "\n");
            String store_name = "门店名称    " + receivablesResultBean.getStore_name();
            text.append(store_name + "\n");
            String terminal_sn = "终端编号    " + SharedPreferencesUtils.getString(App.getAppContext(), "terminal_sn", "");
            text.append(terminal_sn + "\n");
            String employee_name = "操作员      " + receivablesResultBean.getEmployee_name();
            text.append(employee_name + "\n");
            String order_no = "订单号      " + receivablesResultBean.getOrder_no();
            text.append(order_no + "\n");

            String pay_type = "交易类型    " + receivablesResultBean.getPay_type();
            text.append(pay_type + "\n");

            String order_status = "订单状态    " + receivablesResultBean.getOrder_status();
            text.append(order_status + "\n");

            if (!TextUtils.isEmpty(receivablesResultBean.getPay_account())) {
                String pay_account = "支付账号    " + receivablesResultBean.getPay_account();
                text.append(pay_account + "\n");
            }
            // Only pay orders show the order total. This ticket has no recharge block.
            if (!TextUtils.isEmpty(receivablesResultBean.getOrder_type()) && receivablesResultBean.getOrder_type().equals("pay")) {
                int sizeTitle3 = mediumSize - ToolsUtil.length(receivablesResultBean.getTotal_money() + "订单金额");
                String total_money = "订单金额" + getBlankBySize(sizeTitle3) + receivablesResultBean.getTotal_money();
                text.append(total_money + "\n");
            }
            if (!TextUtils.isEmpty(receivablesResultBean.getPay_money())) {
                int sizeTitle = mediumSize - ToolsUtil.length(receivablesResultBean.getPay_money() + "收款金额");
                String pay_money = "收款金额" + getBlankBySize(sizeTitle) + receivablesResultBean.getPay_money();
                text.append(pay_money + "\n");
            }

            text.append(mediumSpline + "\n");
            // The refund amount and the remaining received amount come from single fields of the
            // bean, not from the refund list that printerText walks.
            int sizeTitle = mediumSize - ToolsUtil.length(receivablesResultBean.getRefund_money() + "退款金额");
            String refund_money = "退款金额" + getBlankBySize(sizeTitle) + receivablesResultBean.getRefund_money();
            text.append(refund_money + "\n");
            int sizeTitle1 = mediumSize - ToolsUtil.length(receivablesResultBean.getReceipt_fee() + "剩余实收");
            String receipt_fee = "剩余实收" + getBlankBySize(sizeTitle1) + receivablesResultBean.getReceipt_fee();
            text.append(receipt_fee + "\n");
            text.append(mediumSpline + "\n");


            // The refund time is printed even when it is empty or null, unlike the optional trade
            // number below it.
            String refund_time = "退款时间    " + receivablesResultBean.getRefund_time();
            text.append(refund_time + "\n");
            if (!TextUtils.isEmpty(receivablesResultBean.getTrade_no())) {
                String trade_no = "交易号   " + receivablesResultBean.getTrade_no();
                text.append(trade_no + "\n");
            }
            // Here the signature area depends only on type, so every merchant refund stub gets
            // one.
            if (type == 1) {//签名笔迹存根
                String signature = "用户签名";
                text.append(signature + "\n");
                text.append("\n\n\n");

                text.append(mediumSpline + "\n");
            }
            woyouService.printText(text.toString(), callback);
            if (type == 1) {
                woyouService.printTextWithFont("本人确认以上交易，对交易无任何交易纠纷\n", "gh", 20, callback);
            }
            if (!TextUtils.isEmpty(receivablesResultBean.getOrder_no())) {
                woyouService.printBarCode(receivablesResultBean.getOrder_no(), 8, 80, 1, 0, callback);
            }
            woyouService.lineWrap(5, lastCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 只打印二维码小票
     */
    public void printLatticeQrCode(Context context, ScanQrCodeBean scanQrCodeBean) {
        try {
            // Alignment 1 applies to the prompt, the QR code and the logo. printLatticeQrCode_text
            // sets alignment 0 before its own text.
            woyouService.setAlignment(1, callback);
            woyouService.printText("\n请用户使用支付宝或微信扫描支付\n\n", callback);
            woyouService.printQRCode(scanQrCodeBean.getQr_code(), 5, 2, callback);
            woyouService.printText("\n\n", callback);
            // On this ticket the logo goes below the QR code, after two blank lines, instead of at
            // the top as printerLog places it.
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.qinguanjiadayinlog1);
            woyouService.printBitmap(bmp, callback);
            woyouService.lineWrap(1, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 只打印二维码单子详情小票
     */
    public void printLatticeQrCode_text(ScanQrCodeBean scanQrCodeBean, PrinterLister printerLister) {
        // Only the listener is stored. The bean is used directly and is not kept in
        // receivablesResultBean.
        this.printerLister = printerLister;
        try {

            woyouService.setAlignment(0, callback);

            String mediumSpline = "";
            int i = 0;
            while (i < mediumSize) {
                mediumSpline = mediumSpline + "-";
                i++;
            }
            StringBuffer text = new StringBuffer();
            // The body opens with a line break and a divider, and has no stub heading.
            text.append("\n" + mediumSpline + "\n");

            String merchant_name = "商户名称    " + scanQrCodeBean.getMerchant_name();
            text.append(merchant_name + "\n");
            String store_name = "门店名称    " + scanQrCodeBean.getStore_name();
            text.append(store_name + "\n");
            String terminal_sn = "终端编号    " + SharedPreferencesUtils.getString(App.getAppContext(), "terminal_sn", "");
            text.append(terminal_sn + "\n");
            String employee_name = "操作员      " + scanQrCodeBean.getEmployee_name();
            text.append(employee_name + "\n");

            String create_time = "下单时间    " + scanQrCodeBean.getCreate_time();
            text.append(create_time + "\n");
            // These amounts use fixed label spacing rather than the right-aligned padding of the
            // sale ticket.
            String total_money = "订单金额    " + scanQrCodeBean.getTotal_money();
            text.append(total_money + "\n");
            String pay_money = "应收金额    " + scanQrCodeBean.getPay_money();
            text.append(pay_money + "\n");

            text.append(mediumSpline + "\n");

            text.append("请确认金额并扫描付款\n");
            woyouService.printText(text.toString(), callback);

            // type is set just before the final lineWrap so callback accepts this ticket's end.
            // Earlier results are ignored either way, because printerType is still 0 while they
            // arrive.
            type = 2;
            woyouService.lineWrap(5, lastCallback);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 只打印储值交易汇总详情小票
     */
    public void printTransactionSummary(Context context, Recharge_Summary_Bean recharge_Summary_Bean, PrinterLister printerLister) {
        // Header sequence: logo, two line feeds, a title at alignment 1 in font size 32, two more
        // line feeds, then alignment 0 for the summary body.
        this.printerLister = printerLister;
        this.mContext = context;
        try {
            printerLog(mContext);
            woyouService.lineWrap(2, callback);
            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont("交易汇总", "gh", 32, callback);
            woyouService.lineWrap(2, callback);
            woyouService.setAlignment(0, callback);
            printText_Summary(mContext, recharge_Summary_Bean);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void printText_Summary(Context context, Recharge_Summary_Bean recharge_Summary_Bean) {
        // type is set to 1 so that the success of this ticket's final lineWrap counts as the
        // ticket's end in callback.
        type = 1;
        String mediumSpline = "";
        int i = 0;
        try {
            while (i < mediumSize) {
                mediumSpline = mediumSpline + "-";
                i++;
            }

            StringBuffer text = new StringBuffer();

            // Each header line appears only when AppUtils.isNull returns a non-empty value for it.
            if (!TextUtils.isEmpty(AppUtils.isNull(recharge_Summary_Bean.getMerchant_name()))) {
                String merchant_name = "商户名称    " + recharge_Summary_Bean.getMerchant_name();
                text.append(merchant_name + "\n");
            }
            if (!TextUtils.isEmpty(AppUtils.isNull(recharge_Summary_Bean.getStore_name()))) {
                String store_name = "门店名称    " + recharge_Summary_Bean.getStore_name();
                text.append(store_name + "\n");
            }

            // Only the label goes into the buffer, with no line break after it. The date itself is
            // sent after the buffer in its own printTextWithFont call, so the label comes first
            // and the date follows it.
            if (!TextUtils.isEmpty(AppUtils.isNull(recharge_Summary_Bean.getDate()))) {
                String date = "时间        ";
                text.append(date);

            }
            woyouService.printText(text.toString(), callback);
            if (!TextUtils.isEmpty(AppUtils.isNull(recharge_Summary_Bean.getDate())))
                woyouService.printTextWithFont(recharge_Summary_Bean.getDate(), "gh", 20, callback);
            woyouService.printText(mediumSpline + "\n", callback);
            // Sections need data2 and its list. Each titled item prints a three-column header
            // (title, count, amount) and then whichever rows have values, closed by a divider.
            // Every row uses three columns 10 wide with alignments 0, 1 and 2.
            if (null != recharge_Summary_Bean.getData2() && null != recharge_Summary_Bean.getData2().getList()) {
                for (Recharge_Summary_Bean.Data2Bean.ListBean g : recharge_Summary_Bean.getData2().getList()) {
                    // Items without a title are skipped entirely, even if they hold amounts.
                    if (!TextUtils.isEmpty(AppUtils.isNull(g.getTitle()))) {
                        String[] title = {g.getTitle(), "笔数", "金额"};
                        int[] titleNumber = {10, 10, 10};
                        int[] titleAlign = {0, 1, 2};
                        woyouService.printColumnsText(title, titleNumber, titleAlign, callback);

                        // The transaction row needs both the amount and the count, and the refund
                        // row below likewise needs both refund values.
                        if (!TextUtils.isEmpty(AppUtils.isNull(g.getPay_money())) && !TextUtils.isEmpty(AppUtils.isNull(g.getNum()))) {
                            String[] pay = {"交易", g.getNum(), g.getPay_money()};
                            int[] payNumber = {10, 10, 10};
                            int[] payAlign = {0, 1, 2};
                            woyouService.printColumnsText(pay, payNumber, payAlign, callback);
                        }
                        if (!TextUtils.isEmpty(AppUtils.isNull(g.getRefund_money())) && !TextUtils.isEmpty(AppUtils.isNull(g.getRefund_num()))) {
                            String[] ref = {"退款", g.getRefund_num(), g.getRefund_money()};
                            int[] refNumber = {10, 10, 10};
                            int[] refAlign = {0, 1, 2};
                            woyouService.printColumnsText(ref, refNumber, refAlign, callback);
                        }
                        if (!TextUtils.isEmpty(AppUtils.isNull(g.getDiscount_money()))) {
                            // The discount and received rows leave the count column empty.
                            String[] dis = {"优惠", "", g.getDiscount_money()};
                            int[] disNumber = {10, 10, 10};
                            int[] disAlign = {0, 1, 2};
                            woyouService.printColumnsText(dis, disNumber, disAlign, callback);
                        }
                        if (!TextUtils.isEmpty(AppUtils.isNull(g.getMoney()))) {
                            String[] money = {"实收", "", g.getMoney()};
                            int[] moneyNumber = {10, 10, 10};
                            int[] moneyAlign = {0, 1, 2};
                            woyouService.printColumnsText(money, moneyNumber, moneyAlign, callback);
                        }
                        woyouService.printText(mediumSpline + "\n", callback);
                    }
                }
                // The totals block prints only when total exists and both its count and its refund
                // count are non-empty. Inside it, each row again appears only for the values that
                // are present.
                if (null != recharge_Summary_Bean.getData2().getTotal() && !TextUtils.isEmpty(AppUtils.isNull(recharge_Summary_Bean.getData2().getTotal().getNum())) && !TextUtils.isEmpty(AppUtils.isNull(recharge_Summary_Bean.getData2().getTotal().getRefund_num()))) {
                    String[] title = {"交易汇总", "笔数", "金额"};
                    int[] titleNumber = {10, 10, 10};
                    int[] titleAlign = {0, 1, 2};
                    woyouService.printColumnsText(title, titleNumber, titleAlign, callback);

                    if (!TextUtils.isEmpty(AppUtils.isNull(recharge_Summary_Bean.getData2().getTotal().getPay_money())) && !TextUtils.isEmpty(AppUtils.isNull(recharge_Summary_Bean.getData2().getTotal().getNum()))) {
                        String[] pay = {"交易", recharge_Summary_Bean.getData2().getTotal().getNum(), recharge_Summary_Bean.getData2().getTotal().getPay_money()};
                        int[] payNumber = {10, 10, 10};
                        int[] payAlign = {0, 1, 2};
                        woyouService.printColumnsText(pay, payNumber, payAlign, callback);
                    }
                    if (!TextUtils.isEmpty(AppUtils.isNull(recharge_Summary_Bean.getData2().getTotal().getRefund_money())) && !TextUtils.isEmpty(AppUtils.isNull(recharge_Summary_Bean.getData2().getTotal().getRefund_num()))) {
                        String[] ref = {"退款", recharge_Summary_Bean.getData2().getTotal().getRefund_num(), recharge_Summary_Bean.getData2().getTotal().getRefund_money()};
                        int[] refNumber = {10, 10, 10};
                        int[] refAlign = {0, 1, 2};
                        woyouService.printColumnsText(ref, refNumber, refAlign, callback);
                    }
                    if (!TextUtils.isEmpty(AppUtils.isNull(recharge_Summary_Bean.getData2().getTotal().getDiscount_money()))) {
                        String[] dis = {"优惠", "", recharge_Summary_Bean.getData2().getTotal().getDiscount_money()};
                        int[] disNumber = {10, 10, 10};
                        int[] disAlign = {0, 1, 2};
                        woyouService.printColumnsText(dis, disNumber, disAlign, callback);
                    }
                    if (!TextUtils.isEmpty(AppUtils.isNull(recharge_Summary_Bean.getData2().getTotal().getMoney()))) {
                        String[] money = {"实收", "", recharge_Summary_Bean.getData2().getTotal().getMoney()};
                        int[] moneyNumber = {10, 10, 10};
                        int[] moneyAlign = {0, 1, 2};
                        woyouService.printColumnsText(money, moneyNumber, moneyAlign, callback);
                    }
                    woyouService.printText(mediumSpline + "\n", callback);
                }
            }
            // The end line feed runs even without data2 or its list, so the ticket always reports its end.
            woyouService.lineWrap(5, lastCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
