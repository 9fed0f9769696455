package com.dravovio.utils;

import android.net.Uri;

import java.util.ArrayList;

import app.model.Photo;
import app.model.Wallpaper;

/**
 * App-wide settings and the state that screens hand to each other.
 */
public class AppConfig {
    public static final String API_URL = "http://api.example/api.php";

    // Wallpaper grid cell size, worked out on the splash screen.
    public static int itemWidth;
    public static int itemHeight;

    // The wallpaper orientations offered.
    public static boolean portraitEnabled = true;
    public static boolean landscapeEnabled = true;
    public static boolean squareEnabled = true;

    public static boolean favTabsEnabled = true;
    public static boolean favouritesChanged = false;

    // The image that SetWallpaperActivity crops and sets.
    public static Uri imageUri;

    // The photos of the last home load.
    public static ArrayList<Photo> photos = new ArrayList<>();
    // The list that WallPaperDetailsActivity's "pos" extra points into.
    public static ArrayList<Wallpaper> wallpapers = new ArrayList<>();
}
