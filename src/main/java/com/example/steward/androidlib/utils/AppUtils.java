/*
 * Static helpers shared across the app. A Context captured once by init backs the preference,
 * package-info, display-metrics and dp conversion helpers, so init has to run before any of them.
 * The other helpers use no shared state: money rounding, date text to and from epoch milliseconds,
 * UTF-8 Base64 for chat text, and keyboard, cursor and input-type settings on an EditText. QR
 * codes and Code 128 barcodes are both drawn by encoding a ZXing BitMatrix and converting it to
 * pixels in matrixToBitmap, then painting a logo or a text band on top. Several helpers return a
 * fallback (0, "", "0.00", the input, or null) instead of throwing.
 */
package com.example.steward.androidlib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.text.InputType;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用工具类
 * 应用的Context由App在启动时通过init传入
 */
public class AppUtils {
    /**
     * Tag used by the one-argument Log overload.
     */
    private static final String TAG = "qinguanjia";
    /**
     * 未读收款消息个数的存储键
     */
    public static final String MESSAGENUMBER = "MESSAGENUMBER";
    /**
     * 时间的默认显示格式 (年月日和时间之间两个空格)
     */
    private static final String DEFAULT_TIME_PATTERN = "yyyy年MM月dd日  HH:mm";
    /**
     * Shared by encodeBase64 and decodeBase64 so both directions use the same byte encoding.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Set only by init and null until then; every helper that reads it throws NullPointerException
     * if called before init.
     */
    private static Context mContext;

    /**
     * 保存应用的Context, 需要在应用启动时调用
     */
    public static void init(Context context) {
        // The application context is stored so that a static field does not keep an Activity
        // alive; the passed context is used only when getApplicationContext returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 获取应用的Context
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 打印日志
     */
    public static void Log(String msg) {
        // String.valueOf logs a null message as the text "null" rather than passing null to Log.d.
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void Log(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    /**
     * 为null时返回空字符串, 否则返回字符串的值
     */
    public static String isNull(Object object) {
        // Example: null gives "", the Integer 12 gives "12".
        if (object == null) {
            return "";
        }
        return object.toString();
    }

    /**
     * 未读收款消息的个数, 没有时为空
     */
    public static String getMessageNumber() {
        // The empty default means no count is stored; cleanMessageNumber writes this same empty
        // value rather than removing the key.
        return SharedPreferencesUtils.getString(mContext, MESSAGENUMBER, "");
    }

    /**
     * 清除未读收款消息的个数
     */
    public static void cleanMessageNumber() {
        SharedPreferencesUtils.saveString(mContext, MESSAGENUMBER, "");
    }

    /**
     * 短时间的提示
     */
    public static void ToastShort(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * 获取版本号
     */
    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 means the package lookup failed.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 获取版本名称
     */
    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Looks up this app's own package; flags 0 asks only for the basic PackageInfo fields.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Both callers map null to a fallback: 0 for the version code, "" for the version
            // name.
            return null;
        }
    }

    /**
     * 屏幕高度(px)
     */
    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    private static DisplayMetrics getDisplayMetrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    /**
     * dp转px
     */
    public static int dip2px(float dpValue) {
        final float scale = getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel: 10dp at
        // density 1.5 gives 15.0 + 0.5 = 15.5, cast to 15; 3dp gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置圆角背景
     *
     * @param radius 圆角半径(px)
     * @param color  背景颜色, 例如"#20000000"
     * @param view   需要设置背景的view
     */
    public static void setRadius_background(float radius, String color, View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        // parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
        // otherwise; because setBackground comes after it, a bad color leaves the view's
        // background unchanged.
        drawable.setColor(Color.parseColor(color));
        view.setBackground(drawable);
    }

    /**
     * 保留两位小数, 例如"12.5"返回"12.50", 空或者不是数字时返回"0.00"
     */
    public static String twoDecimalPlaces(String money) {
        try {
            // Rounds half-up to two places: " 12.345 " gives "12.35", "12.344" gives "12.34", "7"
            // gives "7.00".
            return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * 不弹出系统键盘(由自定义键盘输入), 光标仍然可以显示
     */
    public static void hideKeyboard(Activity activity, EditText editText) {
        // Both settings are needed: the window flag keeps the keyboard hidden when the window
        // opens, and setShowSoftInputOnFocus stops focusing this field from showing it, while the
        // field still takes focus and shows a cursor.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        editText.setShowSoftInputOnFocus(false);
    }

    /**
     * 光标移到最后
     */
    public static void cursorLast(EditText editText) {
        // Selecting at the text length puts the cursor after the last character.
        editText.setSelection(editText.getText().length());
    }

    /**
     * 输入框只能输入价格(数字和小数点)
     */
    public static void setPricePoint(EditText editText) {
        // The decimal flag adds a decimal point to the digits; no signed flag is set, so no minus
        // sign is offered.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * 时间字符串转成毫秒, pattern为null时使用默认格式"yyyy年MM月dd日  HH:mm", 解析失败返回0
     */
    public static long string_time(String time, String pattern) {
        try {
            // A new SimpleDateFormat on each call, since that class is not thread-safe; it uses
            // the default locale and time zone, so the same text maps to different milliseconds in
            // different zones.
            SimpleDateFormat format = new SimpleDateFormat(pattern == null ? DEFAULT_TIME_PATTERN : pattern);
            // A non-matching string (ParseException), a null time or an invalid pattern
            // (IllegalArgumentException) all end up as 0.
            return format.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 毫秒转成时间字符串, pattern为null时使用默认格式
     */
    public static String time_string(long time, String pattern) {
        // Unlike string_time there is no catch here, so an invalid pattern throws to the caller.
        SimpleDateFormat format = new SimpleDateFormat(pattern == null ? DEFAULT_TIME_PATTERN : pattern);
        return format.format(new Date(time));
    }

    /**
     * Base64解码(聊天内容)
     */
    public static String decodeBase64(String str) {
        try {
            // Decodes Base64 and reads the bytes as UTF-8, the reverse of encodeBase64.
            return new String(Base64.decode(str, Base64.DEFAULT), UTF8);
        } catch (Exception e) {
            // Text that is not valid Base64, or null, is returned as it came in, so plain text
            // passes through unchanged.
            return str;
        }
    }

    /**
     * Base64编码(聊天内容), 不换行, 可以直接拼进json
     */
    public static String encodeBase64(String str) {
        // NO_WRAP leaves out the line breaks that DEFAULT inserts every 76 output characters; a
        // null str throws.
        return Base64.encodeToString(str.getBytes(UTF8), Base64.NO_WRAP);
    }

    /**
     * 生成二维码
     *
     * @param content 内容
     * @param width   宽
     * @param height  高
     * @param logo    中间的logo, 可以为null
     */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        try {
            // The UTF-8 hint lets non-ASCII content be encoded, and a margin of 1 module narrows
            // the blank border from the default of 4.
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            Bitmap bitmap = matrixToBitmap(bitMatrix);
            if (logo != null) {
                Canvas canvas = new Canvas(bitmap);
                // The logo is a square one fifth of the shorter side, centered: for 500×400,
                // logoSize is 80 and it is drawn at ((500-80)/2, (400-80)/2) = (210, 160).
                int logoSize = Math.min(width, height) / 5;
                Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
                canvas.drawBitmap(scaled, (width - logoSize) / 2f, (height - logoSize) / 2f, null);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成条形码
     *
     * @param displayCode 是否在条形码下面显示内容
     */
    public static Bitmap creatBarcode(Context context, String contents, int desiredWidth, int desiredHeight, boolean displayCode) {
        try {
            // No hints are passed, so the writer's default margin applies.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, desiredWidth, desiredHeight);
            Bitmap barcode = matrixToBitmap(bitMatrix);
            if (!displayCode) {
                return barcode;
            }
            // The text band is a quarter of the barcode height: desiredHeight 200 gives textHeight
            // 50, a 250-pixel-tall result, text size 40, and a baseline at y = 240.
            int textHeight = desiredHeight / 4;
            Bitmap result = Bitmap.createBitmap(desiredWidth, desiredHeight + textHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // A new ARGB_8888 bitmap starts transparent; filling it white gives the text band a
            // white background.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(barcode, 0, 0, null);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(textHeight * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            // With Align.CENTER, x is the middle of the text; the baseline at 80% of the band
            // leaves the bottom fifth for descenders.
            canvas.drawText(contents, desiredWidth / 2f, desiredHeight + textHeight * 0.8f, paint);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps set modules to black and unset ones to white in row-major order (index y * width + x);
     * the bitmap is created mutable, which createQRCode needs in order to draw the logo onto it
     * through a Canvas.
     */
    private static Bitmap matrixToBitmap(BitMatrix bitMatrix) {
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 扫码成功的提示音
     */
    public static void mediaPlayerUse(Activity activity) {
        // Makes this activity's volume keys control the music stream, the same stream the tone
        // plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        // The beep lasts 200 ms and startTone returns without waiting for it to finish.
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
    }

    /**
     * 判断是否有能处理这个intent的应用
     */
    public static boolean isIntentExisting(Intent intent, Context context) {
        // MATCH_DEFAULT_ONLY limits results to activities that declare CATEGORY_DEFAULT, the ones
        // startActivity can resolve for an implicit intent.
        List<?> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }

    /**
     * 判断服务是否在运行
     *
     * @param className 服务的完整类名
     */
    public static boolean isServiceWork(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system will report.
        List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(Integer.MAX_VALUE);
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : list) {
            // Compares with the fully qualified class name, so a simple name such as "MyService"
            // never matches.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
