package landator.room.decor.ideas;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The ways, besides the screens' own, of setting a photo as wallpaper.
 */
public final class WallpaperHelper {

    /**
     * Whether the "set as" chooser (ACTION_ATTACH_DATA) can be given the photo: it gets a copy in
     * the public Pictures folder, which the platform names from Froyo on.
     */
    public static boolean isAttachDataSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Whether the system has a wallpaper picker of its own: from KitKat on, the platform itself
     * crops and sets wallpapers; before, that was left to the launcher.
     */
    public static boolean canOpenWallpaperPicker() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void openWallpaperPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
