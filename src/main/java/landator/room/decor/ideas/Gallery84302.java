/*
 * Shows a grid of photo thumbnails from the app's assets and lets the user open a photo, set it as
 * wallpaper or share it. onCreate sizes square cells from the display, builds a RecyclerView grid,
 * and PhotoAdapter binds each cell through ImageCache. A tap starts the content activity at that
 * position. A long press builds a context menu whose item id is the adapter position, and
 * onContextItemSelected routes it to sharing or, after a storage permission check, to
 * setAsWallpaper. pendingItemId carries the position across the asynchronous permission request,
 * and wallpaperPending tells the broadcast receiver that a wallpaper change came from this screen.
 */
package landator.room.decor.ideas;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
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

public class Gallery84302 extends AndromoActivity
{
	// Context menu groups
	private final static int MENU_WALLPAPER = 1;
	/**
	 * Group ids for onContextItemSelected; group 2 is consumed there with no action, so the share
	 * entries use group 3.
	 */
	private final static int MENU_SHARE = 3;

	// The parent activity to jump back to
	private static AndromoActivity.ParentActivityHelper parentChecker = new AndromoActivity.ParentActivityHelper();
	@Override
	public String[] getParentClassNamesArray()
	{
		// Parent activity class names come from a resource array rather than from code.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	// Application settings
	private int selectedIndex = -1;
	/**
	 * Read once per instance; it gates the wallpaper menu entry, whether holders register a
	 * context menu, and both the permission path and setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
	/**
	 * Fixed at true here, but it still gates the share menu entry and whether holders register a
	 * context menu.
	 */
	private boolean shareEnabled = true;
	@Override
	protected boolean isToolbarEnabled() { 		return true; 	}
	/**
	 * -1 means not read yet, so onCreate asks AppUtils for the theme only once per instance.
	 */
	int themeId = -1;

	// The Wallpaper Receiver gets notified when a wallpaper has been set
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// ACTION_WALLPAPER_CHANGED also fires for changes made elsewhere, so the toast shows
			// only while this screen has a set in flight.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Cleared so a later, unrelated wallpaper change does not show the success toast
				// again.
				wallpaperPending = false;
			}
		}
	}

	// The RecyclerView shows the images as a list or a grid.
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
	/**
	 * Computed in onCreate before the adapter exists, then read by each ThumbnailViewHolder
	 * constructor to size its square image.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects the grid with spacing decoration; 0 or any other value selects a plain vertical
	 * list.
	 */
	private int layoutType = 1;

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; without it the receiver would leak past the
		// activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Register the wallpaper receiver to wait for wallpaper change.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		// -1 means the theme id has not been read yet.
		if (themeId == -1)
		{
			themeId = AppUtils.getThemeId(this);
		}

		setToolbarTitle(R.string.Gallery84302_activity_title);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Use Recycler view to show image grid
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up when the width is not an exact multiple: for width 1000,
			// height 2000, size 333 gives 1000/333 = 3 but 3.003 in floating point, so 4 columns,
			// and the size becomes 1000/4 = 250.
			if (columnCount < ((double) display.getWidth() / thumbnailSize))
			{
				columnCount++;
			}

			// column size to make the total cell area be larger
			thumbnailSize = display.getWidth() / columnCount;

			// Setup the layout manager
			recyclerView.setHasFixedSize(true);
			switch (layoutType)
			{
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
			recyclerView.setLayoutManager(layoutManager);

			// Create adapter and set it up to the grid
			adapter = new PhotoAdapter(this);
			// Spacing decoration is added only for the grid layout.
			if (layoutType == 1)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			recyclerView.setAdapter(adapter);
		}

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Alias for RecyclerView.NO_POSITION (-1), which getAdapterPosition returns for a holder no
	 * longer bound to data.
	 */
	private final static int PHOTO_CONTEXT_NO_POSITION = RecyclerView.NO_POSITION;
	/**
	 * Set to 2 before any permission request so the rationale dialog's request uses the same code
	 * that onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;
	/**
	 * Holds the chosen adapter position while the permission dialog is open, because the result
	 * arrives later in onRequestPermissionsResult without the menu item.
	 */
	private int pendingItemId;
	/**
	 * The group id picks the action and the item id is the adapter position set in
	 * onCreateContextMenu. A stale holder's entry carries PHOTO_CONTEXT_NO_POSITION
	 * (RecyclerView.NO_POSITION, -1) and goes to super instead of indexing the asset arrays.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item)
	{
		boolean retValue = true;
		final int itemId = item.getItemId();
		if (itemId != PHOTO_CONTEXT_NO_POSITION)
		{
			switch (item.getGroupId())
			{
				case MENU_WALLPAPER:
					if (wallpaperEnabled)
					{
						// The direct request in the else branch below passes the literal 2, so
						// both paths reach the same case in onRequestPermissionsResult.
						permissionRequestCode = 2;
						// Saved before asking, since the permission callback can only read it from
						// this field.
						pendingItemId = itemId;
						// Here, thisActivity is the current activity
						if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{

							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								// The rationale dialog requests the permission only on the
								// positive button; cancel leaves the wallpaper unset with no
								// message.
								String explanation = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which){
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery84302.this,
														new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
														permissionRequestCode);
												break;
											default:
												break;
										}
									}
								};

								android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
								builder.setMessage(explanation).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create()
										.show();
							}
							else
							{
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this,
										new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
										2);
							}
						}
						else
						{
							// Permission is already granted
							setAsWallpaper(pendingItemId);
						}

					}
					break;
				// Group 2 is consumed and reports handled without doing anything.
				case 2:
					break;
				case MENU_SHARE:
					if (shareEnabled)
					{
						Intent intent = null;
						if (shareEnabled)
						{
							// Returns null if no asset is found.
							intent = getShareIntent(itemId);
						}
						// getShareIntent returns null when the photo_files entry is empty, so
						// nothing is started then.
						if (intent != null)
						{
							startActivity(intent);
						}
					}
					break;
				default:
					// Groups this screen does not own fall through to the superclass.
					retValue = super.onContextItemSelected(item);
					break;
			}
		}
		else
		{
			retValue = super.onContextItemSelected(item);
		}
		return retValue;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults)
	{
		// Code 2 is the wallpaper write-permission request; other codes go to the superclass.
		switch (requestCode)
		{
			case 2:
			{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// A denied or cancelled request does nothing, leaving pendingItemId unused
					// until the next menu choice overwrites it.
					setAsWallpaper(pendingItemId);

				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}


	/**
	 * Sets the photo at itemId as wallpaper in one of two ways: on old devices without
	 * ACTION_ATTACH_DATA support it streams the asset straight into WallpaperManager; otherwise it
	 * copies the asset into public storage, finds or creates its MediaStore row and offers an
	 * "attach" chooser, falling back to the system picker or a direct set.
	 */
	private void setAsWallpaper(int itemId)
	{
		if (wallpaperEnabled)
		{
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported())
			{
				// Push the asset straight to the WallpaperManager.
				String asset = getAssetPath(itemId);
				// An empty path means the photo_files entry for this position is blank, and
				// nothing is done.
				if (asset != "")
				{
					try
					{
						// Set before setStream so that the resulting ACTION_WALLPAPER_CHANGED
						// broadcast shows the success toast.
						wallpaperPending = true;
						InputStream is = this.getResources().getAssets() .open(asset);
						try
						{
							WallpaperManager.getInstance(this).setStream(is);
						}
						finally
						{
							is.close();
						}
					}
					catch (IOException e2)
					{
						// Cleared on failure so a later unrelated change does not report success.
						wallpaperPending = false;
						Toast.makeText(Gallery84302.this,  R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return;
			}
			else
			{
				// Copy the desired selection to a local file and offer it
				// to a chooser that can set it as wallpaper.

				if (wallpaperEnabled)
				{
					String asset = getAssetPath(itemId);
					if (asset != "")
					{
						Uri copiedAssetUri = copyAssetToStorage(itemId, wallpaperEnabled);

						String filePath = new File(copiedAssetUri.getPath())
								.getAbsolutePath();
						ContentResolver cr = getContentResolver();
						Uri filePictureUri = null;
						// Looks for an existing MediaStore image whose DATA column equals the
						// copied file's path, so repeated sets reuse its row.
						Cursor c = cr.query( Media.EXTERNAL_CONTENT_URI,
								new String[]
										{ MediaStore.Images.ImageColumns._ID },
								MediaStore.Images.ImageColumns.DATA + "=? ",
								new String[] { filePath }, null);
						if (c != null && c.moveToFirst())
						{
							int picId = c.getInt(c.getColumnIndex(ImageColumns._ID));
							filePictureUri = Uri.withAppendedPath(
									Media.EXTERNAL_CONTENT_URI,
									String.valueOf(picId));
						}
						else if ((new File(filePath)).exists())
						{
							// When no row exists but the file does, a new row is inserted with
							// just its path, and the returned Uri is used.
							ContentValues values = new ContentValues();
							values.put(Media.DATA, filePath);
							filePictureUri = cr.insert(
									Media.EXTERNAL_CONTENT_URI, values);
						}
						// The cursor is closed whether or not a row was found.
						if (c != null)
						{
							c.close();
						}
						// If no content Uri could be found or made, no chooser is shown and the
						// user gets no message.
						if (filePictureUri != null)
						{
							Intent chooserIntent = new Intent(
									Intent.ACTION_ATTACH_DATA);
							chooserIntent.setDataAndType(filePictureUri,
									"image/*");
							// The type is also passed as a "mimeType" extra, besides the intent
							// type.
							chooserIntent.putExtra("mimeType", "image/*");
							Intent chooser = Intent.createChooser(
									chooserIntent,
									getString(R.string.set_as_chooser_title));
							// NEW_TASK lets the chooser start in its own task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try
							{
								startActivity(chooser);
							}
							catch (ActivityNotFoundException e)
							{
								// When nothing handles the chooser, the system wallpaper picker is
								// tried next.
								if (WallpaperHelper.canOpenWallpaperPicker())
								{
									WallpaperHelper.openWallpaperPicker(Gallery84302.this);
								}
								else
								{
									// No chooser handles ATTACH, so set the
									// wallpaper directly.
									try
									{
										// Last fallback: the same direct WallpaperManager stream
										// as the old-device branch, with the same pending flag and
										// failure toast.
										if (asset != "")
										{
											try
											{
												wallpaperPending = true;
												InputStream is = this
														.getResources()
														.getAssets()
														.open(asset);
												try
												{
													WallpaperManager
															.getInstance(this)
															.setStream(is);
												}
												finally
												{
													is.close();
												}
											}
											catch (IOException e2)
											{
												wallpaperPending = false;
												Toast.makeText(
														Gallery84302.this,
														R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG)
														.show();
											}
										}
									}
									catch (NullPointerException ex)
									{
									}
								}
							}
						}
					}
					return;
				}
			}
		}
	}

	@Override
	protected boolean isParentReachable()
	{
		// The "material" argument is passed through to the shared parent helper.
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

    /**
     * Maps an adapter position to a full-size asset path via the photo_files array, using the same
     * position as the thumbnail array, so the two arrays must list photos in the same order; e.g.
     * entry "a.jpg" becomes the gallery folder prefix plus "a.jpg", and an empty entry gives "".
     */
    private String getAssetPath(int itemId)
    {
        String[] imageFiles = getResources().getStringArray(R.array.Gallery84302_photo_files);
        return !"".equals(imageFiles[itemId]) ? "Gallery84302/gallery_581516_182190_84302/" + imageFiles[itemId] : "";
    }

    private Uri copyAssetToStorage(int itemId, boolean isWallpaper)
    {
        File destinationFile = null;
        String asset = getAssetPath(itemId);
        if ( asset != "" )
        {
            Uri assetUri = Uri.parse(asset);
            if ( assetUri != null )
            {
                String fileName = assetUri.getLastPathSegment();
                // For "a.jpg" this gives ".jpg", which the wallpaper branch keeps while renaming
                // the base.
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper)
                {
                    if (fileName != null && !"".equals(fileName))
                    {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        // Wallpaper copies are always named "wallpaper" plus the original
                        // extension; uniqueFileUri then adds a number if that name is taken.
                        fileName = "wallpaper";
                    }
                    else
                    {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                }
                else if (fileName == null || "".equals(fileName))
                {
                    fileName = "image";
                    fileExt = ".jpg";
                }

                // Save into the public Pictures folder
                File rootFolder = null;
                // The public Pictures directory call is used from FROYO on; older versions build
                // the same path by hand.
                if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO )
                {
                    rootFolder = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Room Decor Ideas");
                }
                else
                {
                    rootFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Room Decor Ideas");
                }
                if ( !rootFolder.exists() )
                {
                    // Creates the folder and any missing parents before the copy is written.
                    rootFolder.mkdirs();
                }
                String fullPath = rootFolder.getAbsolutePath();
                if ( fullPath != null )
                {
                    fullPath = uniqueFileUri(fullPath, fileName, fileExt);
                }
                Uri destinationUri = null;
                if ( fullPath != null )
                {
                    // The path part of this Uri is the destination file; the Uri itself is also
                    // what callers receive.
                    destinationUri = Uri.parse(fullPath);
                    if ( destinationUri != null )
                    {
                        destinationFile = new File(destinationUri.getPath());
                    }
                }
                if ( destinationFile != null )
                {
                    /*
                     * When the data destination setup is complete, write it to
                     * the destination file
                     */try
                {
                    AssetFileDescriptor assetFd = getResources()
                            .getAssets().openFd(asset);
                    // Copies the asset bytes to the destination file; an IOException lands in the
                    // catch below.
                    copyStream(assetFd, destinationFile);
                    // This shows up the file into Pictures folder
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            destinationUri));

                    return destinationUri;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // On a failed copy the partial file is removed and the wallpaper failure toast
                    // is shown.
                    destinationFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
                }
                return destinationUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String dirPath, String fileName, String ext)
    {
        File f = new File(dirPath, fileName + ext);
        int c = 0;
        while (f.exists())
        {
            c++;
            f = new File(dirPath, fileName + c + ext);
        }
        return "file://" + dirPath + File.separator + (c > 0 ? fileName + c : fileName) + ext;
    }

    /**
     * Copies the asset through buffered streams in 8 KB chunks, closes both streams in finally,
     * and rethrows any IOException after printing it.
     */
    private static void copyStream(AssetFileDescriptor source, File destinationFile) throws IOException
    {
        InputStream in = null;
        BufferedOutputStream out = null;
        try
        {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(
                    destinationFile));

            int len = 0;
            // read returns -1 at end of stream; only the len bytes actually read are written.
            while ((len = in.read(buf)) != -1)
            {
                out.write(buf, 0, len);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /*******
     * TAKES THE PHOTO ID AND RETURNS AN INTENT TO START THE CHOOSER THAT
     * SHARES THE PHOTO. IF NO ASSET IS FOUND, IT WILL RETURN NULL.
     ******/
    private Intent getShareIntent(int itemId)
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        String asset = getAssetPath(itemId);
        if ( asset != "" )
        {
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse("content://landator.room.decor.ideas.provider.FileAssetProvider/" + asset));
            Intent chooser = Intent.createChooser(shareIntent,
                    getString(R.string.share_using));
            return chooser;
        }

        return null;


    }

    /**
     * Binds thumbnails for every entry in the photo_index_files array; each position lines up with
     * the same position in photo_files used for wallpaper and share.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter
    {
        private Context context;
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;

        int photoFilesArrayId = R.array.Gallery84302_photo_index_files;
        Resources resources = getResources();
        /**
         * Read once when the adapter is built; getItemCount is its length.
         */
        String [] fileNames = resources.getStringArray(photoFilesArrayId);

        public PhotoAdapter(Context context)
        {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // Uses the shared ImageCache instance for this context.
            imageCache = ImageCache.getInstance(context);
        }
        
        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder vh = (ThumbnailViewHolder) holder;
            if (vh != null && vh.thumbnail != null)
            {
                String assetPath = "Gallery84302/gallery_581516_182190_84302/" + fileNames[position];
                ImageLoadTask task = new ImageLoadTask(vh.thumbnail, assetPath);
                // The view is tagged with the path it should show before the cache lookup.
                vh.thumbnail.setTag(assetPath);

                BitmapDrawable bitmap = imageCache.getDrawable(assetPath, task);
                if (bitmap != null)
                {
                    // On a cache hit the drawable is shown at once and the tag cleared; on a miss
                    // the view keeps its tag and current image, and the task passed to the cache
                    // is left to fill it.
                    vh.thumbnail.setImageDrawable(bitmap);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView attaches the view itself.
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);           

            return new ThumbnailViewHolder(view);
        }

        public final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                // A context menu is registered only when at least one of its actions is enabled.
                if (wallpaperEnabled || shareEnabled)
                {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

                if (thumbnail != null)
                {
                    // Every thumbnail is a square of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }
            
            @Override
            public final void onClick(View v) {
                // The position is passed to the content screen as "index_position"; it can be
                // NO_POSITION for a holder being removed.
                int position = getAdapterPosition();
                try
                {
                    // The content activity is looked up by name; if it is absent, the tap does
                    // nothing.
                    Class galleryClass = Class.forName("landator.room.decor.ideas.Gallery84302_Content");
                    Intent i = new Intent(Gallery84302.this, galleryClass);
                    // CLEAR_TOP reuses an existing content activity in the back stack instead of
                    // stacking another.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("index_position", position);
    
                    ActivityLauncher.launch(Gallery84302.this, i);
                }
                catch (ClassNotFoundException ex)
                {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The adapter position becomes the menu item id that onContextItemSelected reads
                // back; NO_POSITION (-1) there is passed to the superclass.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    menu.add(MENU_WALLPAPER, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(MENU_SHARE, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }

            
        }
    }
}
