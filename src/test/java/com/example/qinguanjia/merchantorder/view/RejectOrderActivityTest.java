/*
 * Checks that the reject-order screen can be built directly from an intent carrying an order id,
 * and that it shows its title.
 */
package com.example.qinguanjia.merchantorder.view;

import android.content.Intent;
import android.widget.TextView;

import com.example.qinguanjia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RejectOrderActivityTest {

    /** 拒绝订单的页面带着订单 id 打开，标题是“拒绝订单”（没有按钮把它打开，见报告） */
    @Test
    public void opensWithItsTitle() {
        // The id travels in the order_id extra, the same key the merchant order detail screen is
        // given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RejectOrderActivity.class).putExtra("order_id", "1001");
        RejectOrderActivity activity = Robolectric.buildActivity(RejectOrderActivity.class, intent).setup().get();
        assertEquals("拒绝订单", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
