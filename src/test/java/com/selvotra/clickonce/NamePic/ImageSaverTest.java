/*
 * Drives ImageSaver under Robolectric with native graphics, so the preview bitmaps hold real
 * pixels that can be read back. Each test builds the activity with the two extras MainActivity
 * sends, then moves the paused main looper by hand. A 3 s idle lets the placeholder give way to
 * the drawn picture, and an idle after a click runs what the click posted to the main thread.
 */
package com.selvotra.clickonce.NamePic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSaverTest {

    /**
     * setup runs the activity through create, start and resume, so the views and the first preview
     * exist before any assertion.
     */
    private static ImageSaver start(String name, String color) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageSaver.class);
        i.putExtra("keyname", name);
        i.putExtra("keycolor", color);
        return Robolectric.buildActivity(ImageSaver.class, i).setup().get();
    }

    /**
     * Assumes the image view holds a BitmapDrawable; any other drawable makes the cast throw.
     */
    private static Bitmap shown(ImageSaver activity) {
        return ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
    }

    @Test
    public void previewShowsPlaceholderThenNameOnChosenColour() {
        ImageSaver activity = start("Ann", "Red");
        // Right after setup the looper clock has not moved, so the corner still shows the
        // placeholder's colour.
        assertEquals(0xFF808080, shown(activity).getPixel(0, 0));

        // Advancing the paused main looper by 3 s runs the tasks due by then, which puts the
        // picture in place of the placeholder.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Bitmap picture = shown(activity);
        assertEquals(Color.RED, picture.getPixel(0, 0));
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        int black = 0;
        for (int pixel : pixels) {
            if (pixel == Color.BLACK) {
                black++;
            }
        }
        // Only exactly black pixels count, so the softened edges of the letters are left out; the
        // name must still leave more than 1000.
        assertTrue("the name is drawn in black", black > 1000);
    }

    @Test
    public void everyLauncherColourGetsItsOwnBackground() {
        Set<Integer> backgrounds = new HashSet<>();
        for (String color : RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.colornames)) {
            // An empty name leaves only the background to be drawn.
            ImageSaver activity = start("", color);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            backgrounds.add(shown(activity).getPixel(0, 0));
        }
        // The set drops repeats, so two colour names giving the same background would leave it
        // under 14.
        assertEquals(14, backgrounds.size());
    }

    @Test
    public void saveWritesAJpegIntoPictures() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Robolectric's Environment makes the folder again when the app asks for it, so this shows
        // a save that starts with no folder, not ImageSaver's own mkdirs.
        pictures.delete();
        assertFalse(pictures.exists());
        ImageSaver activity = start("Ann", "Red");
        // Runs each AsyncTask's background step at once on the test thread; the idle after the
        // click then delivers its results posted to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        activity.saveb.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = pictures.listFiles();
        // Exactly one file must appear, named hi, digits and .jpeg, and it must decode to an image
        // 1200 pixels wide.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("hi\\d+\\.jpeg"));
        assertEquals(1200, BitmapFactory.decodeStream(new FileInputStream(saved[0])).getWidth());
        assertEquals("Image Saved Successfully :)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveThatCannotWriteShowsTheAlertInsteadOfSuccess() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A plain file where the Pictures folder should be makes the write fail.
        pictures.delete();
        // createNewFile must succeed, or the folder is still there and the save would not fail.
        assertTrue(pictures.createNewFile());
        ImageSaver activity = start("Ann", "Red");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        activity.saveb.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(pictures.isFile());
        // No toast at all may appear; the failure must show only the AlertDialog.
        assertNull(ShadowToast.getTextOfLatestToast());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof AlertDialog);
        assertTrue(alert.isShowing());
    }

    @Test
    public void shareOffersTheStoreLinkAsPlainText() {
        ImageSaver activity = start("Ann", "Red");

        activity.btn.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.selvotra.clickonce.NamePic&hl=en",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backShowsTheReadyAdAndFinishesWhenItIsClosed() {
        ImageSaver activity = start("Ann", "Red");
        // loadAd marks the ad ready at once, so it is loaded as soon as setup ends.
        assertTrue(activity.mInterstitialAd.isLoaded());

        // Back shows the ad, which uses it up; its close is only posted to the main looper, so the
        // activity is not finishing yet.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("the ad is shown", activity.mInterstitialAd.isLoaded());
        assertFalse(activity.isFinishing());

        // Idling runs the posted close, after which the activity requests a new ad and finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a new ad is requested", activity.mInterstitialAd.isLoaded());
        assertTrue(activity.isFinishing());
    }
}
