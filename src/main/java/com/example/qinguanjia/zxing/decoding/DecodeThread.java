/*
 * Runs a looper thread that hosts a DecodeHandler, with hints built from the requested barcode
 * formats and character set. The latch makes getHandler block until run has created the handler,
 * so callers can post messages right after start without racing its creation.
 */
package com.example.qinguanjia.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.example.qinguanjia.makecollections.view.BarCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程，在自己的 Looper 上运行 DecodeHandler
 */
final class DecodeThread extends Thread {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final BarCodeActivity activity;
    private final Hashtable<DecodeHintType, Object> hints;
    /**
     * Counted down once in run; until then getHandler waits.
     */
    private final CountDownLatch handlerInitLatch;
    private Handler handler;

    DecodeThread(BarCodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        handlerInitLatch = new CountDownLatch(1);
        hints = new Hashtable<DecodeHintType, Object>(3);
        // An empty list is treated like null and replaced by nine one-dimensional formats plus QR.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            //默认：一维码（付款码、商品条码）和二维码
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.UPC_A);
            decodeFormats.add(BarcodeFormat.UPC_E);
            decodeFormats.add(BarcodeFormat.EAN_13);
            decodeFormats.add(BarcodeFormat.EAN_8);
            decodeFormats.add(BarcodeFormat.CODE_39);
            decodeFormats.add(BarcodeFormat.CODE_93);
            decodeFormats.add(BarcodeFormat.CODE_128);
            decodeFormats.add(BarcodeFormat.ITF);
            decodeFormats.add(BarcodeFormat.CODABAR);
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // Without a character set, the hint is left out and the reader picks the encoding itself.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    /**
     * 等解码线程的 Handler 建好再返回
     */
    Handler getHandler() {
        try {
            // If the wait is interrupted, the handler may still be null when returned.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // Counting down after the handler is assigned makes it visible to waiting threads before
        // loop blocks this one.
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
