/*
 * Runs the startup sequence that ends on the register screen. Two seconds after onCreate it
 * fetches app details. On a "1" status it refreshes the category cache, then downloads a JSON list
 * of ads, stores the last entry's values in preferences and opens RegisterActivity. Missing
 * network or a failed details request shows an error dialog whose Try again restarts from the
 * details fetch. onCreate also computes the grid item width and height shared through AppConfig.
 */
package com.dravovio.numbersprank;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dravovio.utils.AppConfig;
import com.dravovio.utils.AppHelper;
import com.dravovio.utils.CategoryCache;
import com.dravovio.utils.PrefsManager;

import app.common.interfaces.AppDetailsListener;
import app.common.items.AdItem;
import app.common.tasks.FetchAppDetailsTask;
import core.data.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    AppHelper appHelper;
    String adUrl;
    String adId;
    List<AdItem> adItems;
    PrefsManager prefManager;
    CategoryCache categoryCache;

    ProgressBar progressBar;

    /**
     * Try again is added only for the no-connection and server-error titles, matched by comparing
     * the title text, and every caller here passes one of them. Retrying always restarts at
     * fetchAppDetails, so a failure in fetchAds also repeats the details request. The dialog
     * cannot be cancelled, so Exit or Try again is the only way out.
     */
    private void showErrorDialog(String title, String message) {
        final String errorTitle, errorMsg;
        errorTitle = title;
        errorMsg = message;

        AlertDialog.Builder errorDialog = new AlertDialog.Builder(this, R.style.ThemeDialog);
        errorDialog.setTitle(errorTitle);
        errorDialog.setMessage(errorMsg);
        errorDialog.setCancelable(false);

        if (errorTitle.equals(getString(R.string.internet_not_connected)) ||
                errorTitle.equals(getString(R.string.server_error))) {
            errorDialog.setPositiveButton(getString(R.string.try_again), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fetchAppDetails();
                }
            });
        }
        errorDialog.setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SplashActivity.this.finish();
            }
        });
        errorDialog.show();
    }

    /**
     * Last step of the sequence; finishing keeps the splash screen off the back stack.
     */
    private void openRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        hideSystemUi();
        appHelper = new AppHelper(this);
        prefManager = new PrefsManager (this);
        categoryCache = new CategoryCache(this);

        progressBar = findViewById(R.id.progressbar);


        // Initialise lists
        adItems = new ArrayList<AdItem>();


        // The first request starts 2 seconds after onCreate, through a Handler on the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                fetchAppDetails();

            }
        }, 2000);


        // Two columns share the screen width minus three 3dp gaps. For example, a width of 1080 px
        // with 3dp = 9 px gives (1080 - 27) / 2 = 526 after truncation, and a height of 526 * 1.44
        // = 757.
        float sidePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        int numCols = 2;
        AppConfig.itemWidth = (int) ((appHelper.getScreenWidth()-(3*sidePadding))/numCols);
        int size = AppConfig.itemWidth;
        AppConfig.itemHeight = (int) (size * 1.44);
    }

    void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    public void fetchAppDetails() {
        // Without network, no request is made and the dialog offers Try again.
        if (appHelper.isNetworkAvailable()) {
            // The listener's onEnd drives the rest of the sequence; onStart does nothing.
            AppDetailsListener itemsList = new AppDetailsListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onEnd(String status, String errorType, String errorMessage) {
                    // Only the exact status "1" counts as success; anything else stops the chain
                    // here.
                    if (!status.equals("1")) {
                        // A failed request or an error answer offers Try again / Exit.
                        showErrorDialog(getString(R.string.server_error), errorMessage);
                        return;
                    }
                    // The cache refresh and the ads fetch run only after a successful details
                    // answer, in this order.
                    categoryCache.refresh();
                    fetchAds();
                }
            };

            // Fetch the app details in background
            FetchAppDetailsTask fetchImagesList = new FetchAppDetailsTask(itemsList, appHelper.buildApiRequest("get_app_details", 0, "", "", "", "","", "", "", "", "","", "", ""));
            fetchImagesList.execute();
        } else {
            // Show network not connected error
            showErrorDialog(getString(R.string.internet_not_connected), getString(R.string.error_connect_net_tryagain));
        }
    }

    /**
     * Checks connectivity through NetworkUtils. When offline it shows the same no-connection
     * dialog, whose retry starts again at the details fetch.
     */
    public void fetchAds() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Load the ads list in background
            new AdsFetchTask().execute("http://ads.example/myads.json");
        } else {
            // Show network not connected error
            showErrorDialog(getString(R.string.internet_not_connected), getString(R.string.error_connect_net_tryagain));
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class AdsFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // The body is parsed later, on the UI thread, in onPostExecute.
            return NetworkUtils.getJsonString(strings[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            // Null or empty output skips parsing entirely.
            if (output != null && output.length() != 0) {
                try {
                    // Convert string to json
                    JSONObject jsonObject = new JSONObject(output);
                    // Get json array
                    JSONArray array = jsonObject.getJSONArray("Json");
                    // Read the ad fields and add an item for each entry
                    for (int i = 0; i < array.length(); i++) {
                        // Each entry overwrites adUrl and adId, so only the last entry's values
                        // are saved; e.g. with entries A and B, B's values are stored. A missing
                        // "myad" or "myadid" key throws and skips the save.
                        JSONObject json_data = array.getJSONObject(i);
                        AdItem MyAds = new AdItem();
                        adUrl = json_data.getString("myad");
                        adId = json_data.getString("myadid");
                        adItems.add(MyAds);
                    }
                    // Saved only when the whole answer was read, so a malformed one keeps the
                    // values saved before.
                    prefManager.setMyAd(adUrl);
                    prefManager.setMyAdId(adId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Runs whatever the outcome, so an empty answer or bad JSON still moves on to the
            // register screen.
            openRegister();
        }
    }
    
}
