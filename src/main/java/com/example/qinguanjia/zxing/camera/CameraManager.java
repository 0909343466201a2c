/*
 * Owns the single camera used for scanning and the scan frame drawn over it. init creates the one
 * instance and get returns it, or null before init. openDriver opens and configures the camera,
 * startPreview starts frames, and the request methods hand one preview frame or one focus result
 * to a handler. The framing rect is computed lazily in screen coordinates and then scaled into the
 * rotated preview, which buildLuminanceSource uses to crop frames for decoding. closeDriver
 * releases the camera and drops both cached rectangles.
 */
package com.example.qinguanjia.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 管理扫码用的摄像头：打开/关闭、预览、对焦，以及扫描框的位置。
 * 没有摄像头（或打不开）时 openDriver 抛出异常，其它方法在摄像头未打开时什么都不做。
 */
public final class CameraManager {

    /**
     * Width limits for the scan frame in screen pixels; the frame is square, so they bound its
     * height too.
     */
    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MAX_FRAME_WIDTH = 720;

    private static CameraManager cameraManager;

    private final CameraConfigurationManager configManager;
    private final PreviewCallback previewCallback;
    private final AutoFocusCallback autoFocusCallback;
    private Camera camera;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean initialized;
    private boolean previewing;

    /**
     * 初始化，用 Application 的 Context，只创建一次
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallback(configManager);
        autoFocusCallback = new AutoFocusCallback();
    }

    /**
     * 打开摄像头并把预览显示到 holder 上
     *
     * @throws IOException 没有摄像头或者无法设置预览
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() returns null when the device has no back camera, which is reported
            // here as an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("没有可用的摄像头");
            }
            camera.setPreviewDisplay(holder);
            // Screen and preview sizes come from the first camera opened; later opens reuse them
            // and only reapply the parameters.
            if (!initialized) {
                initialized = true;
                configManager.initFromCameraParameters(camera);
            }
            configManager.setDesiredCameraParameters(camera);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            // Clearing the cached rectangles makes them recomputed after the camera is opened
            // again.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Detaching the pending one-shot callback and both handlers keeps frames and focus
            // results from reaching a handler after preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * 请求一帧预览数据，数据以 message（arg1 宽，arg2 高，obj 数据）发给 handler
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            // Each call gives at most one frame: the camera drops a one-shot callback after use,
            // and PreviewCallback clears its handler.
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 请求对焦，对焦完成一段时间后把 message 发给 handler
     */
    public void requestAutoFocus(Handler handler, int message) {
        // Does nothing when the camera lacks FOCUS_MODE_AUTO.
        if (camera != null && previewing && configManager.isAutoFocus()) {
            autoFocusCallback.setHandler(handler, message);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // 有的机器对焦失败时抛出异常，不影响扫码
            }
        }
    }

    /**
     * 屏幕上的扫描框（竖屏），摄像头未打开时为 null
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            Point screenResolution = configManager.getScreenResolution();
            // Example: a 1080x1920 screen gives 810, clamped to 720; left (1080-720)/2 = 180, top
            // (1920-720)/3 = 400, so the rect is 180,400,900,1120. A 300-wide screen gives 225,
            // which is raised to 240.
            int width = screenResolution.x * 3 / 4;
            if (width < MIN_FRAME_WIDTH) {
                width = MIN_FRAME_WIDTH;
            } else if (width > MAX_FRAME_WIDTH) {
                width = MAX_FRAME_WIDTH;
            }
            int height = width;
            int leftOffset = (screenResolution.x - width) / 2;
            // Dividing by 3 places the frame above the vertical centre.
            int topOffset = (screenResolution.y - height) / 3;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        }
        return framingRect;
    }

    /**
     * 扫描框在（旋转成竖屏后的）预览数据中的位置
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect framing = getFramingRect();
            if (framing == null) {
                return null;
            }
            Rect rect = new Rect(framing);
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();
            // 预览是横屏的，数据旋转 90 度后宽为 cameraResolution.y，高为 cameraResolution.x
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 只取扫描框内的数据用于解码
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        // width and height must be the rotated portrait frame size, to match the rectangle; only
        // the rect region goes to the decoder, without a horizontal flip.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
