/*
 * Shows one photo of a gallery, chosen from the gallery's string array of file names by the intent
 * extra "index_position". The asset path is built from the gallery number. When the shared
 * ImageCache already holds the path, the drawable is set at once. Otherwise an ImageLoadTask
 * decodes it off the main thread and sets it later. The parent for the up arrow is derived from
 * the same number.
 */
package landator.room.decor.ideas;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The detail screen of a gallery: the photo at the extra "index_position" of the gallery's
 * photo files, large. The toolbar's up arrow returns to the gallery.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

    private final String gallery;

    private final int photoArrayId;

    /**
     * @param gallery the gallery's number, as in its class name Gallery&lt;number&gt;
     */
    protected PhotoContentActivity(String gallery, int photoArrayId) {
        this.gallery = gallery;
        this.photoArrayId = photoArrayId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] photoFiles = getResources().getStringArray(photoArrayId);
        // Example: gallery "84299" and file "a.jpg" give
        // Gallery84299/gallery_581516_182190_84299/a.jpg. A missing extra picks index 0, and an
        // index outside the array throws.
        String assetPath = "Gallery" + gallery + "/gallery_581516_182190_" + gallery + "/"
                + photoFiles[getIntent().getIntExtra("index_position", 0)];
        ImageView photo = (ImageView) findViewById(R.id.photo);
        // The tag must be set before the load can start, since ImageLoadTask applies its result
        // only to a view whose tag equals this path.
        photo.setTag(assetPath);
        // On a miss, getDrawable starts the task and returns null, and the image then arrives in
        // onPostExecute. On a hit, the task is never executed.
        BitmapDrawable cached = ImageCache.getInstance(this).getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // This is always true here: the style is "material", the toolbar is enabled, and
        // getParentClassNamesArray has one entry.
        return new AndromoActivity.ParentActivityHelper().isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // For gallery "84300", the up arrow starts landator.room.decor.ideas.Gallery84300.
        return new String[]{"landator.room.decor.ideas.Gallery" + gallery};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }
}
