/*
 * Reads screen and camera parameters, picks the supported preview size closest to the screen, and
 * applies it with auto focus and a portrait display. initFromCameraParameters must run before
 * setDesiredCameraParameters, because the latter uses the cameraResolution it computes. The
 * getters then give the stored sizes to CameraManager and PreviewCallback.
 */
package com.example.qinguanjia.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * 读取屏幕和摄像头参数，选出预览尺寸，并设置摄像头（竖屏显示、自动对焦）
 */
final class CameraConfigurationManager {

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;
    private boolean autoFocus;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        screenResolution = new Point();
        display.getSize(screenResolution);
        // 摄像头的预览尺寸是横屏的，按横屏的屏幕尺寸来比较
        Point screenForCamera = new Point(Math.max(screenResolution.x, screenResolution.y),
                Math.min(screenResolution.x, screenResolution.y));
        cameraResolution = findBestPreviewSize(parameters.getSupportedPreviewSizes(), screenForCamera);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is used only when FOCUS_MODE_AUTO is listed; a null list counts as
        // unsupported.
        autoFocus = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        if (autoFocus) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        //竖屏
        camera.setDisplayOrientation(90);
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    boolean isAutoFocus() {
        return autoFocus;
    }

    /**
     * 与屏幕尺寸最接近的预览尺寸
     */
    private static Point findBestPreviewSize(List<Camera.Size> sizes, Point screen) {
        Point best = null;
        int diff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // The score is the sum of the width and height gaps. Example against 1920x1080:
                // 1920x1080 scores 0 and 1280x720 scores 640 + 360 = 1000. On a tie the first size
                // seen is kept.
                int newDiff = Math.abs(size.width - screen.x) + Math.abs(size.height - screen.y);
                if (newDiff < diff) {
                    best = new Point(size.width, size.height);
                    diff = newDiff;
                }
            }
        }
        if (best == null) {
            // With no sizes reported, the screen size itself becomes the preview size.
            best = new Point(screen.x, screen.y);
        }
        return best;
    }
}
