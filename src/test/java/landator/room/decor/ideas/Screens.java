package landator.room.decor.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a person would: from the launcher icon, through the launcher's list. */
final class Screens {

    static final String[] GALLERIES = {"84299", "84300", "84302", "84303", "84304"};

    /** Starts the activity that the system starts on a tap of the app's icon. */
    static MainActivity startApp() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertNotNull("no launcher activity", info);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Starts, as the system would, the activity that the given one asked for last. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Opens the gallery at the position of the launcher's list. */
    static AndromoActivity openGallery(int position) throws ClassNotFoundException {
        MainActivity main = startApp();
        ListView list = main.getListView();
        shadowOf(list).performItemClick(position);
        @SuppressWarnings("unchecked")
        Class<AndromoActivity> gallery = (Class<AndromoActivity>)
                Class.forName("landator.room.decor.ideas.Gallery" + GALLERIES[position]);
        return follow(main, gallery);
    }

    /** Lets the main thread and the background loads run until each thumbnail has its image. */
    static void awaitImages(View root, int viewId) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (allLoaded(root, viewId)) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private static boolean allLoaded(View view, int viewId) {
        if (view.getId() == viewId && view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!allLoaded(group.getChildAt(i), viewId)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The grid cell at the position, once the grid is laid out. */
    static View cell(Activity gallery, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the grid cell at the position, and returns the menu that shows. */
    static AlertDialog longPress(Activity gallery, int position) {
        cell(gallery, position).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The asset files of a gallery's array, such as "photo_files", with their folder. */
    static String[] assets(String gallery, String array) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] files = res.getStringArray(res.getIdentifier("Gallery" + gallery + "_" + array, "array",
                RuntimeEnvironment.getApplication().getPackageName()));
        for (int i = 0; i < files.length; i++) {
            files[i] = folder(gallery) + files[i];
        }
        return files;
    }

    /** Fails unless the view shows the bitmap decoded from the asset. */
    static void assertShows(String asset, ImageView view) throws IOException {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertTrue(asset, shown.sameAs(BitmapFactory.decodeStream(view.getContext().getAssets().open(asset))));
    }

    static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    static String folder(String gallery) {
        return "Gallery" + gallery + "/gallery_581516_182190_" + gallery + "/";
    }
}
