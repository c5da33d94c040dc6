/*
 * Detail screen of gallery 84300, showing photos named in its photo-files array.
 */
package landator.room.decor.ideas;

public class Gallery84300_Content extends PhotoContentActivity {

    public Gallery84300_Content() {
        super("84300", R.array.Gallery84300_photo_files);
    }
}
