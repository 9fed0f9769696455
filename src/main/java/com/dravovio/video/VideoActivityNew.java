/*
 * Plays a short clip full screen while the front camera preview is drawn on top, then, once the
 * clip ends, shows a loading dialog followed by a native ad card. onCreate points the VideoView at
 * a bundled clip for the first two plays and at a randomly numbered remote clip after that. The
 * play count is kept in the "play_config" preferences and incremented when playback is prepared.
 * Playback starts by itself after two seconds unless skipAutoStart is set. Once camera permission
 * is granted, CameraSurfaceCallback opens the front camera when the surface appears, restarts the
 * preview on each surface change and releases the camera when the surface goes away. On
 * completion, network availability decides between showLoading/loadNativeAd and an error dialog;
 * an ad load failure, ads being switched off, or closing the ad card all end the activity.
 */
package com.dravovio.video;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dravovio.numbersprank.R;
import com.dravovio.utils.PrefsManager;
import core.data.network.NetworkUtils;
import androidx.core.content.ContextCompat;

import java.util.Random;

public class VideoActivityNew  extends AppCompatActivity {
    /**
     * The ad currently on screen, kept so it can be destroyed when a newer ad replaces it or when
     * the card is closed.
     */
    private UnifiedNativeAd nativeAd;
    Window dialogWindow;
    /**
     * Loading dialog created by showLoading; every outcome of loadNativeAd dismisses it, so it
     * must exist before loadNativeAd runs.
     */
    Dialog pd;
    public android.widget.VideoView videoView;
    ImageView decline;
    RelativeLayout videoFrame;
    SharedPreferences settings;
    PrefsManager prefsManager;
    /**
     * When true by the time the delayed start fires, AutoStartRunnable does nothing; it is public
     * and nothing in this class assigns it.
     */
    public boolean skipAutoStart;

    /* Camera */
    public int int_cameraId;
    public Camera camera;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * True while the preview runs; surfaceChanged checks it so that a running preview is stopped
     * before the camera is pointed at the holder again.
     */
    public boolean previewRunning;

    RelativeLayout videoScreenLayout;
    RelativeLayout adCardsLayout;
    RelativeLayout closeButtonLayout;
    LinearLayout surfaceLinearLayout;

    private String randomVideoName;

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.video);

        // The same "play_config" file holds the "count" key that getVideoFileName reads and
        // PlayCountListener increments.
        settings = getSharedPreferences("play_config", MODE_PRIVATE);
        prefsManager = new PrefsManager(this);

        surfaceView = findViewById(R.id.surface);

        decline = findViewById(R.id.decline);
        decline.setOnClickListener(new CloseClickListener());

        videoFrame = findViewById(R.id.vidframe);
        videoView = findViewById(R.id.video);

        // The path depends on the count read at this moment, before this run's own prepare
        // increments it.
        videoView.setVideoPath(getVideoFileName());
        videoView.setOnCompletionListener(new CompletionListener());
        videoView.setOnErrorListener(new VideoErrorListener());
        videoView.setOnPreparedListener(new PlayCountListener());

        // Starts playback two seconds after creation unless skipAutoStart is set by then or the
        // video is already playing.
        videoView.postDelayed(new AutoStartRunnable(), 2000);

        //Android 6 permisions
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA ) != PackageManager.PERMISSION_GRANTED ) {
            // Request code 0 is the value onRequestPermissionsResult checks; if the camera is
            // already granted, the preview is set up at once instead.
            String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
            ActivityCompat.requestPermissions(this, PERMISSIONS, 0 );
        } else {
            setupCameraPreview();
        }

        videoScreenLayout = findViewById(R.id.videoscreen);
        adCardsLayout = findViewById(R.id.adcards);
        closeButtonLayout = findViewById(R.id.button_close);
        surfaceLinearLayout = findViewById(R.id.surfacelinear);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The preview starts only if both entries, CAMERA and then WRITE_EXTERNAL_STORAGE in the
        // order requested in onCreate, are granted; otherwise the clip plays without a camera.
        if ( requestCode == 0 && grantResults.length > 0 ) {
            if ( grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED ) setupCameraPreview();
        }
    }

    /**
     * Only registers the callback here; the camera itself is opened later, in surfaceCreated.
     * setZOrderOnTop draws the preview above the video's window.
     */
    public void setupCameraPreview() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback( new CameraSurfaceCallback( this ) );
        surfaceHolder.setType( SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS );
        surfaceView.setZOrderOnTop( true );
    }

    /* CAMERA SURFACE CALLBACK */
    public static class CameraSurfaceCallback implements SurfaceHolder.Callback {
        /**
         * The activity whose camera, previewRunning and int_cameraId fields these callbacks read
         * and write.
         */
        private final VideoActivityNew activity;

        public CameraSurfaceCallback( VideoActivityNew activity ) {
            this.activity = activity;
        }

        @Override
        public void surfaceChanged( SurfaceHolder holder, int format, int width, int height ) {

            if ( this.activity.previewRunning ) {
                this.activity.camera.stopPreview();
                this.activity.previewRunning = false;
            }

            // If openFrontCamera found no usable front camera, camera is null and the first call
            // throws; the exception is printed and the preview stays off.
            try {
                this.activity.camera.setPreviewDisplay( holder );
                this.activity.camera.startPreview();
                this.activity.previewRunning = true;
                // The orientation is recomputed on every surface change, so rotating the display
                // updates the preview.
                setCameraDisplayOrientation( this.activity, this.activity.int_cameraId, this.activity.camera );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }

        /**
         * Turns the display rotation into the angle the preview must be rotated by, from the
         * camera's sensor orientation and its facing. Example: a front camera with orientation 270
         * at rotation 90 gives (270+90)%360=0, then (360-0)%360=0.
         */
        private void setCameraDisplayOrientation( Activity activity, int int_cameraId, Camera camera ) {
            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            Camera.getCameraInfo( int_cameraId, camInfo );
            Display display = activity.getWindowManager().getDefaultDisplay();
            int int_rotation = display.getRotation();
            int int_degrees = 0;
            switch ( int_rotation ) {
                case Surface.ROTATION_0: int_degrees = 0; break;
                case Surface.ROTATION_90: int_degrees = 90; break;
                case Surface.ROTATION_180: int_degrees = 180; break;
                case Surface.ROTATION_270: int_degrees = 270; break;
            }
            int int_result;
            if ( camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
                int_result = ( camInfo.orientation + int_degrees ) % 360;
                // Negating the angle compensates for the front preview's mirroring; for example,
                // orientation 270 at rotation 0 gives 270 and then 90.
                int_result = ( 360 - int_result ) % 360;
            } else {
                // Adding 360 keeps the value non-negative before the modulo, for example
                // orientation 90 at rotation 270 gives (90-270+360)%360=180.
                int_result = ( camInfo.orientation - int_degrees + 360 ) % 360;
            }
            camera.setDisplayOrientation( int_result );
        }

        @Override
        public void surfaceCreated( SurfaceHolder holder ) {
            // May store null when no front camera opens; surfaceChanged and surfaceDestroyed both
            // run with that.
            this.activity.camera = this.activity.openFrontCamera();
        }

        @Override
        public void surfaceDestroyed( SurfaceHolder holder ) {
            // Clearing camera and previewRunning lets a new surface start from a fresh open in
            // surfaceCreated.
            if ( this.activity.camera != null ) {
                this.activity.camera.stopPreview();
                this.activity.camera.release();
                this.activity.camera = null;
                this.activity.previewRunning = false;
            }
        }

    }

    /**
     * Returns the first front-facing camera that opens, or null if there is none or every open failed.
     * int_cameraId is set for each front-facing index tried, so it ends on the camera returned.
     */
    private Camera openFrontCamera() {
        Camera cam = null;
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        // The loop stops at the first successful open because cam is then non-null.
        for ( int i = 0; i < numberOfCameras && cam == null; i++ ) {
            Camera.getCameraInfo( i, camInfo );
            if ( camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
                try {
                    cam = Camera.open( i );
                } catch ( RuntimeException e ) {
                    // camera could not be opened; try the next one
                }
                try {
                    int_cameraId = i;
                } catch ( RuntimeException e ) {
                    // ignored
                }
            }
        }

        return cam;
    }

    /**
     * Reached only from showLoading after pd is shown. An ad is requested only when the stored
     * flag is "yes", using the stored ad unit id; otherwise the activity just closes.
     */
    public void loadNativeAd() {
        if (prefsManager.getMyAd().equals("yes")){
            String AD_UNIT_ID = prefsManager.getMyAdId();
            AdLoader.Builder builder = new AdLoader.Builder(this, AD_UNIT_ID);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

                    // The earlier ad goes through destroy() before this one replaces it.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = ad;
                    // A loaded ad replaces the whole video screen: the camera views and the video
                    // layout are hidden and the ad card layout is shown.
                    FrameLayout frameLayout =
                            findViewById(R.id.fl_adplaceholder);
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.ad_native_card, null);
                    populateAdView(ad, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                    pd.dismiss();
                    surfaceView.setVisibility( View.GONE );
                    surfaceLinearLayout.setVisibility( View.GONE );
                    videoScreenLayout.setVisibility( View.GONE );
                    adCardsLayout.setVisibility( View.VISIBLE );

                    // The close handler is installed anew on each load; it destroys whichever ad
                    // is current and ends the activity.
                    closeButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                            finish();
                        }
                    });


                }
            });

            // Default video options, passed on so that video ads in the card use them.
            VideoOptions videoOptions =
                    new VideoOptions.Builder()
                            .build();
            NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
            adOptionsBuilder.setVideoOptions(videoOptions);

            builder.withNativeAdOptions(adOptionsBuilder.build());

            // On a failed load, no card appears: the dialog is dismissed and the activity ends.
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    pd.dismiss();
                    finish();
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();

            builder.build().loadAd(adRequest);
        }else {
            // With ads switched off, the activity ends right after the clip.
            pd.dismiss();
            finish();
        }

    }
    /**
     * Registers each asset view with the ad view, fills the headline and media, then each optional
     * asset; setNativeAd comes last so the SDK sees the registered views. Body, call to action,
     * price and store become INVISIBLE, keeping their space, when missing, while icon, rating and
     * advertiser are always left VISIBLE, even when empty.
     */
    private void populateAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        adView.getMediaView().setMediaContent(ad.getMediaContent());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }

        if (ad.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    ad.getIcon().getDrawable());
        }
        adView.getIconView().setVisibility(View.VISIBLE);

        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }

        if (ad.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(ad.getStarRating().floatValue());
        }
        adView.getStarRatingView().setVisibility(View.VISIBLE);


        if (ad.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
        }
        adView.getAdvertiserView().setVisibility(View.VISIBLE);

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(ad);



    }
    /**
     * Any playback error, such as a remote clip that cannot be fetched, ends the activity.
     * Returning true marks the error handled, so the completion listener is not called and no ad
     * is shown.
     */
    class VideoErrorListener implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            finish();
            return true;
        }

    }

    /**
     * Hides the video frame overlay once playback is ready and stores count+1. For example, a
     * count of 1 becomes 2 here, so the next launch switches to a remote clip.
     */
    class PlayCountListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            videoFrame.setVisibility(View.GONE);
            int playCount = settings.getInt("count", 0);
            playCount++;
            SharedPreferences.Editor editor = getSharedPreferences("play_config", MODE_PRIVATE).edit();
            editor.putInt("count", playCount);
            editor.apply();
        }

    }

    class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            VideoActivityNew.this.finish();
        }
    }

    class AutoStartRunnable implements Runnable {

        @Override
        public void run() {

            if (skipAutoStart) {
                return;
            }

            // The check avoids calling start on a video that is already playing.
            if (videoView != null && !videoView.isPlaying()) {
                videoView.start();
            }
        }
    }

    class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The network is checked here and again in showLoading, so going offline between the
            // two still ends in the error dialog.
            if (NetworkUtils.isNetworkAvailable( VideoActivityNew.this ) ) {
                VideoActivityNew.this.showLoading();
            } else {
                VideoActivityNew.this.showErrorDialog( getString( R.string.internet_not_connected ), VideoActivityNew.this.getString( R.string.error_connect_net_tryagain ) );
            }
        }
    }

    /**
     * The dialog can't be cancelled, so the user must pick a button. Exit always finishes; Try
     * again is added only when the title matches one of the two titles checked.
     */
    private void showErrorDialog( String str_title, String str_message ) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( VideoActivityNew.this, R.style.ThemeDialog );
        alertDialogBuilder.setTitle( str_title );
        alertDialogBuilder.setMessage( str_message );
        alertDialogBuilder.setCancelable( false );

        // Retry availability depends on the title text equalling these string resources exactly.
        if ( str_title.equals ( getString( R.string.internet_not_connected ) ) || str_title.equals( getString( R.string.server_error ) ) ) {
            alertDialogBuilder.setPositiveButton( getString( R.string.try_again ), new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog, int which ) {
                    // Retrying goes back through showLoading, which shows this dialog again if
                    // still offline.
                    VideoActivityNew.this.showLoading();
                }
            } );
        }

        alertDialogBuilder.setNegativeButton( getString( R.string.exit ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                VideoActivityNew.this.finish();
            }
        } );

        alertDialogBuilder.show();
    }

    private void showLoading() {
        if ( NetworkUtils.isNetworkAvailable( VideoActivityNew.this ) ) {

            // A new dialog is built on each call and replaces pd.
            pd = new Dialog( VideoActivityNew.this );
            pd.setContentView( R.layout.loading );
            pd.getWindow().setBackgroundDrawableResource( android.R.color.transparent );

            dialogWindow = pd.getWindow();
            dialogWindow.setGravity( Gravity.CENTER );

            // The enter and exit animation for the loading dialog comes from the DialogAimation
            // style.
            dialogWindow.getAttributes().windowAnimations = R.style.DialogAimation;

            pd.setCancelable( false );

            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // WRAP_CONTENT keeps the dialog sized to the loading layout, centred by the gravity
            // set above.
            dialogWindow.setLayout( layoutParams.width, layoutParams.height );
            pd.show();

            // pd is already assigned and showing, which the ad callbacks rely on when they dismiss
            // it.
            loadNativeAd();


        } else {
            VideoActivityNew.this.showErrorDialog( getString( R.string.internet_not_connected ), VideoActivityNew.this.getString( R.string.error_connect_net_tryagain ) );
        }
    }

    private int getPlayCount() {
        return getSharedPreferences("play_config", MODE_PRIVATE).getInt("count", 0);
    }

    /**
     * A count of 0 gives the bundled clip first and 1 gives second; since playCount is under 2
     * there, playCount % 2 equals playCount. From a count of 2 onward, nextInt(701) picks a number
     * from 0 to 700 inclusive, naming a remote file "v<number>.mp4".
     */
    private String getVideoFileName() {

        int playCount = getPlayCount();
        int resources[] = {R.raw.first,R.raw.second};

        if (playCount<2) {

            // Builds an android.resource URI from the package name and the numeric raw resource
            // id.
            return "android.resource://" + VideoActivityNew.this.getPackageName() + "/" + resources[playCount % 2];

        }

        Random rand = new Random();
        int num = rand.nextInt(701);
        randomVideoName = num+"";
        return "http://clips.example/v"+ randomVideoName+".mp4";
    }
}
