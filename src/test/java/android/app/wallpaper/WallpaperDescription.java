package android.app.wallpaper;

/**
 * A class of SDK 36 that Robolectric's ShadowWallpaperManager names in its methods: without it the
 * shadow cannot load on SDK 35 and WallpaperManager fails to initialise.
 */
public final class WallpaperDescription {
}
