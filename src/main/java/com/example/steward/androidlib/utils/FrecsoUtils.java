/*
 * Loads images through the Fresco pipeline in two ways: by binding a URL to a SimpleDraweeView, or
 * by fetching a decoded Bitmap and reporting it to a FrescoBitmapCallback. On the Bitmap path the
 * subscriber receives success, failure and cancellation on the UI thread and passes each one to
 * the matching callback method. It hands on a copy, because the pipeline's bitmap is only valid
 * while the subscriber method runs.
 */
package com.example.steward.androidlib.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Fresco图片加载工具
 */
public class FrecsoUtils {

    /**
     * 加载网络图片到SimpleDraweeView
     */
    public static void loadImage(String url, SimpleDraweeView view) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * 加载图片得到Bitmap, 回调在主线程中执行
     * 回调中的Bitmap是复制出来的, 不受Fresco回收的影响
     */
    public static void loadImageBitmap(String url, final FrescoBitmapCallback<Bitmap> callback) {
        // A null url becomes an empty Uri, since Uri.parse throws on null; the same uri object is
        // passed to every callback.
        final Uri uri = Uri.parse(url == null ? "" : url);
        ImageRequest request = ImageRequest.fromUri(uri);
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // A null or recycled bitmap is reported as a failure, so onSuccess only receives a
                // bitmap that can be copied.
                if (bitmap == null || bitmap.isRecycled()) {
                    callback.onFailure(uri, new NullPointerException("bitmap is null"));
                    return;
                }
                // The pipeline releases its bitmap after this method returns; the ARGB_8888
                // immutable copy is what the caller may keep.
                callback.onSuccess(uri, bitmap.copy(Bitmap.Config.ARGB_8888, false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onFailure(uri, dataSource.getFailureCause());
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onCancel(uri);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
