package landator.room.decor.ideas;

import android.os.Build;

public final class DeviceUtils {

    /**
     * The screens set wallpapers through WallpaperManager, which the platform has from Eclair on.
     */
    public static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
