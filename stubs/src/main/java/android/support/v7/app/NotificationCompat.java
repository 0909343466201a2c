// Stand-in for android.support.v7.app.NotificationCompat (appcompat-v7, not served; removed in support 28).
// MandatoryUpdateReques calls new android.support.v7.app.NotificationCompat.Builder(Context) and keeps the result
// in a v4 NotificationCompat.Builder field, so the v7 Builder is a subclass of the v4 one and adds nothing.
package android.support.v7.app;

import android.content.Context;

/**
 * v7 的通知兼容类，行为与 v4 的相同
 */
public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
