package android.app.wallpaper;

/**
 * Test class path only. Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its method signatures, and SDK 35 lacks it, so WallpaperManager could not load in the tests.
 */
public final class WallpaperDescription {
}
