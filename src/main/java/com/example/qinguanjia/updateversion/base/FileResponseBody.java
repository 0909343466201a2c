/*
 * Wraps a download's response body so that reading it reports progress: source() lays a counting
 * source over the original one, and each read passes the running byte total and the content length
 * to FileCallback.postLoading.
 */
package com.example.qinguanjia.updateversion.base;

import com.example.qinguanjia.updateversion.listener.FileCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 带下载进度的响应体：读取时把已读字节数和总长度通知给当前的下载回调
 */
public class FileResponseBody extends ResponseBody {
    private Response originalResponse;
    private BufferedSource bufferedSource;

    public FileResponseBody(Response originalResponse) {
        this.originalResponse = originalResponse;
    }

    @Override
    public MediaType contentType() {
        return originalResponse.body().contentType();
    }

    @Override
    public long contentLength() {
        return originalResponse.body().contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is built once and cached, so repeated calls share one byte counter.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(originalResponse.body().source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which is not counted; with a length of 1000 and reads
                // of 400 then 600, the callback receives 400 of 1000 and then 1000 of 1000.
                totalBytesRead += bytesRead == -1 ? 0 : bytesRead;
                //没有长度时无法计算进度，不通知
                if (bytesRead != -1 && contentLength() > 0) {
                    FileCallback.postLoading(totalBytesRead, contentLength());
                }
                return bytesRead;
            }
        };
    }
}
