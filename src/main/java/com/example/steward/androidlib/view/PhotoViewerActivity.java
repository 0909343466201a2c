/*
 * Shows one or more pictures full screen in a swipeable pager. Callers start it through either
 * static startActivity: one puts a URL list plus a start index into the intent, the other a single
 * URL, and both show a toast and start nothing when there is nothing to show. The base class
 * inflates the layout returned by initViews and then calls initVariables. initVariables reads
 * those extras, builds a DraweePagerAdapter over the list and wires the circle indicator and the
 * "n/total" counter to the pager. Each page is a PhotoDraweeView whose image Fresco loads from its
 * URL.
 */
package com.example.steward.androidlib.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.steward.androidlib.R;
import com.example.steward.androidlib.ui.widget.photodrawee.MultiTouchViewPager;
import com.example.steward.androidlib.ui.widget.photodrawee.PhotoDraweeView;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class PhotoViewerActivity extends SwipeBack_BaseActivity_base {
    DraweePagerAdapter adapter;
    List<String> imgs;
    private TextView numberCount;

    public static void startActivity(Context context, List<String> imgs, int position) {
        if (imgs != null && imgs.size() > 0) {
            Intent i = new Intent(context, PhotoViewerActivity.class);
            // The list is cast to ArrayList to become a string-list extra, so callers hand in an
            // ArrayList.
            i.putStringArrayListExtra("imgs", (ArrayList<String>) imgs);
            i.putExtra("position", position);
            context.startActivity(i);
        } else {
            ToastUtils.showShort("您还未选中任何照片");
        }
    }

    public static void startActivity(Context context, String img) {
        if (TextUtils.isEmpty(img)) {
            ToastUtils.showShort("您还未选中任何照片");
        } else {
            Intent i = new Intent(context, PhotoViewerActivity.class);
            i.putExtra("img", img);
            context.startActivity(i);
        }
    }

    @Override
    protected int initViews() {
        return R.layout.activity_photo_viewer;
    }

    @Override
    protected void initVariables() {
        numberCount = (TextView) findViewById(R.id.number_Count);
        String img = getIntent().getStringExtra("img");
        imgs = getIntent().getStringArrayListExtra("imgs");
        // Defaults to 0 when started with a single URL, since that path never sets position.
        int position = getIntent().getIntExtra("position", 0);

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        if (imgs != null && imgs.size() > 0) {
            indicator.setVisibility(View.VISIBLE);
            // The counter is 1-based: position 2 in a list of 5 reads "3/5".
            numberCount.setText((position + 1) + "/" + imgs.size());
        }

        // A single URL replaces imgs with a one-element list, and both the indicator and the
        // counter are hidden.
        if (!TextUtils.isEmpty(img)) {
            imgs = new ArrayList<>();
            imgs.add(img);
            indicator.setVisibility(View.GONE);
            numberCount.setVisibility(View.GONE);
        }
        MultiTouchViewPager viewPager = (MultiTouchViewPager) findViewById(R.id.view_pager);

        adapter = new DraweePagerAdapter(imgs);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // false jumps straight to the requested page without a scroll animation.
        viewPager.setCurrentItem(position, false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step as pages change, using the same list the adapter was
                // built on.
                numberCount.setText((position + 1) + "/" + imgs.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The counter hides while the user drags and returns once the page settles (in
                // single-picture mode it stays hidden).
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    numberCount.setVisibility(TextUtils.isEmpty(img) ? View.VISIBLE : View.GONE);
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {

                    numberCount.setVisibility(View.GONE);
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {

                    numberCount.setVisibility(TextUtils.isEmpty(img) ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Nothing to load here; all setup happens in initVariables.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Closes the viewer; the View argument is not read.
     */
    public void backOnclick(View view) {
        finish();
    }

    public class DraweePagerAdapter extends PagerAdapter {
        private List<String> mImgs;

        private DraweePagerAdapter(List<String> imgs) {
            mImgs = imgs;
        }

        @Override
        public int getCount() {
            return mImgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is that same view, so removing it drops the page the pager no longer holds.
            container.removeView((View) object);
        }

        /**
         * Holds the page most recently built; each instantiateItem call overwrites it.
         */
        PhotoDraweeView photoDraweeView;

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // Each page creation sets a click listener on the pager container itself, replacing
            // the previous one; it only writes a log line.
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.Log("fdfdfdv");
                }
            });
            photoDraweeView = new PhotoDraweeView(viewGroup.getContext());
            // the listener must update the view of this page, not the last one created
            final PhotoDraweeView pageView = photoDraweeView;
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setUri(Uri.parse(mImgs.get(position)));
            // Passes the new view's current controller so the builder can reuse it.
            controller.setOldController(photoDraweeView.getController());
            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo == null || pageView == null) {
                        return;
                    }
                    pageView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            photoDraweeView.setController(controller.build());
            try {
                // If adding the view throws, the trace is printed and the view is still returned
                // as the page key.
                viewGroup.addView(photoDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return photoDraweeView;
        }
    }
}
