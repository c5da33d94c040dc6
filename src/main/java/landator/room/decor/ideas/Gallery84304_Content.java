/*
 * Detail screen of gallery 84304, showing photos named in its photo-files array.
 */
package landator.room.decor.ideas;

public class Gallery84304_Content extends PhotoContentActivity {

    public Gallery84304_Content() {
        super("84304", R.array.Gallery84304_photo_files);
    }
}
