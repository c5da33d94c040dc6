package landator.room.decor.ideas;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset's bitmap off the main thread and puts it in the cache. The view gets it only
 * if its tag still is that asset path: a recycled view that now waits for another asset keeps it.
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {

    private final ImageView view;

    private final String assetPath;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... caches) {
        Resources resources = view.getResources();
        Bitmap bitmap = null;
        try {
            InputStream in = resources.getAssets().open(assetPath);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        caches[0].drawables.put(assetPath, drawable);
        return drawable;
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
