/*
 * Runs the scan loop on the main thread: it starts the decode thread and the preview, then asks
 * for one frame at a time and keeps focus going while scanning. A failed decode requests the next
 * frame at once; a successful one stops the loop and passes the result and a thumbnail to the
 * activity. The state field gates the loop: restart_preview only restarts after a success, focus
 * repeats only in PREVIEW, and DONE from quitSynchronously stops both.
 */
package com.example.qinguanjia.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.qinguanjia.R;
import com.example.qinguanjia.makecollections.view.BarCodeActivity;
import com.example.qinguanjia.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * 扫码页的主线程 Handler：启动预览和解码线程，收到解码结果后交给 BarCodeActivity.handleDecode。
 * 解码成功后不再继续取帧。
 */
public final class CaptureActivityHandler extends Handler {

    private final BarCodeActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    /**
     * @param decodeFormats 为 null 时使用默认的一维码和二维码格式
     * @param characterSet  为 null 时由解码器自行判断
     */
    public CaptureActivityHandler(BarCodeActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
        decodeThread.start();
        // Starts as SUCCESS so that the restartPreviewAndDecode call below passes its guard and
        // begins the first scan.
        state = State.SUCCESS;
        // 开始预览和解码
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.auto_focus:
                // 上一次对焦结束后，预览中继续对焦
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
                }
                break;
            case R.id.restart_preview:
                restartPreviewAndDecode();
                break;
            case R.id.decode_succeeded:
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                // The thumbnail is optional; a message without data gives a null bitmap.
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeThread.BARCODE_BITMAP);
                activity.handleDecode((Result) message.obj, barcode);
                break;
            case R.id.decode_failed:
                // 没有解出来，马上再取一帧
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;
            default:
                break;
        }
    }

    /**
     * 停止预览，结束解码线程并等待它退出
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // quit ends the decode thread's looper, and join then waits until that thread has
        // finished.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        // 丢掉还没处理的解码结果
        removeMessages(R.id.decode_succeeded);
        // Removing decode_failed too keeps a late failure from requesting a frame after preview
        // has stopped.
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Restarts only after a success or at construction; a call in PREVIEW or DONE is ignored,
        // so frame requests never double up.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            activity.drawViewfinder();
        }
    }
}
