// Stand-in for com.lqr.picselect.LQRPhotoSelectUtils (LQRPhotoSelectUtils library, not served). Members as
// MessageActivity calls them: LQRPhotoSelectUtils(Activity, PhotoSelectListener, boolean shouldCrop), takePhoto(),
// attachToActivityForResult(int, int, Intent), and PhotoSelectListener.onFinish(File, Uri). takePhoto() asks the
// system camera (MediaStore.ACTION_IMAGE_CAPTURE) to write a new file in the app's external pictures directory;
// when the camera comes back with RESULT_OK the listener gets that file and its Uri. Cropping is not offered (the
// only caller passes shouldCrop = false). The output Uri is a file:// Uri (no FileProvider is served), which
// Android 7+ refuses to pass to another app when the app targets API 24+ (FileUriExposedException).
package com.lqr.picselect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照取图的工具
 */
public class LQRPhotoSelectUtils {
    /**
     * 拍照的请求码
     */
    public static final int REQ_TAKE_PHOTO = 10001;

    private final Activity mActivity;
    private final PhotoSelectListener mListener;
    private File mOutputFile;
    private Uri mOutputUri;

    /**
     * 取到图片后的回调
     */
    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri outputUri);
    }

    /**
     * @param shouldCrop 是否裁剪(不支持裁剪，只能传 false)
     */
    public LQRPhotoSelectUtils(Activity activity, PhotoSelectListener listener, boolean shouldCrop) {
        // shouldCrop is ignored, while the library crops the photo when it is true.
        mActivity = activity;
        mListener = listener;
    }

    /**
     * 打开系统相机拍照
     */
    public void takePhoto() {
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        mOutputFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        mOutputUri = Uri.fromFile(mOutputFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputUri);
        mActivity.startActivityForResult(intent, REQ_TAKE_PHOTO);
    }

    /**
     * 在 Activity 的 onActivityResult 中调用；拍照成功时回调 onFinish
     */
    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            mListener.onFinish(mOutputFile, mOutputUri);
        }
    }
}
