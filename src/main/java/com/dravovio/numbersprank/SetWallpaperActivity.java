/*
 * Lets the user crop the image at the shared AppConfig.imageUri and apply it as wallpaper. The
 * floating button opens a bottom sheet with home, lock and both choices, and each choice starts a
 * SetWallpaperTask with a key string. The task takes the crop on the UI thread in onPreExecute,
 * applies it on a background thread through WallpaperManager and hands "1" or "0" to
 * onPostExecute. onPostExecute reports the outcome and, on success, closes the sheet and this
 * screen. The progress dialog and the sheet are fields so the task can dismiss them.
 */
package com.dravovio.numbersprank;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dravovio.utils.AppConfig;
import com.dravovio.utils.AppHelper;
import com.theartofdev.edmodo.cropper.CropImageView;

public class SetWallpaperActivity extends AppCompatActivity {
  /**
   * Written in onPreExecute and read in doInBackground; the crop is taken before the background
   * step because it comes from a view.
   */
  Bitmap croppedBitmap;
  CropImageView cropImageView;
  FloatingActionButton setWallpaperButton;
  BottomSheetDialog wallpaperSheet;

  ProgressDialog progressDialog;
  AppHelper appHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_setwallpaper);

    appHelper = new AppHelper(this);
    appHelper.setTransparentStatusBar(getWindow());
    appHelper.applyRtlLayout(getWindow());

    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.loading));

    ((ImageView)findViewById(R.id.iv_back_crop)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SetWallpaperActivity.this.finish();
      }
    });

    cropImageView = (CropImageView) findViewById(R.id.iv_crop);
    setWallpaperButton = (FloatingActionButton) findViewById(R.id.button_setwallpaper);
    // Loads the image at the shared URI into the crop view asynchronously.
    cropImageView.setImageUriAsync(AppConfig.imageUri);

    setWallpaperButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showSetWallpaperOptions();
      }
    });


  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Inflates a new sheet on each press and replaces wallpaperSheet, so a finishing task dismisses
   * the most recent sheet. The option views are looked up after show().
   */
  public void showSetWallpaperOptions() {
    View view = getLayoutInflater().inflate(R.layout.layout_set_wall_op, null);

    wallpaperSheet = new BottomSheetDialog(this);
    wallpaperSheet.setContentView(view);
    // Makes the default bottom-sheet container transparent, so only the inflated layout's own
    // background is drawn.
    wallpaperSheet.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    wallpaperSheet.show();

    TextView setHome = (TextView) wallpaperSheet.findViewById(R.id.tv_set_home);
    TextView setLock = (TextView) wallpaperSheet.findViewById(R.id.tv_set_lock);
    TextView setBoth = (TextView) wallpaperSheet.findViewById(R.id.tv_set_all);

    setHome.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new SetWallpaperTask().execute("home");
      }
    });
    setLock.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new SetWallpaperTask().execute("lock");
      }
    });
    setBoth.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new SetWallpaperTask().execute("all");
      }
    });
  }

  /**
   * Takes one argument, "home", "lock" or "all", as passed by the sheet's three options, and
   * returns "1" on success or "0" on any exception.
   */
  private class SetWallpaperTask extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String ... strings) {
      WallpaperManager myWallpaperManager
              = WallpaperManager.getInstance(getApplicationContext());
      try {
        myWallpaperManager.setWallpaperOffsetSteps(0.0f, 0.0f);

        // Home and lock can be targeted separately only from API 24. Older versions get the
        // full-image call for every choice, so all three options behave the same there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          switch (strings[0]) {
            case "home":
              // A null crop hint uses the whole bitmap, and true allows the wallpaper to be backed
              // up.
              myWallpaperManager.setBitmap(croppedBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
              break;

            case "lock":
              myWallpaperManager.setBitmap(croppedBitmap, null, true, WallpaperManager.FLAG_LOCK);
              break;

            case "all":
              // The call without flags applies the bitmap to both home and lock.
              myWallpaperManager.setBitmap(croppedBitmap);
              break;
          }
        }
        else {
          myWallpaperManager.setBitmap(croppedBitmap);
        }

        return "1";

      } catch (Exception e) {
        e.printStackTrace();
        return "0";
      }
    }

    @Override
    protected void onPreExecute() {
      progressDialog.show();
      croppedBitmap = cropImageView.getCroppedImage();
      super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
      // On failure the sheet stays open so another choice can be tried. The progress dialog is
      // dismissed in both cases.
      if (result.equals("1")) {
        Toast.makeText(SetWallpaperActivity.this, getString(R.string.wallpaper_set), Toast.LENGTH_SHORT).show();
        wallpaperSheet.dismiss();
        SetWallpaperActivity.this.finish();
      } else {
        Toast.makeText(SetWallpaperActivity.this, getString(R.string.err_set_wall), Toast.LENGTH_SHORT).show();
      }
      progressDialog.dismiss();
      super.onPostExecute(result);
    }
  }
}
