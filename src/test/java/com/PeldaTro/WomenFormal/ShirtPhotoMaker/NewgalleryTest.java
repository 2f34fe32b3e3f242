/*
 * Robolectric tests for the Newgallery picker activity: its folder grid, its image grid, and what
 * a pick leaves in the static fields of Const. A test MediaProvider registered under the
 * MediaStore authority supplies the image rows and throws when READ_MEDIA_IMAGES is not granted,
 * which drives the permission path. Each test opens the activity, waits for the folder adapter,
 * then taps cells through helpers that force a layout. It then checks result codes, started
 * intents and the bitmaps stored in Const. reset clears that static state before every test, so
 * one test's pick cannot affect the next.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.PeldaTro.WomenFormal.ShirtPhotoMaker.activities.PhotoEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NewgalleryTest {
    /**
     * MediaStore's image table as the test fills it: DATA and BUCKET_DISPLAY_NAME, newest first.
     * Without image access it refuses the query, as MediaStore does on older Android.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so a test can fill it before the provider is built; query returns this cursor as
         * is, ignoring projection, selection and order, so rows must be added newest first.
         */
        static MatrixCursor rows;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // READ_MEDIA_IMAGES is the only permission checked; no other grant lets the query
            // through.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("no access to images");
            }
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // The Const fields and ColorsView.mBenzImg1 are static and outlive each activity, so all
        // of them are reset; photo 0 is also the value a finished pick leaves behind.
        Const.photo = 0;
        Const.bitmap = null;
        Const.galbitmap = null;
        Const.bmp_view = null;
        ColorsView.mBenzImg1 = null;
    }

    /**
     * With Const.photo at 5 and no image access, only Capture and Demo show, with a dialog that
     * leads to settings. Picking the first demo picture finishes with RESULT_OK, stores img1 in
     * Const.galbitmap and sets photo back to 0.
     */
    @Test
    public void demoPickReturnsToTheCaller() throws Exception {
        Const.photo = 5;
        // The provider is registered with no rows set and no permission granted, so its query
        // throws.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        Newgallery gallery = open();

        // No media permission: only the two fixed tiles, and the dialog that sends to settings.
        RecyclerView folders = gallery.findViewById(R.id.recyclerView);
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Capture", tileName(folders, 0));
        assertEquals("Demo", tileName(folders, 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent opens this app's own details page through its package URI.
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());

        RecyclerView images = click(gallery, folders, 1);
        // The Demo folder holds 20 pictures; another test picks index 19 and expects img20.
        assertEquals(20, images.getAdapter().getItemCount());
        // Once loaded, each 60x80 demo picture is whole in a cell of its shape, rows to a screen.
        ImageView picture = loadedCell(images).findViewById(R.id.item_sticker);
        // 80 / 60 is about 1.333, and the cell image's height-to-width ratio must match it within
        // 0.05.
        assertEquals(80f / 60f, picture.getHeight() / (float) picture.getWidth(), 0.05f);
        // More than three cells' height fits in the grid.
        assertTrue(loadedCell(images).getHeight() * 3 < images.getHeight());
        click(gallery, images, 0);

        ShadowActivity shadow = shadowOf(gallery);
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("done", shadow.getResultIntent().getStringExtra("MESSAGE"));
        assertEquals(R.drawable.img1, shadowOf(Const.galbitmap).getCreatedFromResId());
        assertEquals(0, Const.photo);
    }

    @Test
    public void demoPickOpensThePhotoEditorWhenNoScreenAsked() {
        Newgallery gallery = open();
        RecyclerView folders = gallery.findViewById(R.id.recyclerView);
        RecyclerView images = click(gallery, folders, 1);
        // Position 19 is the last of the 20 demo pictures, img20.
        click(gallery, images, 19);

        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(gallery.isFinishing());
        assertEquals(R.drawable.img20, shadowOf(Const.bmp_view).getCreatedFromResId());

        PhotoEditorActivity shown = Robolectric.buildActivity(PhotoEditorActivity.class, editor).setup().get();
        ImageView image = shown.findViewById(R.id.image);
        assertSame(Const.bmp_view, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void folderPickIsDownscaledAndRotated() throws Exception {
        Const.photo = 5;
        // A 2000x1200 JPEG tagged ROTATE_90, so a correct load must both scale it down and swap
        // its width and height.
        File photo = jpeg(new File(app.getFilesDir(), "DCIM/big.jpg"), 2000, 1200);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Two Camera rows and one Download row; the folder tiles follow the two fixed ones, at
        // positions 2 and 3, in the order first seen.
        MediaProvider.rows = new MatrixCursor(new String[] {
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        MediaProvider.rows.addRow(new Object[] {photo.getAbsolutePath(), "Camera"});
        MediaProvider.rows.addRow(new Object[] {"/sdcard/Download/old.jpg", "Download"});
        MediaProvider.rows.addRow(new Object[] {"/sdcard/DCIM/older.jpg", "Camera"});
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        // Image access alone lists the folders.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        Newgallery gallery = open();
        RecyclerView folders = gallery.findViewById(R.id.recyclerView);
        // No AlertDialog this time, because the query succeeds.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(4, folders.getAdapter().getItemCount());
        assertEquals("Camera", tileName(folders, 2));
        assertEquals("Download", tileName(folders, 3));

        RecyclerView images = click(gallery, folders, 2);
        // The Camera folder groups its two rows, and position 0 is big.jpg, the newest.
        assertEquals(2, images.getAdapter().getItemCount());
        click(gallery, images, 0);
        // 2000x1200 is 2,400,000 pixels: sample size 2 gives 1000x600, turned upright to 600x1000.
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(600, Const.galbitmap.getWidth());
        assertEquals(1000, Const.galbitmap.getHeight());
    }

    @Test
    public void captureIsRecompressedAndRouted() throws Exception {
        Const.photo = 1;
        // The image view that a capture result is shown in when Const.photo is 1.
        ColorsView.mBenzImg1 = new ImageView(app);
        Newgallery gallery = open();
        RecyclerView folders = gallery.findViewById(R.id.recyclerView);
        click(gallery, folders, 0);

        // The camera is started for result with request code 1 and an output URI under this app's
        // own authority.
        ShadowActivity.IntentForResult camera = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName(), output.getAuthority());
        // Rebuilds the shot's file from the URI's last path segment under the app's external
        // pictures directory.
        File shot = new File(gallery.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());

        // A cancelled capture changes nothing.
        shadowOf(gallery).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertFalse(gallery.isFinishing());
        assertNull(Const.bitmap);

        // Writes a real 400x300 JPEG where the camera would have put its shot, before delivering
        // RESULT_OK.
        jpeg(shot, 400, 300);
        shadowOf(gallery).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The recompressed copy lands in the cache, while the bitmap keeps 400x300 and is not
        // scaled.
        assertTrue(new File(gallery.getCacheDir(), "compressed_image.jpg").length() > 0);
        assertEquals(400, Const.bmp_view.getWidth());
        assertEquals(300, Const.bmp_view.getHeight());
        assertSame(Const.bmp_view, ((BitmapDrawable) ColorsView.mBenzImg1.getDrawable()).getBitmap());
        assertEquals(0, Const.photo);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void backFromTheFoldersCloses() {
        Newgallery gallery = open();
        RecyclerView folders = gallery.findViewById(R.id.recyclerView);
        RecyclerView images = click(gallery, folders, 1);
        gallery.findViewById(R.id.back1).performClick();
        assertEquals(View.GONE, images.getVisibility());
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertFalse(gallery.isFinishing());
        gallery.findViewById(R.id.back1).performClick();
        assertTrue(gallery.isFinishing());
    }

    /** Starts the gallery and waits for the worker thread to hand the folder tiles over. */
    private static Newgallery open() {
        Newgallery gallery = Robolectric.buildActivity(Newgallery.class).setup().get();
        RecyclerView folders = gallery.findViewById(R.id.recyclerView);
        // Polls up to 500 times with 10 ms sleeps, about five seconds, until the main looper has
        // received the adapter.
        for (int i = 0; i < 500 && folders.getAdapter() == null; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure, since this helper declares no checked
                // exceptions.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(folders.getAdapter());
        return gallery;
    }

    /** The grid's first cell once Glide has shown its picture and the grid has laid out again. */
    private static View loadedCell(RecyclerView grid) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            View cell = grid.getLayoutManager().findViewByPosition(0);
            if (cell != null && ((ImageView) cell.findViewById(R.id.item_sticker)).getDrawable() != null) {
                // Another 20 ms of looper time lets the relayout that follows the picture finish
                // before sizes are read.
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return cell;
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("the first picture never loaded");
    }

    /** Taps the cell at position and returns the image grid. */
    private static RecyclerView click(Activity activity, RecyclerView grid, int position) {
        cell(grid, position).performClick();
        // Runs the work the tap posted, such as switching grids or starting an activity, before
        // the image grid is looked up.
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.recyclerViewImages);
    }

    private static String tileName(RecyclerView folders, int position) {
        return ((TextView) cell(folders, position).findViewById(R.id.folderName)).getText().toString();
    }

    /** The laid-out cell at position. */
    private static View cell(RecyclerView grid, int position) {
        // Scrolls first so the holder for this position exists; the fixed 1080x1920 measure and
        // layout then bind it without waiting on the looper.
        grid.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Writes a real JPEG of the given size. */
    private static File jpeg(File file, int width, int height) throws Exception {
        // Creates parent folders such as DCIM, which the app's files directory does not have yet.
        file.getParentFile().mkdirs();
        // The JVM's ImageIO writes the file directly, and an all-black RGB image is enough for
        // checks that only read sizes.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }
}
