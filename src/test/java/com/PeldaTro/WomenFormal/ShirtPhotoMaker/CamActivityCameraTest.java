/*
 * Tests CamActivity's camera2 path on the two cameras that setUp registers. Each test launches the
 * activity and hands the preview a surface texture. It then idles the main looper so the camera
 * open, session and capture callbacks run in order on that thread. A capture is finished by
 * drawing once to the activity's private imageReader surface, and JpegImage then gives the
 * activity the bytes left in jpeg. Other tests cover switching lenses, a missing front lens, a
 * late camera permission, a disconnect while opening, and buttons pressed before the camera is
 * open.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * The camera2 steps on Robolectric's camera shadows: a back camera "0" and a front camera "1".
 * Robolectric's TextureView never makes a SurfaceTexture, so the test gives it one and reports it
 * available, as the system does once the view is on screen. Two small shadows fill gaps in
 * Robolectric: a null session handler means the calling thread's looper (as in the framework),
 * and a still frame carries the JPEG the test puts in {@link #jpeg}. The reader is Robolectric's
 * legacy ShadowImageReader, whose surface reports a frame when drawn to; the rest runs on native
 * graphics so that the still's pixels survive the mirror, turn and crop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CamActivityCameraTest.LooperSessionCamera.class, ShadowImageReader.class,
        CamActivityCameraTest.JpegImage.class})
public class CamActivityCameraTest {
    // Static so that JpegImage, which Robolectric creates itself, can reach it.
    // cameraDeliversStill fills it before each frame is reported.
    static byte[] jpeg;
    private ActivityController<CamActivity> controller;
    private CamActivity activity;

    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
    public static class LooperSessionCamera extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback,
                                            Handler handler) throws CameraAccessException {
            // A handler on the caller's looper puts the session callbacks on the main looper
            // queue, so ShadowLooper.idleMainLooper runs them.
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class JpegImage extends ShadowImageReader.ShadowSurfaceImage {
        @Implementation
        protected Image.Plane[] getPlanes() {
            // One plane whose buffer wraps the current jpeg bytes. The strides are 0 because the
            // buffer is compressed JPEG data, not rows of pixels.
            return new Image.Plane[] {new Image.Plane() {
                @Override public int getRowStride() { return 0; }
                @Override public int getPixelStride() { return 0; }
                @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(jpeg); }
            }};
        }
    }

    @Before
    public void setUp() {
        // Cleared so the activity starts on a drawable suit, which assertSwipeStepsTheSuit
        // identifies by resource id.
        Const.Suit_view = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA);
        CameraManager manager = app.getSystemService(CameraManager.class);
        // Camera "0" looks back and "1" looks front. The tests expect "1" to be the lens opened
        // first.
        shadowOf(manager).addCamera("0", camera(CameraMetadata.LENS_FACING_BACK));
        shadowOf(manager).addCamera("1", camera(CameraMetadata.LENS_FACING_FRONT));
    }

    private static CameraCharacteristics camera(int facing) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        // Both lenses report a sensor turned 90 degrees, which is why the 64x48 landscape still
        // ends up 48 wide and 64 tall in the photo view.
        shadowOf(c).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // Two output sizes for the activity to choose from when it sets up its preview and reader.
        shadowOf(c).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(new Size(640, 480)).addOutputSize(new Size(1920, 1080)).build());
        return c;
    }

    // Supplies the surface texture and calls the activity's listener as if it were 1280x720. It
    // does not idle the looper, so the camera has not opened yet when it returns;
    // captureAndSwitchBeforeTheCameraHasOpened relies on this.
    private void showPreview() {
        controller = Robolectric.buildActivity(CamActivity.class).setup();
        activity = controller.get();
        TextureView preview = activity.findViewById(R.id.camera);
        SurfaceTexture texture = new SurfaceTexture(0);
        preview.setSurfaceTexture(texture);
        activity.getTextureListener().onSurfaceTextureAvailable(texture, 1280, 720);
    }

    private void launchWithPreview() {
        showPreview();
        // Idling runs the queued camera open and capture session callbacks, so the device is open
        // when this returns.
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran, so this also checks that the
        // button is wired.
        assertTrue(activity.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The camera writes a landscape still, red on the left, into the reader's surface. */
    private void cameraDeliversStill() {
        // A 64x48 still, red in columns 0 to 31 and blue in columns 32 to 63, compressed at full
        // quality into jpeg.
        Bitmap still = CamActivityTest.halves(64, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        still.compress(Bitmap.CompressFormat.JPEG, 100, out);
        jpeg = out.toByteArray();
        // The reader is a private field of the activity, so it is read by reflection.
        ImageReader reader = ReflectionHelpers.getField(activity, "imageReader");
        Surface surface = reader.getSurface();
        // Locking and posting an untouched canvas makes the shadow surface report one frame to the
        // reader; idling then runs the activity's image handling.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        ShadowLooper.idleMainLooper();
    }

    // Swiping from x 20 to 250 steps the suit forward by one. From suit 1 the number becomes 2 and
    // the drawable comes from the suit02 resource.
    private void assertSwipeStepsTheSuit() {
        ImageView suit = activity.findViewById(R.id.image3);
        int before = activity.getSuitNumber();
        CamActivityTest.swipe(suit, 20, 250);
        assertEquals(before + 1, (int) activity.getSuitNumber());
        assertEquals(CamActivityTest.suit(before + 1), shadowOf(suit.getDrawable()).getCreatedFromResId());
    }

    private static boolean closed(CameraDevice camera) {
        // Reads the shadow device's private closed state by reflection.
        return ReflectionHelpers.callInstanceMethod(camera, "isClosed");
    }

    private static boolean blueOverRed(int top, int bottom) {
        // Thresholds of 200 and 60 rather than exact colours allow for JPEG compression changing
        // the pixels slightly.
        return Color.blue(top) > 200 && Color.red(top) < 60 && Color.red(bottom) > 200 && Color.blue(bottom) < 60;
    }

    @Test
    public void captureTakesAStillAndRetakeReturnsToThePreview() {
        launchWithPreview();
        assertEquals("1", activity.getCameraDevice().getId());
        click(R.id.take_picture);
        // Taking a picture shows a dialog that stays up until the frame arrives.
        Dialog capturing = ShadowDialog.getLatestDialog();
        assertTrue(capturing.isShowing());
        cameraDeliversStill();

        assertFalse(capturing.isShowing());
        ImageView photoView = activity.findViewById(R.id.image2);
        assertEquals(View.VISIBLE, photoView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.camera).getVisibility());
        assertTrue(activity.findViewById(R.id.next).isEnabled());
        assertTrue(activity.findViewById(R.id.bgflip).isEnabled());
        // The front lens's landscape still is mirrored, then turned upright.
        Bitmap photo = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        assertEquals(48, photo.getWidth());
        assertEquals(64, photo.getHeight());
        // Mirroring moves the blue half to the left of the 64x48 still. Turning it upright puts
        // that half at the top of the 48x64 photo, so pixel (24, 2) is blue and (24, 61) is red.
        assertTrue(blueOverRed(photo.getPixel(24, 2), photo.getPixel(24, 61)));

        CameraDevice first = activity.getCameraDevice();
        // A second press of the same button retakes: it hides the photo and brings the preview
        // back.
        click(R.id.take_picture);
        assertEquals(View.GONE, photoView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera).getVisibility());
        assertFalse(activity.findViewById(R.id.next).isEnabled());
        assertEquals("1", activity.getCameraDevice().getId());
        assertSwipeStepsTheSuit();
        // The retake opened the lens anew and closed the device it had; leaving closes that one.
        assertTrue(closed(first));
        assertFalse(closed(activity.getCameraDevice()));
        controller.pause().stop().destroy();
        assertTrue(closed(activity.getCameraDevice()));
    }

    @Test
    public void switchLensTogglesBackAndFront() {
        // Each press of cameracng swaps between "0" and "1", and the preview stays visible and
        // swipeable after a switch.
        launchWithPreview();
        click(R.id.cameracng);
        assertEquals("0", activity.getCameraDevice().getId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera).getVisibility());
        assertSwipeStepsTheSuit();
        click(R.id.cameracng);
        assertEquals("1", activity.getCameraDevice().getId());
    }

    @Test
    public void withoutAFrontCameraTheBackOneIsShown() {
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(manager).removeCamera("1");
        launchWithPreview();
        assertEquals("0", activity.getCameraDevice().getId());
        click(R.id.cameracng);
        assertEquals("0", activity.getCameraDevice().getId());
    }

    /** Storage alone is granted: the camera waits for its own permission, and opens once it is given. */
    @Test
    public void withoutTheCameraPermissionNoCameraOpens() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launchWithPreview();
        assertNull(activity.getCameraDevice());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission callback is called directly, as the system would after the user grants
        // both permissions; idling then opens the front lens.
        activity.onRequestPermissionsResult(200,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals("1", activity.getCameraDevice().getId());
    }

    /** A camera taken by another app reports a disconnect in place of opening. */
    @Test
    public void aCameraLostBeforeItOpensIsClosed() throws Exception {
        // A camera is opened straight from CameraManager to get a live device. It is then handed
        // to the activity's private stateCallback as a disconnect, and the activity must close it
        // and keep no device.
        activity = Robolectric.buildActivity(CamActivity.class).setup().get();
        CameraDevice[] lost = new CameraDevice[1];
        activity.getSystemService(CameraManager.class).openCamera("1", new CameraDevice.StateCallback() {
            @Override public void onOpened(CameraDevice camera) { lost[0] = camera; }
            @Override public void onDisconnected(CameraDevice camera) { }
            @Override public void onError(CameraDevice camera, int error) { }
        }, null);
        ShadowLooper.idleMainLooper();
        CameraDevice.StateCallback callback = ReflectionHelpers.getField(activity, "stateCallback");
        callback.onDisconnected(lost[0]);
        assertTrue(closed(lost[0]));
        assertNull(activity.getCameraDevice());
    }

    /** The buttons pressed in the moment between the preview appearing and the camera opening. */
    @Test
    public void captureAndSwitchBeforeTheCameraHasOpened() {
        showPreview();
        // Before the camera has opened, take_picture shows no dialog, and cameracng moves to the
        // back lens once the looper runs.
        assertTrue(activity.findViewById(R.id.take_picture).performClick());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.findViewById(R.id.cameracng).performClick());
        ShadowLooper.idleMainLooper();
        assertEquals("0", activity.getCameraDevice().getId());
    }
}
