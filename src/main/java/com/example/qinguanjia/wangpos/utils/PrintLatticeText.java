/*
 * Lays out and prints three receipts through the LatticePrinter SDK: a scan-to-pay slip with a QR
 * code, a refund slip and a transaction summary. Each public method receives the printer from its
 * caller and issues printImage, printText and feed calls in the order the receipt reads, with
 * submitPrint as its last printer call. Text is SONG and bold, mostly MEDIUM size. Columns are
 * aligned by padding with blanks from ToolsUtil.getBlankBySize, sized from the widths
 * ToolsUtil.length reports. The summary builds its whole body in a StringBuffer using the private
 * left_center_right helper and prints it in one call, while the other two print row by row.
 */
package com.example.qinguanjia.wangpos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.weipass.pos.sdk.IPrint;
import cn.weipass.pos.sdk.LatticePrinter;

import com.example.qinguanjia.R;
import com.example.qinguanjia.app.App;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.qinguanjia.makecollections.bean.ScanQrCodeBean;
import com.example.qinguanjia.transactiondetail.bean.Recharge_Summary_Bean;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.ToastUtils;

public class PrintLatticeText {

    /**
     * 点阵打印sdk 扫码回执单打印
     */
    public static void printLatticeQrCode(Context context, LatticePrinter latticePrinter, ScanQrCodeBean scanQrCodeBean) {
        //店阵打印机sdk是否已初始化
        if (latticePrinter == null) {
            // With no printer, the user only gets a short toast and the method returns before
            // reading scanQrCodeBean or loading any resource.
            ToastUtils.showShort("尚未初始化点阵打印sdk，请稍后再试");
            return;

        } else {

            // The slip is printed top to bottom: a centred prompt, the QR code from getQr_code,
            // the logo, a dashed rule, the merchant, store, terminal, operator, time and amount
            // rows, a second rule, a closing hint and eight feed lines.
            String dottedLine = "";//虚线

            //双排一行容纳字符数
            int LENGTH_MAX = 24;

            String line = "";//一行打印内容

            // Builds a rule of exactly 32 dashes, independent of LENGTH_MAX; each time it is
            // printed, "\n" is appended so the rule takes its own line.
            for (int i = 0; i < 32; i++) {
                dottedLine += "-";
            }

            //请用户使用支付宝或微信扫描支付
            String promptStr = "请用户使用支付宝或微信扫描支付";
            // Free width left beside the prompt on a 24-wide row. Half of it, by integer division,
            // is placed in front to centre the text: if ToolsUtil.length reported 18, blank_size
            // would be 6 and 3 blanks would lead the prompt.
            int blank_size = LENGTH_MAX - ToolsUtil.length(promptStr);

            String text_prompt = ToolsUtil.getBlankBySize(blank_size / 2) + promptStr + "\n";

            // The prompt carries its own "\n", so the feed(1) that follows adds space before the
            // QR code.
            latticePrinter.printText(text_prompt, LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);
            latticePrinter.feed(1);

            //生成二维码
            latticePrinter.printQrCode(scanQrCodeBean.getQr_code(), 500, IPrint.Gravity.CENTER);
            // The QR code is centred and printed with size argument 500; two feed lines then
            // separate it from the logo.
            latticePrinter.feed(2);

            //图片
            Drawable drawable = context.getResources().getDrawable(R.mipmap.qinguanjiadayinlog);
            // printImage takes bytes, so the logo resource goes Drawable to Bitmap to byte array.
            // The same three-step conversion is repeated in each receipt method.
            Bitmap logoBitmap = ToolsUtil.drawableToBitmap(drawable);
            byte[] logoBytes = ToolsUtil.bitmap2Bytes(logoBitmap);
            latticePrinter.printImage(logoBytes, IPrint.Gravity.CENTER);
            latticePrinter.feed(2);

            // The first rule separates the logo from the detail rows.
            latticePrinter.printText(dottedLine + "\n", LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

            //商户名称
            String merchantName = "商户名称    " + scanQrCodeBean.getMerchant_name();
            // Each detail row is a label, a fixed run of spaces and the getter value as returned,
            // with no width check. A null getter result prints as the text "null", because Java
            // string concatenation converts it that way.
            line = merchantName + "\n";
            latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

            //门店名称
            String storeName = "门店名称    " + scanQrCodeBean.getStore_name();
            line = storeName + "\n";
            latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

            //终端编号
            String terminal_sn = SharedPreferencesUtils.getString(App.getAppContext(), "terminal_sn", "");
            // The line is left out when no terminal_sn is stored.
            if (!TextUtils.isEmpty(terminal_sn)) {
                // This row uses the same label-and-spaces layout as the rows around it. Its value
                // comes from shared preferences, not from scanQrCodeBean.
                line = "终端编号    " + terminal_sn + "\n";
                latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                        LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);
            }

            //操作员
            String employeeName = "操作员      " + scanQrCodeBean.getEmployee_name();
            line = employeeName + "\n";
            latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

            //下单时间
            String date = "下单时间    " + scanQrCodeBean.getCreate_time();
            // create_time is printed as the bean returns it; no date formatting happens here.
            line = date + "\n";
            latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

            //订单金额
            String totalMoney = "订单金额    " + scanQrCodeBean.getTotal_money();
            // The order amount and the amount receivable are printed with the plain label layout
            // and are not right-aligned, unlike the money rows on the refund slip.
            line = totalMoney + "\n";
            latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

            //应收金额
            String payMoney = "应收金额    " + scanQrCodeBean.getPay_money();
            line = payMoney + "\n";
            latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

            // The second rule closes the detail block before the closing hint.
            latticePrinter.printText(dottedLine + "\n", LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

            //请确认金额并扫描付款
            String tips = "请确认金额并扫描付款\n";
            latticePrinter.printText(tips, LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

            //走纸
            latticePrinter.feed(8);

            // submitPrint is the last printer call, after eight feed lines. New rows must be
            // issued before it.
            latticePrinter.submitPrint();
        }
    }

    /**
     * 点阵打印sdk 退款单
     */
    public static void printLatticeRefund(Context context, LatticePrinter latticePrinter, ReceivablesResultBean resultBean, int refundType) {

        // Prints a refund slip for resultBean. latticePrinter is used directly, so the caller must
        // pass an initialised printer. refundType 1 gives a merchant copy with a signature block
        // and 2 gives a user copy. Any other value prints neither a copy label nor a signature
        // block.
        String dottedLine = "";//虚线

        //双排一行容纳字符数
        int LENGTH_MAX = 24;

        String line = "";//一行打印内容

        // Same 32-dash rule as on the QR slip; it is printed four times here, and a fifth time on
        // the merchant copy.
        for (int i = 0; i < 32; i++) {
            dottedLine += "-";
        }

        //图片logo
        Drawable drawable = context.getResources().getDrawable(R.mipmap.qinguanjiadayinlog);
        Bitmap logoBitmap = ToolsUtil.drawableToBitmap(drawable);
        byte[] logoBytes = ToolsUtil.bitmap2Bytes(logoBitmap);
        // The logo is centred and followed by a single feed line, then the rule that opens the
        // copy-label block.
        latticePrinter.printImage(logoBytes, IPrint.Gravity.CENTER);

        latticePrinter.feed(1);

        latticePrinter.printText(dottedLine + "\n", LatticePrinter.FontFamily.SONG,
                LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

        //商户存根，，用户存根
        if (1 == refundType) {
            // refundType 1 labels this copy as the merchant stub; the same value later adds the
            // signature block.
            String managerStr = "商户存根";
            latticePrinter.printText(managerStr + "\n", LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);
        } else if (2 == refundType) {
            // refundType 2 labels the user stub, which gets no signature block. With any other
            // value no label is printed, and the two rules around this block print back to back.
            String userStr = "用户存根";
            latticePrinter.printText(userStr + "\n", LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);
        }

        latticePrinter.printText(dottedLine + "\n", LatticePrinter.FontFamily.SONG,
                LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

        //商户名称
        String merchantName = "商户名称    " + resultBean.getMerchant_name();
        line = merchantName + "\n";
        // The merchant, store, terminal, operator, order number, trade type and status rows are
        // unconditional and use the plain label-plus-spaces layout.
        latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

        //门店名称
        String storeName = "门店名称    " + resultBean.getStore_name();
        line = storeName + "\n";
        latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

        //终端编号
        String terminal_sn = SharedPreferencesUtils.getString(App.getAppContext(), "terminal_sn", "");
        // The line is left out when no terminal_sn is stored.
        if (!TextUtils.isEmpty(terminal_sn)) {
            line = "终端编号    " + terminal_sn + "\n";
            latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);
        }

        //操作员
        String employeeName = "操作员      " + resultBean.getEmployee_name();
        line = employeeName + "\n";
        latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

        //订单号
        String orderNo = "订单号      " + resultBean.getOrder_no();
        // The order number is printed as is; the same value later drives the barcode at the
        // bottom.
        line = orderNo + "\n";
        latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

        //交易类型
        String payType = "交易类型    " + resultBean.getPay_type();
        line = payType + "\n";
        latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

        //订单状态
        String orderStatus = "订单状态    " + resultBean.getOrder_status();
        line = orderStatus + "\n";
        latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

        //支付账号
        if (!TextUtils.isEmpty(resultBean.getPay_account())) {
            // The pay account row appears only when getPay_account is non-empty; TextUtils.isEmpty
            // also treats null as empty.
            String payAccount = "支付账号    " + resultBean.getPay_account();
            line = payAccount + "\n";
            latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);
        }

        //订单金额
        int spaceBeforeTotalMoney = LENGTH_MAX - ToolsUtil.length(resultBean.getTotal_money());
        // Money rows push the amount to the right of the 24-wide row: the blank count is 24 minus
        // the amount's width, less another 4. For example, if ToolsUtil.length gave 5 for the
        // amount, spaceBeforeTotalMoney is 19 and 15 blanks sit between the label and the amount.
        String totalMoneyStr = "订单金额" + ToolsUtil.getBlankBySize(spaceBeforeTotalMoney - 4) + resultBean.getTotal_money();
        line = totalMoneyStr + "\n";
        latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

        //收款金额
        if (!TextUtils.isEmpty(resultBean.getPay_money())) {
            // The received-amount row follows the same alignment rule but is skipped when empty.
            // The total, refund and remaining amounts below are printed whether or not they have a
            // value.
            int spaceBeforePayMoney = LENGTH_MAX - ToolsUtil.length(resultBean.getPay_money());
            String payMoneyStr = "收款金额" + ToolsUtil.getBlankBySize(spaceBeforePayMoney - 4) + resultBean.getPay_money();
            line = payMoneyStr + "\n";
            latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);
        }


        // A rule separates the sale amounts from the refund and remaining amounts.
        latticePrinter.printText(dottedLine + "\n", LatticePrinter.FontFamily.SONG,
                LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

        //退款金额
        int spaceBeforeRefundMoney = LENGTH_MAX - ToolsUtil.length(resultBean.getRefund_money());
        // The refund and remaining-receipt rows use the same 24-minus-width-minus-4 padding as the
        // order amount.
        String refundMoneyStr = "退款金额" + ToolsUtil.getBlankBySize(spaceBeforeRefundMoney - 4) + resultBean.getRefund_money();
        line = refundMoneyStr + "\n";
        latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

        //剩余实收
        int spaceBeforeReceiptFee = LENGTH_MAX - ToolsUtil.length(resultBean.getReceipt_fee());
        String receiptFeeStr = "剩余实收" + ToolsUtil.getBlankBySize(spaceBeforeReceiptFee - 4) + resultBean.getReceipt_fee();
        line = receiptFeeStr + "\n";
        latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);


        // A rule closes the money block before the refund time and trade number.
        latticePrinter.printText(dottedLine + "\n", LatticePrinter.FontFamily.SONG,
                LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

        //退款时间
        String refundTime = "退款时间    " + resultBean.getRefund_time();
        line = refundTime + "\n";
        latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

        // The trade number row is optional and puts three spaces after its label, not the four
        // used by most rows.
        if (!TextUtils.isEmpty(resultBean.getTrade_no())) {
            //交易号
            String tradeNo = "交易号   " + resultBean.getTrade_no();
            line = tradeNo + "\n";
            latticePrinter.printText(line, LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);
        }

        //用户签名
        if (1 == refundType) {
            // Merchant copy only: a feed line, then the signature label without "\n", three feed
            // lines of blank space for signing, a rule and a confirmation sentence.
            latticePrinter.feed(1);
            String signStr = "用户签名";
            latticePrinter.printText(signStr, LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

            //下移
            latticePrinter.feed(3);

            latticePrinter.printText(dottedLine + "\n", LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

            //本人确认以上交易，对交易无任何交易纠纷
            String bottomStr = "本人确认以上交易，对交易无任何交易纠纷\n";
            // This confirmation line is the only text printed in SMALL font in this class.
            latticePrinter.printText(bottomStr, LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.SMALL, LatticePrinter.FontStyle.BOLD);

        }

        //打印条形码
        if (!TextUtils.isEmpty(resultBean.getOrder_no())) {
            // The order number is drawn as an 800 by 180 barcode by AppUtils.creatBarcode and
            // converted to bytes for printImage. It is skipped when the order number is empty, so
            // the slip then ends with the feed lines alone.
            Bitmap bitmap = AppUtils.creatBarcode(context, resultBean.getOrder_no(), 800, 180, false);
            byte[] bitmapBytes = ToolsUtil.bitmap2Bytes(bitmap);
            latticePrinter.printImage(bitmapBytes, IPrint.Gravity.CENTER);
        }

        //走纸
        latticePrinter.feed(8);

        // submitPrint follows the eight trailing feed lines and is the last printer call for the
        // slip.
        latticePrinter.submitPrint();

    }

    /**
     * 点阵打印sdk 交易汇总回执单打印
     */
    public static void printLatticeFiltrate(Context context, LatticePrinter latticePrinter,
                                            Recharge_Summary_Bean data) {

        //店阵打印机sdk是否已初始化
        if (latticePrinter == null) {
            // With no printer, only a short toast is shown and nothing is read from data.
            ToastUtils.showShort("尚未初始化点阵打印sdk，请稍后再试");
            return;

        } else {

            // Summary layout: the logo, two empty text lines, a large title, then one text block
            // in stringBuffer. The block holds the header rows, one section per list entry and a
            // grand-total section, each ending with a dashed rule.
            String dottedLine = "";//虚线

            for (int i = 0; i < 32; i++) {
                dottedLine += "-";
            }


            //图片
            Drawable drawable = context.getResources().getDrawable(R.mipmap.qinguanjiadayinlog);
            Bitmap logoBitmap = ToolsUtil.drawableToBitmap(drawable);
            byte[] logoBytes = ToolsUtil.bitmap2Bytes(logoBitmap);
            latticePrinter.printImage(logoBytes, IPrint.Gravity.CENTER);

            // Two empty text lines separate the logo from the title.
            latticePrinter.printText("\n\n", LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

            //标题
            String title = "交易汇总";
            // The title is indented by a quarter of the spare width, not half, and is printed in
            // EXTRALARGE with no trailing "\n". If ToolsUtil.length gave 8 for it, size is 16 and
            // 4 blanks precede it.
            int size = 24 - ToolsUtil.length(title);

            String text_title = ToolsUtil.getBlankBySize(size / 4) + title;

            latticePrinter.printText(text_title, LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.EXTRALARGE, LatticePrinter.FontStyle.BOLD);

            latticePrinter.feed(1);

            // The body is collected here and sent in a single printText call at the end, so every
            // row of it shares the MEDIUM bold SONG style.
            StringBuffer stringBuffer = new StringBuffer();

            //商户名称
            if (!TextUtils.isEmpty(AppUtils.isNull(data.getMerchant_name()))) {
                // Each header row is added only when AppUtils.isNull applied to the field gives
                // non-empty text.
                String merchant_name = "商户名称    " + data.getMerchant_name();
                stringBuffer.append(merchant_name);
                stringBuffer.append("\n");
            }
            //门店名称
            if (!TextUtils.isEmpty(AppUtils.isNull(data.getStore_name()))) {
                String store_name = "门店名称    " + data.getStore_name();
                stringBuffer.append(store_name);
                stringBuffer.append("\n");
            }
            //时间
            if (!TextUtils.isEmpty(AppUtils.isNull(data.getDate()))) {
                // The time label is followed by two spaces rather than four.
                String data_time = "时间  " + data.getDate();
                stringBuffer.append(data_time);
                stringBuffer.append("\n");
            }

            stringBuffer.append(dottedLine);
            stringBuffer.append("\n");

            // getData2() and its list must both be non-null for any entry section or the grand
            // total to print; otherwise the body ends after the first rule.
            if (null != data.getData2() && null != data.getData2().getList()) {
                for (Recharge_Summary_Bean.Data2Bean.ListBean s : data.getData2().getList()) {

                    //标题
                    if (!TextUtils.isEmpty(AppUtils.isNull(s.getTitle()))) {
                        // An entry with an empty title is skipped entirely, including its amounts
                        // and its closing rule.
                        String title_name = s.getTitle();
                        String title_num = "笔数";
                        String title_money = "金额";

                        // Column header row: the entry title on the left, the count heading in the
                        // middle and the amount heading on the right.
                        stringBuffer.append(left_center_right(title_name, title_num, title_money));

                        //交易
                        if (!TextUtils.isEmpty(AppUtils.isNull(s.getPay_money())) && !TextUtils.isEmpty(AppUtils.isNull(s.getNum()))) {
                            // A trade row needs both the amount and the count to be non-empty; the
                            // refund row below likewise needs both the refund amount and the
                            // refund count.
                            String left_jiaoyi = "交易";
                            String center_jiaoyi = s.getNum();//笔数
                            String right_jiaoyi = s.getPay_money();//金额

                            stringBuffer.append(left_center_right(left_jiaoyi, center_jiaoyi, right_jiaoyi));
                        }
                        //退款
                        if (!TextUtils.isEmpty(AppUtils.isNull(s.getRefund_money())) && !TextUtils.isEmpty(AppUtils.isNull(s.getRefund_num()))) {
                            String left_tuikuan = "退款";
                            String center_tuikuan = s.getRefund_num();//笔数
                            String right_tuikuan = s.getRefund_money();//金额

                            stringBuffer.append(left_center_right(left_tuikuan, center_tuikuan, right_tuikuan));
                        }

                        //优惠
                        if (!TextUtils.isEmpty(AppUtils.isNull(s.getDiscount_money()))) {
                            String left_youhui = "优惠";
                            // A null center makes left_center_right leave out the middle column,
                            // so the discount and net rows show only the label and the amount.
                            String center_youhui = null;//笔数
                            String right_youhui = s.getDiscount_money();//金额

                            stringBuffer.append(left_center_right(left_youhui, center_youhui, right_youhui));
                        }

                        //实收
                        if (!TextUtils.isEmpty(AppUtils.isNull(s.getMoney()))) {
                            String left_shishou = "实收";
                            String center_shishou = null;//笔数
                            String right_shishou = s.getMoney();//金额

                            stringBuffer.append(left_center_right(left_shishou, center_shishou, right_shishou));
                        }
                        // Each printed entry section ends with its own rule.
                        stringBuffer.append(dottedLine);
                        stringBuffer.append("\n");
                    }
                }
                // The grand-total section needs a non-null total whose num and refund_num are both
                // non-empty. If either is missing, none of the total prints, even amounts that are
                // present.
                if (null != data.getData2().getTotal()
                        && !TextUtils.isEmpty(AppUtils.isNull(data.getData2().getTotal().getNum()))
                        && !TextUtils.isEmpty(AppUtils.isNull(data.getData2().getTotal().getRefund_num()))) {
                    //交易汇总 标题
                    String title_zhuhe = "交易汇总";
                    String title_zhuhe_num = "笔数";
                    String title_zhuhe_money = "金额";
                    stringBuffer.append(left_center_right(title_zhuhe, title_zhuhe_num, title_zhuhe_money));

                    //交易汇总 交易
                    if (!TextUtils.isEmpty(AppUtils.isNull(data.getData2().getTotal().getPay_money())) && !TextUtils.isEmpty(AppUtils.isNull(data.getData2().getTotal().getNum()))) {
                        // The rows in the total section follow the same conditions as the
                        // per-entry rows but read from getTotal() instead of the list entry.
                        String left_jiaoyi = "交易";
                        String center_jiaoyi = data.getData2().getTotal().getNum();//笔数
                        String right_jiaoyi = data.getData2().getTotal().getPay_money();//金额

                        stringBuffer.append(left_center_right(left_jiaoyi, center_jiaoyi, right_jiaoyi));
                    }
                    //退款
                    if (!TextUtils.isEmpty(AppUtils.isNull(data.getData2().getTotal().getRefund_money())) && !TextUtils.isEmpty(AppUtils.isNull(data.getData2().getTotal().getRefund_num()))) {
                        String left_tuikuan = "退款";
                        String center_tuikuan = data.getData2().getTotal().getRefund_num();//笔数
                        String right_tuikuan = data.getData2().getTotal().getRefund_money();//金额

                        stringBuffer.append(left_center_right(left_tuikuan, center_tuikuan, right_tuikuan));
                    }

                    //优惠
                    if (!TextUtils.isEmpty(AppUtils.isNull(data.getData2().getTotal().getDiscount_money()))) {
                        String left_youhui = "优惠";
                        String center_youhui = null;//笔数
                        String right_youhui = data.getData2().getTotal().getDiscount_money();//金额

                        stringBuffer.append(left_center_right(left_youhui, center_youhui, right_youhui));
                    }

                    //实收
                    if (!TextUtils.isEmpty(AppUtils.isNull(data.getData2().getTotal().getMoney()))) {
                        String left_shishou = "实收";
                        String center_shishou = null;//笔数
                        String right_shishou = data.getData2().getTotal().getMoney();//金额

                        stringBuffer.append(left_center_right(left_shishou, center_shishou, right_shishou));
                    }
                    stringBuffer.append(dottedLine);
                    stringBuffer.append("\n");
                }
            }
            // Rows stay separate because left_center_right and the header appends each end with
            // "\n".
            latticePrinter.printText(stringBuffer.toString(), LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

            //走纸
            latticePrinter.feed(8);

            // submitPrint follows the eight feed lines, after the whole summary has been issued.
            latticePrinter.submitPrint();
        }
    }

    /**
     * 一行内容左 中 右 分布
     *
     * @param left_text
     * @param center_text
     * @param right_text
     */
    private static String left_center_right(String left_text, String center_text, String right_text) {

        // Builds one row against fixed columns: the count is centred near width 15 and the amount
        // ends at width 30, both measured with ToolsUtil.length. Empty or null parts are left out.
        // The row always ends with "\n", so all-empty input still yields a blank line.
        StringBuffer stringBuffer = new StringBuffer();

        if (!TextUtils.isEmpty(left_text)) {
            stringBuffer.append(left_text);
        }

        if (!TextUtils.isEmpty(center_text)) {
            //中间笔数
            int centerBlankSize = 15 - ToolsUtil.length(left_text) - ToolsUtil.length(center_text) / 2;
            String centerBlank = ToolsUtil.getBlankBySize(centerBlankSize);
            stringBuffer.append(centerBlank);
            stringBuffer.append(center_text);
        }

        if (!TextUtils.isEmpty(right_text)) {
            //右侧金额
            int rightBlankSize = 30 - ToolsUtil.length(right_text) - ToolsUtil.length(stringBuffer.toString());
            String rightBlank = ToolsUtil.getBlankBySize(rightBlankSize);
            stringBuffer.append(rightBlank);
            stringBuffer.append(right_text);
        }

        stringBuffer.append("\n");

        return stringBuffer.toString();
    }
}
