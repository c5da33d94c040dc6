/*
 * Stand-in for the ad service, which is not part of this project: no ad is loaded, and the
 * screen's ad layout stays empty.
 */
package landator.room.decor.ideas;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
