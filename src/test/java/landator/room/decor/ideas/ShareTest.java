/*
 * Tests sharing from the gallery's long-press menu, and the asset provider that serves the shared
 * file. For the first and last photo of each gallery, the menu must be titled, must list wallpaper
 * then share, and share must start a chooser. That chooser wraps an image/jpeg ACTION_SEND whose
 * stream is the provider URI of that asset, and reading the URI must give exactly the asset's
 * bytes. A URI naming no asset must fail with the provider's own FileNotFoundException.
 */
package landator.room.decor.ideas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.ListAdapter;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Appending an asset path gives the URI that FileAssetProvider maps back to that asset.
     */
    private static final String PROVIDER = "content://landator.room.decor.ideas.provider.FileAssetProvider/";

    @Test
    public void shareHandsOnTheAssetOfThePhotoPressed() throws Exception {
        for (int i = 0; i < Screens.GALLERIES.length; i++) {
            AndromoActivity gallery = Screens.openGallery(i);
            String[] photos = Screens.assets(Screens.GALLERIES[i], "photo_files");
            for (int position : new int[]{0, photos.length - 1}) {
                AlertDialog menu = Screens.longPress(gallery, position);
                ShadowAlertDialog shown = shadowOf(menu);
                assertEquals(gallery.getString(R.string.photo_context_menu_title), shown.getTitle().toString());
                assertArrayEquals(new String[]{gallery.getString(R.string.photo_context_menu_wallpaper),
                        gallery.getString(R.string.photo_context_menu_share)}, titles(menu));
                // Item 1 is share, by the order just asserted.
                shown.clickOnItem(1);

                Intent chooser = shadowOf(gallery).getNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                assertEquals("image/jpeg", send.getType());
                Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
                // The expected URI is the provider prefix followed by the asset path, folder
                // included.
                assertEquals(Uri.parse(PROVIDER + photos[position]), stream);
                // Opening the stream through the application's ContentResolver goes through
                // FileAssetProvider.openAssetFile, so equal bytes prove the provider serves the
                // asset unchanged.
                assertArrayEquals(Screens.bytes(gallery.getAssets().open(photos[position])),
                        Screens.bytes(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)));
            }
        }
    }

    @Test
    public void aUriThatNamesNoAssetIsNotFound() throws Exception {
        Uri missing = Uri.parse(PROVIDER + "Gallery84299/no-such-photo.jpg");
        try {
            // The resolver must reach the provider, which turns the asset's IOException into a
            // FileNotFoundException carrying the URI.
            RuntimeEnvironment.getApplication().getContentResolver().openInputStream(missing);
            // Reached only if the open succeeded, which must not happen for a missing asset.
            fail("opened " + missing);
        } catch (FileNotFoundException e) {
            // the provider's own answer, not the resolver's "no content provider"
            assertEquals(missing.toString(), e.getMessage());
        }
    }

    /**
     * The menu's item titles in display order, read from the dialog list's adapter, whose items
     * are MenuItems.
     */
    private static String[] titles(AlertDialog menu) {
        ListAdapter items = menu.getListView().getAdapter();
        String[] titles = new String[items.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((MenuItem) items.getItem(i)).getTitle().toString();
        }
        return titles;
    }
}
