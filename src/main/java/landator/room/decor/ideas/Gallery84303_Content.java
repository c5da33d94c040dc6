/*
 * Detail screen of gallery 84303, showing photos named in its photo-files array.
 */
package landator.room.decor.ideas;

public class Gallery84303_Content extends PhotoContentActivity {

    public Gallery84303_Content() {
        super("84303", R.array.Gallery84303_photo_files);
    }
}
