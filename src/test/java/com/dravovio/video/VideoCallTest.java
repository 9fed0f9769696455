/*
 * Tests the fake video call screen. The clip to play is chosen from a play count in the
 * play_config preferences, which each prepared clip raises. Robolectric does not play video, so
 * the tests call the VideoView shadow's prepared and completion listeners themselves. They also
 * cover decline, the three endings of playback (finish, ad, offline dialog) and the camera
 * preview, which waits for both permissions to be granted.
 */
package com.dravovio.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dravovio.numbersprank.AppTestBase;
import com.dravovio.numbersprank.R;
import com.dravovio.utils.PrefsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

public class VideoCallTest extends AppTestBase {

    private static VideoActivityNew open() {
        return Robolectric.buildActivity(VideoActivityNew.class).setup().get();
    }

    private static ShadowVideoView video(VideoActivityNew activity) {
        return shadowOf(activity.videoView);
    }

    private static int playCount() {
        // The count lives under key count in the play_config file; 0 means nothing has been
        // prepared yet.
        return context().getSharedPreferences("play_config", 0).getInt("count", 0);
    }

    @Test
    public void playsFirstThenSecondThenARemoteClipCountingPrepares() {
        String local = "android.resource://" + context().getPackageName() + "/";
        VideoActivityNew first = open();
        assertEquals(local + R.raw.first, video(first).getVideoPath());
        // Preparing the first clip raises the count to 1 and hides vidframe; the next screen reads
        // that count to pick the second clip.
        video(first).getOnPreparedListener().onPrepared(null);
        assertEquals(1, playCount());
        assertEquals(View.GONE, first.findViewById(R.id.vidframe).getVisibility());

        VideoActivityNew second = open();
        assertEquals(local + R.raw.second, video(second).getVideoPath());
        video(second).getOnPreparedListener().onPrepared(null);
        assertEquals(2, playCount());

        // With the count at 2, the third screen picks a remote clip whose name is v plus a number.
        assertTrue(video(open()).getVideoPath().matches("http://clips\\.example/v\\d+\\.mp4"));
    }

    @Test
    public void declineFinishes() {
        VideoActivityNew call = open();
        call.findViewById(R.id.decline).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void endOfPlaybackFinishesShowsAdOrOfflineDialog() {
        VideoActivityNew noAd = open();
        // With no ad configured, completion finishes the screen, and the latest dialog is not
        // showing.
        video(noAd).getOnCompletionListener().onCompletion(null);
        assertTrue(noAd.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Setting the ad flag and unit id makes completion show the ad card instead of finishing.
        // videoscreen is hidden and only button_close finishes the screen.
        new PrefsManager(context()).setMyAd("yes");
        new PrefsManager(context()).setMyAdId("stub-native-ad");
        VideoActivityNew withAd = open();
        video(withAd).getOnCompletionListener().onCompletion(null);
        View ad = withAd.findViewById(R.id.adcards);
        waitUntil(() -> ad.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, withAd.findViewById(R.id.videoscreen).getVisibility());
        assertFalse(withAd.isFinishing());
        withAd.findViewById(R.id.button_close).performClick();
        assertTrue(withAd.isFinishing());

        goOffline();
        VideoActivityNew offline = open();
        video(offline).getOnCompletionListener().onCompletion(null);
        // Offline, completion shows a dialog instead; its negative button finishes the screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Try again", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(offline.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(offline::isFinishing);
    }

    @Test
    public void cameraPreviewStartsOnlyWhenBothPermissionsAreGranted() {
        VideoActivityNew call = open();
        PermissionsRequest request = shadowOf(call).getLastRequestedPermission();
        // The screen asks for camera and storage permission together under request code 0.
        assertEquals(0, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[1]);
        SurfaceView surface = call.findViewById(R.id.surface);
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;

        // If one of the two permissions is denied, no surface callback is registered, so no
        // preview starts.
        call.onRequestPermissionsResult(0, request.requestedPermissions, new int[] {granted, denied});
        assertTrue(shadowOf(surface).getFakeSurfaceHolder().getCallbacks().isEmpty());

        // Once both are granted, a CameraSurfaceCallback is added to the preview surface's holder.
        call.onRequestPermissionsResult(0, request.requestedPermissions, new int[] {granted, granted});
        assertTrue(shadowOf(surface).getFakeSurfaceHolder().getCallbacks().iterator().next()
                instanceof VideoActivityNew.CameraSurfaceCallback);
    }
}
