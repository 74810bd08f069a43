/*
 * Checks, under Robolectric with native graphics, what c_2's a returns for three inputs. A small
 * solid red PNG written to the app's cache directory must come back as a BitmapDrawable with the
 * same size and pixel colour. A missing path and a file of text bytes must each come back as a
 * kotlin.Result.Failure carrying its own exact message.
 */
package com.ironsource.sdk.utils.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawableLoaderTest {

    /**
     * Each test writes its files into the Robolectric application's cache directory.
     */
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Test
    public void imageFileGivesADrawable() throws Exception {
        // A 3 by 2 bitmap has different width and height, so a loaded image with the sides swapped
        // fails the size checks.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File png = new File(dir, "icon.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress returns false when nothing was written, so asserting it here keeps a write
            // failure from looking like a loading failure later.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }

        Object result = new c_2().a(png.getPath());

        assertTrue(String.valueOf(result), result instanceof BitmapDrawable);
        Bitmap loaded = ((BitmapDrawable) result).getBitmap();
        assertEquals(3, loaded.getWidth());
        assertEquals(2, loaded.getHeight());
        // The whole bitmap was erased to red, so any pixel inside 3 by 2 works; (1, 1) is an
        // interior one.
        assertEquals(Color.RED, loaded.getPixel(1, 1));
    }

    @Test
    public void missingOrUnreadableFileGivesAFailure() throws Exception {
        File notAnImage = new File(dir, "notes.png");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not an image".getBytes("UTF-8"));
        }
        // Each case pairs an input path with the exception message expected for it; the messages
        // must match character for character.
        String[][] cases = {
            {new File(dir, "absent.png").getPath(), "file does not exists"},
            {notAnImage.getPath(), "failed to create a drawable"}};
        for (String[] c : cases) {
            Object result = new c_2().a(c[0]);
            // String.valueOf(result) as the assertion message shows the actual returned object
            // when it is not a Failure.
            assertTrue(String.valueOf(result), result instanceof kotlin.Result.Failure);
            assertEquals(c[1], ((kotlin.Result.Failure) result).exception.getMessage());
        }
    }
}
