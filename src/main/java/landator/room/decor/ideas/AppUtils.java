package landator.room.decor.ideas;

import android.content.Context;

public final class AppUtils {

    /**
     * The resource id of the app's theme.
     */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
