/*
 * Tests the "Set as wallpaper" entry of the gallery's long-press menu along each route it can
 * take. With storage write permission, the asset is copied under the public Pictures folder, the
 * copy is registered in MediaStore, and a "set as" chooser is started on that row. Without
 * permission, the permission is requested and the action goes on only after a grant; when a
 * rationale is due, a dialog asks first. If nothing takes the chooser, the system picker opens;
 * with neither available on an older SDK, the bitmap is set directly, and wallpaper changes are
 * toasted once.
 */
package landator.room.decor.ideas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The only permission requested, granted or denied in these tests.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();

    /** Long-presses the photo and picks "Set as wallpaper" in the menu. */
    private static void setAsWallpaper(AndromoActivity gallery, int position) {
        // Item 0 is the wallpaper entry; idling then runs whatever the click posted to the main
        // thread.
        shadowOf(Screens.longPress(gallery, position)).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fails unless the gallery started the "set as" chooser with a MediaStore row of a copy of the asset. */
    private void assertChooserOffersCopyOf(AndromoActivity gallery, String asset, String copyName) throws Exception {
        // The chooser must carry the app's title string and FLAG_ACTIVITY_NEW_TASK, and must wrap
        // an ACTION_ATTACH_DATA intent for any image type.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());

        // The copy is expected under Pictures, in the "Room Decor Ideas" folder, with the given
        // file name.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Room Decor Ideas/" + copyName);
        // The copy must hold exactly the asset's bytes.
        assertArrayEquals(Screens.bytes(gallery.getAssets().open(asset)), Files.readAllBytes(copy.toPath()));
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(app.getContentResolver()).getInsertStatements();
        // The latest insert is the one this press made.
        ShadowContentResolver.InsertStatement row = rows.get(rows.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(copy.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // The data URI's id must equal the number of inserts so far; for example, the third insert
        // of a test gives EXTERNAL_CONTENT_URI/3.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(rows.size())), setAs.getData());
    }

    @Test
    public void withPermissionThePhotoIsCopiedAndOfferedToTheSetAsChooser() throws Exception {
        // Granted once for the whole test, so every press takes the copy route.
        shadowOf(app).grantPermissions(STORAGE);
        int copies = 0;
        for (int i = 0; i < Screens.GALLERIES.length; i++) {
            AndromoActivity gallery = Screens.openGallery(i);
            String[] photos = Screens.assets(Screens.GALLERIES[i], "photo_files");
            for (int position : new int[]{0, photos.length - 1}) {
                setAsWallpaper(gallery, position);
                // Copies are counted across all galleries, because the files stay for the whole
                // test: the first is wallpaper.jpg, then wallpaper1.jpg, wallpaper2.jpg and so on.
                assertChooserOffersCopyOf(gallery, photos[position], "wallpaper" + (copies == 0 ? "" : copies) + ".jpg");
                copies++;
            }
        }
    }

    /** Answers the gallery's permission request as the system does, with the given results. */
    private static void answer(AndromoActivity gallery, int... results) {
        // The request must go out as an ACTION_REQUEST_PERMISSIONS intent naming only the storage
        // permission.
        Intent request = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertArrayEquals(new String[]{STORAGE}, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // No results stands for a dismissed dialog and is answered RESULT_CANCELED with no data;
        // otherwise the answer is RESULT_OK with names and results, as the system sends them.
        Intent answer = results.length == 0 ? null : new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Feeds the answer back to the gallery as the result of that request, then lets the main
        // thread handle it.
        shadowOf(gallery).receiveResult(request, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutPermissionItIsRequestedAndTheSamePhotoGoesOnOnceGranted() throws Exception {
        for (int i = 0; i < Screens.GALLERIES.length; i++) {
            // Denied again for each gallery, because the previous iteration ended with a grant.
            shadowOf(app).denyPermissions(STORAGE);
            AndromoActivity gallery = Screens.openGallery(i);
            String[] photos = Screens.assets(Screens.GALLERIES[i], "photo_files");
            int position = photos.length - 1;
            // First an explicit denial, then an empty result as from a cancelled dialog; after
            // neither may anything be started.
            for (int[] refused : new int[][]{{PackageManager.PERMISSION_DENIED}, {}}) {
                setAsWallpaper(gallery, position);
                answer(gallery, refused);
                assertNull(shadowOf(gallery).getNextStartedActivity());
            }

            // The permission is granted before the answer arrives, so it is really held when the
            // gallery goes on.
            setAsWallpaper(gallery, position);
            shadowOf(app).grantPermissions(STORAGE);
            answer(gallery, PackageManager.PERMISSION_GRANTED);
            // One copy is made per gallery here, so gallery 0 gives wallpaper.jpg and gallery 2
            // gives wallpaper2.jpg.
            assertChooserOffersCopyOf(gallery, photos[position], i == 0 ? "wallpaper.jpg" : "wallpaper" + i + ".jpg");
        }
    }

    @Test
    public void whenARationaleIsDueItsDialogOkRequestsThePermissionAndCancelDoesNot() throws Exception {
        // Makes a rationale due for storage, so every press must show the explanation dialog
        // before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        for (int i = 0; i < Screens.GALLERIES.length; i++) {
            AndromoActivity gallery = Screens.openGallery(i);
            // Negative comes first and positive second, on the same gallery: cancel must request
            // nothing, and OK must request storage.
            for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                setAsWallpaper(gallery, 0);
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals(gallery.getString(R.string.file_save_permission_request),
                        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
                dialog.getButton(button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // getLastRequestedPermission is null when no request was made.
                ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
                if (button == DialogInterface.BUTTON_NEGATIVE) {
                    assertNull(request);
                } else {
                    assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
                }
            }
        }
    }

    /**
     * The filter a system wallpaper picker declares: ACTION_SET_WALLPAPER in the default category,
     * which implicit activity starts require.
     */
    private static IntentFilter pickerFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    @Test
    public void whenNoAppTakesTheChooserTheSystemPickerOpens() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, starting an intent that nothing resolves fails as on a device;
        // the only activity added here is the picker.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("android", "WallpaperPicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, pickerFilter());
        for (int i = 0; i < Screens.GALLERIES.length; i++) {
            AndromoActivity gallery = Screens.openGallery(i);
            setAsWallpaper(gallery, 0);
            // The fallback route must end in an ACTION_SET_WALLPAPER start.
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void withNeitherChooserNorPickerThePhotoIsSetDirectlyAndItsChangeToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // No picker is registered, so neither the chooser nor the picker resolves.
        shadowOf(app).checkActivities(true);
        for (int i = 0; i < Screens.GALLERIES.length; i++) {
            AndromoActivity gallery = Screens.openGallery(i);
            String[] photos = Screens.assets(Screens.GALLERIES[i], "photo_files");
            int sdk = Build.VERSION.SDK_INT;
            // JELLY_BEAN_MR2 is below KITKAT, so WallpaperHelper.canOpenWallpaperPicker reports
            // false during the press; the finally restores the real level even if the press
            // throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
            try {
                setAsWallpaper(gallery, 1);
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            }
            // The system wallpaper must equal the decoded asset at position 1.
            assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)
                    .sameAs(BitmapFactory.decodeStream(app.getAssets().open(photos[1]))));

            // Two change broadcasts must give exactly one new toast, carrying the success text.
            int toasts = ShadowToast.shownToastCount();
            for (int change = 0; change < 2; change++) {
                app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }
}
