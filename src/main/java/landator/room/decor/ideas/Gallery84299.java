/*
 * Shows a grid of photo thumbnails read from bundled assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * thumbnails from the display, builds the PhotoAdapter and registers a wallpaper-changed receiver,
 * which onDestroy unregisters. The menu item id is the grid position and selects the photo. The
 * wallpaper choice first checks storage write permission and keeps that position in pendingItemId
 * until the permission result arrives. setAsWallpaper then either streams the asset straight to
 * WallpaperManager or copies it into the public Pictures folder and offers it through an
 * ATTACH_DATA chooser.
 */
package landator.room.decor.ideas;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery84299 extends AndromoActivity {

    /**
     * Chosen in onCreate from layoutType: a grid with columnCount columns, or a vertical list.
     */
    protected RecyclerView.LayoutManager layoutManager;
    /*
	 * INDEX ADAPTER CLASS DEFINITION
	 */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;

        /**
         * This index array lists the thumbnail files. Menu item ids are positions in it but are
         * looked up in the Gallery84299_photo_files array by getPhotoPath, so both arrays must
         * list the same photos in the same order.
         */
        int photoArrayId = R.array.Gallery84299_photo_index_files;

        /**
         * Field initializers run in declaration order before the constructor body, so this must
         * stay above photoFiles, which reads from it.
         */
        Resources resources = getResources();

        /**
         * Assigned in the constructor; onBindViewHolder depends on it being non-null.
         */
        private ImageCache imageCache = null;

        private Context context = null;

        String[] photoFiles = resources.getStringArray(photoArrayId);

        /**
         * Each bind builds the asset path from the position and tags the ImageView with it. The
         * view is tagged before the cache is asked, so a load that finishes later can compare the
         * tag and skip a view that has since been recycled for another photo. A synchronous cache
         * hit is applied at once and the tag cleared. On a miss the image is left to the load task
         * handed to the cache.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            //Getting a reference to the ViewHolder that will be updated
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            //Double check for both the ViewHolder as well as the embedded ImageView
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                ImageView itemImage = photoViewHolder.thumbnail;
                //Creating the full path to the image
                String imageFileUrl = "Gallery84299/gallery_581516_182190_84299/" + photoFiles[position];
                //Creating the image loading task
                ImageLoadTask loadImageTask = new ImageLoadTask(itemImage, imageFileUrl);
                //Saving the tag to help synchronize asynchronous loads later
                itemImage.setTag(imageFileUrl);
                //Invoking the image cache for image loading
                BitmapDrawable cachedDrawable = imageCache.getDrawable(imageFileUrl, loadImageTask);
                //Cache call successful, setting image for the item
                if (cachedDrawable != null) {
                    // Clearing the tag marks the view as done, so nothing pending should overwrite
                    // it.
                    itemImage.setImageDrawable(cachedDrawable);
                    //Erasing the tag
                    itemImage.setTag(null);
                }
            }
        }

        // Provide a suitable constructor .
        public PhotoAdapter(Context context) {
            //Set the context
            this.context = context;
            //Setting up a new inflater
            this.inflater = LayoutInflater.from(context);
            //Start up the image cache
            imageCache = ImageCache.getInstance(context);
        }

        /**
         * Grid size follows the index array, so an empty array gives an empty grid.
         */
        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
            //Inflate the grid_entry for each item
            final View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry,
                    parent, false);

            //Create a ViewHolder for each item
            final PhotoViewHolder holder = new PhotoViewHolder(item);
            return holder;
        }

        /**
         * Holds one grid cell. It routes taps to the detail activity and long presses to the
         * context menu.
         */
        public final class PhotoViewHolder
                extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            //ImageView containing each index thumbnail
            ImageView thumbnail = null;

            //ViewHolder constructor
            public PhotoViewHolder(View view) {
                // Listeners are attached once per holder and read the current position when fired,
                // so recycled holders still act on the right photo.
                super(view);
                //Setting up the onClick listener
                view.setOnClickListener(this);
                //Setting up the context menu
                if (wallpaperEnabled || shareEnabled) {
                    // The context menu is only hooked up when at least one of its two actions is
                    // available, so long press does nothing otherwise.
                    view.setOnCreateContextMenuListener(this);
                }
                //Getting references to the thumbnail ImageView
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                //Resizing the thumbnail based on the detected device capabilities
                if (thumbnail != null) {
                    // The square size comes from thumbnailSize, set in onCreate before the adapter
                    // exists, so every holder gets the final value.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            thumbnailSize,
                            thumbnailSize));
                }
            }

            //onClick handler
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than bind time, so it reflects the
                // holder's current place in the adapter.
                int pos = getAdapterPosition();
                // The detail class is resolved by name at run time. If it cannot be found, the
                // exception is swallowed and the tap does nothing. CLEAR_TOP brings an existing
                // detail instance forward, clearing activities above it. "index_position" tells
                // the detail screen which photo to show first.
                try {
            	/*
            	 * Starting up the detail activity for the given index
            	 * position
            	 */
                    //Dynamic class resolution
                    Class<?> detailActivityClass = Class
                            .forName("landator.room.decor.ideas.Gallery84299_Content");
                    //Explicit intent
                    Intent browseIntent = new Intent(Gallery84299.this,
                            detailActivityClass);
                    //Adding flags to reorder activity stack
                    browseIntent
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    //Adding extra data to help detail activity
                    //position in the index
                    browseIntent.putExtra("index_position", pos);
                    //Launch through the ActivityLauncher class
                    ActivityLauncher.launch(Gallery84299.this,
                            browseIntent);
                } catch (ClassNotFoundException e) {
                }


            }

            //onCreateContextMenu handler
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, and the group id marks the
                // action: 1 for wallpaper, 3 for share. onContextItemSelected dispatches on these
                // same numbers, so they must stay in step.
                int pos = getAdapterPosition();
                //The menu will be identified by the position in the
                //index
                //Populate the Context Menu
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, pos, Menu.NONE,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, pos, Menu.NONE,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }

    PhotoAdapter adapter;

    protected RecyclerView recyclerView;

    /*
     * INTERACTION VARIABLES DEFINITION
     */
    private static AndromoActivity.ParentActivityHelper activityHelper = new AndromoActivity.ParentActivityHelper();

    /**
     * Remembers which photo the wallpaper request was for while the permission dialog is open, for
     * use in onRequestPermissionsResult.
     */
    private int pendingItemId;

    /**
     * Set to 2 before the rationale dialog so its OK button requests with the code that
     * onRequestPermissionsResult handles.
     */
    int permissionRequestCode;

    /**
     * -1 means the theme has not been resolved yet; onCreate fills it in once.
     */
    int themeId = -1;

    private int lastPosition = -1;

    /**
     * Fixed at construction from the device check. It gates the wallpaper menu entry, the context
     * menu hookup and setAsWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();

    private boolean shareEnabled = true;

    /**
     * Set just before a direct WallpaperManager write and cleared by the receiver. Only wallpaper
     * changes started here therefore produce the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();

    /**
     * Zero until onCreate computes it from the display; holders read it when they are created.
     */
    private int thumbnailSize = 0;

    private int columnCount = 0;

    /**
     * 1 selects the grid layout with spacing decoration, 0 a linear list; any other value falls
     * back to the list.
     */
    private int layoutType = 1;

    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The toast appears only when this screen started the change, and the flag is reset so
            // later external changes stay silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri copyPhotoToGallery(int itemId, boolean isWallpaper) {

        String photoPath = getPhotoPath(itemId);
        Uri sourcePhotoUri = null;
        Uri targetPhotoUri = null;
        File targetPhotoFile = null;
        if (photoPath != "") {
            sourcePhotoUri = Uri.parse(photoPath);
            if (sourcePhotoUri != null) {
                String targetFileName = sourcePhotoUri.getLastPathSegment();
                // The extension keeps its dot and is taken after the last one, for example
                // "abc.jpg" gives ".jpg".
                String targetFileExt = targetFileName.substring(targetFileName.lastIndexOf("."));
                // Wallpaper copies keep only the extension and are renamed. For example, asset
                // ".../abc.jpg" becomes "wallpaper.jpg", or "wallpaper1.jpg" if that file already
                // exists. Shared copies keep their own name.
                if (isWallpaper) {
                    if (targetFileName == null || "".equals(targetFileName)) {
                        targetFileName = "wallpaper";
                        targetFileExt = ".jpg";
                    } else {
                        targetFileExt = targetFileName.substring(targetFileName.lastIndexOf("."));
                        targetFileName = "wallpaper";
                    }
                } else {
                    if (targetFileName == null || "".equals(targetFileName)) {
                        targetFileName = "image";
                        targetFileExt = ".jpg";
                    }
                }
                File targetPhotoDir = null;
                // From FROYO on, the public pictures directory comes from the platform API. Older
                // builds assemble the same "Pictures" path under the external storage root by
                // hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetPhotoDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Room Decor Ideas");
                } else {
                    targetPhotoDir = new File(Environment.getExternalStorageDirectory() + File.separator
                    + "Pictures" + File.separator + "Room Decor Ideas");
                }
                // mkdirs creates any missing parents, so a fresh device gets the whole folder
                // chain.
                if (!targetPhotoDir.exists()) {
                    targetPhotoDir.mkdirs();
                }
                String targetPhotoDirPath = targetPhotoDir.getAbsolutePath();
                targetPhotoUri = null;
                if (targetPhotoDirPath != null) {
                    String targetPhotoUriPath = Gallery84299.findUniqueFileUri(targetPhotoDirPath, targetFileName,
                            targetFileExt);
                    if (targetPhotoUriPath != null) {
                        targetPhotoUri = Uri.parse(targetPhotoUriPath);
                        if (targetPhotoUri != null) {
                            targetPhotoFile = new File(targetPhotoUri.getPath());
                        }
                    }
                }
                if (targetPhotoFile != null) {
                    try {
                        // openFd only works on assets stored uncompressed in the package;
                        // otherwise it throws, which lands in the catch below.
                        AssetFileDescriptor sourcePhotoDescriptor = getResources().getAssets().openFd(photoPath);
                        // The scan request lets the copy appear in MediaStore. setAsWallpaper
                        // looks the file up there by path, but the scan runs asynchronously.
                        Gallery84299.copyStream(sourcePhotoDescriptor, targetPhotoFile);
                        // Informing the media scanner that a new media file has
                        // been created
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetPhotoUri));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // The partial file is removed so a broken image does not stay in the
                        // gallery folder.
                        targetPhotoFile.delete();
                        Toast.makeText(Gallery84299.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return targetPhotoUri;
                    }
                }

            }
        }
        return targetPhotoUri;
    }

    /*
     * UTILITY METHODS DEFINITION
     */
    private String getPhotoPath(int itemId) {
        // Uses the full-size photo array, not the thumbnail index array, with the menu item
        // position as index. An out-of-range id throws, and an empty entry yields an empty path.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery84299_photo_files);
        String photoPath = photoFiles[itemId];
        // Creating the full path to the image
        String photoFilePath = (!"".equals(photoPath)) ? "Gallery84299/gallery_581516_182190_84299/" + photoPath : "";
        return photoFilePath;
    }

    /**
     * Copies an asset to a file through an 8 KB buffer until read returns -1. Both streams are
     * closed in finally, and any IOException is logged and rethrown so copyPhotoToGallery can
     * delete the target.
     */
    private static void copyStream(AssetFileDescriptor sourceFileDescriptor, File targetFile) throws IOException {

        byte[] buf = new byte[8192];
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(sourceFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(targetFile));
            int c = 0;
            while ((c = is.read(buf)) != -1) {
                os.write(buf, 0, c);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private static String findUniqueFileUri(String filePath, String fileName, String fileExtension) {
        String uniqueFile = fileName + fileExtension;
        File testFile = new File(filePath, uniqueFile);
        int count = 0;
        while (testFile.exists()) {
            count++;
            uniqueFile = fileName + count + fileExtension;
            testFile = new File(filePath, uniqueFile);
        }
        return "file://" + filePath + File.separator + uniqueFile;
    }

    /**
     * Sets a bundled photo as wallpaper by one of two routes. Before GINGERBREAD, with no
     * attach-data support, the asset stream goes straight to WallpaperManager. Otherwise the photo
     * is copied to the gallery, resolved to a MediaStore content Uri and offered to other apps
     * through an ATTACH_DATA chooser, falling back to the wallpaper picker or a direct write when
     * no app handles it.
     */
    @SuppressWarnings("deprecation")
    private void setAsWallpaper(int itemId) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported()) {
                String photoPath = getPhotoPath(itemId);
                if (photoPath != "") {
                    try {
                        // The flag is raised before the write so the wallpaper-changed broadcast,
                        // delivered afterwards, finds it set and shows the toast.
                        wallpaperPending = true;
                        InputStream sourceStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(sourceStream);
                        } finally {
                            sourceStream.close();
                        }
                    } catch (IOException ioe) {
                        // Reset on failure so a later wallpaper change made elsewhere does not
                        // show a success message.
                        wallpaperPending = false;
                        Toast.makeText(Gallery84299.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                //try using ATTACH_DATA intent first
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(itemId);
                    if (photoPath != "") {
                        // wallpaperEnabled is true in this branch, so the copy is saved under the
                        // "wallpaper" name.
                        Uri targetPhotoUri = copyPhotoToGallery(itemId, wallpaperEnabled);
                        File targetImageFile = new File(targetPhotoUri.getPath());
                        Uri targetImageUri = null;
                        String targetImagePath = targetImageFile.getAbsolutePath();
                        //Determine the content uri "content://media/external/images/media/nnnn" of the copied image
                        Cursor targetImageCursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
                                MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{targetImagePath}, null);
                        // The path query finds the row if the media scanner has already indexed
                        // the copy. If not, the file is inserted directly with its DATA path so a
                        // content Uri is available right away.
                        if (targetImageCursor != null && targetImageCursor.moveToFirst()) {
                            int id = targetImageCursor.getInt(targetImageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            targetImageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (targetImageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, targetImagePath);
                            targetImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // Closed after both lookups so the cursor does not leak whichever branch
                        // ran.
                        if (targetImageCursor != null) {
                            targetImageCursor.close();
                        }
                        if (targetImageUri != null) {
                            // ATTACH_DATA with a content Uri lets the user pick a wallpaper or
                            // other "set as" handler. The "mimeType" extra repeats the type for
                            // handlers that read it from extras.
                            Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setAsIntent.setDataAndType(targetImageUri, "image/*");
                            setAsIntent.putExtra("mimeType", "image/*");
                            Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start as its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // Without a chooser target, the system wallpaper picker is opened
                                // when available; otherwise the asset is written directly as on
                                // older devices.
                                if (WallpaperHelper.canOpenWallpaperPicker()) {
                                    WallpaperHelper.openWallpaperPicker(Gallery84299.this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream sourceStream = getResources().getAssets().open(photoPath);
                                                try {
                                                    WallpaperManager.getInstance(Gallery84299.this).setStream(sourceStream);
                                                } finally {
                                                    sourceStream.close();
                                                }
                                            } catch (IOException ioe) {
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery84299.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        //do nothing
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /*
     * ABSTRACT METHOD OVERRIDING */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a resource array, for the base class to use in up
        // navigation.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Whether up navigation can reach a parent is decided by the shared helper with the
        // "material" style key.
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the grid position set in onCreateContextMenu, and the group id selects
     * the action. NO_POSITION means the holder had no valid position, so the item is passed to the
     * base class. Groups 1 to 3 are reported as handled even when their action is disabled.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        int itemId = item.getItemId();

        switch (itemId) {
            //no id to provide, falling to item group id for decisional logic
            case RecyclerView.NO_POSITION:
                return super.onContextItemSelected(item);
            default:
        }

        //decisional logic based on menu item group id
        switch (item.getGroupId()) {
            case 1:
                // Writing the copy to public external storage needs WRITE_EXTERNAL_STORAGE. When
                // it is missing, the position is kept in pendingItemId and the request result
                // resumes the work in onRequestPermissionsResult.
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    pendingItemId = itemId;
                    //do we have permission?
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        //explain why the permission is needed before requesting it
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            // When the system says a rationale should be shown, the explanation
                            // dialog comes first, and only its OK button sends the request; Cancel
                            // drops it.
                            String explanationMessageString = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener permissionRequestDialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery84299.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder explanationDialogBuilder = new android.support.v7.app.AlertDialog.Builder(Gallery84299.this);
                            explanationDialogBuilder.setMessage(explanationMessageString).setPositiveButton(android.R.string.ok, permissionRequestDialogClickListener).setNegativeButton(android.R.string.cancel, permissionRequestDialogClickListener).create().show();
                        } else {
                            // The literal 2 matches both permissionRequestCode and the case in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        }
                    } else {
                        //setting the wallpaper
                        setAsWallpaper(pendingItemId);
                    }
                }
                break;

            case 2:
                // Group 2 is consumed without any action.
                break;

            case 3:
                if (shareEnabled) {
                    Intent shareActionIntent = null;
                    if (shareEnabled) {
                        // The photo is shared as a content Uri built from the app's asset provider
                        // authority plus the asset path, with the type fixed to image/jpeg
                        // whatever the file's format. No chooser is built when the path is empty,
                        // so nothing is launched.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        //The asset path of the image to be shared
                        String currentImagePath = getPhotoPath(itemId);
                        if (currentImagePath != "") {
                            //Adding the image as an extra
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://landator.room.decor.ideas.provider.FileAssetProvider/" + currentImagePath));
                            shareActionIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    //Now having the share intent created, start up the user's chosen
                    //share method
                    if (shareActionIntent != null) {
                        startActivity(shareActionIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any wallpaper action can start, so the success toast cannot be missed.
        IntentFilter wallpaperChangeIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, wallpaperChangeIntentFilter);

        // The theme is looked up only on first creation, while the field still holds -1.
        if (themeId == -1) {
            themeId = AppUtils.getThemeId(this);
        }
        setToolbarTitle(R.string.Gallery84299_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        // Grid sizing and the adapter are set up only when the layout contains the recycler; the
        // ad loading below runs either way.
        if (recyclerView != null) {
            //try and retrieve display dimensions
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Thumbnails take a third of the smaller display dimension
            thumbnailSize = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);

            // Adding a column when the width is not an exact multiple of the
            // thumbnail size
            int spaceLost = display.getWidth() % thumbnailSize;
            // Thumbnails start at a third of the smaller screen side. A leftover width adds one
            // column, then the size is recomputed to fill the width. For example, 1080x1920 gives
            // 360 with no remainder, so 3 columns of 360. 1000x1800 gives 333 with remainder 1, so
            // 4 columns and a final size of 250.
            columnCount = display.getWidth() / thumbnailSize;

            if (spaceLost > 0) {
                columnCount++;
            }

            //resizing thumbnails so the columns fill the whole width
            thumbnailSize = display.getWidth() / columnCount;

            // improve performance if you know that changes in content
            // do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);
          /*
         LinearLayoutManager (only linear vertical list layout at the moment)
         * GridLayoutManager (a multi-columns grid)s
         */
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            // The adapter is built after thumbnailSize is final, so every holder it creates uses
            // the resized value.
            recyclerView.setLayoutManager(layoutManager);
            //Creating the adapter
            adapter = new PhotoAdapter(this);
            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                GridSpacingDecoration spacing = new GridSpacingDecoration(this);
                recyclerView.addItemDecoration(spacing);
            }

            recyclerView.setAdapter(adapter);

        } //recyclerView != null ends here
        //Loading ads into the content layout
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Ads go into the content layout whether or not the recycler was found.
        AdLoader.loadAd(this, contentAdLayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; registering or unregistering only one
        // of the pair would leak it or throw.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        //Call the parent
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array, as when the request is interrupted, or a denial leaves
                // the wallpaper unset without any message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Inflates the layout whose recycler and ad container onCreate looks up by id.
        setContentView(R.layout.photo_index_main);
    }


}
