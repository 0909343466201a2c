/*
 * Drives the app under Robolectric with native graphics from its launch screen to the screen the
 * splash opens, and writes a PNG of each to target/screens. The welcome activity is built and
 * saved once its picture has an image. The test then polls the application shadow for the activity
 * the app started next. It rebuilds that activity from the same intent and saves it under a name
 * taken from its class.
 */
package com.example.qinguanjia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.qinguanjia.login.view.WelcomeActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * README 的启动命令：替身后端已由 TestApp 起好；打开清单里的启动页，跟着 App 走到第一个等用户操作的页面，
 * 每个页面存一张 PNG 到 target/screens/。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Assigned inside the wait lambda, which cannot assign a local; it stays null until the splash
     * has started a screen.
     */
    private Intent next;

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        SimpleDraweeView picture = (SimpleDraweeView) screen.findViewById(R.id.log);
        // Without this wait the saved PNG could show the picture view with nothing in it.
        AppHost.waitUntil("the welcome picture", () -> picture.getHierarchy().hasImage());
        save(screen, "1-welcome");
        AppHost.waitUntil("the screen after the splash", () ->
                (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The class comes from the recorded intent rather than being fixed, so the test follows
        // whatever screen the app routes to; passing true runs its static initializers.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName(), true,
                getClass().getClassLoader()).asSubclass(Activity.class);
        screen = Robolectric.buildActivity(type, next).setup().get();
        // The condition is true at once, so this gives a single pass of the wait helper before the
        // screenshot.
        AppHost.waitUntil("the screen to settle", () -> true);
        save(screen, "2-" + type.getSimpleName());
    }

    private static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the activity must already be set up;
        // a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap)); // 第一次绘制开始图片的淡入，走过淡入时间再画
        // Advancing the main looper clock by one second lets the fade run out, and the second draw
        // then paints over the same bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists; the result is not needed.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // The PNG encoder is lossless and ignores the quality value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(dir, name + ".png").getAbsolutePath());
    }
}
