/*
 * Tests the wallpaper detail screen and the crop-and-set screen that it opens. Both screens share
 * static state in AppConfig: the wallpaper list that details() fills and imageUri, which the
 * detail screen sets to the saved file and the crop screen reads. cropping() loads a file into the
 * crop view and presses set, and choose() picks a target in the dialog that appears and waits for
 * the resulting toast. The success path is checked against Robolectric's wallpaper shadow, and the
 * failure path against a subclass of it that rejects a null bitmap as the platform would.
 */
package com.dravovio.numbersprank;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.ImageView;

import com.dravovio.utils.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

import app.home.WallsTest;
import app.model.Wallpaper;

public class SetWallpaperTest extends WallsTest {

    /** The platform writes the bitmap out, so a null one throws there; Robolectric's shadow takes it. */
    @Implements(WallpaperManager.class)
    public static class PlatformWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        @Override
        protected int setBitmap(Bitmap image, Rect cropHint, boolean allowBackup, int which) {
            // requireNonNull makes a null bitmap throw here, so a crop that produced nothing fails
            // in the app instead of being silently stored by the shadow.
            return super.setBitmap(Objects.requireNonNull(image), cropHint, allowBackup, which);
        }
    }

    @After
    @Override
    public void tearDown() throws ReflectiveOperationException {
        super.tearDown();
        // imageUri is static, so it is cleared after the base cleanup; otherwise a later test
        // could crop this test's file.
        AppConfig.imageUri = null;
    }

    private static WallPaperDetailsActivity details(String image) {
        AppConfig.wallpapers.add(new Wallpaper("2", "2", "City", image, "Portrait", 340));
        // The intent asks for position 0 of page 0; the title check in the first test shows that
        // this reaches the wallpaper added just above.
        Intent intent = new Intent().putExtra("pos", 0).putExtra("page", 0);
        return Robolectric.buildActivity(WallPaperDetailsActivity.class, intent).setup().get();
    }

    private static SetWallpaperActivity cropping(File image) {
        AppConfig.imageUri = Uri.fromFile(image);
        SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
        // The wait ends when the crop view has a drawable, or at once if the file does not exist,
        // because then no drawable will ever arrive.
        waitUntil(() -> ((ImageView) activity.findViewById(R.id.iv_crop)).getDrawable() != null || !image.exists());
        activity.findViewById(R.id.button_setwallpaper).performClick();
        return activity;
    }

    private static SetWallpaperActivity choose(SetWallpaperActivity activity, int option) {
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // A toast appears when setting ends, whether it worked or failed. set() resets the toasts
        // first, so an earlier toast cannot satisfy this wait.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private static File savedImage() throws IOException {
        File file = new File(context().getCacheDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is a real 40x60 PNG in the cache directory, so the crop screen has an
            // actual image to decode.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void detailsShowsTheWallpaperAndSetSavesItForTheCrop() {
        // The size=300x300 token lets the app's URL resizing apply; the image itself is served by
        // the stub server through the proxy settings.
        WallPaperDetailsActivity details = details("http://media.example/wallpapers.php?img=2.png&size=300x300");
        assertEquals("City", details.getTitle().toString());
        details.findViewById(R.id.button_set).performClick();
        waitUntil(() -> {
            // Moving the clock by 250 ms on each poll lets delayed main-thread steps run, which
            // the plain idle inside waitUntil does not advance time for.
            idleFor(250);
            return shadowOf(details).peekNextStartedActivity() != null;
        });
        assertEquals(SetWallpaperActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // The detail screen has written the loaded image to a non-empty file and stored that
        // file's path in imageUri for the crop screen.
        assertTrue(new File(AppConfig.imageUri.getPath()).length() > 0);
    }

    @Test
    public void detailsToastsWhenTheImageCannotBeLoaded() {
        // The stub server cannot load this host's image, so the app shows the network-failure
        // toast and starts nothing.
        WallPaperDetailsActivity details = details("http://nowhere.example/2.png");
        details.findViewById(R.id.button_set).performClick();
        waitUntil(() -> {
            idleFor(250);
            return ShadowToast.getTextOfLatestToast() != null;
        });
        assertEquals(context().getString(R.string.failed_connect_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void homeLockAndBothOptionsSetTheCroppedImageAndClose() throws IOException {
        File image = savedImage();
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(context()));
        // Each set() call opens a fresh crop screen on the same file. Choosing home sets only
        // FLAG_SYSTEM, lock then changes FLAG_LOCK and leaves home alone, and all replaces both.
        // assertSame shows that the manager receives the activity's own croppedBitmap object.
        Bitmap home = set(image, R.id.tv_set_home);
        assertSame(home, wallpapers.getBitmap(FLAG_SYSTEM));
        assertNull(wallpapers.getBitmap(FLAG_LOCK));
        Bitmap lock = set(image, R.id.tv_set_lock);
        assertSame(lock, wallpapers.getBitmap(FLAG_LOCK));
        assertSame(home, wallpapers.getBitmap(FLAG_SYSTEM));
        Bitmap both = set(image, R.id.tv_set_all);
        assertSame(both, wallpapers.getBitmap(FLAG_LOCK));
        assertSame(both, wallpapers.getBitmap(FLAG_SYSTEM));
    }

    private static Bitmap set(File image, int option) {
        ShadowToast.reset();
        SetWallpaperActivity activity = choose(cropping(image), option);
        assertEquals(context().getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
        // On success the screen finishes but keeps croppedBitmap, which is what the caller
        // compares with the manager's stored bitmaps.
        assertTrue(activity.isFinishing());
        assertNotNull(activity.croppedBitmap);
        return activity.croppedBitmap;
    }

    @Test
    @Config(shadows = PlatformWallpaperManager.class)
    public void nothingToCropToastsTheFailureAndStays() {
        // The file does not exist, so there is nothing to crop; with the platform-like shadow the
        // set attempt fails, the app shows err_set_wall, and the screen stays open.
        SetWallpaperActivity activity = choose(cropping(new File(context().getCacheDir(), "missing.png")), R.id.tv_set_home);
        assertEquals(context().getString(R.string.err_set_wall), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
