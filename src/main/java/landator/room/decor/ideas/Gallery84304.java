/*
 * Shows a grid of photo thumbnails from the app's assets; a tap opens a detail screen, and a long
 * press offers a context menu to share the photo or set it as wallpaper. onCreate sizes square
 * thumbnails from the display and attaches a RecyclerView backed by PhotoAdapter, whose view
 * holders read the activity's thumbnailSize and feature flags. Each context menu item carries its
 * action in the group id and the adapter position in the item id, and onContextItemSelected routes
 * on both. The wallpaper action first needs storage write permission; if that is missing, the
 * position is parked in pendingPosition and onRequestPermissionsResult resumes it. setAsWallpaper
 * hands the photo to the system or writes it with WallpaperManager, and wallpaperChangePending
 * tells WallpaperChangeReceiver to confirm the change with a toast.
 */
package landator.room.decor.ideas;

import android.Manifest;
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
import android.content.res.AssetManager;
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

public class Gallery84304 extends AndromoActivity {

	/**
	 * Static, so one helper is shared by every instance of this screen; only isParentReachable
	 * uses it.
	 */
	private static AndromoActivity.ParentActivityHelper activityHelper = new AndromoActivity.ParentActivityHelper();
	
	PhotoAdapter adapter;
	int themeId = -1;

	private int selectedIndex = -1;
	
	/**
	 * False on devices that DeviceUtils reports as unsupported. That hides the wallpaper menu
	 * entry and makes setAsWallpaper return at once.
	 */
	private boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
	private boolean shareEnabled = true;

	/**
	 * Set to 2 before permission is requested, and 2 is the code onRequestPermissionsResult
	 * handles; changing one without the other stops the wallpaper action from resuming.
	 */
	int permissionRequestCode;
	/**
	 * Photo position waiting on the storage permission result, read back in
	 * onRequestPermissionsResult.
	 */
	private int pendingPosition;
	
	/**
	 * Set true just before a WallpaperManager.setStream call and cleared on failure or by the
	 * receiver after its toast. The ATTACH_DATA chooser path never sets it, so that path shows no
	 * confirmation.
	 */
	private boolean wallpaperChangePending = false;
	// Detect when wallpaper changes
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Edge length in pixels of each square thumbnail, computed in onCreate and read by each
	 * PhotoViewHolder constructor; it stays 0 when the layout has no recycler view.
	 */
	private int thumbnailSize = 0;


	private int spanCount = 0;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value selects a vertical list.
	 */
	private int layoutType = 1;

	
	private Uri copyImageToPictures (int index, boolean isWallpaper) {
		Uri assetUri = null;
		String assetPath = null;
		File targetFile = null;

		assetPath = getAssetPath(index);
		if (assetPath != "") {
			assetUri = Uri.parse(assetPath);
		}


		if (assetUri != null) { 
			String fileName = assetUri.getLastPathSegment();
			String fileExt = fileName.substring(fileName.lastIndexOf("."));

			// Wallpaper copies are renamed to "wallpaper" with the original extension, so
			// "beach.png" becomes wallpaper.png, then wallpaper1.png on the next run.
			if (isWallpaper) {
				if (fileName == null || "".equals(fileName)) {
					fileName = "wallpaper";
					fileExt = ".jpg";
				}
				else {
					fileExt = fileName.substring(fileName.lastIndexOf("."));
					fileName = "wallpaper";
				}
			}
			else if (fileName == null || "".equals(fileName)) {
				fileName = "image";
				fileExt = ".jpg";
			}

			File appSdCardDir;
			// getExternalStoragePublicDirectory exists from API 8 (Froyo); older builds assemble
			// the same Pictures path by hand.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				appSdCardDir = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES), File.separator + "Room Decor Ideas");
			}
			else {
				appSdCardDir = new File(Environment.getExternalStorageDirectory() + File.separator + 
						"Pictures" + File.separator + "Room Decor Ideas");
			}

			// If the folders cannot be created, opening the output file below throws an
			// IOException, which the catch block handles.
			if (!appSdCardDir.exists()) {
				appSdCardDir.mkdirs();
			}


			// Create a target file URI in the external directory that does not overwrite an existing file
			String targetFileUri = appSdCardDir.getAbsolutePath();
			if (targetFileUri != null) {
				targetFileUri = uniqueFileUri (targetFileUri, fileName, fileExt);
			}

			Uri targetUri = null;
			if (targetFileUri != null) {
				targetUri = Uri.parse(targetFileUri);
				if (targetUri != null) {
					targetFile = new File(targetUri.getPath());
				}
			}
			if (targetFile != null) {
				AssetFileDescriptor assetFd;
				AssetManager assetManager;
				Resources resources;
				try {
					// Copy the image from the assets into the pictures directory and let the media scanner know
					resources = getResources();
					assetManager = resources.getAssets();
					// openFd only works for assets stored uncompressed in the package; a
					// compressed asset throws an IOException here and ends in the catch block.
					assetFd = assetManager.openFd(assetPath);
					
					copyAssetStream(assetFd, targetFile);

					// Asks the media scanner to index the new file so MediaStore and gallery apps
					// can see it. The scan runs asynchronously, so setAsWallpaper cannot rely on
					// it having finished.
					Intent rescanImageIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
					sendBroadcast(rescanImageIntent);
				} catch (IOException e) {
					e.printStackTrace();
					targetFile.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return targetUri;
		}
		
		return null;
	}

	/**
	 * Adapter positions index both this full-size array and the thumbnail array used by
	 * PhotoAdapter, so the two arrays must list photos in the same order. A blank entry yields "",
	 * and an index past the end throws.
	 */
	private String getAssetPath(int index) {
		final Resources res = getResources();
		String[] imgNames = res.getStringArray(R.array.Gallery84304_photo_files);
		String path = "";
		
		if (!"".equals(imgNames[index])) {
			path = "Gallery84304/gallery_581516_182190_84304/" + imgNames[index];
		}
		
		return path;
	}

	/**
	 * Builds a file URI in the given directory, appending a counter to the name until no file
	 * with that name exists.
	 */
	private static String uniqueFileUri(String directory, String baseName, String extension) {
		String fileName = baseName + extension;
		File file = new File(directory, fileName);
		int counter = 0;
		for (; file.exists(); file = new File(directory, fileName)) {
			counter++;
			fileName = baseName + counter + extension;
		}
		return "file://" + directory + File.separator + fileName;
	}

	/**
	 * Streams the asset into the file in 8 KB chunks until read returns -1, logs and rethrows any
	 * IOException, and closes both streams in the finally block.
	 */
	private static void copyAssetStream(AssetFileDescriptor descriptor, File file) throws IOException {
		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		try {
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(descriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(file));
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				// Closing the buffered output also flushes its last partial buffer; without this
				// the file would lose up to 8 KB at the end.
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Copies the photo to the pictures directory and offers it to the system to be set as the
	 * wallpaper, or sets it directly where that is not possible.
	 * 
	 * @param index - the photo position the user wants to set as the wallpaper
	 */
	private void setAsWallpaper(int index) {
		Uri newCopiedImageUri = null;
		
		if (!wallpaperEnabled)
			return;

		// Before Gingerbread, when attach-data is unsupported, the asset stream goes straight to
		// WallpaperManager with no copy or chooser.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported()) {
			String assetPath = getAssetPath(index);	
			if (assetPath != "") {
				try {
					InputStream stream = null;
					// Set before setStream so that the wallpaper-changed broadcast that follows
					// finds the flag set and shows the success toast.
					wallpaperChangePending = true;
					Resources resources = getResources();
					AssetManager assetManager = resources.getAssets();
					stream = assetManager.open(assetPath);

					WallpaperManager wm = WallpaperManager.getInstance(this);
					try {
						wm.setStream(stream);
					} finally {
						stream.close();
					}

				} catch (IOException e1) {
					wallpaperChangePending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		else {
			// ACTION_ATTACH_DATA receivers get a MediaStore content Uri, so the photo is first
			// copied to shared storage and then looked up or registered there.
			if (wallpaperEnabled) {
				String assetPath = getAssetPath(index);	
				if (assetPath != "") {
				
					// wallpaperEnabled is always true here, so the copy takes the "wallpaper" file
					// name.
					Uri copiedImageUri = copyImageToPictures (index, wallpaperEnabled);
					File file = new File (copiedImageUri.getPath());
					
					final String absPath = file.getAbsolutePath();
					// Looks up the MediaStore row whose DATA column equals the copy's path. The
					// scan requested during the copy may not have finished, so a missing row leads
					// to inserting one below.
					Cursor cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media._ID },
							MediaStore.Images.Media.DATA + "=? ",
							new String[] { absPath }, null);

					int imageId;
					if (cursor != null && cursor.moveToFirst()) {
						imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						// Appending the row id to the external images Uri gives the content Uri
						// for that image.
						newCopiedImageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId);  
					}
					else if (file.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, absPath);
						newCopiedImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}

					if (cursor != null) {
						cursor.close();
					}

					if (newCopiedImageUri != null) {
						// The photo is offered as image data inside a chooser, so the user picks
						// the app that applies it. NEW_TASK lets that app run in its own task.
						Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);

						wallpaperIntent.setDataAndType(newCopiedImageUri, "image/*");
						wallpaperIntent.putExtra("mimeType", "image/*");


						wallpaperIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
						wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(wallpaperIntent);

						} catch (ActivityNotFoundException e) {
							if (WallpaperHelper.canOpenWallpaperPicker()) {
								WallpaperHelper.openWallpaperPicker(this);
							}
							else {
								// No activity can take the image, so set the wallpaper directly
								try {
									if (assetPath != "") {
										InputStream stream = null;
										try {
											wallpaperChangePending = true;
											Resources resources = getResources();
											AssetManager assetManager = resources.getAssets();
											stream = assetManager.open(assetPath);

											WallpaperManager wm = WallpaperManager.getInstance(this);
											try {
												wm.setStream(stream);
											} finally {
												stream.close();
											}

										} catch (IOException e1) {
											wallpaperChangePending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException npe) { }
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

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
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

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// The item ids and group ids come from PhotoViewHolder.onCreateContextMenu: group 1 is
		// wallpaper, group 3 is share, and the item id is the adapter position.
		final int groupId = item.getGroupId();
		final int index = item.getItemId();  // See PhotoViewHolder.onCreateContextMenu()

		// NO_POSITION is stored when the holder had no adapter position as the menu opened; such
		// items go to the superclass.
		if (index == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		switch (groupId) {
		case (1): // Set as wallpaper
			if (wallpaperEnabled) {

				// The request code and position are recorded before asking, so the permission
				// callback can finish the action for the same photo.
				permissionRequestCode = 2;
				pendingPosition = index;
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

					// Explain why the permission is needed before asking for it
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

						// Create the listener for the alert dialog
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

							@Override
							public final void onClick(DialogInterface dialog, int which) {
								// Only the OK button requests permission. Cancel just closes the
								// dialog, and the pending position is never acted on.
								switch (which){
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Gallery84304.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);

									break;
								}
							}
						};

						// Show the alert dialog
						String message = getString (R.string.file_save_permission_request);
						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
						builder.setMessage(message)
						.setPositiveButton(android.R.string.ok, dialogClickListener)
						.setNegativeButton(android.R.string.cancel, dialogClickListener)
						.create()
						.show();

					}
					else {
						// Directly ask for the permission
						ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								2);
					}       
				}
				else {
					setAsWallpaper(index);
					return true;
				}
			}
			break;
		// onCreateContextMenu never adds group 2; such items are consumed without an action.
		case (2):
			break;
		case (3): // Share
			if (shareEnabled) {

				Intent shareIntent = null;
				if (shareEnabled) {
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");

					String assetPath = getAssetPath(index);	
					if (assetPath != "") {

						// The stream Uri names the app's FileAssetProvider authority followed by
						// the asset path, so receiving apps read the photo through that provider
						// and nothing is copied to storage.
						shareIntent.putExtra(Intent.EXTRA_STREAM, 
								Uri.parse("content://landator.room.decor.ideas.provider.FileAssetProvider/" + assetPath));
						shareIntent = Intent.createChooser(shareIntent,
								getString(R.string.share_using));
					}
					else {
						// A blank asset entry leaves nothing to share, so no activity starts.
						shareIntent = null;
					}
				}

				if (shareIntent != null)  {
					startActivity(shareIntent);
				}
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}

		// Returns true for every group handled in the switch, including those that did nothing, so
		// the superclass does not see them.
		return true;  // Any handled or ignored context menu group
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the confirmation still arrives while
		// the screen is in the background behind a chooser or picker.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		// -1 marks a theme id that has not been looked up yet.
		if (themeId == -1) {
			themeId = AppUtils.getThemeId(this);
		}
		setToolbarTitle(R.string.Gallery84304_activity_title);


		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {

			// Determine the span count
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			
			// Start with a thumbnail size of a third of the smaller screen dimension
			thumbnailSize = Math.min((display.getWidth()/3), (display.getHeight()/3));
			
			spanCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up when the width is not a whole multiple. At 1920x1080:
			// size 360, 1920 / 360 = 5.33, so 6 columns of 1920 / 6 = 320 px, which shrinks the
			// thumbnails instead of leaving a gap.
			if (spanCount < (display.getWidth())/((double) thumbnailSize) ) {
				spanCount += 1;
			}
			
			// Recalculate thumbnail size to eliminate gaps
			thumbnailSize = display.getWidth() / spanCount;


			// Tells RecyclerView that changes to its items do not change its own size, so adapter
			// updates do not re-measure it.
			recyclerView.setHasFixedSize(true);

			// Choose the layout manager
			switch (layoutType) {
			case (0):
				layoutManager = new LinearLayoutManager(this);
				break;
			case (1):
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			
			recyclerView.setLayoutManager(layoutManager);

			// Manage margins from the decorator, for gridview
			adapter = new PhotoAdapter(this);
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			recyclerView.setAdapter(adapter);


		}

		// The ad is requested even when the layout has no recycler view.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));					
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {	
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}




	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		return super.onOptionsItemSelected(item);
	}



	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		// Only this code resumes the wallpaper action; a denial leaves the pending position
		// unused.
		case 2: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// permission was granted
				setAsWallpaper(pendingPosition);
			}
			return;
		}
		default:
			// Proceed with superclass behavior
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
		// The layout must provide R.id.recycler and R.id.contentAdLayout, the views onCreate looks
		// up.
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * An inner class, so it and its holders read the activity's thumbnailSize, feature flags and
	 * resources directly. The item count is the length of the thumbnail name array, and positions
	 * double as indexes into the full-size photo array.
	 */
	public final class PhotoAdapter  extends RecyclerView.Adapter {
		/**
		 * The LayoutInflater instance used to construct each index entry.
		 */
		private final LayoutInflater inflater;

		private Context context;

		private ImageCache imageCache = null;

		public PhotoAdapter(Context context) {
			this.context = context;

			this.inflater = LayoutInflater.from(context);

			if (imageCache == null) {
				imageCache = ImageCache.getInstance(context);
			}

		}

				
		/**
		 * The file names of the thumbnails shown in the index
		 */
		int arrayResId = R.array.Gallery84304_photo_index_files;
		/**
		 * Field initializers run before the constructor body and use the enclosing activity's
		 * resources.
		 */
		Resources resources = getResources();
	  String[] fileNames = resources.getStringArray(arrayResId); 


		@Override
		public int getItemCount() {
			return fileNames.length;
		}


		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder thumbHolder = (PhotoViewHolder) holder;

			if (thumbHolder != null && thumbHolder.thumbnail != null) {

				// The key is the thumbnail's asset path. The view is tagged with it before the
				// cache lookup, and the tag is cleared only when a cached drawable is shown at
				// once.
				final String key = "Gallery84304/gallery_581516_182190_84304/" + fileNames[position];
				ImageLoadTask task = new ImageLoadTask(thumbHolder.thumbnail, key);

				thumbHolder.thumbnail.setTag(key);

				BitmapDrawable bitmapDrawable = imageCache.getDrawable(key, task);
				// On a cache miss nothing is set here, so a recycled view keeps its previous image
				// until the task passed to getDrawable supplies one.
				if (bitmapDrawable != null) {
					thumbHolder.thumbnail.setImageDrawable(bitmapDrawable);
					thumbHolder.thumbnail.setTag(null);
				}
			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
			// Inflated without attaching, because RecyclerView adds the view to the parent itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			PhotoViewHolder holder = new PhotoViewHolder(view);
			return holder;
		}

		public final class PhotoViewHolder extends RecyclerView.ViewHolder 
		implements View.OnClickListener, View.OnCreateContextMenuListener 
		{

			ImageView thumbnail = null;

			@Override
			public void onClick(View v) {
				// Opens the detail screen, passing this position as "index_position". CLEAR_TOP
				// reuses an existing detail screen in the stack, and a missing detail class makes
				// the tap do nothing.
				int adapterPosition = this.getAdapterPosition();


				try {
					Intent intent  = null;


					Class<?> detailActivityClass = Class.forName("landator.room.decor.ideas.Gallery84304_Content");
					intent = new Intent(Gallery84304.this, detailActivityClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", adapterPosition);

					ActivityLauncher.launch(Gallery84304.this, intent);

				} catch (ClassNotFoundException e) {
					// Do nothing 
				}
			}

			public PhotoViewHolder(View itemView) {
				super(itemView);

				itemView.setOnClickListener(this);

				// The context menu listener is registered only when at least one of wallpaper or
				// share is enabled.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					// Makes every thumbnail a square of thumbnailSize, which matches the grid
					// column width computed in onCreate.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(lp);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int adapterPosition = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				// Register context menu for setting as wallpaper
				if (wallpaperEnabled) {
					// The group id selects the action in onContextItemSelected, and the item id
					// carries this holder's position there.
					menu.add(1, adapterPosition, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}

				// Register context menu for share functionality
				if (shareEnabled) {
					menu.add(3, adapterPosition, Menu.NONE, R.string.photo_context_menu_share);
				}



			}
		}



	}

	/**
	 * Shows a confirmation once a wallpaper set from this screen has been applied.
	 *
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast arrives for any wallpaper change, so the flag limits the toast to
			// changes this screen started with setStream.
			if (wallpaperChangePending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperChangePending = false;
			}
		}
	}

	
}
