/*
 * Shows a grid of photo thumbnails whose asset file names come from a string-array resource, and
 * offers per-photo actions: open a detail screen, set the photo as wallpaper, or share it.
 * onCreate sizes the thumbnails from the display and attaches PhotoAdapter, whose holders handle
 * taps and build the context menu. onContextItemSelected then dispatches on the menu group id. The
 * wallpaper route checks the storage-write permission, remembers the item in pendingItemId across
 * onRequestPermissionsResult, and then setAsWallpaper either streams the asset into
 * WallpaperManager or copies it to the pictures folder (saveImageToPictures, uniqueFileUrl,
 * copyAsset) and offers it through an ACTION_ATTACH_DATA chooser. A receiver registered in
 * onCreate and unregistered in onDestroy confirms a wallpaper change only while wallpaperPending
 * is set.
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
import android.support.v4.content.ContextCompat;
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

/**
 * Main activity of the 'Photo Index' screen, that displays the ideas as a list of thumbnails.
 */
public class Gallery84300 extends AndromoActivity
{
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * resume the wallpaper action.
     */
    private static final int  PERMISSION_SAVE_FILE_CODE        = 2;

    /**
     * Static, so one helper is shared by every instance of this activity; isParentReachable
     * delegates to it.
     */
    private static AndromoActivity.ParentActivityHelper parentHelper = new AndromoActivity.ParentActivityHelper();
    protected RecyclerView.LayoutManager layoutManager; 
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    
    /**
     * -1 means the theme has not been resolved yet; onCreate fills it in from AppUtils.getThemeId.
     */
    int themeId = -1;
    private int selectedIndex = -1;
    /**
     * Set just before the rationale dialog is built, because that dialog's positive button reads
     * it when it re-requests the permission.
     */
    int permissionRequestCode;
    
    /**
     * Computed once per instance. It decides whether the wallpaper menu entry is added, whether
     * group 1 is acted on, and whether setAsWallpaper does anything.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
    /**
     * This class never reassigns it, so the share entry is offered whenever a context menu is
     * built.
     */
    private boolean shareEnabled = true;
    /** 
     * The item for which the last wallpaper action was started, kept so that it can be resumed
     * after the system asked for permissions.
     */
    private int pendingItemId;  
    /**
     * Whether a wallpaper is being set, so that a message is shown once the wallpaper changed.
     */
    private boolean wallpaperPending = false;

    /**
     * The same instance must be passed to registerReceiver in onCreate and to unregisterReceiver
     * in onDestroy, which is why it is a final field.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Stays 0 until onCreate computes it, and the adapter is created only after that. Holders read
     * it for their layout params, so it has to be set before any holder is created.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a GridLayoutManager plus the spacing decoration; 0 or any other value selects a
     * LinearLayoutManager.
     */
    private int layoutMode = 1;

    /**
     * Shows a message once the wallpaper that was requested here has been set.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    { 
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Wallpaper changes made elsewhere arrive while the flag is false and produce no
            // message. Clearing the flag limits each request made here to a single toast.
            if (Gallery84300.this.wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                            .show();
                Gallery84300.this.wallpaperPending = false;
            }
        }
    };

    /**
     * An adapter which handles the displaying and management of index items as part of a list view.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter
    {
        /**
         * A single index thumbnail entry.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {

            /**
             * Stays null if the inflated entry has no R.id.thumbnail view; onBindViewHolder then
             * leaves the holder empty.
             */
            ImageView thumbnail = null;

            public ThumbnailHolder(View view)
            {
                super(view);
                view.setOnClickListener(this);
                // The listener is attached only when at least one action is enabled, so a long
                // press never opens a menu that has only a header.
                if (wallpaperEnabled || shareEnabled)
                {
                    view.setOnCreateContextMenuListener(this);    
                }
                    
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Makes every thumbnail a square whose side is the column width computed in
                    // onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,
                                thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view)
            {
                // The adapter position becomes the "index_position" extra. The detail activity
                // class is looked up by name at run time, and if it cannot be found the tap does
                // nothing.
                int adapterPosition = this.getAdapterPosition();
                try
                {
                    Class<?> activityClass = Class
                                .forName("landator.room.decor.ideas.Gallery84300_Content");
                    Intent intent = new Intent(Gallery84300.this, activityClass);
                    // If the detail activity is already in the task, the activities above it are
                    // cleared instead of another copy being stacked on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", adapterPosition);
                    ActivityLauncher.launch(Gallery84300.this, intent);
                }
                catch (ClassNotFoundException e)
                {
                    return;
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                        ContextMenu.ContextMenuInfo menuInfo)
            {
                // Can be RecyclerView.NO_POSITION if the holder is no longer bound;
                // onContextItemSelected checks for that value.
                int adapterPosition = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    // The group id encodes the action (1 for wallpaper, 3 for share) and the item
                    // id encodes the adapter position. A long press on the fifth thumbnail
                    // therefore adds an item with group 1 and id 4.
                    menu.add(1, adapterPosition, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, adapterPosition, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        private ImageCache imageCache = null;

        /**
         * Field initializers run before the constructor body and use the outer activity's
         * resources. The item count is therefore fixed when the adapter is built.
         */
        int photoIndexArrayRes = R.array.Gallery84300_photo_index_files;
        
        Resources resources = Gallery84300.this.getResources();
        
        /**
         * Holds the thumbnail names. Full-size files come from a separate array,
         * R.array.Gallery84300_photo_files, through getAssetPath, and both arrays are indexed by
         * the same position.
         */
        String[] photoIndexFiles = resources.getStringArray(photoIndexArrayRes);
        
        private final LayoutInflater inflater ;
        private Context context;
        
        public PhotoAdapter(Context context)
        {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Shared cache that returns a drawable at once when it already holds one, or otherwise
            // takes the load task passed to it.
            this.imageCache = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount()
        {
            return photoIndexFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ThumbnailHolder thumbHolder = ((ThumbnailHolder) holder);
            if (thumbHolder == null)
            {
                return;
            }

            if (thumbHolder.thumbnail == null)
            {
                return;
            }
            // Uses the same asset folder prefix as getAssetPath, but with the thumbnail name for
            // this position.
            String imageAssetFile =  "Gallery84300/gallery_581516_182190_84300/" + photoIndexFiles[position];
            ImageLoadTask imageLoadTask = new ImageLoadTask(thumbHolder.thumbnail, imageAssetFile);
            // The tag is set to the path before the cache lookup. It is cleared only when a cached
            // drawable is applied immediately; otherwise the image is left to the ImageLoadTask
            // handed to the cache.
            thumbHolder.thumbnail.setTag(imageAssetFile);
            BitmapDrawable cachedImage = imageCache.getDrawable(imageAssetFile, imageLoadTask);
            if (cachedImage != null)
            {
                thumbHolder.thumbnail.setImageDrawable(cachedImage);
                thumbHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflated without attaching to the parent, because RecyclerView attaches the view
            // itself; the holder then resizes the thumbnail.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry,
                        parent, false);
            return new ThumbnailHolder(view);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item id carries the adapter position set in onCreateContextMenu. NO_POSITION (-1)
        // means the holder was unbound, and the item is passed to the superclass.
        int index = item.getItemId();
        if (index != RecyclerView.NO_POSITION)
        {
            switch (item.getGroupId())
            {
            
                case 1 :
                {
                    if (this.wallpaperEnabled)
                    {
                        // Stored so that the rationale dialog's callback can reuse the same
                        // request code.
                        permissionRequestCode = PERMISSION_SAVE_FILE_CODE;
                        /*
                         * Keep track of the item for which this wallpaper operation is started,
                         * since if system permissions are asked during the wallpaper operation, the
                         * last interrupted operation and its item must be remembered for callback
                         * from the system.
                         */
                        pendingItemId = index;
                        // If the permission is already granted, the code skips both branches below
                        // and falls through to setAsWallpaper.
                        int permissionState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionState != PackageManager.PERMISSION_GRANTED)
                        {
                            // Android returns true here when the user denied the permission before
                            // without choosing never to be asked again, so an explanation is shown
                            // first.
                            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (showRationale)
                            {
                                String reason = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which)
                                    {
                                        switch (which)
                                        {
                                            // Only the OK button re-requests the permission.
                                            // Cancel or dismissing the dialog does nothing, and
                                            // pendingItemId simply waits for the next action.
                                            case DialogInterface.BUTTON_POSITIVE :
                                                // Ask for the permission again after the explanation.
                                                ActivityCompat.requestPermissions(Gallery84300.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE :
                                                /* no-op */
                                                break;
                                            default :
                                                /* no-op */
                                                break;
                                        }
                                        return;
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(reason)
                                            .setPositiveButton(android.R.string.ok, listener)
                                            .setNegativeButton(android.R.string.cancel, listener)
                                            .create()
                                            .show();
                                // Leaves the switch after showing the dialog; the wallpaper is set
                                // later in onRequestPermissionsResult if the user grants the
                                // permission.
                                break;
                            }

                            // No explanation needed, request the permission directly.
                            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_SAVE_FILE_CODE);
                            break;
                        }
                        // The permission is already granted, so set the wallpaper right away.
                        setAsWallpaper(pendingItemId);
                    }
                    break;
                }
                // No menu entry built here uses group 2, so such an item is consumed without any
                // action.
                case 2 :
                {
                    break;
                }
                case 3 :
                {
                    if (this.shareEnabled)
                    {
                        Intent shareIntent = shareEnabled ? 
                                new Intent(android.content.Intent.ACTION_SEND) : null;
                        if (shareIntent != null)
                        {
                            // The MIME type is fixed to JPEG whatever the asset's extension.
                            shareIntent.setType("image/jpeg");
                            String imageAssetFile =  getAssetPath(index);
                            // Note that currently only assets are being supported.
                            if (imageAssetFile != "")
                            {
                                // The stream URI joins the provider authority with the asset path.
                                // For a hypothetical entry "a.jpg", it ends in
                                // /Gallery84300/gallery_581516_182190_84300/a.jpg.
                                shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("content://landator.room.decor.ideas.provider.FileAssetProvider/" + imageAssetFile));
                                // Wrapped in a chooser so the user picks the target app every
                                // time, even if a default app is set.
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));                
                            }
                            else
                            {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null)
                        {
                            startActivity(shareIntent);    
                        }               
                    }
                    break;
                }
                default :
                {
                    // Groups other than 1, 2 and 3 are left to the superclass, and its result is
                    // returned.
                    return super.onContextItemSelected(item);
                }
            }
            // Returning true tells the menu system the selection was handled here.
            return true;
        }
        else
        {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered first thing, so wallpaper changes are seen for the whole life of the
        // activity; onDestroy unregisters it.
        registerReceiver(wallpaperReceiver, wallpaperChangeFilter);
        // -1 marks a theme id that has not been resolved yet.
        if (themeId == -1)
        {
            themeId = AppUtils.getThemeId(this);
        }
        this.setToolbarTitle(R.string.Gallery84300_activity_title);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        if (recyclerView != null)
        {

            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            
            // Worked example: on a 1080x1920 display, min(360, 640) gives 360 and 1080/360 gives
            // exactly 3 columns of 360. On a 1000x1920 display, 1000/333 is 3 but 1000/333.0 is
            // about 3.003, so the count rounds up to 4 and each cell becomes 1000/4 = 250. The
            // result is a grid whose columns fill the width.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);            
            
            columnCount = display.getWidth() / thumbnailSize;
            columnCount = columnCount < (double) display.getWidth() / thumbnailSize ? columnCount + 1
                                    : columnCount;
            thumbnailSize = display.getWidth() / columnCount;
            // Fixed size is declared because the item count never changes after the adapter is
            // built.
            this.recyclerView.setHasFixedSize(true);
            switch (layoutMode)
            {
                case 0 :
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1 :
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default :
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);
            // The spacing decoration is added only to the grid layout.
            if (layoutMode == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            recyclerView.setAdapter(adapter);
        }
        // The ad is loaded even when the layout has no recycler.
        AdLoader.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSION_SAVE_FILE_CODE :
            {
                // The grant array can be empty when the request is interrupted, so its length is
                // checked first. pendingItemId still holds the item chosen in
                // onContextItemSelected.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setAsWallpaper(pendingItemId);
                }
                break;
            }
            default :
                // Don't do anything here. Pass on this to the parent.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Sets the photo at the given position as wallpaper, either directly through the
     * WallpaperManager or by letting the user pick an app through the system chooser.
     */
    private void setAsWallpaper(int index)
    {
        // Both this method and the context menu handler check the flag, so a direct call is also
        // gated.
        if (!this.wallpaperEnabled)
        {
            return;
        }

        // The direct WallpaperManager route is taken only below API 9 (GINGERBREAD) when
        // WallpaperHelper also reports that attach data is unsupported; every other case goes
        // through the chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported())
        {
            // Set the wallpaper directly.
            String imageAssetFile =  getAssetPath(index);
            
            if (imageAssetFile != "")
            {
                try
                {
                    // Set before setStream so the change broadcast finds it set; it is reset on
                    // failure so a later change made elsewhere shows no toast.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(imageAssetFile);
                    try
                    {
                        WallpaperManager.getInstance(this).setStream(is);
                    }
                    finally
                    {
                        is.close();
                    }
                }
                catch (IOException e)
                {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                }
            }
        }
        else
        {
            // Let the user pick how to set the wallpaper.
            if (!this.wallpaperEnabled)
            {
                return;
            }

            String imageAssetFile =  getAssetPath(index);
            
            // If image does not exist, stop.
            if (imageAssetFile == "")
            {
                return;
            }

            // Copy asset from assets folder to the pictures folder.
            // Since the images are stored in assets folder, need to save a working
            // copy to platform spaces.
            Uri savedUri = saveImageToPictures(index, wallpaperEnabled);

            File f = new File(savedUri.getPath());
            String filepath = f.getAbsolutePath();

            Uri wallpaperUri = null;

            // Looks for an existing MediaStore row whose DATA column equals the copy's absolute
            // path. If none is found but the file exists, a row holding just that path is
            // inserted. Either way the result is a content URI.
            Cursor cursor = getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
                                    new String[]{filepath}, null);
            if (cursor != null && cursor.moveToFirst())
            {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(id));
            }
            else if (f.exists())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filepath);
                wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
            }

            // The cursor is closed after both branches, whether or not a row was found.
            if (cursor != null)
            {
                cursor.close();
            }

            if (wallpaperUri != null)
            {
                Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
                wallpaperIntent.putExtra("mimeType", "image/*");

                wallpaperIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chosen app start in its own task.
                wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try
                {

                    startActivity(wallpaperIntent);
                }
                catch (ActivityNotFoundException e)
                {
                    // No app can handle the chooser, so fall back to another way of setting it.
                    if (WallpaperHelper.canOpenWallpaperPicker())
                    {
                        // Opens the system wallpaper picker in place of the chooser.
                        WallpaperHelper.openWallpaperPicker(this);
                    }
                    else
                    {
                        try
                        {
                            // Same direct stream route as the pre-GINGERBREAD branch, with the
                            // same pending flag and failure toast.
                            if (imageAssetFile != "")
                            {
                                try
                                {
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(imageAssetFile);
                                    try
                                    {
                                        WallpaperManager.getInstance(this).setStream(is);
                                    }
                                    finally
                                    {
                                        is.close();
                                    }
                                }
                                catch (IOException e1)
                                {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                .show();
                                }
                            }
                        }
                        catch (NullPointerException e1)
                        {
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void setContentView()
    {
        // Supplies this screen's layout, which must contain R.id.recycler and R.id.contentAdLayout
        // for onCreate to find them.
        this.setContentView(R.layout.photo_index_main);
    }
    
    /**
     * Copies the asset at the given position into the public pictures folder.
     * @return the Uri of the target file, or null if there is no asset at that position.
     */
    private Uri saveImageToPictures(int index, boolean isWallpaper)
    {
        // Returns null for an empty array entry, so nothing is copied.
        String imageAssetFile =  getAssetPath(index);
        
        // Note that currently we'll be using assets.
        if (imageAssetFile == "")
        {
            return null;
        }
        String localUrl = null;
        Uri uri = Uri.parse(imageAssetFile);
        String destinationParentPath = null;
        String assetName = "";
        if (uri != null)
        {

            // The last segment is the bare file name. For a hypothetical
            // "Gallery84300/gallery_581516_182190_84300/rose.png", it gives "rose.png", and the
            // extension taken from the last dot is ".png".
            String fileAssetName = uri.getLastPathSegment();
            
            String fileAssetExt = fileAssetName.substring(fileAssetName.lastIndexOf("."));
            
            assetName = "image";
            
            String assetExt = ".jpg";
            
            // For wallpapers, save using a different name.
            if (isWallpaper)
            {
                // For wallpapers only the extension is kept, so that example is saved as
                // "wallpaper.png".
                assetName = "wallpaper";
                if (fileAssetName != null && !"".equals(fileAssetName))
                {
                    int extDot = fileAssetName.lastIndexOf(".");
                    assetExt = fileAssetName.substring(extDot);
                }
            }
            else
            {
                if (fileAssetName != null && !"".equals(fileAssetName))
                {
                    assetName = fileAssetName;
                    assetExt = fileAssetExt;
                }
            }
            
            File destinationParent = null;
            // From FROYO (API 8) on, the public pictures directory is used; older versions build
            // the same location from the external storage root. Both use the same fixed subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                destinationParent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Room Decor Ideas");
            }
            else
            {
                destinationParent = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Room Decor Ideas");
            }
            if (!destinationParent.exists())
            {
                destinationParent.mkdirs();
            }
            destinationParentPath = destinationParent.getAbsolutePath();
            if (destinationParentPath != null)
            {
                // Picks a free name in the folder; the file itself is created later by copyAsset.
                localUrl = uniqueFileUrl(destinationParentPath, assetName, assetExt);
            }
        }
        File localFile = null;
        // The variable is reused for the returned file URI, which stays null when no local name
        // could be built.
        uri = null;
        if (localUrl != null)
        {
            uri = Uri.parse(localUrl);
            if (uri != null)
            {
                localFile = new File(uri.getPath());
            }
        }
        
        if (localFile != null)
        {
            try
            {
                // openFd works only for assets stored uncompressed in the package; otherwise it
                // throws an IOException, which the catch below handles.
                AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(imageAssetFile);
                
                copyAsset(assetFileDescriptor, localFile);
                
                // Asks the media scanner to index the new file so gallery apps and the MediaStore
                // query in setAsWallpaper can find it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // Removes the partly written copy before reporting the failure.
                localFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }

        }
        return uri;
    }
    
    /**
     * Returns the asset path of the photo at the given position, or an empty string if the
     * entry is empty.
     */
    private String getAssetPath(int index)
    {
        // Full-size file names, indexed by the same positions as the thumbnail array. An empty
        // entry yields "", which every caller checks before going on.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery84300_photo_files);
        String assetPath = !"".equals(photoFiles[index]) ? "Gallery84300/gallery_581516_182190_84300/" +  photoFiles[index] : "";
        return assetPath;
    }
    
    /**
     * Generates a unique local file URL for the given parent path and file name. For instance, if a file is already available, then the request for a
     * new unique file will result in 'filename1.ext'.
     */
    private static String uniqueFileUrl(String destinationParentPath, String filename, String fileExt)
    {
        int index = 0;

        String testfilename = filename + fileExt;

        File testfile = new File(destinationParentPath, testfilename);

        while (testfile.exists())
        {
            ++index;
            testfilename = filename + index + fileExt;
            testfile = new File(destinationParentPath, testfilename);
        }

        return "file://" + destinationParentPath + File.separator + testfilename;
    }
    
    /** 
     *  Util method to copy an asset to the given file.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try {
            // Copies in 8 KiB chunks until read returns -1, writing only the bytes read in each
            // pass.
            byte[] buffer = new byte[8 * 1024];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            for (int read; (read = in.read(buffer)) != -1; out.write(buffer, 0, read))
                ;
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so that saveImageToPictures can delete the partial file and
            // show its toast.
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    @Override
    protected boolean isParentReachable()
    {
        // Delegates to the shared static helper, passing the string "material".
        return parentHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // The parent activity class names are read from a string-array resource rather than
        // written in code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        // Label reported to analytics for this screen.
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }    

}
