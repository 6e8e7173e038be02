/*
 * Launches the app from its launcher intent under Robolectric with native graphics, then saves the
 * splash screen and the studio screen as PNG files and prints each file's path. The test builds
 * the studio itself from the intent the splash started, because Robolectric records that start but
 * does not perform it.
 */
package com.media.zatashima.studio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import host.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (its launcher intent) and writes each screen it shows to
 * target/screens/. Run with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        // the device's media provider, as Android has it
        MediaStoreProvider.register();
        // Uses the same main action, launcher category and component that Android uses to start
        // the app from the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.media.zatashima.studio", LoadingScreen.class.getName());
        ActivityController<LoadingScreen> splash = Robolectric.buildActivity(LoadingScreen.class, launcher).setup();
        writeScreen(splash.get(), "1-splash");

        // the splash animation runs for 1.5 s, then the studio opens
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        // After 2000 ms of looper time the splash's 1.5 s animation has ended, so the studio's
        // start has been recorded.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("splash finished: " + splash.get().isFinishing() + ", opened: " + next.getComponent().getClassName());
        Activity studio = Robolectric.buildActivity(StudioActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        writeScreen(studio, "2-studio");
    }

    static void writeScreen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The qualifiers give 360 x 640 dp at xxhdpi, three pixels per dp, so 1080 x 1920 px
        // measured exactly is the whole window.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Drawing puts real pixels into the bitmap only because the class runs in NATIVE graphics
        // mode.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs creates target/screens on the first run and leaves an existing folder as it is.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
