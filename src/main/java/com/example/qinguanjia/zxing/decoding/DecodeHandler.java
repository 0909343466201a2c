/*
 * Decodes camera frames on the decode thread. Each decode message carries one landscape frame,
 * which is rotated to portrait, cropped to the scan frame and read by one reused
 * MultiFormatReader. The outcome goes back to the activity's handler as decode_succeeded with the
 * result and a thumbnail, or as decode_failed; a quit message ends the thread's looper.
 */
package com.example.qinguanjia.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.qinguanjia.R;
import com.example.qinguanjia.makecollections.view.BarCodeActivity;
import com.example.qinguanjia.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * 在解码线程里解码一帧预览数据，把结果发回 CaptureActivityHandler
 */
final class DecodeHandler extends Handler {

    private final BarCodeActivity activity;
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(BarCodeActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        // Hints are set once here and reused by every decodeWithState call.
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                // Ending the looper lets DecodeThread.run return, which the join in
                // quitSynchronously waits for.
                Looper.myLooper().quit();
                break;
            default:
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        // 预览数据是横屏的，旋转 90 度成竖屏
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Clockwise 90 degree turn of the luminance plane only: pixel (x, y) goes to row
                // x, column height-1-y. Example with width 4, height 3: (0,0) moves to index 2,
                // the top-right of the new 3-wide image. Bytes after width*height stay zero.
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // After the swap, width and height describe the portrait image, as buildLuminanceSource
        // expects.
        int tmp = width;
        width = height;
        height = tmp;

        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // 没有解出来
        } finally {
            // Resetting clears the reader's state before the next frame, whether or not decoding
            // threw.
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            // The thumbnail is the cropped source region rendered as ARGB pixels.
            bundle.putParcelable(DecodeThread.BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message message = Message.obtain(activity.getHandler(), R.id.decode_failed);
            message.sendToTarget();
        }
    }
}
