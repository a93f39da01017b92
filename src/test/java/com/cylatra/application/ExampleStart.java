/*
 * Runs the example activity under Robolectric on a 360 by 640 dp xhdpi screen with native
 * graphics. It advances the main looper 13 seconds, draws the whole window into a bitmap and
 * writes it out as a PNG.
 */
package com.cylatra.application;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** Not a test: starts the example app, lets the loader finish and writes target/example.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExampleStart {
    @Test
    public void start() throws Exception {
        View screen = Robolectric.setupActivity(ExampleSettingsActivity.class).getWindow().getDecorView();
        // 13 seconds passes the 12 seconds after which the test class checks the loader has
        // closed, so the image shows the settings screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        // The decor view's size; at xhdpi's 2x density, 360 by 640 dp is 720 by 1280 pixels.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(png));
        // The relative path is resolved against the working directory; the target folder must
        // exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/example.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
