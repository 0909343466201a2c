/*
 * Robolectric tests of PhotoViewerActivity's two startActivity entry points: a list with a start
 * index, and a single picture. A plain Activity acts as the caller. The intent recorded on it is
 * used to build the viewer, whose pager, counter and indicator are then inspected.
 */
package com.example.steward.androidlib.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.steward.androidlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerActivityTest {
    private static final String PICTURE = "res:///" + R.mipmap.ic_launcher;

    /** 看图：给的几张分页显示，从给定的一张开始，计数与指示点跟着翻页；只给一张时不显示计数和指示点 */
    @Test
    public void picturesArePaged() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoViewerActivity.startActivity(caller, new ArrayList<>(Arrays.asList(PICTURE, PICTURE, PICTURE)), 1);
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        TextView count = viewer.findViewById(R.id.number_Count);
        assertEquals(3, pager.getAdapter().getCount());
        // The start index is zero-based. Index 1 puts the pager on its second item, which the
        // counter shows as "2/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", count.getText().toString());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.indicator).getVisibility());
        // Setting the page directly moves the counter to "3/3", so it follows page changes and not
        // only the start index.
        pager.setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());

        PhotoViewerActivity.startActivity(caller, PICTURE);
        Intent single = shadowOf(caller).getNextStartedActivity();
        viewer = Robolectric.buildActivity(PhotoViewerActivity.class, single).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.GONE, viewer.findViewById(R.id.number_Count).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.indicator).getVisibility());
    }

    /** 没给图片（空列表或空地址）时只提示，不打开看图页 */
    @Test
    public void noPictureOnlyToasts() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoViewerActivity.startActivity(caller, new ArrayList<>(), 0);
        assertEquals("您还未选中任何照片", ShadowToast.getTextOfLatestToast());
        // The String cast chooses the single-picture overload when passing null.
        PhotoViewerActivity.startActivity(caller, (String) null);
        // One toast per call, and neither call recorded an intent to start the viewer.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
