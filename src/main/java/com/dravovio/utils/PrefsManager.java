/*
 * Reads and writes app settings in the private SharedPreferences file "setting": the GIF toggle,
 * wallpaper orientation, a registration flag and two ad values. All setters share one Editor
 * created at construction and call apply. apply updates the in-memory values at once, so the
 * getters see them immediately, while the disk write happens later. getWallType checks the stored
 * orientation against the AppConfig switches and falls back to the portrait string.
 */
package com.dravovio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dravovio.numbersprank.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PrefsManager {
    private static String wallTypeKey = "wallType";
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Calendar calendar = Calendar.getInstance();
    private Date date = this.calendar.getTime();
    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public PrefsManager(Context context) {
        this.dateFormat.format(this.date);
        this.context = context;
        // Constructing AppHelper creates the "hdwallpaperenc" keystore key if it is absent. The
        // instance itself is not kept.
        new AppHelper(context);
        this.preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public Boolean getGifEnabled() {
        return this.preferences.getBoolean("gif", true);
    }

    public void setGifEnabled(Boolean bool) {
        this.editor.putBoolean("gif", bool);
        this.editor.apply();
    }

    public void setWallType(String str) {
        this.editor.putString(wallTypeKey, str);
        this.editor.apply();
    }

    public Boolean getRegistered() {
        // Returns true when the flag has never been set.
        return this.preferences.getBoolean("registered", true);
    }

    public void setRegistered(Boolean bool) {
        this.editor.putBoolean("registered", bool);
        this.editor.apply();
    }

    public void setMyAd(String adId) {
        this.editor.putString("myad", adId);
        this.editor.apply();
    }

    public void setMyAdId(String adId) {
        this.editor.putString("myadid", adId);
        this.editor.apply();
    }

    public String getWallType() {
        // The stored value is returned only when its AppConfig switch is on. Example: a stored
        // landscape value with landscapeEnabled false reaches the square check, is not square, and
        // gets the portrait string. The portrait string is also the fallback when portraitEnabled
        // is false, because that path ignores the flag.
        String str = this.preferences.getString(wallTypeKey, "Portrait");
        if (str.equals(this.context.getString(R.string.portrait)) && AppConfig.portraitEnabled) {
            return str;
        }
        if (str.equals(this.context.getString(R.string.landscape)) && AppConfig.landscapeEnabled) {
            return str;
        }
        if (!str.equals(this.context.getString(R.string.square)) || !AppConfig.squareEnabled) {
            return this.context.getString(R.string.portrait);
        }
        return str;
    }

    public String getMyAd() {
        // Returns "no" when no ad value is stored.
        return this.preferences.getString("myad", "no");
    }

    public String getMyAdId() {
        return this.preferences.getString("myadid", "");
    }
}
