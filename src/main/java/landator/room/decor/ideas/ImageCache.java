package landator.room.decor.ideas;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one memory cache of thumbnails, keyed by asset path. It takes an eighth of the
 * memory that the app may use.
 */
public class ImageCache {

    private static ImageCache instance;

    final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(int maxBytes) {
        drawables = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            instance = new ImageCache(activityManager.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at once; when there is none, the task is started
     * to load it and null is returned.
     */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            task.execute(this);
        }
        return drawable;
    }
}
