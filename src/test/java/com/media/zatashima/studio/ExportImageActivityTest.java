package com.media.zatashima.studio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.filters.AppUtils;

import host.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** GIF to frame images: the frames of the chosen GIF fill the grid and can be selected by pattern. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportImageActivityTest {

    @Test
    public void showsEveryFrameAndSelectsByPattern() throws Exception {
        MediaStoreProvider.register();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        Uri gif = MediaStoreProvider.addGif(RuntimeEnvironment.getApplication(), "GIFs", "clip.gif", 8, 8, colors);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportImageActivity.class)
                .putParcelableArrayListExtra("selected_list", new ArrayList<>(List.of(gif)));
        ExportImageActivity activity = Robolectric.buildActivity(ExportImageActivity.class, intent).setup().get();

        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        long end = System.currentTimeMillis() + 10000;
        while (grid.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(3, grid.getAdapter().getItemCount());
        CheckBox selectAll = activity.findViewById(R.id.selectAllCheckBox);
        assertEquals("0/3", selectAll.getText().toString());

        // Each frame is kept as an image of its own colour.
        File[] frames = new File(AppUtils.cacheDir).listFiles((dir, name) -> name.endsWith(".jpg"));
        Arrays.sort(frames, (a, b) -> a.getName().substring(a.getName().indexOf('_'))
                .compareTo(b.getName().substring(b.getName().indexOf('_'))));
        assertEquals(3, frames.length);
        for (int i = 0; i < 3; i++) {
            Bitmap frame = BitmapFactory.decodeFile(frames[i].getPath());
            int pixel = frame.getPixel(4, 4);
            assertTrue(Math.abs(Color.red(pixel) - Color.red(colors[i])) < 16
                    && Math.abs(Color.green(pixel) - Color.green(colors[i])) < 16
                    && Math.abs(Color.blue(pixel) - Color.blue(colors[i])) < 16);
        }

        // The first pattern picks the even columns (the 1st and 3rd of 4), then select-all takes all.
        activity.findViewById(R.id.layoutButton).performClick();
        assertEquals("2/3", selectAll.getText().toString());
        selectAll.performClick();
        assertEquals("3/3", selectAll.getText().toString());
    }
}
