/*
 * Detail screen of gallery 84299, showing photos named in its photo-files array.
 */
package landator.room.decor.ideas;

public class Gallery84299_Content extends PhotoContentActivity {

    public Gallery84299_Content() {
        super("84299", R.array.Gallery84299_photo_files);
    }
}
