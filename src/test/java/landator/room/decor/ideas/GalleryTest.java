/*
 * Robolectric tests of the launcher list and the gallery screens. They check that each list entry
 * carries its gallery's title and that a tap starts that gallery. They check that each gallery
 * shows one thumbnail per index entry, decoded from its asset and held in the shared cache. They
 * check that a load finishing after its view was rebound leaves the view alone, and that the up
 * arrow returns to MainActivity and finishes the gallery.
 */
package landator.room.decor.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Looks the title up by resource name, Gallery<number>_activity_title, so the expectation does
     * not depend on MainActivity's own TITLES array.
     */
    private static String title(String gallery) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getString(app.getResources().getIdentifier("Gallery" + gallery + "_activity_title", "string", app.getPackageName()));
    }

    @Test
    public void launcherListsTheGalleriesAndOpensTheOneTapped() throws Exception {
        MainActivity main = Screens.startApp();
        ListView list = main.getListView();
        assertEquals(Screens.GALLERIES.length, list.getAdapter().getCount());
        for (int i = 0; i < Screens.GALLERIES.length; i++) {
            String gallery = Screens.GALLERIES[i];
            assertEquals(title(gallery), list.getAdapter().getItem(i));
            shadowOf(list).performItemClick(i);
            // Each click records one started intent, and getNextStartedActivity consumes it, so
            // every iteration checks only its own tap.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals("landator.room.decor.ideas.Gallery" + gallery, next.getComponent().getClassName());
        }
    }

    @Test
    public void eachGalleryShowsItsTitleAndOneThumbnailPerIndexEntryFromItsAssets() throws Exception {
        for (int i = 0; i < Screens.GALLERIES.length; i++) {
            String gallery = Screens.GALLERIES[i];
            AndromoActivity activity = Screens.openGallery(i);
            assertEquals(title(gallery), activity.getSupportActionBar().getTitle());

            String[] index = Screens.assets(gallery, "photo_index_files");
            RecyclerView grid = activity.findViewById(R.id.recycler);
            // The thumbnails load asynchronously, so this waits until every thumbnail view has a
            // drawable before counting cells and comparing images.
            Screens.awaitImages(grid, R.id.thumbnail);
            // Requires every index entry to have a laid-out cell at the same time.
            assertEquals(index.length, grid.getChildCount());
            for (int position = 0; position < index.length; position++) {
                ImageView thumbnail = Screens.cell(activity, position).findViewById(R.id.thumbnail);
                Screens.assertShows(index[position], thumbnail);
                // assertSame proves that the view holds the very drawable the cache stores, not a
                // second decode of the same file.
                assertSame(ImageCache.getInstance(activity).drawables.get(index[position]), thumbnail.getDrawable());
            }
        }
    }

    @Test
    public void aLoadThatEndsAfterItsViewWasReboundLeavesTheViewToItsNewPhoto() throws Exception {
        AndromoActivity gallery = Screens.openGallery(0);
        String[] index = Screens.assets(Screens.GALLERIES[0], "photo_index_files");
        // A view tagged with index[1] stands for a recycled cell that now waits for a different
        // photo than the task loads.
        ImageView rebound = new ImageView(gallery);
        rebound.setTag(index[1]);
        ImageLoadTask load = new ImageLoadTask(rebound, index[0]);
        load.execute(ImageCache.getInstance(gallery));
        // get() waits for doInBackground, and idling the main looper then runs onPostExecute.
        load.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tag mismatch keeps the view empty, yet the decoded photo still lands in the cache.
        assertNull(rebound.getDrawable());
        assertNotNull(ImageCache.getInstance(gallery).drawables.get(index[0]));
    }

    @Test
    public void upArrowReturnsToTheLauncher() throws Exception {
        for (int i = 0; i < Screens.GALLERIES.length; i++) {
            AndromoActivity gallery = Screens.openGallery(i);
            // clickMenuItem returns true only when onOptionsItemSelected reports that it handled
            // home.
            assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
            Screens.follow(gallery, MainActivity.class);
            assertTrue(gallery.isFinishing());
        }
    }
}
