/*
 * Renders OneKeyLoginActivity's launch state into a PNG under Robolectric's native graphics. The
 * activity is built through its whole lifecycle, the dialog it has shown by then is looked up, and
 * both windows are painted by hand into one bitmap, which is then written to disk.
 */
package com.gardanex.bigmodelproject;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.gardanex.bigmodelproject.activity.OneKeyLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test suite): opens the launcher against the
 * stand-in server and saves its first screen, the agreement dialog over it, as
 * target/first-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // This is null when setup showed no dialog, and the next line then throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogView = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // The dialog has its own window, which the activity's decor view does not draw. So the dim
        // is painted as a 0x99 (153 of 255, about 60%) black wash before the dialog goes on top.
        canvas.drawColor(0x99000000);
        // Centres the dialog: a 360-wide screen and a 300-wide dialog give an x offset of 30.
        canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
        dialogView.draw(canvas);
        // The path is resolved against the working directory, and FileOutputStream throws when the
        // target folder is missing.
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Stand-in server: " + server.baseUrl() + "\nFirst screen saved as " + png.getAbsolutePath());
        assertTrue(dialog.isShowing());
    }
}
