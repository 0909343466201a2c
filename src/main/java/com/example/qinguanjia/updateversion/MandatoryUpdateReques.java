/*
 * Downloads an APK from a given URL and hands it to the system installer, reporting progress both
 * in a status-bar notification and to a caller's Handler. The constructor starts everything:
 * loadFile first posts a 0% notification, then builds a Retrofit client whose OkHttp network
 * interceptor wraps each response body in a FileResponseBody, and enqueues a GET on the full URL.
 * FileCallback writes to destFileDir/destFileName and calls back. Each callback updates or cancels
 * the notification and sends a Message whose what is MESSAGE, SUCCESS or ERROR.
 */
package com.example.qinguanjia.updateversion;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.example.qinguanjia.R;
import com.example.qinguanjia.updateversion.base.FileResponseBody;
import com.example.qinguanjia.updateversion.listener.FileCallback;
import com.example.steward.androidlib.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 强制更新
 */

public class MandatoryUpdateReques {
    /**
     * Values for Message.what sent to the caller's Handler: MESSAGE carries a Long percent in obj,
     * SUCCESS carries the downloaded File, and ERROR carries nothing.
     */
    public final static int MESSAGE = 0x22;
    public final static int SUCCESS = 0x11;
    public final static int ERROR = 0x33;
    private String nanoTime = System.nanoTime() + "";
    /**
     * Notification id taken from the last four digits of the nano time string, so it is 0 to 9999;
     * a string ending in "9012" gives 9012, and one ending in "0042" gives 42. The same id is used
     * to post, update and cancel the notification.
     */
    private int NOTIFY_ID = Integer.parseInt(nanoTime.substring(nanoTime.length() - 4));
    private NotificationManager notificationManager;
    private Retrofit.Builder retrofit;
    private NotificationCompat.Builder builder;
    /**
     * Last percent seen by updateNotification. It starts at 0, so the 0% posted by
     * initNotification is not posted again.
     */
    private int preProgress = 0;
    private Context mContext;

    /**
     * Download target; the file name embeds another nano time, so each instance gets its own APK
     * file name.
     */
    private String destFileDir = FileUtil.filePath(0) + File.separator + "M_DEFAULT_DIR";
    private String destFileName = "qinguanjia" + System.nanoTime() + ".apk";

    public MandatoryUpdateReques(final Context mContext, String url, final Handler handler) {
        this.mContext = mContext;
        // mContext is assigned first because loadFile immediately builds the notification from it.
        loadFile(url, handler);
    }

    private void loadFile(String url, final Handler handler) {
        initNotification();
        if (retrofit == null) {
            retrofit = new Retrofit.Builder();
        }
        // Retrofit needs a base URL to build, but the @Url argument in IFileLoad replaces it when
        // url is absolute, so url alone decides the download address.
        retrofit
                .baseUrl("https://www.baidu.com/")
                .client(initOkHttpClient())
                .build()
                .create(MandatoryUpdateReques.IFileLoad.class)
                .loadFile(url)
                .enqueue(new FileCallback(destFileDir, destFileName) {
                    @Override
                    public void onSuccess(File file) {
                        Log.e("zs", "请求成功");
                        // The notification is cancelled before the installer opens, and the
                        // Handler is told only after startActivity has been called.
                        cancelNotification();
                        installApk(file);
                        Message message = new Message();
                        message.obj = file;
                        message.what = SUCCESS;
                        handler.sendMessageAtTime(message, 0);
                    }

                    @Override
                    public void onLoading(long progress, long total) {
                        Log.e("zs", progress + "----" + total);
                        // Percent by integer division on longs: 512 of 2048 bytes gives 25, and
                        // 2047 of 2048 gives 99, so 100 appears only when progress equals total.
                        // The Long result is sent as obj, and the receiver reads it through
                        // toString.
                        updateNotification(progress * 100 / total);
                        Message message = new Message();
                        message.obj = progress * 100 / total;
                        message.what = MESSAGE;
                        // A time of 0 is already past, so the message is handled as soon as the
                        // Handler's looper reaches it.
                        handler.sendMessageAtTime(message, 0);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("zs", "请求失败");
                        cancelNotification();
                        Message message = new Message();
                        message.what = ERROR;
                        handler.sendMessageAtTime(message, 0);
                    }
                });

    }

    private OkHttpClient initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect timeout of 100000 seconds; the read and write timeouts keep the OkHttp defaults.
        builder.connectTimeout(100000, TimeUnit.SECONDS);

        Interceptor interceptor = new Interceptor() {

            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new FileResponseBody(originalResponse))
                        .build();
            }
        };
        // Because it is registered as a network interceptor, it sees the network response, and
        // every response body this client reads is a FileResponseBody.
        builder.networkInterceptors().add(interceptor);

        return builder.build();
    }

    private void installApk(File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because mContext may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(
                uri,
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    public void initNotification() {
        builder = new android.support.v7.app.NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("0%")
                .setContentTitle("亲管家更新")
                .setProgress(100, 0, false);
        notificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    public void updateNotification(long progress) {
        //防止一个数被反复通知
        if (preProgress < ((int) progress)) {
            builder.setContentText(progress + "%");
            builder.setProgress(100, (int) progress, false);
            notificationManager.notify(NOTIFY_ID, builder.build());
        }
        preProgress = (int) progress;
    }

    public void cancelNotification() {
        // Relies on initNotification having set notificationManager, which loadFile does before
        // the request is made.
        notificationManager.cancel(NOTIFY_ID);
    }

    public interface IFileLoad {

        @GET
        Call<ResponseBody> loadFile(@Url String url);

    }
}
