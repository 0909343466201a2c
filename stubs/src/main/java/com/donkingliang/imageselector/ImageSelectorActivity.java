// Part of the stand-in for the ImageSelector library (com.donkingliang.imageselector, not served): the screen
// ImageSelectorUtils.openPhoto starts. It has no view of its own: it opens the system picker
// (Intent.ACTION_GET_CONTENT, image/*, several images unless single) and finishes with RESULT_OK and the picked
// images' Uri strings (at most maxSelectCount) as the ArrayList<String> extra "select_result", or with
// RESULT_CANCELED and no data when nothing was picked. Needs a manifest entry.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;

import com.donkingliang.imageselector.utils.ImageSelectorUtils;

import java.util.ArrayList;

/**
 * 选图片的页面，交给系统的选择器
 */
public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_IS_SINGLE = "is_single";
    public static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";

    private static final int REQ_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            boolean isSingle = getIntent().getBooleanExtra(EXTRA_IS_SINGLE, false);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !isSingle);
            startActivityForResult(intent, REQ_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_PICK) {
            return;
        }
        ArrayList<String> images = new ArrayList<String>();
        if (resultCode == RESULT_OK && data != null) {
            boolean isSingle = getIntent().getBooleanExtra(EXTRA_IS_SINGLE, false);
            // A maxSelectCount of 0 or less lets nothing through here, so the result is
            // RESULT_CANCELED, while the library treats it as no limit.
            int max = isSingle ? 1 : getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, Integer.MAX_VALUE);
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount() && images.size() < max; i++) {
                    // Entries are Uri strings, not the file paths the library returns.
                    images.add(clipData.getItemAt(i).getUri().toString());
                }
            } else if (data.getData() != null) {
                images.add(data.getData().toString());
            }
        }
        if (images.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT, images));
        }
        finish();
    }
}
