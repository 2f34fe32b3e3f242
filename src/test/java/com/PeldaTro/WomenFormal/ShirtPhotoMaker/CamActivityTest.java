/*
 * Tests CamActivity's screen apart from the camera2 preview. It covers the suit ring with its
 * arrows and swipes, dragging and pinching the photo, and photos from the camera app, from
 * Newgallery and through Adjust. It also covers fetching more suits through Imagedownload with its
 * loading dialog and ad, mirroring, composing the picture for SuitEraseActivity, the leave dialogs
 * and the update snackbar. These screens share bitmaps, counters and links through static fields
 * of Const, so resetConst sets each of them before every test. The tests click views, idle the
 * main looper so posted work runs, and hand results back with receiveResult. halves, swipe and
 * suit are package-visible because CamActivityCameraTest uses them too.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import static org.junit.Assert.assertArrayEquals;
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
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CamActivityTest {
    private CamActivity activity;

    @Before
    public void resetConst() {
        Const.Suit_view = null;
        Const.mBitmap = null;
        Const.galbitmap = null;
        Const.bmp_view = null;
        Const.savedlink = null;
        Const.photo = 0;
        Const.adj = 0;
        // With the count at 0 and a display step of 3, the loading dialog comes on clicks 1, 3 and
        // 6 of fab_moresuits, as the counting test checks.
        Const.morefAdcount = 0;
        Const.morefAdcountdisplay = 3;
        // A fixed local address for tests that never fetch; serveSuit replaces it with the port
        // its server actually got.
        Const.suitslink = "http://localhost:8765/suit.png";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA);
    }

    private CamActivity launch() {
        activity = Robolectric.buildActivity(CamActivity.class).setup().get();
        // Idling lets work posted during creation finish before the test looks at the views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private ImageView suitView() {
        return activity.findViewById(R.id.image3);
    }

    private ImageView photoView() {
        return activity.findViewById(R.id.image2);
    }

    private void click(int id) {
        assertTrue(activity.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    private int suitShown() {
        // Reports which drawable resource the suit view was built from, for comparison with
        // suit(n).
        return shadowOf(suitView().getDrawable()).getCreatedFromResId();
    }

    /**
     * Resolves the drawable named suit plus a two-digit number; suit(5) looks up "suit05".
     * getIdentifier gives 0 for a name that does not exist.
     */
    static int suit(int n) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(String.format("suit%02d", n), "drawable", app.getPackageName());
    }

    private static Bitmap bitmap(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /** Left half red, right half blue. */
    static Bitmap halves(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // The split is at width / 2: for width 40, columns 0 to 19 are red and 20 to 39
                // are blue.
                b.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
            }
        }
        return b;
    }

    /**
     * Polls up to 400 times at 25 ms, about ten seconds, for work done off the main thread. Each
     * round idles the main looper so results posted back are applied. The final assert fails the
     * test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Puts a photo into image2 the way the gallery does: Const.galbitmap and MESSAGE "done". */
    private void givePhoto(Bitmap photo) {
        // The gal click yields the request intent. Const.galbitmap must be set before the result
        // arrives, because the activity reads the photo from there.
        click(R.id.gal);
        Intent request = shadowOf(activity).getNextStartedActivity();
        Const.galbitmap = photo;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("MESSAGE", "done"));
        ShadowLooper.idleMainLooper();
    }

    /**
     * One down, one move to the midpoint and one up, all at y 50 and 10 ms apart. From 20 to 250
     * steps the suit forward; from 250 to 20 steps it back.
     */
    static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    private static MotionEvent touch(long down, int action, float... xs) {
        return touchFrom(down, action, 0, xs);
    }

    /** Fingers with ids from firstId on, at xs and y 100. */
    private static MotionEvent touchFrom(long down, int action, int firstId, float... xs) {
        // Pointer i gets id firstId + i. touchFrom(down, action, 1, 315) thus makes a single
        // finger with id 1 after finger 0 has lifted.
        int n = xs.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = firstId + i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Pointer count n, no meta or button state, precision 1 on both axes, and zero for device,
        // edge flags, source and flags.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Moves two fingers about x 160 from one span to another, 20 px at a time. */
    private static void spread(View window, long down, int from, int to) {
        // Steps of about 20 px: 200 to 300 gives 5 steps and 6 moves at spans 200, 220 and on to
        // 300, with the fingers going from x 60 and 260 to x 10 and 310.
        int steps = Math.abs(to - from) / 20;
        for (int i = 0; i <= steps; i++) {
            int span = from + (to - from) * i / steps;
            window.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 160 - span / 2, 160 + span / 2));
        }
    }

    /**
     * Puts two fingers down 160 px apart and spreads them from 200 to 300 px; the pinch takes
     * hold once the span has changed past the slop, at 200 px. Returns the pinch's down time.
     */
    private static long pinchOut(View window) {
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 80));
        window.dispatchTouchEvent(touch(down, pointerAction(MotionEvent.ACTION_POINTER_DOWN, 1), 80, 240));
        spread(window, down, 200, 300);
        return down;
    }

    private static int pointerAction(int action, int index) {
        // Packs the pointer index into the action. ACTION_POINTER_DOWN (5) with index 1 and a
        // shift of 8 gives 5 | 256 = 261.
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    @Test
    public void opensWithFirstSuitOrTheRestoredOneAndPhotoButtonsDisabled() {
        launch();
        assertEquals(suit(1), suitShown());
        assertFalse(activity.findViewById(R.id.next).isEnabled());
        assertFalse(activity.findViewById(R.id.bgflip).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera).getVisibility());
        assertEquals(View.GONE, photoView().getVisibility());

        Const.Suit_view = halves(8, 8);
        launch();
        assertSame(Const.Suit_view, bitmap(suitView().getDrawable()));
    }

    @Test
    public void arrowsStepTheSuitRingAndWrap() {
        launch();
        click(R.id.arrowleft);
        assertEquals(suit(20), suitShown());
        click(R.id.arrowright);
        assertEquals(suit(1), suitShown());
        // Eight steps right from suit 1 reach suit 9, so the next two clicks cross from a
        // single-digit number to suit10 and back.
        for (int i = 0; i < 8; i++) {
            click(R.id.arrowright);
        }
        assertEquals(suit(9), suitShown());
        click(R.id.arrowright);
        assertEquals(suit(10), suitShown());
        click(R.id.arrowleft);
        assertEquals(suit(9), suitShown());
    }

    @Test
    public void swipingTheSuitStepsTheRing() {
        launch();
        swipe(suitView(), 250, 20);
        assertEquals(suit(20), suitShown());
        swipe(suitView(), 20, 250);
        assertEquals(suit(1), suitShown());
        swipe(suitView(), 20, 250);
        assertEquals(suit(2), suitShown());
    }

    /** Fingers on screen, sent through the window: the photo sees them in its own coordinates. */
    @Test
    public void dragAndPinchMoveAndZoomThePhoto() {
        launch();
        givePhoto(halves(40, 60));
        ImageView photo = photoView();
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 100));
        window.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 130));
        window.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 130));
        // The finger moved from x 100 to 130, so the photo moved 30 px.
        assertEquals(30f, photo.getTranslationX(), 0.01f);

        // From where the pinch takes hold the photo follows the ratio of the spans. Lifting the
        // first finger leaves it in place.
        down = pinchOut(window);
        // The span went from 200 to 300 px after the pinch took hold, so the scale is 300 / 200 =
        // 1.5.
        assertEquals(1.5f, photo.getScaleX(), 0.01f);
        window.dispatchTouchEvent(touch(down, pointerAction(MotionEvent.ACTION_POINTER_UP, 0), 10, 310));
        // Finger 1 is left alone at 310 and moves to 315, which adds 5 to the drag: 30 + 5 = 35.
        window.dispatchTouchEvent(touchFrom(down, MotionEvent.ACTION_MOVE, 1, 315));
        window.dispatchTouchEvent(touchFrom(down, MotionEvent.ACTION_UP, 1, 315));
        assertEquals(35f, photo.getTranslationX(), 0.01f);
        assertEquals(1.5f, photo.getScaleX(), 0.01f);

        // On the zoomed photo a second pinch spreads 200 to 300 px and closes back to 200 px;
        // lifting the second finger first leaves the photo in place too.
        down = pinchOut(window);
        // The second pinch multiplies the current 1.5 by 300 / 200 again: 2.25. Closing back to
        // 200 px gives 2.25 × 200 / 300 = 1.5.
        assertEquals(2.25f, photo.getScaleX(), 0.01f);
        spread(window, down, 300, 200);
        assertEquals(1.5f, photo.getScaleX(), 0.01f);
        window.dispatchTouchEvent(touch(down, pointerAction(MotionEvent.ACTION_POINTER_UP, 1), 60, 260));
        // Finger 0 remains at 60 and moves to 55, so the translation goes from 35 to 30.
        window.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 55));
        window.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 55));
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(0f, photo.getTranslationY(), 0.01f);
    }

    /**
     * Robolectric's MediaStore.Images.Media.getBitmap does not read the file: in legacy graphics
     * it makes a bitmap of the size hinted for the URI, so the camera app's landscape photo is
     * given as a 60x40 hint.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void cameraAppPhotoGoesIntoThePhotoView() {
        launch();
        click(R.id.cam);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // The camera app is started with request code 1 and an output URI, which the test uses to
        // hint the size of the returned photo.
        assertEquals(1, started.requestCode);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ShadowBitmapFactory.provideWidthAndHeightHints(output, 60, 40);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();

        Bitmap shown = bitmap(photoView().getDrawable());
        // The 60x40 landscape photo is turned upright, so it is shown 40 wide and 60 tall.
        assertEquals(40, shown.getWidth());
        assertEquals(60, shown.getHeight());
        assertEquals(View.VISIBLE, photoView().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.camera).getVisibility());
        assertTrue(activity.findViewById(R.id.next).isEnabled());
        assertTrue(activity.findViewById(R.id.bgflip).isEnabled());
    }

    @Test
    public void pickImageResultUriIsTheCacheFileUnlessAPickCarriesItsOwn() {
        launch();
        Uri cache = activity.getPickImageResultUri(null);
        assertEquals("content", cache.getScheme());
        assertTrue(cache.getPath().endsWith("img.jpg"));
        assertEquals(cache, activity.getPickImageResultUri(new Intent()));
        Uri picked = Uri.parse("content://media/external/images/media/7");
        assertEquals(picked, activity.getPickImageResultUri(new Intent().setData(picked)));
        assertEquals(cache, activity.getPickImageResultUri(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).setData(picked)));
    }

    @Test
    public void galleryPhotoComesThroughNewgallery() throws Exception {
        launch();
        click(R.id.gal);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Newgallery.class.getName(), started.intent.getComponent().getClassName());
        // A gal click sets Const.photo to 5 before Newgallery starts.
        assertEquals(5, Const.photo);

        Newgallery gallery = Robolectric.buildActivity(Newgallery.class, started.intent).setup().get();
        RecyclerView folders = gallery.findViewById(R.id.recyclerView);
        // The folder and image lists fill off the main thread, so waitFor polls until the views
        // exist. Folder 1 and its first image are then tapped.
        waitFor(() -> folders.getAdapter() != null && folders.getChildCount() > 1);
        folders.getChildAt(1).performClick();
        RecyclerView images = gallery.findViewById(R.id.recyclerViewImages);
        waitFor(() -> images.getChildCount() > 0);
        images.getChildAt(0).performClick();
        assertTrue(gallery.isFinishing());

        Bitmap demo = BitmapFactory.decodeResource(gallery.getResources(), R.drawable.img1);
        // The gallery's own result code and intent are passed back, so the activity sees exactly
        // what Newgallery finished with.
        shadowOf(activity).receiveResult(started.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        ShadowLooper.idleMainLooper();
        // img1 is portrait, so it is shown unrotated.
        assertTrue(demo.sameAs(bitmap(photoView().getDrawable())));
        assertEquals(View.VISIBLE, photoView().getVisibility());
        assertTrue(activity.findViewById(R.id.next).isEnabled());
    }

    private HttpServer serveSuit() throws Exception {
        // Port 0 lets the system choose a free port; the chosen one is written into
        // Const.suitslink so the activity fetches from this server. The caller must stop the
        // server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] png = Files.readAllBytes(Paths.get("stubs/suits/suit.png"));
        server.createContext("/suit.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        Const.suitslink = "http://127.0.0.1:" + server.getAddress().getPort() + "/suit.png";
        return server;
    }

    /** Legacy graphics: native BitmapFactory.decodeFile needs java.io opened to Robolectric. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void moreSuitsFetchesASuitThroughImagedownload() throws Exception {
        HttpServer server = serveSuit();
        try {
            launch();
            click(R.id.fab_moresuits);
            // The first click shows the loading dialog and starts nothing yet. After 800 ms the
            // dialog is gone and Imagedownload has been started with the suit link as its weblink
            // extra.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertNotNull(loading.findViewById(R.id.dialogRoot));
            assertNull(shadowOf(activity).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            assertFalse(loading.isShowing());
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Imagedownload.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(Const.suitslink, started.intent.getStringExtra("weblink"));

            Imagedownload download = Robolectric.buildActivity(Imagedownload.class, started.intent).setup().get();
            waitFor(download::isFinishing);
            shadowOf(activity).receiveResult(started.intent, shadowOf(download).getResultCode(), shadowOf(download).getResultIntent());
            ShadowLooper.idleMainLooper();
            Bitmap shown = bitmap(suitView().getDrawable());
            // The shown suit was decoded from a file under filesDir whose name starts with suit_.
            // Once used, that file is deleted and Const.savedlink is cleared.
            String saved = shadowOf(shown).getCreatedFromPath();
            assertTrue(saved.startsWith(new File(activity.getFilesDir(), "suit_").getPath()));
            java.awt.image.BufferedImage served = javax.imageio.ImageIO.read(new File("stubs/suits/suit.png"));
            assertEquals(served.getWidth(), shown.getWidth());
            assertEquals(served.getHeight(), shown.getHeight());
            assertFalse(new File(saved).exists());
            assertNull(Const.savedlink);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void moreSuitsShowsTheLoadingDialogOnClickOneAndEveryThird() {
        launch();
        // Seven slots so the index equals the click number from 1 to 6; slot 0 is unused.
        boolean[] dialogShown = new boolean[7];
        for (int click = 1; click <= 6; click++) {
            Dialog before = ShadowDialog.getLatestDialog();
            click(R.id.fab_moresuits);
            dialogShown[click] = ShadowDialog.getLatestDialog() != before;
            ShadowActivity.IntentForResult direct = shadowOf(activity).getNextStartedActivityForResult();
            // A click either shows the dialog and starts nothing yet, or starts Imagedownload at
            // once.
            assertEquals(dialogShown[click], direct == null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            // Drains the delayed start after the dialog, so the next round only sees what its own
            // click started.
            shadowOf(activity).getNextStartedActivityForResult();
        }
        assertTrue(dialogShown[1]);
        assertFalse(dialogShown[2]);
        assertTrue(dialogShown[3]);
        assertFalse(dialogShown[4]);
        assertFalse(dialogShown[5]);
        assertTrue(dialogShown[6]);
    }

    /** A loaded ad whose show fails, as the ads SDK reports it after show returns. */
    static class AdThatFailsToShow extends InterstitialAd {
        FullScreenContentCallback callback;

        @Override public void show(Activity activity) {
            // The failure is reported through whichever callback the activity registered with
            // setFullScreenContentCallback.
            activity.getWindow().getDecorView().post(() -> callback.onAdFailedToShowFullScreenContent(new AdError()));
        }

        @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }
    }

    @Test
    public void moreSuitsGoesOnWhenTheAdFailsToShow() {
        launch();
        // The failing ad replaces the activity's own, so the click goes through the ad path; the
        // download still starts after 800 ms.
        activity.setMoreInterstitialAd(new AdThatFailsToShow());
        click(R.id.fab_moresuits);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Imagedownload.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void downloadedSuitResultNeedsDoneALinkAndADecodableFile() throws Exception {
        launch();
        // Starting the count at 1 makes this click act as the second one, which starts
        // Imagedownload at once without the loading dialog.
        Const.morefAdcount = 1;
        click(R.id.fab_moresuits);
        Intent request = shadowOf(activity).getNextStartedActivity();
        Drawable before = suitView().getDrawable();
        File junk = new File(activity.getFilesDir(), "suit_junk.png");
        Files.write(junk.toPath(), new byte[] {1, 2, 3});

        Const.savedlink = junk.getPath();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertSame(before, suitView().getDrawable());
        // Legacy graphics makes a bitmap of any data unless told to fail as a device does.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("MESSAGE", "done"));
        assertSame(before, suitView().getDrawable());
        assertTrue(junk.exists());
        assertEquals(junk.getPath(), Const.savedlink);

        Const.savedlink = null;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("MESSAGE", "done"));
        assertSame(before, suitView().getDrawable());
    }

    @Test
    public void adjustTakesThePhotoAndHandsItBack() {
        launch();
        click(R.id.adj);
        assertEquals("Capture Photo.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Bitmap photo = halves(40, 60);
        givePhoto(photo);
        click(R.id.adj);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Adjust.class.getName(), started.getComponent().getClassName());
        Bitmap handed = Const.bmp_view;
        assertSame(bitmap(photoView().getDrawable()), handed);

        // The photo view is given another bitmap first. Only done in Adjust can then bring the
        // handed bitmap back, so the last asserts show that Adjust returned it.
        photoView().setImageBitmap(halves(4, 4));
        Adjust adjust = Robolectric.buildActivity(Adjust.class, started).setup().get();
        assertSame(handed, bitmap(((ImageView) adjust.findViewById(R.id.image)).getDrawable()));
        assertTrue(adjust.findViewById(R.id.done).performClick());
        assertTrue(adjust.isFinishing());
        assertSame(handed, bitmap(photoView().getDrawable()));
        assertEquals(View.VISIBLE, photoView().getVisibility());
    }

    @Test
    public void suitPickerPutsThePickIntoTheSuitView() throws Exception {
        launch();
        click(R.id.suit);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(inneroffsuitActivity.class.getName(), started.getComponent().getClassName());
        inneroffsuitActivity picker = Robolectric.buildActivity(inneroffsuitActivity.class, started).setup().get();
        RecyclerView grid = picker.findViewById(R.id.onrecycler_view1);
        // The picker lists 20 suits, one per ring position.
        assertEquals(20, grid.getAdapter().getItemCount());
        // A tile takes taps once Glide has loaded its picture.
        waitFor(() -> grid.findViewHolderForAdapterPosition(4) != null
                && grid.findViewHolderForAdapterPosition(4).itemView.getTag() != null);
        // Position 4 is the fifth tile, so the suit view must show suit05.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(picker.isFinishing());
        Bitmap expected = BitmapFactory.decodeResource(picker.getResources(), suit(5));
        assertTrue(expected.sameAs(bitmap(suitView().getDrawable())));
    }

    @Test
    public void flipPhotoAndFlipSuitMirrorThem() {
        launch();
        givePhoto(halves(40, 60));
        click(R.id.bgflip);
        Bitmap photo = bitmap(photoView().getDrawable());
        // Mirroring the 40x60 halves photo puts blue at column 0 and red at column 39.
        assertEquals(Color.BLUE, photo.getPixel(0, 0));
        assertEquals(Color.RED, photo.getPixel(39, 0));

        Bitmap suit = bitmap(suitView().getDrawable());
        click(R.id.suitflip);
        Bitmap flipped = bitmap(suitView().getDrawable());
        assertEquals(suit.getWidth(), flipped.getWidth());
        // Every seventh pixel in each direction is compared with its mirror at width − 1 − x.
        for (int y = 0; y < suit.getHeight(); y += 7) {
            for (int x = 0; x < suit.getWidth(); x += 7) {
                assertEquals(suit.getPixel(x, y), flipped.getPixel(suit.getWidth() - 1 - x, y));
            }
        }
    }

    @Test
    public void nextComposesThePictureForSuitEraseActivity() {
        launch();
        givePhoto(halves(40, 60));
        click(R.id.next);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuitEraseActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(Const.mBitmap);
        // The snapshot is the suit as shown: image3's size.
        int[] stood = new int[2];
        suitView().getLocationInWindow(stood);
        assertEquals(suitView().getWidth(), Const.Suit_view.getWidth());
        assertEquals(suitView().getHeight(), Const.Suit_view.getHeight());

        Const.background_view = halves(10, 10);
        SuitEraseActivity erase = Robolectric.buildActivity(SuitEraseActivity.class, started).setup().get();
        assertSame(Const.mBitmap, bitmap(((ImageView) erase.findViewById(R.id.image)).getDrawable()));
        assertSame(Const.background_view, bitmap(((ImageView) erase.findViewById(R.id.imageViewBackground)).getDrawable()));

        // The next pass shows it where and as large as it stood.
        launch();
        assertSame(Const.Suit_view, bitmap(suitView().getDrawable()));
        int[] stands = new int[2];
        suitView().getLocationInWindow(stands);
        assertArrayEquals(stood, stands);
        assertEquals(Const.Suit_view.getWidth(), suitView().getWidth());
        assertEquals(Const.Suit_view.getHeight(), suitView().getHeight());
    }

    /** next trims the snapshot to its opaque pixels, and to null when none is opaque. */
    @Test
    public void nextCropsTheSnapshotToItsOpaquePixels() {
        launch();
        Bitmap clear = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        CamActivity.Companion.updateSuitView(clear);
        Bitmap square = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        givePhoto(square);
        View pics = activity.findViewById(R.id.pics);
        // pics is taller than wide, so a square trim as wide as pics shows that the transparent
        // rows were cut off.
        assertTrue(pics.getHeight() > pics.getWidth());
        click(R.id.next);
        assertEquals(pics.getWidth(), Const.mBitmap.getWidth());
        assertEquals(pics.getWidth(), Const.mBitmap.getHeight());
        assertEquals(Color.RED, Const.mBitmap.getPixel(0, 0));
        assertEquals(Color.RED, Const.mBitmap.getPixel(pics.getWidth() - 1, pics.getWidth() - 1));

        // With a transparent photo as well, no pixel is opaque and Const.mBitmap becomes null.
        givePhoto(clear);
        click(R.id.next);
        assertNull(Const.mBitmap);
    }

    @Test
    public void backAndBackButtonAskBeforeLeaving() {
        launch();
        click(R.id.overmenu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.button1).performClick());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.button).performClick());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCheckAndAdLoadsLeaveTheScreenAsItIs() {
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(activity.getMoreInterstitialAd());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        click(R.id.arrowright);
        assertEquals(suit(2), suitShown());
    }

    /** Once an update has downloaded, the screen offers to install it. */
    @Test
    public void downloadedUpdateIsOfferedInASnackbar() {
        launch();
        // notifyUser is private, so it is called by reflection, the way the update flow would call
        // it once a download finishes.
        ReflectionHelpers.callInstanceMethod(activity, "notifyUser");
        ShadowLooper.idleMainLooper();
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("An update has just been downloaded.", message.getText().toString());
    }
}
