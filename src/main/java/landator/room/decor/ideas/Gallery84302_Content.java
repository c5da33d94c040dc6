/*
 * Detail screen of gallery 84302, showing photos named in its photo-files array.
 */
package landator.room.decor.ideas;

public class Gallery84302_Content extends PhotoContentActivity {

    public Gallery84302_Content() {
        super("84302", R.array.Gallery84302_photo_files);
    }
}
