/*
 * Gathers Context-bound utilities: symmetric string encryption with a keystore key, building API
 * request bodies, snackbars, dialogs, window flags and RTL layout, screen and grid-column
 * measurements, count formatting and thumbnail size rewriting. Each constructor loads or creates
 * the key before any other method can run, so encrypt and decrypt can use it at once.
 * buildApiRequest turns a method name and a wide argument list into a JSON object, then wraps
 * ApiRequest.encode of that JSON in a multipart form. notifyListener forwards to the listener
 * given to the two-argument constructor; the one-argument constructor leaves that listener null.
 */
package com.dravovio.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.dravovio.numbersprank.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yakivmospan.scytale.Crypto;
import com.yakivmospan.scytale.Options;
import com.yakivmospan.scytale.Store;
import app.interfaces.CategoryClickListener;

import java.text.DecimalFormat;

import javax.crypto.SecretKey;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

/**
 * Shared helpers bound to one Context. The SecretKey is read once at construction from the
 * keystore entry "hdwallpaperenc" and is used by every encrypt and decrypt call on this
 * instance.
 */
public class AppHelper {
    /**
     * Held for this object's whole lifetime and used for system services, resources, the package
     * name and dialogs.
     */
    private Context context;
    /**
     * Set once in a constructor and never reassigned, so every encrypt and decrypt on this
     * instance uses the same key.
     */
    private SecretKey secretKey;
    /**
     * Only the two-argument constructor sets this, so calling notifyListener on an instance built
     * with the one-argument constructor throws NullPointerException.
     */
    private CategoryClickListener categoryClickListener;

    public AppHelper(Context context, CategoryClickListener categoryClickListener) {
        this.context = context;
        this.categoryClickListener = categoryClickListener;

        Store store = new Store(this.context);
        // Which of the two reads fills secretKey depends on what hasKey("hdwallpaperenc") reports for
        // the stored entry. The other constructor uses the same logic, so keep the two in step.
        if (!store.hasKey("hdwallpaperenc")) {
            // The first run creates the key under the alias, and later runs read the same entry
            // back, so ciphertext stored by an earlier launch can still be decrypted.
            this.secretKey = store.generateSymmetricKey("hdwallpaperenc", null);
        } else {
            this.secretKey = store.getSymmetricKey("hdwallpaperenc", null);
        }
    }

    /**
     * Sets up the key the same way as the other constructor but takes no click listener.
     */
    public AppHelper(Context context) {
        this.context = context;

        Store store = new Store(this.context);
        if (!store.hasKey("hdwallpaperenc")) {
            this.secretKey = store.generateSymmetricKey("hdwallpaperenc", null);
        } else {
            this.secretKey = store.getSymmetricKey("hdwallpaperenc", null);
        }
    }

    /**
     * Encrypts with the instance key using Crypto's symmetric transformation. If that throws, the
     * result is the encryption of the literal text "null", which decrypt turns back into "null".
     * The second call is outside the try, so an exception from it reaches the caller.
     */
    public String encrypt(String str) {
        String s;
        try {
            s = new Crypto(Options.TRANSFORMATION_SYMMETRIC).encrypt(str, this.secretKey);
        } catch (Exception e) {
            s = new Crypto(Options.TRANSFORMATION_SYMMETRIC)
                    .encrypt("null", this.secretKey);
        }
        return s;
    }

    /**
     * A malformed input gives the four-character string "null", not a Java null; a ciphertext
     * made under another key gives what the cipher library decodes it to. Callers must
     * compare against that text.
     */
    public String decrypt(String str) {

        // This value is kept when decryption throws. The stack trace is printed and nothing is
        // rethrown.
        String str2 = "null";
        try {
            str2 = new Crypto(Options.TRANSFORMATION_SYMMETRIC).decrypt(str, this.secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str2;
    }

    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no default network, hence the null
        // check. A network that exists but is not connected also gives false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The arguments are reused for unrelated fields, depending on the method. For example, token
     * is sent as color_id for wallpaper lists and as user_id for account calls, and search is
     * also the report text.
     */
    public RequestBody buildApiRequest(String methodName, int page, String deviceId, String type, String catId, String search, String id, String rate,
                              String name, String email, String password, String phone, String token, String reportFor) {
        // -1 stands for a name that the first switch does not list. Such a request carries only
        // method_name, package_name and whatever ApiRequest serializes to.
        int constant = -1;
        // Starts from the ApiRequest fields as Gson serializes them. addProperty replaces a member
        // with the same name, so later properties override those defaults.
        JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new ApiRequest());
        jsonObject.addProperty("method_name", methodName);
        jsonObject.addProperty("package_name", this.context.getPackageName());
        // Switching on a null String throws NullPointerException, so methodName must be non-null.
        // This switch only maps names to the indexes that the second switch reads.
        switch (methodName) {
            case "get_home":
                constant = 0;
                break;
            case "get_category":
                constant = 1;
                break;
            case "get_latest":
                constant = 2;
                break;
            case "get_wallpaper_most_viewed":
                constant = 3;
                break;
            case "get_latest_gif":
                constant = 4;
                break;
            case "get_gif_wallpaper_most_viewed":
                constant = 5;
                break;
            case "get_gif_wallpaper_most_rated":
                constant = 6;
                break;
            case "get_wallpaper_most_rated":
                constant = 7;
                break;
            case "get_wallpaper":
                constant = 8;
                break;
            case "search_wallpaper":
                constant = 9;
                break;
            case "search_gif":
                constant = 10;
                break;
            case "download_wallpaper":
                constant = 11;
                break;
            case "download_gif":
                constant = 12;
                break;
            case "get_single_wallpaper":
                constant = 13;
                break;
            case "get_single_gif":
                constant = 14;
                break;
            case "wallpaper_rate":
                constant = 15;
                break;
            case "gif_rate":
                constant = 16;
                break;
            case "get_wallpaper_rate":
                constant = 17;
                break;
            case "get_gif_rate":
                constant = 18;
                break;
            case "get_check_favorite":
                constant = 19;
                break;
            case "user_login":
                constant = 20;
                break;
            case "user_register":
                constant = 21;
                break;
            case "forgot_pass":
                constant = 22;
                break;
            case "user_profile":
                constant = 23;
                break;
            case "edit_profile":
                constant = 24;
                break;
            case "user_report":
                constant = 25;
                break;
        }
        // Example: "get_latest" with page 2 gives index 2, which adds page "2", type, and color_id
        // taken from token. "user_report" (25) takes user_id from token, item_id from id, user_txt
        // from search, and report_for. Arguments the chosen case does not read are ignored.
        switch (constant) {
            case 0:
                jsonObject.addProperty("type", type);
                break;
            case 1:
                jsonObject.addProperty("type", type);
                break;
            case 2:
                // page is sent as a decimal string, not a JSON number.
                jsonObject.addProperty("page", String.valueOf(page));
                jsonObject.addProperty("type", type);
                jsonObject.addProperty("color_id", token);
                break;
            case 3:
                jsonObject.addProperty("page", String.valueOf(page));
                jsonObject.addProperty("type", type);
                jsonObject.addProperty("color_id", token);
                break;
            case 4:
                jsonObject.addProperty("page", String.valueOf(page));
                break;
            case 5:
                jsonObject.addProperty("page", String.valueOf(page));
                break;
            case 6:
                jsonObject.addProperty("page", String.valueOf(page));
                break;
            case 7:
                jsonObject.addProperty("page", String.valueOf(page));
                jsonObject.addProperty("type", type);
                jsonObject.addProperty("color_id", token);
                break;
            case 8:
                jsonObject.addProperty("page", String.valueOf(page));
                jsonObject.addProperty("type", type);
                jsonObject.addProperty("cat_id", catId);
                jsonObject.addProperty("color_id", token);
                break;
            case 9:
                jsonObject.addProperty("search_text", search);
                jsonObject.addProperty("type", type);
                jsonObject.addProperty("color_id", token);
                break;
            case 10:
                jsonObject.addProperty("gif_search_text", search);
                break;
            case 11:
                jsonObject.addProperty("wallpaper_id", id);
                break;
            case 12:
                jsonObject.addProperty("gif_id", id);
                break;
            case 13:
                jsonObject.addProperty("wallpaper_id", id);
                break;
            case 14:
                jsonObject.addProperty("gif_id", id);
                break;
            case 15:
                jsonObject.addProperty("post_id", id);
                jsonObject.addProperty("device_id", deviceId);
                jsonObject.addProperty("rate", rate);
                break;
            case 16:
                jsonObject.addProperty("post_id", id);
                jsonObject.addProperty("device_id", deviceId);
                jsonObject.addProperty("rate", rate);
                break;
            case 17:
                jsonObject.addProperty("post_id", id);
                jsonObject.addProperty("device_id", deviceId);
                break;
            case 18:
                jsonObject.addProperty("post_id", id);
                jsonObject.addProperty("device_id", deviceId);
                break;
            case 19:
                jsonObject.addProperty("type", type);
                jsonObject.addProperty("id", id);
                jsonObject.addProperty("page", String.valueOf(page));
                break;
            case 20:
                jsonObject.addProperty("email", email);
                jsonObject.addProperty("password", password);
                break;
            case 21:
                jsonObject.addProperty("name", name);
                jsonObject.addProperty("email", email);
                jsonObject.addProperty("password", password);
                jsonObject.addProperty("phone", phone);
                break;
            case 22:
                jsonObject.addProperty("email", email);
                break;
            case 23:
                jsonObject.addProperty("user_id", token);
                break;
            case 24:
                jsonObject.addProperty("user_id", token);
                jsonObject.addProperty("name", name);
                jsonObject.addProperty("email", email);
                jsonObject.addProperty("password", password);
                jsonObject.addProperty("phone", phone);
                break;
            case 25:
                jsonObject.addProperty("user_id", token);
                jsonObject.addProperty("item_id", id);
                jsonObject.addProperty("user_txt", search);
                jsonObject.addProperty("report_for", reportFor);
                break;
        }
        // The body is a single form field, "data", holding ApiRequest.encode of the whole JSON
        // text. No other parts are added.
        String json = jsonObject.toString();
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("data", ApiRequest.encode(json));
        return bodyBuilder.build();
    }

    public void showSnackbar(View view, String string) {
        Snackbar snackbar = Snackbar.make(view, string, Snackbar.LENGTH_SHORT);
        // The background resource replaces the snackbar's default background. Its duration is the
        // short one.
        snackbar.getView().setBackgroundResource(R.drawable.bg_grt_toolbar);
        snackbar.show();
    }

    /**
     * Shows str as the title and str2 as the message. The dialog cannot be cancelled by back or an
     * outside tap, so OK is the only way out. The empty listener relies on the button dismissing
     * the dialog by default.
     */
    public void showDialog(String str, String str2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.ThemeDialog);
        builder.setTitle(str);
        builder.setMessage(str2);
        builder.setCancelable(false);
        builder.setNegativeButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }

    public String formatCount(Number number) {
        long value = number.longValue();
        // Picks a suffix from the power of ten. Example: 1500 gives log10 ≈ 3.18, so index 3 and
        // base 1, and 1500/10^3 = 1.5 gives "1.5k". 1234567 gives index 6 and base 2, which is
        // "1.2M". 999 gives index 2 and the grouped form "999". For any long, index is at most 18,
        // so base stays inside the array and ' ' is never used. Zero gives log10 of negative
        // infinity, which casts to Integer.MIN_VALUE. A negative value gives NaN, which casts to
        // 0. Both take the grouped branch.
        int index =
                (int) Math.floor(Math.log10(value));
        int base = index / 3;
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        if (index >= 3 && base < suffix.length) {
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            // The division is done in double, and "#0.0" keeps one decimal place.
            return decimalFormat.format((value / Math.pow(10, (base * 3)))) + suffix[base];
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0");
            return decimalFormat.format(value);
        }
    }

    public String resizeImageUrl(
            String imageUrl, String
                    type) {
        // Rewrites the thumbnail size token according to the view type, and the first matching
        // type wins. An empty type is treated like portrait. The type is compared with localized
        // resource strings, and the home types append fixed English suffixes. An unknown type, or
        // a URL without the exact "&size=300x300", comes back unchanged. type must be non-null.
        if (type.equals(context.getResources().getString(R.string.portrait)) ||
                type.equals("")) {
            imageUrl = imageUrl.replace("&size=300x300", "&size=200x350");
        } else if (type.equals(context.getResources().getString(R.string.landscape))) {
            imageUrl = imageUrl.replace("&size=300x300", "&size=350x200");
        } else if (type.equals(context.getResources().getString(R.string.square))) {
            // Square keeps the same size, so the URL is unchanged, but the type still counts as a
            // match.
            imageUrl = imageUrl.replace("&size=300x300", "&size=300x300");
        } else if (type.equals(context.getResources().getString(R.string.details))) {
            imageUrl = imageUrl.replace("&size=300x300", "&size=500x500");
        } else if (type.equals(context.getResources().getString(R.string.home) + "Portrait")) {
            imageUrl = imageUrl.replace("&size=300x300", "&size=400x550");
        } else if (type.equals(context.getResources().getString(R.string.home) + "Landscape")) {
            imageUrl = imageUrl.replace("&size=300x300", "&size=550x400");
        } else if (type.equals(context.getResources().getString(R.string.home) + "Square")) {
            imageUrl = imageUrl.replace("&size=300x300", "&size=500x500");
        } else if (type.equals(context.getResources().getString(R.string.categories))) {
            imageUrl = imageUrl.replace("&size=300x300", "&size=300x250");
        }

        return imageUrl;
    }

    public int getScreenWidth() {
        // Returns the width in pixels as Display.getWidth reports it. The Point only holds the
        // values.
        Display defaultDisplay = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        android.graphics.Point screenSize = new Point();
        screenSize.x = defaultDisplay.getWidth();
        screenSize.y = defaultDisplay.getHeight();
        return screenSize.x;
    }

    public int getScreenHeight() {
        Point size = new Point();
        // Height in pixels as Display.getHeight reports it, taken from the same default display as
        // getScreenWidth.
        size.y = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
        return size.y;

    }

    public int getColumnWidth(int column, int padding) {
        // Converts the dp padding to pixels with the display density. The width left after
        // column+1 gaps (one on each side plus one between each pair) is then shared among the
        // columns. Example: width 1080, 3 columns and 8dp at density 2.625 give 21px, and (1080 −
        // 4·21)/3 = 332. The division is in float, so column 0 gives infinity, which casts to
        // Integer.MAX_VALUE.
        float padding1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) padding, this.context.getResources().getDisplayMetrics());

        return (int) ((getScreenWidth() - ((column + 1) * padding1)) / column);

    }

    public void applyRtlLayout(Window window) {
        // Switches the whole window to RTL only when the isRTL resource is exactly "true".
        // setLayoutDirection exists from API 17, hence the version check. Otherwise the direction
        // is left as it is.
        if (this.context.getResources().getString(R.string.isRTL).equals("true") &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    public void setTransparentStatusBar(Window window) {
        // The layout flags let content draw under the status bar while keeping stable insets.
        // Colour 0 is fully transparent. setStatusBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(0);
        }
    }

    public void notifyListener(int position, String tag) {
        // Passes position and tag straight to the listener given at construction; see the field
        // for the null case.
        categoryClickListener.onCategoryClick(position, tag);
    }
}
