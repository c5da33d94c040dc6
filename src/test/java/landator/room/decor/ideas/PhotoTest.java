/*
 * For each gallery, taps the second and the last thumbnail and checks three things: the matching
 * Gallery<number>_Content screen opens, it shows that photo's decoded asset, and its up arrow
 * starts the gallery again.
 */
package landator.room.decor.ideas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @Test
    public void tapOnAThumbnailOpensThatPhotoAndUpReturnsToTheGallery() throws Exception {
        for (int i = 0; i < Screens.GALLERIES.length; i++) {
            String number = Screens.GALLERIES[i];
            AndromoActivity gallery = Screens.openGallery(i);
            String[] photos = Screens.assets(number, "photo_files");
            // Checks position 1 and the last position; with exactly two photos both are position
            // 1.
            for (int position : new int[]{1, photos.length - 1}) {
                Screens.cell(gallery, position).performClick();
                AndromoActivity detail = Screens.follow(gallery,
                        Class.forName("landator.room.decor.ideas.Gallery" + number + "_Content").asSubclass(AndromoActivity.class));
                ImageView photo = detail.findViewById(R.id.photo);
                // The photo loads asynchronously, and awaitImages treats it as loaded once it has
                // a drawable.
                Screens.awaitImages(photo, R.id.photo);
                Screens.assertShows(photos[position], photo);

                assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
                Screens.follow(detail, gallery.getClass());
            }
        }
    }
}
