/*
 * Shows one entry's name, date and picture taken from the launching intent, and reveals its number
 * in a dialog only after an ad step. Pressing the number button checks the network, shows a
 * loading dialog that cannot be cancelled, and calls loadNativeAd. When ads are switched on in
 * PrefsManager, a native ad fills the ad card, and closing that card opens the number dialog. A
 * failed load, or ads switched off, opens the number dialog at once, and every route that opens it
 * also hides the number button. The last loaded ad is kept in a field so that a newer ad, the
 * close button and onDestroy can release it.
 */
package com.dravovio.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravovio.numbersprank.R;
import com.dravovio.utils.PrefsManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.data.network.NetworkUtils;

public class DetailActivity extends AppCompatActivity{
    /**
     * Holds the most recently loaded ad. A newer ad destroys it before replacing it, and both the
     * close button and onDestroy release it again.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * adContainer becomes visible only after an ad is populated. closeButton hides it and leads on
     * to the number dialog.
     */
    RelativeLayout adContainer, closeButton;
    TextView nameText, dateText, policyImage,copyText;
    /**
     * Read once from the intent extras in onCreate. number is later shown in the number dialog and
     * copied to the clipboard.
     */
    String name, date, imageName, number;
    RoundedImageView profileImage;
    Button numberButton;
    /**
     * A new loadingDialog is created on each showLoadingAndLoadAd call, and the ad callbacks
     * dismiss whichever instance the field holds when they run.
     */
    Dialog loadingDialog,numberDialog;
    Window loadingWindow;
    /**
     * Supplies the ad on/off switch and the ad unit id that loadNativeAd reads.
     */
    PrefsManager settings;

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView the view to be populated
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The media view is registered first because getMediaView below returns only the
        // registered view before media content is set on it.
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Each asset view is registered here so that the getXxxView calls below return it.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Optional text assets that are missing are hidden with INVISIBLE rather than GONE, so the
        // card keeps its layout space.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // The icon, star rating and advertiser views are made visible even when the asset is
        // absent. They then show whatever the inflated layout already holds.
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
        }
        adView.getIconView().setVisibility(View.VISIBLE);

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
        }
        adView.getStarRatingView().setVisibility(View.VISIBLE);

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }
        adView.getAdvertiserView().setVisibility(View.VISIBLE);

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd);
    }

    // Show error alert dialog when internet connection is not available
    private void showErrorDialog(String title,String detail)
    {
        // The dialog uses the app's dialog theme and is built fresh on each call.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.ThemeDialog);
        builder.setTitle(title);
        builder.setMessage(detail);
        // Because the dialog is not cancelable, the user must pick a button: retry, when offered,
        // or exit.
        builder.setCancelable(false);

        // The retry button appears only when the title equals one of these two localized strings
        // exactly, so callers must pass getString of the same resource.
        if(title.equals(getString(R.string.internet_not_connected)) || title.equals(getString(R.string.server_error)))
        {
            builder.setPositiveButton(getString(R.string.try_again), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry runs the network check again, which can bring this dialog back if the
                    // device is still offline.
                    showLoadingAndLoadAd();
                }
            });
        }

        builder.setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Exit closes this activity.
                finish();
            }
        });


        builder.show();
    }

    private void showNumberDialog()
    {
        // A new dialog is built on each call, and the copyText field is reassigned to this
        // dialog's button.
        numberDialog = new Dialog(this);
        numberDialog.setContentView(R.layout.cool);
        numberDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = numberDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The animation style is set on the window attributes before show, so it applies when the
        // dialog appears.
        window.getAttributes().windowAnimations = R.style.DialogAimation;
        copyText = numberDialog.findViewById(R.id.btn_startvideo);
        TextView textView=numberDialog.findViewById(R.id.ctv2);
        ImageView imageView=numberDialog.findViewById(R.id.status);

        textView.setText("Number Unlocked! \n" + number);
        copyText.setText("COPY NUMBER");
        imageView.setImageResource(R.drawable.wa);

        copyText.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The number is copied as plain text under the label "Number".
            ClipData clip = ClipData.newPlainText("Number", number);
            clipboard.setPrimaryClip(clip);
            // The button text stays as confirmation until a new dialog is built.
            copyText.setText("NUMBER COPIED!");
        });


        // Touches outside the dialog do not close it, though it stays cancelable in other ways
        // because setCancelable is not called.
        numberDialog.setCanceledOnTouchOutside(false);
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        numberDialog.show();
    }

    // Show loading dialog and load the ad, or an error dialog when offline.
    private void showLoadingAndLoadAd()
    {
       if(NetworkUtils.isNetworkAvailable(this)) {
           loadingDialog=new Dialog(this);
           loadingDialog.setContentView(R.layout.loading);
           loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
           loadingWindow = loadingDialog.getWindow();
           loadingWindow.setGravity(Gravity.CENTER);
           loadingWindow.getAttributes().windowAnimations = R.style.DialogAimation;
           // The loading dialog cannot be cancelled, so it stays up until an ad callback or the
           // ads-off branch of loadNativeAd dismisses it.
           loadingDialog.setCancelable(false);
           loadingWindow.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
           loadingDialog.show();
           // This must run after loadingDialog is assigned, because every path in loadNativeAd
           // dismisses it.
           loadNativeAd();
       }
       else
       {
           showErrorDialog(getString(R.string.internet_not_connected),getString(R.string.error_connect_net_tryagain));
       }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail);
        settings=new PrefsManager(this);
        policyImage=findViewById(R.id.imgPolicy);
        profileImage=findViewById(R.id.imgProfile);
        nameText=findViewById(R.id.gage);
        dateText=findViewById(R.id.gpro);
        numberButton=findViewById(R.id.number);
        Intent intent=getIntent();
        name=intent.getStringExtra("name");
        date=intent.getStringExtra("date");
        imageName=intent.getStringExtra("image");
        number=intent.getStringExtra("number");
        // Runs after the extras are read, because it reads the name, date and imageName fields.
        bindDetails();

        numberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(NetworkUtils.isNetworkAvailable(DetailActivity.this))
                {
                    showLoadingAndLoadAd();
                }
                else
                {
                    showErrorDialog(getString(R.string.internet_not_connected),getString(R.string.error_connect_net_tryagain));
                }
            }
        });

        policyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent policy=new Intent(Intent.ACTION_VIEW);
                // Opens the privacy string resource in whichever app handles ACTION_VIEW for that
                // URI.
                policy.setData(Uri.parse(getResources().getString(R.string.privacy)));
                startActivity(policy);
            }
        });
        // These two views are looked up here but used only later, when an ad finishes loading.
        adContainer = findViewById(R.id.adcards);
        closeButton = findViewById(R.id.button_close);

    }
    public void bindDetails()
    {
        nameText.setText(name);
        dateText.setText(date);
        // Picasso loads asynchronously, fetching from a fixed base path with imageName appended.
        // The placeholder shows until the image arrives.
        RequestCreator requestCreator=Picasso.get().load("http://media.example/numbersupload/"+imageName);
        requestCreator.placeholder(R.drawable.placeholder_wall);
        requestCreator.into(profileImage);
    }

    // Loads a native ad when enabled in settings, otherwise shows the number directly.
    public void loadNativeAd()
    {
       // Ads load only when the stored value is exactly "yes" (case-sensitive). Any other value
       // goes straight to the number dialog.
       if(settings.getMyAd().equals("yes")) {
           // The ad unit id comes from settings rather than a fixed constant.
           AdLoader.Builder builder = new AdLoader.Builder(this,settings.getMyAdId());
           builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
           {
               @Override
               public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAdd) {
                   // Destroy the previously loaded ad before keeping the new one.
                   if (nativeAd != null) {
                       nativeAd.destroy();
                   }
                   nativeAd = nativeAdd;
                   // The placeholder is cleared before the new view is added, so only one ad view
                   // is shown at a time.
                   FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                   UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                           .inflate(R.layout.ad_native_card, null);
                   populateNativeAd(nativeAdd, adView);
                   frameLayout.removeAllViews();
                   frameLayout.addView(adView);
                   // The loading dialog is dismissed only once the ad is on screen.
                   loadingDialog.dismiss();
                   adContainer.setVisibility(View.VISIBLE);
                   // Add a listener to the close button to remove the ad from the screen.
                   closeButton.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           adContainer.setVisibility(View.GONE);
                           if (nativeAd != null) {
                               nativeAd.destroy();
                           }
                            // On this path the number is revealed only after the user closes the
                            // ad card.
                            showNumberDialog();
                           numberButton.setVisibility(View.GONE);
                       }
                   });

               }
           });

           // Built with default video options.
           VideoOptions videoOptions = new VideoOptions.Builder().build();

           NativeAdOptions adOptions =
                   new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

           builder.withNativeAdOptions(adOptions);

           // A failed load takes the same route as ads switched off: the loading dialog is
           // dismissed and the number is shown.
           builder.withAdListener(new AdListener() {
               @Override
               public void onAdFailedToLoad(int errorCode) {
                   loadingDialog.dismiss();
                   showNumberDialog();
                   numberButton.setVisibility(View.GONE);
               }
           }).build().loadAd(new AdRequest.Builder().build());}

       else {
           // With ads switched off, the loading dialog shown just before is closed at once.
           loadingDialog.dismiss();
           showNumberDialog();
           numberButton.setVisibility(View.GONE);
       }
    }

    @Override
    protected void onDestroy() {
        // Releases the ad when the screen is left before its close button is pressed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The ad is released before the superclass tears down the activity.
        super.onDestroy();
    }
}
