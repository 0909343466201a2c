/*
 * Retrofit callback that saves a downloaded body to a file and passes on its progress. Each new
 * instance registers itself in a static slot, which postLoading reads so the response body wrapper
 * can reach it without holding a reference. onResponse writes the file, clears the slot if it
 * still points to this instance, then reports success or failure to the subclass.
 */
package com.example.qinguanjia.updateversion.listener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件下载回调：把响应体写入 destFileDir/destFileName，下载进度由 FileResponseBody 通过 postLoading 送来
 */
public abstract class FileCallback implements Callback<ResponseBody> {
    /**
     * 当前正在下载的回调，新的下载会替换它
     */
    private static FileCallback loadingCallback;

    private String destFileDir;
    private String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        // The newest instance wins: constructing a second callback sends progress to it even while
        // the first one is still downloading.
        loadingCallback = this;
    }

    public abstract void onSuccess(File file);

    public abstract void onLoading(long progress, long total);

    /**
     * 下载进度，转给当前的下载回调
     */
    public static void postLoading(long progress, long total) {
        FileCallback callback = loadingCallback;
        if (callback != null) {
            callback.onLoading(progress, total);
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // An HTTP error or a missing body goes to onFailure as an IOException that carries the
        // status code, and no file is written.
        if (!response.isSuccessful() || response.body() == null) {
            release();
            onFailure(call, new IOException("下载失败：" + response.code()));
            return;
        }
        File file;
        try {
            file = saveFile(response.body());
        } catch (IOException e) {
            release();
            onFailure(call, e);
            return;
        }
        // The slot is cleared before onSuccess, so this callback gets no progress after it has
        // reported completion.
        release();
        onSuccess(file);
    }

    /**
     * 写入文件
     */
    private File saveFile(ResponseBody body) throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, destFileName);
            is = body.byteStream();
            fos = new FileOutputStream(file);
            // Copies in 2048-byte chunks, overwriting any existing file of the same name; both
            // streams are closed whether or not the copy throws.
            byte[] buf = new byte[2048];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            return file;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 下载结束，不再接收进度
     */
    private void release() {
        // The slot is cleared only if it still holds this instance, so a later download that
        // replaced it keeps getting progress.
        if (loadingCallback == this) {
            loadingCallback = null;
        }
    }
}
