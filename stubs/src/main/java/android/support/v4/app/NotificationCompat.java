// Stand-in for android.support.v4.app.NotificationCompat. support-v4 r7 has this class, but its Builder lacks
// setProgress(int, int, boolean) and build(), which MandatoryUpdateReques calls; newer support libraries are not
// served. This class replaces r7's wholly, with the members called anywhere in the project:
// Builder(Context), setSmallIcon, setContentTitle, setContentText, setProgress, build.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

/**
 * 通知的兼容类，Builder 把各项设置交给系统的 Notification.Builder
 */
public class NotificationCompat {

    public static class Builder {
        private final Notification.Builder mBuilder;

        /**
         * 不指定通知渠道(与旧版支持库相同)
         */
        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            mBuilder = new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        /**
         * 进度条
         *
         * @param max           最大值
         * @param progress      当前进度
         * @param indeterminate 是否不确定进度
         */
        public Builder setProgress(int max, int progress, boolean indeterminate) {
            mBuilder.setProgress(max, progress, indeterminate);
            return this;
        }

        /**
         * 生成通知
         */
        public Notification build() {
            // Needs API 16, as Notification.Builder.build does; the support library's builder also
            // works on older releases.
            return mBuilder.build();
        }
    }
}
