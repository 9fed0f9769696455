/*
 * A platform VideoView subclass whose onMeasure takes its size from the parent's measure specs
 * rather than from the video, so it fills its layout slot. The other overrides only call through.
 */
package com.dravovio.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class VideoView extends android.widget.VideoView {
    public VideoView(Context context) {
        super( context );
    }

    public VideoView(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super( context, attrs, defStyle );
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent keyEvent ) {
        return super.onKeyDown( keyCode, keyEvent );
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        // With a default of 0, getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0
        // for UNSPECIFIED.
        setMeasuredDimension( getDefaultSize( 0, widthMeasureSpec ), getDefaultSize( 0, heightMeasureSpec ) );
    }

    @Override
    public void setOnPreparedListener( MediaPlayer.OnPreparedListener prepareListener ) {
        super.setOnPreparedListener( prepareListener );
    }
}
