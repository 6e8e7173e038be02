package shadows;

import android.content.Context;

import com.media.zatashima.studio.controller.VideoExporter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's native progress bridge (library zatashima_pr), which cannot load on the
 * JVM. Its two calls come back to their Java twins: update to VideoExporter.update (the progress
 * text) and finish to VideoExporter.finish (dialog closed, listener told).
 */
@Implements(className = "com.media.zatashima.studio.utils.Control", isInAndroidSdk = false)
public class ShadowControl {

    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected static void init(Context context) {}

    @Implementation
    protected static int update(String text) {
        VideoExporter.update(text);
        return 0;
    }

    @Implementation
    protected static int finish() {
        VideoExporter.finish();
        return 0;
    }
}
