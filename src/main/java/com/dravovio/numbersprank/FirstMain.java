/*
 * Wires three buttons to startActivity calls, one for each target screen: the card stack, the
 * video screen and the wallpapers screen. It stays on the back stack beneath whichever screen it
 * opens, so pressing Back from any of them returns here.
 */
package com.dravovio.numbersprank;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dravovio.cards.MainActivity;
import com.dravovio.video.VideoActivityNew;

/**
 * The screen after registration: it opens the card stack, the video call and the wallpapers.
 */
public class FirstMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_main);
        findViewById(R.id.btn_cards).setOnClickListener(view -> startActivity(new Intent(this, MainActivity.class)));
        findViewById(R.id.btn_video).setOnClickListener(view -> startActivity(new Intent(this, VideoActivityNew.class)));
        findViewById(R.id.btn_wallpapers).setOnClickListener(view -> startActivity(new Intent(this, MainWallpapers.class)));
    }
}
