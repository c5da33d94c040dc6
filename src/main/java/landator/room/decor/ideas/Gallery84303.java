/*
 * Shows a grid of photo thumbnails stored as app assets, opens a detail screen when one is tapped,
 * and offers a long-press menu to set a photo as wallpaper or share it. PhotoAdapter reads file
 * names from a string array, builds asset paths and gets thumbnails through ImageCache, while
 * onCreate sizes the thumbnails and columns before any view holder is created. Setting wallpaper
 * runs from onContextItemSelected through a storage permission check (and
 * onRequestPermissionsResult when asked) into setAsWallpaper. setAsWallpaper either streams the
 * asset into WallpaperManager or copies it to public Pictures via saveToGallery and hands a
 * MediaStore URI to a chooser. wallpaperPending is shared with WallpaperSetReceiver, which is
 * registered in onCreate and unregistered in onDestroy, so the success toast only appears while a
 * request started here is pending.
 */
package landator.room.decor.ideas;

import android.Manifest;
import android.app.WallpaperManager;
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
import android.support.v7.app.AlertDialog;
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

public class Gallery84303 extends AndromoActivity
{
	/**
	 * Static, so one helper serves every instance of this activity; it is only consulted by
	 * isParentReachable.
	 */
	private static AndromoActivity.ParentActivityHelper parentHelper = new AndromoActivity.ParentActivityHelper();

	protected RecyclerView.LayoutManager layoutManager;

	int themeId = -1;

	/**
	 * Computed once when the activity is constructed; it decides both whether a row gets a context
	 * menu at all and whether the wallpaper item is added to it.
	 */
	private boolean wallpaperEnabled = ! DeviceUtils.isWallpaperUnsupported();
	/**
	 * Not reassigned anywhere here, so the share item is always added and every row gets a context
	 * menu.
	 */
	private boolean shareEnabled = true;

	/**
	 * Set to true just before WallpaperManager.setStream is called and cleared on an IOException
	 * or by WallpaperSetReceiver after it shows its toast.
	 */
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

	/**
	 * Both stay zero until onCreate measures the display; PhotoViewHolder reads thumbnailSize for
	 * its layout params, which works because the adapter is only attached after that measurement.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;

	// layout constants
	private static final int VERTICAL_LIST_LAYOUT = 0;
	private static final int GRID_LAYOUT = 1;

	/**
	 * Fixed at GRID_LAYOUT, which selects GridLayoutManager and the spacing decoration in
	 * onCreate.
	 */
	private int layoutType = GRID_LAYOUT;

	// for saving permissions
	private final static int ALL_FILES_SAVE_PERMISSION_REQUEST_CODE = 2;
	/**
	 * Set just before the rationale dialog is shown, because the dialog's OK handler passes this
	 * field, not the constant, to requestPermissions.
	 */
	int permissionRequestCode;

	// remember context menu choice for later
	private int selectedPosition;

	protected RecyclerView recyclerView;
	PhotoAdapter adapter;

        public final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageCache thumbnailCache = null;

        /**
         * Field initializers run before the constructor body, so photoNames is filled as soon as
         * the adapter is built. These names come from the index array, while getAssetPath reads
         * R.array.Gallery84303_photo_files; both are indexed by the same adapter position.
         */
        int photoArrayId = R.array.Gallery84303_photo_index_files;
        Resources resources = Gallery84303.this.getResources();
        String[] photoNames = resources.getStringArray(photoArrayId);

        private final LayoutInflater inflater;
        private Context context;

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            thumbnailCache = ImageCache.getInstance(context);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            // A holder whose layout has no R.id.thumbnail view is left unbound instead of
            // throwing.
            if ((photoViewHolder == null) || (photoViewHolder.thumbnail == null)) {
                return;
            }

        // For example, if photoNames[2] were "rose.jpg", the path becomes the gallery asset folder
        // followed by "/rose.jpg"; this same string is the cache key and the view tag.
        String path = "Gallery84303/gallery_581516_182190_84303/" + photoNames[position];
        final ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, path);
        // The tag is set before the cache lookup. On a hit the drawable is applied at once and the
        // tag cleared. On a miss no drawable is set here, the tag keeps the path, and the
        // ImageLoadTask is what getDrawable receives.
        photoViewHolder.thumbnail.setTag(path);
        final BitmapDrawable thumbnail = thumbnailCache.getDrawable(path, task);
        if (thumbnail != null) {
            photoViewHolder.thumbnail.setImageDrawable(thumbnail);
            photoViewHolder.thumbnail.setTag(null);
        }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            // One row per entry in the index array, so an empty array gives an empty grid.
            return photoNames.length;
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            /**
             * Every row gets a click listener. The context menu listener is attached only when at
             * least one menu action is enabled. The thumbnail is forced to a thumbnailSize square.
             */
            public PhotoViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            if (wallpaperEnabled || shareEnabled) {
                view.setOnCreateContextMenuListener(this);
            }

            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

            if (thumbnail != null) {
                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            }
        }

            @Override
            public final void onClick(View view) {
                // Can be RecyclerView.NO_POSITION (-1) while the adapter is changing; the value is
                // passed to the detail screen unchanged as "index_position".
                int idx = getAdapterPosition();
                Class contentActivityClass;

                try {
                    // The detail activity is loaded by name; if the class cannot be found the
                    // exception is swallowed and the tap does nothing.
                    contentActivityClass = Class.forName("landator.room.decor.ideas.Gallery84303_Content");
                    final Intent intent = new Intent(Gallery84303.this, contentActivityClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", idx);
                    ActivityLauncher.launch(Gallery84303.this, intent);
                }
                catch (ClassNotFoundException e) {
                }
            }

        @Override
        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The adapter position is stored as the menu item id and the group id names the
            // action: 1 for wallpaper, 3 for share. onContextItemSelected decodes both.
            int position = getAdapterPosition();
            int groupId;
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (wallpaperEnabled) {
                groupId = 1; // group id for wallpaper items
                menu.add(groupId, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
            }
            if (shareEnabled) {
                groupId = 3; // group id for share items
                menu.add(groupId, position, Menu.NONE, R.string.photo_context_menu_share);
            }
        }
        }
    }

	private Uri saveToGallery(int position, boolean forWallpaper)
	{
		Uri imageFileUri = null;
		File imageFile = null;

		String assetFile = getAssetPath(position);
		if (assetFile != "")
		{
			Uri assetFileUri = Uri.parse(assetFile);

			if (assetFileUri != null)
			{
				final String filename = assetFileUri.getLastPathSegment();
				final String extension = filename.substring(filename.lastIndexOf("."));

				String imageFileName;
				String imageExtension;

				if (forWallpaper)
				{
					if (filename != null && !"".equals(filename))
					{
						imageExtension = filename.substring(filename.lastIndexOf("."));
						imageFileName = "wallpaper";
					}
					else
					{
						imageFileName = "wallpaper";
						imageExtension = ".jpg";
					}
				}
				else
				{
					if (filename != null && !"".equals(filename))
					{
						imageFileName = filename;
						imageExtension = extension;
					}
					else
					{
						imageFileName = "image";
						imageExtension = ".jpg";
					}
				}

				File imageDir = null;
				String imageDirstr = null;

				// Devices at FROYO or later use the platform's public Pictures directory; older
				// ones build the same location by hand under external storage.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
				{
					imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Room Decor Ideas");
				}
				else
				{
					imageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Room Decor Ideas");
				}

				if (!imageDir.exists())
				{
					imageDir.mkdirs();
				}

				imageDirstr = imageDir.getAbsolutePath();

				String newImageFilename;

				if (imageDirstr != null)
					newImageFilename = buildUniqueFileUri(imageDirstr, imageFileName, imageExtension);
				else
					newImageFilename = null;

				if (newImageFilename != null)
					imageFileUri = Uri.parse(newImageFilename);
				else
					imageFileUri = null;

				if (imageFileUri != null)
					imageFile = new File(imageFileUri.getPath());
				else
					imageFile = null;

				if (imageFile != null)
				{
					try
					{
						// AssetManager.openFd only works for assets stored uncompressed in the
						// APK; otherwise it throws an IOException, which is caught below like a
						// copy failure.
						AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetFile);
						copyStream (assetFileDescriptor,imageFile);
						// Asking the scanner to index the new file lets setAsWallpaper later find
						// it in MediaStore by its path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageFileUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						imageFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		else
			imageFileUri = null;

		return imageFileUri;
	}

	private String getAssetPath(int idx)
	{
		// An empty entry in the array means the position has no full-size file, and "" is
		// returned; callers test for that value before using the path.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery84303_photo_files);
		String photoFile = "";
		if (!"".equals(photoFiles[idx]))
			photoFile = "Gallery84303/gallery_581516_182190_84303/" + photoFiles[idx];
		return photoFile;
	}

	/**
	 * Tries filename+extension first, then inserts a counter before the extension. For example, if
	 * wallpaper.jpg and wallpaper1.jpg exist, the pre-increment yields wallpaper2.jpg.
	 */
	private static String buildUniqueFileUri(final String path, final String filename, final String extension)
	{
		int i = 0;
		String newFileName = filename + extension;
		File newFile = new File(path, newFileName);

		while (newFile.exists())
		{
			newFileName = filename + ++i + extension;
			newFile = new File(path, newFileName);
		}
		return "file://" + path + File.separator + newFileName;
	}

	private static void copyStream(AssetFileDescriptor source, File dest) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;

		try
		{
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			final byte[] buffer = new byte[8192];
			int read = 0;
			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));

			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// The error is logged and then rethrown. saveToGallery then deletes the partial file
			// and shows the failure, but still returns the URI.
			throw e;
		}
		finally
		{
			// The streams are closed whether the copy succeeded or failed; a close failure is
			// logged and rethrown to the caller.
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

	/**
	 * Sets the photo at position as wallpaper in one of two ways, chosen by the device: it either
	 * streams the asset into WallpaperManager, or it saves a copy to the gallery and offers it to
	 * the apps that handle ACTION_ATTACH_DATA.
	 */
	private void setAsWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
			// The direct setStream route is taken only when both hold: the platform is older than
			// GINGERBREAD and WallpaperHelper reports that attach-data is not supported.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported())
			{
				final String assetFile = getAssetPath(position);
				if (assetFile != "")
				{
					try
					{
						InputStream wallpaperAssetStream;

						// Set before setStream so that the wallpaper-changed broadcast, which can
						// arrive after the call returns, finds the flag already raised.
						wallpaperPending = true;
						wallpaperAssetStream = getResources().getAssets().open(assetFile);
						try
						{
							WallpaperManager.getInstance(this).setStream(wallpaperAssetStream);
						}
						finally
						{
							// Closed in finally so the asset stream is released whether or not
							// setStream throws.
							wallpaperAssetStream.close();
						}
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else if (wallpaperEnabled)
			{
				final String assetFile = getAssetPath(position);
				if (assetFile != "")
				{
					Uri wallpaperUri = null;
					Uri resultUri = null;

					// wallpaperEnabled is true in this branch, so the copy is saved under the
					// "wallpaper" base name.
					wallpaperUri = saveToGallery(position, wallpaperEnabled);
					final File wallpaperFile = new File(wallpaperUri.getPath());
					final String imagePath = wallpaperFile.getAbsolutePath();

					// Looks up the MediaStore row whose DATA column equals the saved file's
					// absolute path, because the chooser needs a content URI rather than a file
					// path.
					final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { imagePath }, null);
					if (cursor != null && cursor.moveToFirst())
					{
						final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						resultUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					}
					else if (wallpaperFile.exists())
					{
						// If the scanner has not indexed the file yet but it exists on disk, a row
						// is inserted directly so a content URI is still available.
						final ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, imagePath);
						resultUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}

					// Closed after both branches, since the cursor is non-null even when it has no
					// rows.
					if (cursor != null)
						cursor.close();

					if (resultUri != null)
					{
						final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(resultUri, "image/*");
						intent.putExtra("mimeType", "image/*");

						String chooserTitle = getString(R.string.set_as_chooser_title);

						final Intent chooserIntent = Intent.createChooser(intent, chooserTitle);

						// Needed because the chooser is started with this activity as its context
						// but must run as its own task.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try
						{
							startActivity(chooserIntent);
						}
						catch (android.content.ActivityNotFoundException e)
						{
							// When no app can take the attach-data intent, the system wallpaper
							// picker is tried; if that cannot open either, the asset is streamed
							// straight into WallpaperManager, as in the older-platform branch.
							if (WallpaperHelper.canOpenWallpaperPicker())
							{
								WallpaperHelper.openWallpaperPicker(this);
							}
							else
							{
								try
								{
									if (assetFile != "")
									{
										try
										{
											InputStream wallpaperAssetStream;

											wallpaperPending = true;
											wallpaperAssetStream = getResources().getAssets().open(assetFile);
											try
											{
												WallpaperManager.getInstance(this).setStream(wallpaperAssetStream);
											}
											finally
											{
												wallpaperAssetStream.close();
											}
										}
										catch (IOException e1)
										{
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch (NullPointerException e1) { }
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// Passes the string "material" with this activity to the shared helper.
		return parentHelper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// register as wallpaper changed receiver
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered in onCreate and unregistered in onDestroy, so each instance registers exactly
		// once and does not leak the receiver.
		registerReceiver(wallpaperChangedReceiver, filter);

		// -1 marks "not yet computed", so the theme id is fetched once per instance.
		if (themeId == -1)
		{
			themeId = AppUtils.getThemeId(this);
		}

		setToolbarTitle(R.string.Gallery84303_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final Display display = windowManager.getDefaultDisplay();

			// Starts from a third of the shorter side, rounds the column count up, then shrinks
			// thumbnails to fill the width. For a 1000x1920 display: min(333, 640) = 333; 1000/333
			// = 3 but 3 < 3.003, so 4 columns; 1000/4 = 250. For a 1080x1920 display: 360, exactly
			// 3 columns, 360.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < (double) display.getWidth() / thumbnailSize)
			{
				columnCount++;
			}
			thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutType)
			{
				case GRID_LAYOUT:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				case VERTICAL_LIST_LAYOUT:
					layoutManager = new LinearLayoutManager(this);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this);

			if (layoutType == GRID_LAYOUT) {
				// The spacing decoration is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}

			recyclerView.setAdapter(adapter);
		}

		LinearLayout content_ad_layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, content_ad_layout);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean handled;

		// The item id is the adapter position stored by onCreateContextMenu; NO_POSITION (-1)
		// falls through to the superclass.
		final int index = item.getItemId();

		if (index != RecyclerView.NO_POSITION)
		{
			int groupId = item.getGroupId();
			switch (groupId)
			{
				case 1:
					if (wallpaperEnabled)
					{
						permissionRequestCode = ALL_FILES_SAVE_PERMISSION_REQUEST_CODE;
						// Saved in a field because the permission result arrives later, in
						// onRequestPermissionsResult, which reads selectedPosition.
						selectedPosition = index;

						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							// When Android wants an explanation first, a dialog is shown: OK
							// requests the permission and Cancel drops the request. Otherwise the
							// permission is requested at once, and when it is already granted the
							// wallpaper is set immediately.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String message = getString(R.string.file_save_permission_request);

								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int action)
									{
										switch (action)
										{
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery84303.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
												break;
											case DialogInterface.BUTTON_NEGATIVE:
											default:
												break;
										}
									}
								};

								AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

								alertBuilder.setMessage(message);
								alertBuilder.setPositiveButton(android.R.string.ok, dialogClickListener);
								alertBuilder.setNegativeButton(android.R.string.cancel, dialogClickListener);

								AlertDialog permissionDialog = alertBuilder.create();

								permissionDialog.show();
							}
							else
							{
								ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, ALL_FILES_SAVE_PERMISSION_REQUEST_CODE);
							}
						}
						else
						{
							setAsWallpaper(selectedPosition);
						}
					}
					handled = true;
					break;
				// Group 2 is consumed without any action; no item with that group is added in
				// onCreateContextMenu.
				case 2:
					handled = true;
					break;
				case 3:
					if (shareEnabled)
					{
						final Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");

						final String photoFileName = getAssetPath(index);
						if (photoFileName != "")
						{
							// The shared stream is a content URI made of the provider authority
							// plus the asset path, so the receiving app reads the file through
							// that provider instead of from storage.
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://landator.room.decor.ideas.provider.FileAssetProvider/" + photoFileName));
							final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.share_using));
							startActivity(chooserIntent);
						}

					}
					handled = true;
					break;
				default:
					handled = super.onContextItemSelected(item);
					break;
			}
		}
		else
		{
			handled = super.onContextItemSelected(item);
		}

		return handled;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// unregister wallpaper changed receiver
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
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
			case ALL_FILES_SAVE_PERMISSION_REQUEST_CODE:
			{
				// An empty grantResults array, which is what a cancelled request returns, leaves
				// the wallpaper unset just as a denial does.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(selectedPosition);
				}
			}
			break;
			default:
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

	@Override
	protected void setContentView()
	{
		// Supplies the layout that holds the R.id.recycler and R.id.contentAdLayout views looked
		// up in onCreate.
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Receives intents that occur every time the user sets a new wallpaper.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {

		/**
		 * Called when the receiver receives an intent, in this case, when the
		 * user sets the wallpaper.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			// when the user actively sets the wallpaper and we are listening
			// for the intent, display an explicit acknowledgment to the user
			// that wallpaper was set via a toast
			if (wallpaperPending) {
				// The toast is shown only while a request from this activity is pending. Clearing
				// the flag afterwards keeps a later wallpaper change made elsewhere from showing
				// it.
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
