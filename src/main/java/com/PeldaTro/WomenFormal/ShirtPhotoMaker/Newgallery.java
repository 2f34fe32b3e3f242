/*
 * Shows the device's images grouped by folder in a two-column staggered grid, headed by a camera
 * tile and a demo tile, and turns the chosen picture into a bitmap passed on through static fields
 * of Const. onCreate clears the cache and starts loadGalleryFolders, which queries MediaStore on a
 * worker thread and then builds the folder adapter on the UI thread. Choosing a folder swaps in a
 * four-column image grid. Choosing an image, or coming back from the camera, yields a downscaled,
 * EXIF-rotated bitmap that is routed by Const.photo before the activity finishes.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.PeldaTro.WomenFormal.ShirtPhotoMaker.activities.PhotoEditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Newgallery extends AppCompatActivity {
    private LinearLayout back;
    private RelativeLayout mainlay;
    private RecyclerView recyclerView, recyclerViewImages;
    /**
     * Folder tiles shown in the first grid; its first two entries are always Capture and Demo, and
     * the worker thread fills it before the adapter is created.
     */
    private ArrayList<ModelGallery> galleryModels;
    /**
     * One list shared by the image grid, cleared and refilled each time a folder is opened.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Content URI of the camera output file, set by launchCamera and read back in
     * onActivityResult.
     */
    private Uri imagedataUri;
    private ProgressDialog progressDialog;
    private NewImageAdapter imageAdapter;
    private ImageAdapternew adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_newgallery);

        Window window = getWindow();
        if (window != null) {
            // Immersive-sticky with the fullscreen and hide-navigation flags hides the status and
            // navigation bars; the layout flags let content draw in the space those bars would
            // take.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // Runs before any bitmap is decoded; clearing the cache also removes a
        // compressed_image.jpg left by an earlier capture.
        freeMemory();
        deleteCache(this);
        back = findViewById(R.id.back1);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerViewImages = findViewById(R.id.recyclerViewImages);

        // Folder tiles go in two staggered columns, while images inside a folder use a regular
        // four-column grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerViewImages.setLayoutManager(new GridLayoutManager(this, 4));

        galleryModels = new ArrayList<>();

        // Must come after galleryModels is created, because the worker thread appends to that
        // list.
        loadGalleryFolders();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    /**
     * This only asks the runtime for finalization and collection; the runtime is free to ignore
     * the request.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception ignored) {
        }
    }

    /**
     * Deletes depth first, so a directory is removed only after all of its children are. The first
     * child that fails stops the walk with false and leaves the rest in place. For example,
     * cache/a/b.jpg removes b.jpg, then a, then cache itself. A null path, or one that is neither
     * a file nor a directory, returns false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
    /**
     * The timestamped name, IMG_ plus the current milliseconds and .jpg, keeps each capture from
     * overwriting an earlier one; the camera app writes the full-size image to the given URI.
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");

        // The authority must match a FileProvider declared for this package whose paths cover the
        // pictures directory, or getUriForFile throws IllegalArgumentException.
        imagedataUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName(), photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imagedataUri);
        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(intent, 1);
    }

    /**
     * The progress dialog is shown on the calling UI thread before the worker starts, and is
     * dismissed only in the final runOnUiThread block.
     */
    private void loadGalleryFolders() {
        progressDialog = ProgressDialog.show(this, "Loading", "Fetching gallery folders...");
        new Thread(() -> {
            // LinkedHashMap keeps folders in first-seen order. Because rows arrive newest first,
            // the folder with the latest image comes first, and each list starts with its newest
            // path, which the adapter uses as the thumbnail. Example: rows Camera/x (newest),
            // Download/y, Camera/z give Camera:[x, z] then Download:[y].
            LinkedHashMap<String, ArrayList<String>> folderMap = new LinkedHashMap<>();

            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            // Without permission the query is not made: older Android refuses it with an exception.
            Cursor cursor = !checkStoragePermission() ? null : getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");

            if (cursor != null) {
                try {
                    int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    int columnFolderName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

                    while (cursor.moveToNext()) {
                        String path = cursor.getString(columnIndexData);
                        String folder = cursor.getString(columnFolderName);

                        // computeIfAbsent is a Map default method available from API 24; older
                        // devices take the explicit containsKey/put path instead, with the same
                        // result.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            folderMap.computeIfAbsent(folder, k -> new ArrayList<>()).add(path);
                        } else {
                            if (!folderMap.containsKey(folder)) folderMap.put(folder, new ArrayList<>());
                            folderMap.get(folder).add(path);
                        }
                    }
                } finally {
                    // The finally block closes the cursor even if getColumnIndexOrThrow throws.
                    cursor.close();
                }
            }
            // The two fixed tiles are always added. Without permission the folder map is empty, and
            // only Capture and Demo are shown.
            galleryModels.add(new ModelGallery("Capture", new ArrayList<>()));
            galleryModels.add(new ModelGallery("Demo", new ArrayList<>()));
            if (!checkStoragePermission()) {
                // Dialogs must be built on the UI thread, while this code runs on the worker.
                runOnUiThread(() -> showPermissionDeniedDialog());
            } else {
                for (Map.Entry<String, ArrayList<String>> entry : folderMap.entrySet()) {
                    galleryModels.add(new ModelGallery(entry.getKey(), entry.getValue()));
                }
            }
            // The adapter and its listeners are set on the UI thread, because RecyclerView may
            // only be touched there.
            runOnUiThread(() -> {
                progressDialog.dismiss();
                imageAdapter = new NewImageAdapter(this, galleryModels);
                recyclerView.setAdapter(imageAdapter);

                imageAdapter.setOnItemClickListener((position, folder) -> {
                    if ("Capture".equals(folder.getFolderName())) {
                        launchCamera();
                    }
                    else if ("Demo".equals(folder.getFolderName())) {
                        // onBackPressed tests the image grid's visibility to decide whether Back
                        // returns to the folder list or closes the activity.
                        recyclerViewImages.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        imagePaths.clear();
                        imagePaths.add("drawable://" + R.drawable.img1);
                        imagePaths.add("drawable://" + R.drawable.img2);
                        imagePaths.add("drawable://" + R.drawable.img3);
                        imagePaths.add("drawable://" + R.drawable.img4);
                        imagePaths.add("drawable://" + R.drawable.img5);
                        imagePaths.add("drawable://" + R.drawable.img6);
                        imagePaths.add("drawable://" + R.drawable.img7);
                        imagePaths.add("drawable://" + R.drawable.img8);
                        imagePaths.add("drawable://" + R.drawable.img9);
                        imagePaths.add("drawable://" + R.drawable.img10);
                        imagePaths.add("drawable://" + R.drawable.img11);
                        imagePaths.add("drawable://" + R.drawable.img12);
                        imagePaths.add("drawable://" + R.drawable.img13);
                        imagePaths.add("drawable://" + R.drawable.img14);
                        imagePaths.add("drawable://" + R.drawable.img15);
                        imagePaths.add("drawable://" + R.drawable.img16);
                        imagePaths.add("drawable://" + R.drawable.img17);
                        imagePaths.add("drawable://" + R.drawable.img18);
                        imagePaths.add("drawable://" + R.drawable.img19);
                        imagePaths.add("drawable://" + R.drawable.img20);

                        adapter = new ImageAdapternew(this, imagePaths);
                        recyclerViewImages.setAdapter(adapter);
                        adapter.setOnItemClickListener((position1, path) -> {
                            // This returns null if the prefix is missing or decoding fails, and
                            // that null is passed on unchanged.
                            Const.bitmap = getBitmapFromDrawablePath(this,path);

                                // Routing by Const.photo: for 1 and 4 the bitmap goes into a
                                // static image view and the activity closes. For 5 and 6 it is
                                // stored in Const.galbitmap and RESULT_OK with MESSAGE "done" is
                                // set for the caller. Any other value opens PhotoEditorActivity.
                                // Only the numbered cases reset Const.photo to 0; the default
                                // branch leaves it unchanged.
                                if (Const.photo == 1) {
                                    Const.photo = 0;
                                    Const.bmp_view = Const.bitmap;
                                    ColorsView.mBenzImg1.setImageBitmap(Const.bmp_view);
                                    finish();
                                } else if (Const.photo == 4) {
                                    Const.photo = 0;
                                    Const.bmp_view = Const.bitmap;
                                    landView.mBenzImg1.setImageBitmap(Const.bmp_view);
                                    finish();
                                } else if (Const.photo == 5) {
                                    Const.photo = 0;
                                    Const.galbitmap = Const.bitmap;
                                    // setResult hands this intent's extras back to whichever
                                    // activity started this one for a result; the class named here
                                    // does not decide where it is delivered.
                                    Intent returnIntent = new Intent(this, Framework.class);
                                    returnIntent.putExtra("MESSAGE", "done");
                                    setResult(RESULT_OK, returnIntent);
                                    finish();
                                } else if (Const.photo == 6) {
                                    Const.photo = 0;
                                    Const.galbitmap = Const.bitmap;
                                    Intent returnIntent = new Intent(this, Framework1.class);
                                    returnIntent.putExtra("MESSAGE", "done");
                                    setResult(RESULT_OK, returnIntent);
                                    finish();
                                } else {
                                    Const.bmp_view = Const.bitmap;
                                    startActivity(new Intent(getApplicationContext(), PhotoEditorActivity.class));
                                    finish();
                                }
                            });
                    }
                    else {
                        recyclerViewImages.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        imagePaths.clear();
                        // Copies the folder's paths into the shared list, so a later clear() does
                        // not empty the ModelGallery's own list.
                        imagePaths.addAll(folder.getImagePaths());
                        adapter = new ImageAdapternew(this, imagePaths);
                        recyclerViewImages.setAdapter(adapter);
                        adapter.setOnItemClickListener((position1, path) -> {
                            // Same Const.photo routing as the demo branch, but the bitmap is
                            // decoded from the file path, downscaled and EXIF-rotated.
                            Const.bitmap = getBitmapFromFile(path);

                            if (Const.photo == 1) {
                                Const.photo = 0;
                                Const.bmp_view = Const.bitmap;
                                ColorsView.mBenzImg1.setImageBitmap(Const.bmp_view);
                                finish();
                            } else if (Const.photo == 4) {
                                Const.photo = 0;
                                Const.bmp_view = Const.bitmap;
                                landView.mBenzImg1.setImageBitmap(Const.bmp_view);
                                finish();
                            } else if (Const.photo == 5) {
                                Const.photo = 0;
                                Const.galbitmap = Const.bitmap;
                                Intent returnIntent = new Intent(this, Framework.class);
                                returnIntent.putExtra("MESSAGE", "done");
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            } else if (Const.photo == 6) {
                                Const.photo = 0;
                                Const.galbitmap = Const.bitmap;
                                Intent returnIntent = new Intent(this, Framework1.class);
                                returnIntent.putExtra("MESSAGE", "done");
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            } else {
                                Const.bmp_view = Const.bitmap;
                                startActivity(new Intent(getApplicationContext(), PhotoEditorActivity.class));
                                finish();
                            }
                        });
                    }
                });
            });
        }).start();
    }
    /**
     * True when the images may be read: API 33 and above checks READ_MEDIA_IMAGES; earlier
     * versions check the external-storage read permission.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Cancel only closes the dialog, and the grid keeps showing just the two fixed tiles.
     */
    private void showPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Permission Required")
                .setMessage("Storage permission is required to continue. Please allow it in App Settings.")
                .setPositiveButton("Go to Settings", (dialog, which) -> openAppSettings())
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * The package: URI with this app's name opens the app's own details page in system settings.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
    public Bitmap getBitmapFromDrawablePath(Context context, String path) {
        if (path.startsWith("drawable://")) {
            try {
                int resId = Integer.parseInt(path.replace("drawable://", ""));
                return BitmapFactory.decodeResource(context.getResources(), resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private Bitmap getBitmapFromFile(String path) {
        ExifInterface exif;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into options, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            int scale = 1;
            // Raises the sample size until width times height over scale squared is at most two
            // million. For 4000×3000 (12,000,000 pixels): scale 2 gives 3,000,000, still too many,
            // and scale 3 gives about 1,333,333, so the loop stops at 3.
            while ((options.outWidth * options.outHeight) * (1 / Math.pow(scale, 2)) > 2000000) {
                scale++;
            }

            BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
            scaleOptions.inSampleSize = scale;
            Bitmap bitmap = BitmapFactory.decodeFile(path, scaleOptions);
            // A null decode means the path is not a readable image; EXIF is then never read.
            if (bitmap == null) return null;

            // Only EXIF rotations of 90, 180 and 270 are applied; every other value, mirrored ones
            // included, returns the bitmap as decoded.
            exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotateImage(bitmap, 90);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotateImage(bitmap, 180);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotateImage(bitmap, 270);
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a fresh stream for each pass, because every decode consumes its stream. The first pass
     * reads bounds, the second does the sampled decode, and the third reads EXIF.
     */
    private Bitmap getBitmap(Context context, Uri imageUri) {
        try {
            InputStream imageStream = context.getContentResolver().openInputStream(imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();
            int scale = 1;
            // Uses integer division but gives the same result as in getBitmapFromFile: 12,000,000
            // / 9 = 1,333,333, so a 4000×3000 image also gets scale 3.
            while ((options.outWidth * options.outHeight) / (scale * scale) > 2000000) {
                scale++;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            imageStream = context.getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();
            int orientation = ExifInterface.ORIENTATION_UNDEFINED;
            // ExifInterface only gained its InputStream constructor in API 24, so older devices
            // resolve a file path through MediaStore instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageStream = context.getContentResolver().openInputStream(imageUri);
                if (imageStream != null) {
                    ExifInterface exif = new ExifInterface(imageStream);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    imageStream.close();
                }
            } else {
                String path = getRealPathFromURI(imageUri);
                if (path != null) {
                    ExifInterface exif = new ExifInterface(path);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                }
            }
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotateImage(bitmap, 90);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotateImage(bitmap, 180);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotateImage(bitmap, 270);
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the DATA column from the first row of the query; returns null only when the query
     * gives no cursor.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(columnIndex);
            cursor.close();
            return path;
        }
        return null;
    }

    public File compressImage(Bitmap bitmap, Context context) {
        // The file name is fixed, so each call overwrites the previous output in the cache
        // directory.
        File file = new File(context.getCacheDir(), "compressed_image.jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Adjust the quality (0 - 100) to suit your needs
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The File is returned even if writing threw, in which case it may be incomplete or
        // absent.
        return file;
    }

    /**
     * Same as compressImage but at JPEG quality 10, writing to the same cache file.
     */
    public File compressImage1(Bitmap bitmap, Context context) {
        File file = new File(context.getCacheDir(), "compressed_image.jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Adjust the quality (0 - 100) to suit your needs
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * A 90 or 270 degree turn swaps the dimensions, so 1333×1000 becomes 1000×1333. The source is
     * recycled, so callers must use only the returned bitmap.
     */
    private static Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        source.recycle();
        return rotatedBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
                // Acts only on request code 1 from launchCamera with RESULT_OK, so a cancelled
                // capture is ignored.
                if (requestCode == 1 && resultCode == RESULT_OK) {
                    if (imagedataUri != null) {
                        // Decodes a downscaled, rotated bitmap from the camera URI, re-encodes it
                        // as JPEG at quality 50 in the cache, then decodes that file. Const.bitmap
                        // therefore holds the recompressed image.
                        File resizedImage = compressImage(getBitmap(Newgallery.this, imagedataUri), Newgallery.this);
                        Const.bitmap = BitmapFactory.decodeFile(resizedImage.getAbsolutePath());

                        // Same Const.photo routing as the gallery and demo image clicks.
                        if(Const.photo==1){
                            Const.photo = 0;
                            Const.bmp_view = Const.bitmap;
                            ColorsView.mBenzImg1.setImageBitmap(Const.bmp_view);
                            finish();
                        }else if(Const.photo==4){
                            Const.photo = 0;
                            Const.bmp_view = Const.bitmap;
                            landView.mBenzImg1.setImageBitmap(Const.bmp_view);
                            finish();
                        }else if (Const.photo==5){
                            Const.photo = 0;
                            Const.galbitmap = Const.bitmap;
                            Intent returnIntent = new Intent(Newgallery.this, Framework.class);
                            returnIntent.putExtra("MESSAGE", "done");
                            setResult(RESULT_OK, returnIntent);
                            finish();}
                        else if (Const.photo==6){
                            Const.photo = 0;
                            Const.galbitmap = Const.bitmap;
                            Intent returnIntent = new Intent(Newgallery.this, Framework1.class);
                            returnIntent.putExtra("MESSAGE", "done");
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        } else  {
                            Const.bmp_view = Const.bitmap;
                            startActivity(new Intent(getApplicationContext(), PhotoEditorActivity.class));
                            finish();
                        }
                    }

                }

    }
    @Override
    public void onBackPressed() {
        // While a folder's images are showing, Back returns to the folder grid instead of closing
        // the activity; the on-screen back control follows the same path.
        if (recyclerViewImages.getVisibility() == View.VISIBLE) {
            recyclerViewImages.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
