// Stand-in for com.donkingliang.imageselector.utils.ImageSelectorUtils (ImageSelector library, not served).
// MessageActivity calls openPhoto(Activity, int requestCode, boolean isSingle, int maxSelectCount) and reads the
// picked images from the result Intent as the String list extra "select_result". openPhoto starts the stand-in's
// ImageSelectorActivity, which lets the system picker choose the images and answers in that form.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

/**
 * 从相册选图片
 */
public class ImageSelectorUtils {
    /**
     * 结果 Intent 中图片列表(ArrayList<String>)的键
     */
    public static final String SELECT_RESULT = "select_result";

    /**
     * 打开相册选图片，结果回到 activity 的 onActivityResult(requestCode, ...)
     *
     * @param isSingle       是否只选一张
     * @param maxSelectCount 最多选几张(多选时)
     */
    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_IS_SINGLE, isSingle);
        intent.putExtra(ImageSelectorActivity.EXTRA_MAX_SELECT_COUNT, maxSelectCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
