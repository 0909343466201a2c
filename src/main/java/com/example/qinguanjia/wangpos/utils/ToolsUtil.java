/*
 * Builds and prints a payment receipt on the WangPOS lattice printer. printLattice assembles the
 * receipt body as one text block from a ReceivablesResultBean, and aligns amounts with moneyLine,
 * which relies on length and getBlankBySize. Images such as the logo and the order barcode pass
 * through drawableToBitmap and bitmap2Bytes to become PNG bytes for printImage. The printer calls
 * run in a fixed order: logo, text block, optional signature area, optional barcode, paper feed,
 * then submitPrint. getPrintErrorInfo turns a printer event code and its message into the text
 * shown to the user.
 */
package com.example.qinguanjia.wangpos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.weipass.pos.sdk.IPrint;
import cn.weipass.pos.sdk.LatticePrinter;

import com.example.qinguanjia.R;
import com.example.qinguanjia.app.App;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

/**
 * 点阵打印（旺POS）用到的工具方法
 */
public class ToolsUtil {

    /**
     * 点阵打印机事件：3 表示打印成功
     */
    public static final int EVENT_OK = 3;

    /**
     * 显示宽度：中文（非ASCII）字符算 2，ASCII 字符算 1；null 算 0。
     * 例如 "交易" 为 4，"12" 为 2。
     */
    public static int length(String s) {
        // A null string counts as zero width, so callers can pass getter values that may be null.
        if (s == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            // Any char above 127 is treated as double width, which covers Chinese text; three
            // ASCII digits plus one Chinese char give 5.
            length += s.charAt(i) > 127 ? 2 : 1;
        }
        return length;
    }

    /**
     * size 个空格，size 小于等于 0 时为空字符串
     */
    public static String getBlankBySize(int size) {
        StringBuilder sb = new StringBuilder();
        // A zero or negative size skips the loop, so a line that is too long gets no padding
        // rather than an exception.
        for (int i = 0; i < size; i++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that already holds a bitmap is returned directly instead of being
        // redrawn, so the result is the drawable's own bitmap object.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so both sides are clamped to at least 1 pixel.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the whole bitmap makes the drawable fill it; with empty bounds it
        // would draw nothing.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 图片转成 PNG 字节，交给点阵打印机 printImage
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the resulting bytes are the
        // format printImage takes here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 点阵打印机事件的提示文字
     *
     * @param what 事件，3 为打印成功
     * @param info 打印机给出的说明
     */
    public static String getPrintErrorInfo(int what, String info) {
        // Example: what 3 gives the success text whatever info holds; what 5 with an empty info
        // gives the fallback text containing 5.
        if (what == EVENT_OK) {
            return "打印成功";
        }
        if (!TextUtils.isEmpty(info)) {
            return "打印失败：" + info;
        }
        return "打印失败，请检查打印机（错误码" + what + "）";
    }

    /**
     * 点阵打印sdk 收款小票
     *
     * @param type       1 商户存根 2 用户存根
     * @param refundtype true 时打印退款记录，不打印签名栏
     */
    public static void printLattice(Context context, LatticePrinter latticePrinter, ReceivablesResultBean resultBean, int type, boolean refundtype) {
        //点阵打印机sdk是否已初始化
        if (latticePrinter == null) {
            // Returns before any printer call, so nothing is printed and only a short toast
            // explains why.
            ToastUtils.showShort("尚未初始化点阵打印sdk，请稍后再试");
            return;
        }
        // 金额不是数字时（支付宝、微信的用户实付）整张小票不打印，与商米小票一致
        try {
            // 32 dashes form the separator used between every section and under the signature
            // space.
            String dottedLine = "";//虚线
            for (int i = 0; i < 32; i++) {
                dottedLine += "-";
            }

            //图片logo
            Drawable drawable = context.getResources().getDrawable(R.mipmap.qinguanjiadayinlog);
            // The logo is printed centred before any text, with one line fed after it.
            latticePrinter.printImage(bitmap2Bytes(drawableToBitmap(drawable)), IPrint.Gravity.CENTER);
            latticePrinter.feed(1);

            // All fields go into one buffer so the body is sent with a single printText call in
            // one font.
            StringBuffer text = new StringBuffer();
            text.append(dottedLine + "\n");
            //商户存根，用户存根
            if (type == 1) {
                text.append("商户存根\n");
            } else if (type == 2) {
                text.append("用户存根\n");
            }
            text.append(dottedLine + "\n");

            text.append("商户名称    " + resultBean.getMerchant_name() + "\n");
            text.append("门店名称    " + resultBean.getStore_name() + "\n");
            // The terminal number is read from shared preferences under terminal_sn; when it is
            // unset, the label is followed by an empty value.
            text.append("终端编号    " + SharedPreferencesUtils.getString(App.getAppContext(), "terminal_sn", "") + "\n");
            text.append("操作员      " + resultBean.getEmployee_name() + "\n");
            text.append("订单号      " + resultBean.getOrder_no() + "\n");
            text.append("交易类型    " + resultBean.getPay_type() + "\n");
            text.append("订单状态    " + resultBean.getOrder_status() + "\n");
            if (!TextUtils.isEmpty(resultBean.getPay_account())) {
                text.append("支付账号    " + resultBean.getPay_account() + "\n");
            }

            // Recharge orders show the activity name and content instead of the order amount; only
            // pay orders print 订单金额, and other order types print neither.
            if ("recharge".equals(resultBean.getOrder_type())) {
                if (!TextUtils.isEmpty(resultBean.getActivity_name())) {
                    text.append("储值活动    " + resultBean.getActivity_name() + "\n");
                }
                if (!TextUtils.isEmpty(resultBean.getTips())) {
                    text.append("活动内容    " + resultBean.getTips() + "\n");
                }
            } else if ("pay".equals(resultBean.getOrder_type())) {
                text.append(moneyLine("订单金额", resultBean.getTotal_money()));
            }
            // Each of the remaining amount lines is printed only when its value is non-empty.
            if (!TextUtils.isEmpty(resultBean.getUndiscount_money())) {
                text.append(moneyLine("不打折金额", resultBean.getUndiscount_money()));
            }
            if (!TextUtils.isEmpty(resultBean.getCoupon_money())) {
                text.append(moneyLine("优惠金额", resultBean.getCoupon_money()));
            }
            if (!TextUtils.isEmpty(resultBean.getPay_money())) {
                text.append(moneyLine("收款金额", resultBean.getPay_money()));
            }
            text.append(dottedLine + "\n");

            //支付宝优惠
            if (!(TextUtils.isEmpty(resultBean.getAlipay_discount_money()) && TextUtils.isEmpty(resultBean.getAlipay_merchant_discount()))) {
                double alipayDiscount = parse(resultBean.getAlipay_discount_money());
                double merchantDiscount = parse(resultBean.getAlipay_merchant_discount());
                // Example: a discount of 1.5 and a merchant discount of 0.5 print 2.0, because
                // doubleValue() joined with "" gives Java's double text form.
                text.append(moneyLine("支付宝优惠", BigDecimal.valueOf(alipayDiscount).add(BigDecimal.valueOf(merchantDiscount)).doubleValue() + ""));
                // Example: pay money 10.00 with the values above gives 10.00 - 1.5 + 0.5 = 9.0.
                String userRealPay = new BigDecimal(resultBean.getPay_money()).subtract(BigDecimal.valueOf(alipayDiscount)).add(BigDecimal.valueOf(merchantDiscount)).doubleValue() + "";
                text.append(moneyLine("用户实付", userRealPay));
                text.append(dottedLine + "\n");
            }
            //微信优惠
            if (!TextUtils.isEmpty(resultBean.getWechat_discount_money())) {
                text.append(moneyLine("微信优惠", resultBean.getWechat_discount_money()));
                // Example: pay money 10.00 and a WeChat discount of 2 give 8.0.
                String userRealPay = new BigDecimal(resultBean.getPay_money()).subtract(BigDecimal.valueOf(parse(resultBean.getWechat_discount_money()))).doubleValue() + "";
                text.append(moneyLine("用户实付", userRealPay));
                text.append(dottedLine + "\n");
            }
            if (!TextUtils.isEmpty(resultBean.getPay_time())) {
                text.append("支付时间    " + resultBean.getPay_time() + "\n");
            }
            if (!TextUtils.isEmpty(resultBean.getTrade_no())) {
                text.append("交易号   " + resultBean.getTrade_no() + "\n");
            }
            //退款记录
            if (refundtype && null != resultBean.getRefund_list() && resultBean.getRefund_list().size() > 0) {
                text.append("\n");
                for (ReceivablesResultBean.RefundListBean g : resultBean.getRefund_list()) {
                    text.append(dottedLine + "\n");
                    text.append(moneyLine("退款金额", g.getRefund_money()));
                    text.append("退款时间    " + g.getRefund_time() + "\n");
                }
                text.append(dottedLine + "\n");
                text.append(moneyLine("剩余实收", resultBean.getReceipt_fee()));
            }
            // The whole receipt body is printed here in medium bold Song font; the signature area
            // and the barcode follow as separate print calls.
            latticePrinter.printText(text.toString(), LatticePrinter.FontFamily.SONG,
                    LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);

            //用户签名：只在非退款的商户存根上
            if (type == 1 && !refundtype) {
                latticePrinter.feed(1);
                latticePrinter.printText("用户签名", LatticePrinter.FontFamily.SONG,
                        LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);
                latticePrinter.feed(3);
                latticePrinter.printText(dottedLine + "\n", LatticePrinter.FontFamily.SONG,
                        LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);
                latticePrinter.printText("本人确认以上交易，对交易无任何交易纠纷\n", LatticePrinter.FontFamily.SONG,
                        LatticePrinter.FontSize.SMALL, LatticePrinter.FontStyle.BOLD);
            }

            //打印条形码
            if (!TextUtils.isEmpty(resultBean.getOrder_no())) {
                // The order number is drawn as an 800x180 barcode image and sent as PNG bytes,
                // centred.
                Bitmap bitmap = AppUtils.creatBarcode(context, resultBean.getOrder_no(), 800, 180, false);
                latticePrinter.printImage(bitmap2Bytes(bitmap), IPrint.Gravity.CENTER);
            }

            //走纸
            latticePrinter.feed(8);

            // submitPrint comes last, after the closing feed of 8 lines; an exception thrown
            // anywhere earlier in the block skips it.
            latticePrinter.submitPrint();
        } catch (Exception e) {
            // Failures are only logged; the caller gets no return value or callback saying the
            // receipt was not printed.
            e.printStackTrace();
        }
    }

    /**
     * 一行：标题在左，金额靠右（一行 24 个字符，标题每个字算 1）
     */
    private static String moneyLine(String title, String money) {
        // Example: title 订单金额 and money 12.50 give 24 - 5 - 4 = 15 padding spaces; when title and
        // money together exceed 24, size goes negative and no padding is added.
        int size = 24 - length(money) - title.length();
        return title + getBlankBySize(size) + money + "\n";
    }

    /**
     * 空金额算 0
     */
    private static double parse(String money) {
        // Non-numeric text still reaches parseDouble and throws NumberFormatException, which the
        // catch in printLattice absorbs.
        return Double.parseDouble(TextUtils.isEmpty(money) ? "0" : money);
    }
}
