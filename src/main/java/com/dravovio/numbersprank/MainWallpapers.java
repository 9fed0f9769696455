package com.dravovio.numbersprank;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.home.DashboardFragment;

/**
 * The wallpapers screen: the dashboard's pages under the action bar, with category pages stacked
 * over it in the same frame.
 */
public class MainWallpapers extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_wallpapers);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, new DashboardFragment())
                    .commit();
        }
    }
}
