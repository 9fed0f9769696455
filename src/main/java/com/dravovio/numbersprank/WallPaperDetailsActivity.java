/*
 * Looks up a wallpaper by the "pos" index in AppConfig.wallpapers and shows its image at the
 * details size. The set button downloads that same image into a cache file for
 * SetWallpaperActivity. The list must be filled before launch, as TabFragmentFactory.openDetails
 * does; an index outside it throws during onCreate.
 */
package com.dravovio.numbersprank;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravovio.utils.AppConfig;
import com.dravovio.utils.AppHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.model.Wallpaper;

/**
 * Shows the wallpaper at the "pos" extra of AppConfig.wallpapers. Setting it saves the image to a
 * file that AppConfig.imageUri points at, then opens SetWallpaperActivity.
 */
public class WallPaperDetailsActivity extends AppCompatActivity {
    /**
     * Set in onCreate and reused by the set button, so the saved image is the one on screen.
     */
    private String imageUrl;

    // Picasso keeps only a weak reference to its target, so the activity holds it.
    private final Target saveTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The file name is fixed, so each save overwrites the previous file.
            File file = new File(getCacheDir(), "wallpaper.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG ignores the quality value and stores the bitmap without loss.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A write error gets the same toast as a failed download and leaves
                // AppConfig.imageUri unchanged.
                onBitmapFailed(e, null);
                return;
            }
            // Set before the activity starts so that SetWallpaperActivity reads this file's Uri.
            AppConfig.imageUri = Uri.fromFile(file);
            startActivity(new Intent(WallPaperDetailsActivity.this, SetWallpaperActivity.class));
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            Toast.makeText(WallPaperDetailsActivity.this, getString(R.string.failed_connect_network), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_details);
        // "pos" defaults to 0 when the extra is missing.
        Wallpaper wallpaper = AppConfig.wallpapers.get(getIntent().getIntExtra("pos", 0));
        setTitle(wallpaper.getCategoryName());
        imageUrl = new AppHelper(this).resizeImageUrl(wallpaper.getImage(), getString(R.string.details));
        Picasso.get()
                .load(imageUrl)
                .placeholder(R.drawable.placeholder_wall)
                .into((ImageView) findViewById(R.id.iv_wall_details));
        findViewById(R.id.button_set).setOnClickListener(view -> Picasso.get().load(imageUrl).into(saveTarget));
    }
}
