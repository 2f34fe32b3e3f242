/*
 * Runs a photo screen that places a suit overlay (image3) over either a live Camera2 preview on a
 * TextureView or a still photo (image2), and then passes the composed result to SuitEraseActivity
 * through shared Const fields. Camera data moves from openFrontCamera or openBackCamera to
 * stateCallback, then createCameraPreview and a repeating preview request; takePicture swaps in a
 * still-capture session whose ImageReader listener decodes, mirrors, rotates and crops the JPEG
 * into image2. Photos from the camera app, the gallery or Imagedownload come back through
 * onActivityResult instead. The companion object's static views and callbacks, along with the Const
 * fields, are the state this activity shares with other screens. Every button first checks
 * checkStoragePermission, and takePicture, switchCamera and cameracng act on the cameraId and
 * cameraDevice that an earlier openFrontCamera or openBackCamera has set.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCaptureSession.CaptureCallback
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageReader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.StrictMode
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.util.SparseIntArray
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.WindowCompat

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max

/**
 * Implements Image2VisibilityCallback so that code holding the static visibilityCallback, which
 * onCreate assigns, can move this screen from live preview to a still photo by calling
 * onImage2VisibilityChanged.
 */
class CamActivity : AppCompatActivity(), ActivityCompat.OnRequestPermissionsResultCallback,
    Image2VisibilityCallback{
    /**
     * These static slots give code outside this activity access to its views and a way to push
     * bitmaps into them; they hold whatever the most recent onCreate stored.
     */
    companion object {
        @JvmField
        var mCameraView: TextureView? = null
        @JvmField
        var image2: ImageView? = null
        @JvmField
        var image3: ImageView? = null
        /**
         * suitCallback writes into image3 and photoCallback into image2. Both stay null until
         * onCreate assigns them, so updateSuitView and updatePhotoView do nothing when called
         * before then.
         */
        var suitCallback: ((Bitmap) -> Unit)? = null
        var photoCallback: ((Bitmap) -> Unit)? = null
        fun updateSuitView(bitmap: Bitmap) {
            suitCallback?.invoke(bitmap)
        }

        fun updatePhotoView(bmpView: Bitmap) {
            photoCallback?.invoke(bmpView)
        }
        @JvmField
        var visibilityCallback: Image2VisibilityCallback? = null
        @JvmField
        var bgsflip: LinearLayout? = null
        @JvmField
        var next: LinearLayout? = null
        /**
         * onCreate sets instance to the running activity. Reading either lateinit field before it
         * has been assigned throws UninitializedPropertyAccessException.
         */
        lateinit var favcount: TextView
        lateinit var instance: Activity
    }
    private lateinit var manager: CameraManager
    private var mBitmap: Bitmap? = null
    var adj: LinearLayout? = null
    private lateinit var suitflip: LinearLayout
    private lateinit var capture: LinearLayout
    var arrowleft: ImageView? = null
    var arrowright: ImageView? = null
    private var search: TextView? = null
    private var cameraId: String? = null
    private lateinit var suit: LinearLayout
    private var bmp: Bitmap? = null
    private lateinit var overmenu: LinearLayout
    private var imageDimension: Size? = null
    private var uri: Uri? = null
    var mBackgroundHandler: Handler? = null
    /**
     * Suit index for the arrow buttons, which wrap it within 1..20. Values below 10 become
     * zero-padded drawable names such as suit07; the others become names like suit15.
     */
    var suitNumber: Int? = 1
    private val APP_PERMISSIONS_REQUEST: Int = 112
    private var sheight: Int = 0
    private var swidth: Int = 0
    private val pathList = ArrayList<String>()
    private lateinit var main1: RelativeLayout
    private val executor: Executor = Executors.newSingleThreadExecutor()
    private val REQUEST_CODE_PERMISSIONS = 1001
    /**
     * Only allPermissionsGranted reads this list; the buttons use the version-dependent set in
     * checkStoragePermission.
     */
    private val REQUIRED_PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private lateinit var appUpdateManager: AppUpdateManager
    /**
     * Duration in milliseconds handed to AdLoadingTimer when the more-suits button opens the
     * loading dialog.
     */
    private val adLoadingMilliseconds: Long = 700
    private val UPDATE_REQUEST_CODE = 17326
    private val REQUEST_CAMERA_PERMISSION = 200
    /**
     * onCreate fills this with each Surface rotation constant and a degree value; getOrientation
     * uses ROTATION_DEGREES instead.
     */
    private val ORIENTATIONS = SparseIntArray()
    private val STORAGE_PERMISSION_REQUEST = 1003
    private val PICK_IMAGE_REQUEST = 2
    val CAMERA_REQUEST = 1888
    var gal: LinearLayout? = null
    var cam: LinearLayout? = null
    protected var cameraCaptureSessions: CameraCaptureSession? = null
    protected var captureRequestBuilder: CaptureRequest.Builder? = null
    private var bitmap: Bitmap? = null
    /**
     * Each openFrontCamera or openBackCamera call closes this and recreates it as a single-slot
     * 1280x720 JPEG reader; takePicture later replaces its listener so that the next image gets
     * decoded.
     */
    private var imageReader: ImageReader? = null
    private var cameraSelector: CameraSelector? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var countDownTimer: CountDownTimer? = null
    private lateinit var cameracng: LinearLayout

    var moreInterstitialAd: InterstitialAd? = null
    private lateinit var moresuits: RelativeLayout
    private lateinit var designview: RelativeLayout
    /**
     * createCameraPreview reads mCameraView's SurfaceTexture, so the camera can only open after
     * the texture exists. This listener performs that first open, on the front lens.
     */
    private val textureListener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            openFrontCamera(1280, 720)

        }
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            // Uses the fixed 1280x720 view rectangle in place of the reported size, matching what
            // openFrontCamera passes.
            configureTransform(1280, 720)

        }
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            // Returning true lets TextureView release the SurfaceTexture itself when the view is
            // destroyed; nothing else holds on to it.
            return true

        }
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.enableEdgeToEdge(window)
        setContentView(R.layout.activity_cam)
        // Hides the status and navigation bars in sticky immersive mode; the flags are also
        // reapplied to the ad-loading dialog's window further down.
        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)

        ORIENTATIONS.append(Surface.ROTATION_0, 90)
        ORIENTATIONS.append(Surface.ROTATION_90, 0)
        ORIENTATIONS.append(Surface.ROTATION_180, 270)
        ORIENTATIONS.append(Surface.ROTATION_270, 180)
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        // Requests the version-dependent storage, media and camera set right away; the button
        // handlers repeat this check before they act.
        if (!checkStoragePermission()) {
            requestStoragePermission()
        }
        // Local helper that fills a fresh DisplayMetrics from the default display; it is called
        // once for each dimension.
        fun getDisplayMetrics(): DisplayMetrics {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            return metrics
        }
        // Screen size in pixels, stored in sheight and swidth.
        sheight = getDisplayMetrics().heightPixels
        swidth = getDisplayMetrics().widthPixels
        instance = this
        appUpdateManager = AppUpdateManagerFactory.create(this)
        checkUpdate()
        loadmoreinterstialad()
        // Registers this activity as the static visibility callback, which exposes
        // onImage2VisibilityChanged to other classes.
        visibilityCallback = this

        image2 = findViewById(R.id.image2)
        capture = findViewById(R.id.take_picture)
        moresuits = findViewById(R.id.fab_moresuits)
        main1 = findViewById(R.id.main)
        image2!!.setOnTouchListener (SuitTouchListener())
        image3 = findViewById(R.id.image3)
        arrowleft = findViewById(R.id.arrowleft)
        arrowright = findViewById(R.id.arrowright)
        designview = findViewById(R.id.designview)
        cam = findViewById(R.id.cam)
        gal = findViewById(R.id.gal)
        adj = findViewById(R.id.adj)
        // Restores the suit composed on an earlier pass through next when Const.Suit_view is set.
        // Otherwise it shows drawable suit01, because suitNumber starts at 1.
        if (Const.Suit_view == null) {
            val drawable: Drawable? = resources.getDrawable(
                resources.getIdentifier(
                    "suit0" + suitNumber, "drawable",
                    packageName
                )
            )
            image3!!.setImageDrawable(drawable)
        } else {
            image3!!.setImageBitmap( Const.Suit_view)
        }

        // Connects the static update functions to the live views, so updateSuitView replaces the
        // suit and updatePhotoView replaces the photo.
        suitCallback = { bitmap ->
            image3!!.setImageBitmap(bitmap)
        }
        photoCallback = { bmpView ->
            image2!!.setImageBitmap(bmpView)
        }
        cameracng = findViewById(R.id.cameracng)
        overmenu = findViewById(R.id.overmenu)
        suit = findViewById(R.id.suit)
        pics = findViewById(R.id.pics)
        bgsflip = findViewById(R.id.bgflip)
        // next and bgsflip start disabled at half opacity because no photo exists yet.
        // onImage2VisibilityChanged, onActivityResult and the capture reader listener enable them
        // again at full opacity.
        bgsflip!!.isEnabled = false
        bgsflip!!.alpha = 0.5f
        next = findViewById(R.id.next)
        next!!.isEnabled = false
        next!!.alpha = 0.5f
        suitflip = findViewById(R.id.suitflip)
        moresuits.setOnClickListener {
            Const.morefAdcount += 1
            // Shows the ad-loading dialog on the first click and on every click whose count is a
            // multiple of Const.morefAdcountdisplay; other clicks open Imagedownload directly.
            // With a divisor of 3, clicks 1, 3 and 6 show the dialog while clicks 2, 4 and 5 open
            // the download screen.
            if (Const.morefAdcount == 1 || Const.morefAdcount % Const.morefAdcountdisplay == 0) {
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.adsloading)
                dialog.window?.apply {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_FULLSCREEN
                }
                val rootView = dialog.findViewById<View>(R.id.dialogRoot)
                // Returning true consumes every touch on the dialog root, and
                // setCanceledOnTouchOutside(false) blocks dismissal from outside, so the user
                // cannot close the dialog by tapping.
                rootView.setOnTouchListener { v, event -> true }
                dialog.setCanceledOnTouchOutside(false)
                // Cancels any running timer before creating a new one, so an earlier timer never
                // acts on a dialog that has been replaced.
                countDownTimer?.cancel()
                countDownTimer = AdLoadingTimer(this,dialog, adLoadingMilliseconds)
                countDownTimer!!.start()
                dialog.show()
            } else {
                val intent = Intent(this, Imagedownload::class.java)
                intent.putExtra("weblink", Const.suitslink)
                // The result is expected under CAMERA_REQUEST, and the matching branch in
                // onActivityResult loads the image file named by Const.savedlink into image3.
                startActivityForResult(intent, CAMERA_REQUEST)
            }

        }
        mCameraView = findViewById(R.id.camera)
        mCameraView!!.surfaceTextureListener = textureListener

        arrowleft!!.setOnClickListener {
            // Moves one suit back, wrapping from 1 to 20. For example, suit 1 becomes 20 and loads
            // suit20, suit 10 becomes 9 and loads suit09, and suit 12 becomes 11 and loads suit11.
            if (suitNumber != null && suitNumber == 1) {
                suitNumber = 20
                val drawable: Drawable =
                    resources.getDrawable(
                        resources.getIdentifier(
                            "suit" + suitNumber,
                            "drawable",
                            packageName
                        )
                    )
                image3!!.setImageDrawable(drawable)
            } else {
                suitNumber=  suitNumber!! - 1
                // Below 10 the index needs a leading zero to match drawable names such as suit05.
                if (suitNumber!! < 10) {
                    val drawable: Drawable = resources.getDrawable(
                        resources.getIdentifier(
                            "suit0" + suitNumber,
                            "drawable",
                            packageName
                        )
                    )
                    image3!!.setImageDrawable(drawable)
                } else {
                    val drawable: Drawable = resources.getDrawable(
                        resources.getIdentifier(
                            "suit" + suitNumber,
                            "drawable",
                            packageName
                        )
                    )
                    image3!!.setImageDrawable(drawable)
                }
            }
        }
        arrowright!!.setOnClickListener {
            // Moves one suit forward and wraps from 20 back to 1. For example, suit 9 becomes 10
            // and loads suit10, and suit 20 becomes 1 and loads suit01.
            if (suitNumber == null || suitNumber != 20) {
                suitNumber = suitNumber!! + 1
                if (suitNumber!! < 10) {
                    val drawable: Drawable? = resources.getDrawable( resources.getIdentifier("suit0" + suitNumber, "drawable",packageName))
                    image3!!.setImageDrawable(drawable)
                } else {
                    val drawable: Drawable? = resources.getDrawable(resources.getIdentifier("suit" + suitNumber, "drawable",packageName ))
                    image3!!.setImageDrawable(drawable)
                }
            } else {
                suitNumber = 1
                val drawable: Drawable? = resources.getDrawable( resources.getIdentifier("suit0" + suitNumber, "drawable",packageName))
                image3!!.setImageDrawable(drawable)
            }
        }

        // image3's touch handler depends on the mode: a suit swipe listener at the start, a new
        // one after a retake or a lens switch, and none while a still photo is shown.
        image3!!.setOnTouchListener(SuitSwipeListener10(this))
        cam!!.setOnClickListener {
            if (!checkStoragePermission()) {
                requestStoragePermission()
            } else {
                // Request code 1 routes the result to the requestCode == 1 branch in
                // onActivityResult, which reads the photo from the cache URI that
                // getPickImageChooserIntent set as EXTRA_OUTPUT.
                Const.imgch = 1
                val intent = getPickImageChooserIntent()
                if (intent != null) {
                    startActivityForResult(intent, 1)
                }
            }
        }
        gal!!.setOnClickListener {
            if (!checkStoragePermission()) {
                requestStoragePermission()
            } else {
                // The result arrives under PICK_IMAGE_REQUEST, and onActivityResult then expects
                // the bitmap in Const.galbitmap together with a "done" MESSAGE extra.
                Const.photo = 5
                val intent = Intent(this, Newgallery::class.java)
                startActivityForResult(intent, PICK_IMAGE_REQUEST)
            }
        }

        capture.setOnClickListener {
            if (!checkStoragePermission()) {
                requestStoragePermission()
            } else {
                // This one button works as a toggle. When a photo is showing, it restarts the
                // camera preview through reopenCamera and hides the photo; otherwise it captures
                // a still.
                if (image2!!.visibility == View.VISIBLE) {
                    reopenCamera()
                    image2!!.visibility = View.GONE
                    next!!.isEnabled = false;
                    next!!.alpha = 0.5f
                    bgsflip!!.isEnabled = false;
                    bgsflip!!.alpha = 0.5f
                    mCameraView!!.visibility = View.VISIBLE;
                    image3!!.setOnTouchListener (SuitSwipeListener10(this))

                } else {
                    takePicture()
                    image3!!.setOnTouchListener(null)
                }
            }
        }


        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
        }
        cameracng.setOnClickListener {
            if (!checkStoragePermission()) {
                requestStoragePermission()
            } else {
                if (mCameraView != null) {
                    // The current device, if one has opened yet, is closed before switchCamera
                    // opens a different one.
                    cameraDevice?.close()
                    mCameraView!!.visibility = View.VISIBLE
                    switchCamera()
                    next!!.isEnabled = false;
                    next!!.alpha = 0.5f
                    bgsflip!!.isEnabled = false;
                    bgsflip!!.alpha = 0.5f
                    image2!!.visibility = View.GONE
                    image3!!.setOnTouchListener(SuitSwipeListener10(this))
                }
            }
        }
        overmenu.setOnClickListener {
            onBackPressed()
        }
        adj!!.setOnClickListener {
            // Adjust receives the displayed photo through Const.bmp_view, along with Const.adj set
            // to 2. If no photo is shown, the user gets a prompt to capture one.
            if (image2!!.visibility == View.VISIBLE) {
                Const.adj = 2
                val drawable = image2!!.drawable as BitmapDrawable
                Const.bmp_view = drawable.bitmap
                startActivity(Intent(this, Adjust::class.java))
            } else {
                Toast.makeText(this,"Capture Photo.", Toast.LENGTH_LONG).show()
            }
        }
        suit.setOnClickListener {
            Const.suitval = 1
            var intent =
                Intent(applicationContext, inneroffsuitActivity::class.java);
            // Opens the suit picker with fixed extras bgid 100 and bgcatId 0, and Const.suitval
            // set to 1.
            intent.putExtra("bgid", 100);
            intent.putExtra("bgcatId", 0);
            startActivity(intent);
        }

        bgsflip!!.setOnClickListener {
                        // Mirrors the photo horizontally; each click flips it back again. If
                        // image2 holds something other than a BitmapDrawable, the cast throws and
                        // is only logged.
                        try {
                            val matrix = Matrix()
                            matrix.postScale(-1f, 1f)
                            val drawable = image2!!.drawable as BitmapDrawable
                            val bitmap = drawable.bitmap
                            val bmp = Bitmap.createBitmap(bitmap,0,0,bitmap.width,bitmap.height,matrix,true)
                            image2!!.setImageBitmap(bmp)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

        }

        next!!.setOnClickListener {
            // Snapshots the pics layout, copies it, and trims transparent borders to produce
            // Const.mBitmap. The designview layout is then captured the same way, without
            // trimming, as Const.Suit_view.
            pics!!.isDrawingCacheEnabled = true
            val bitmap: Bitmap = Bitmap.createBitmap(pics!!.drawingCache)
            val btmp: Bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height)
            Const.mBitmap = CropBitmapTransparency(btmp)
            // Disabling the drawing cache discards the cached bitmap, which is why the copies are
            // made before this call.
            pics!!.isDrawingCacheEnabled = false

            designview.isDrawingCacheEnabled = true
            val bitmap2: Bitmap = Bitmap.createBitmap(designview.drawingCache)
            val btmp2: Bitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.width, bitmap2.height)
            // The next onCreate of this activity reads this value to restore image3.
            Const.Suit_view = btmp2
            designview.isDrawingCacheEnabled = false

            val intent =
                Intent(applicationContext, SuitEraseActivity::class.java);
            startActivity(intent);

        }

        suitflip.setOnClickListener {
            // Mirrors the suit overlay horizontally in the same way bgsflip mirrors the photo, but
            // without a try block, so a drawable that is not a BitmapDrawable throws here.
            val matrix = Matrix()
            matrix.postScale(-1f, 1f)
            val drawable = image3!!.drawable as BitmapDrawable
            val bitmap = drawable.bitmap
            val bmp = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
            image3!!.setImageBitmap(bmp)
        }
    }

    // Crops away fully transparent borders; returns null when every pixel is transparent.
    private fun CropBitmapTransparency(sourceBitmap: Bitmap): Bitmap? {
        // The minimums start at the full size and the maximums at -1, so the first opaque pixel
        // sets all four bounds. Example: in a 4x3 bitmap whose only opaque pixels are (1,1) and
        // (2,1), minX=1, maxX=2, minY=maxY=1, and the result is a 2x1 crop starting at (1,1).
        var minX = sourceBitmap.width
        var minY = sourceBitmap.height
        var maxX = -1
        var maxY = -1
        for (y in 0 until sourceBitmap.height) {
            for (x in 0 until sourceBitmap.width) {
                // getPixel returns ARGB packed in an Int, and shr is a sign-extending shift. For
                // an opaque pixel 0xFF000000 the shift gives -1, and masking with 255 turns that
                // into the alpha value 255.
                val alpha: Int = sourceBitmap.getPixel(x, y) shr 24 and 255
                if (alpha > 0) {
                    if (x < minX) minX = x
                    if (x > maxX) maxX = x
                    if (y < minY) minY = y
                    if (y > maxY) maxY = y
                }
            }
        }
        // If no pixel has alpha above zero, the maximums remain below the minimums and the method
        // returns null.
        return if (maxX < minX || maxY < minY) null else Bitmap.createBitmap(
            sourceBitmap,
            minX,
            minY,
            maxX - minX + 1,
            maxY - minY + 1
        )
    }

    /**
     * Loads the interstitial ad unit held in R.string.moreinter_id. Success stores it in
     * moreInterstitialAd and failure clears that field to null, so the field reflects only the
     * most recent load.
     */
    fun loadmoreinterstialad() {
        var adRequest = AdRequest.Builder().build()
        var adUnitIdmoreinter = getString(R.string.moreinter_id)
        InterstitialAd.load(this, adUnitIdmoreinter, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                moreInterstitialAd = interstitialAd

            }
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                moreInterstitialAd = null

            }
        })
    }

    /**
     * Starts the Play immediate-update flow when an update is available and immediate updates are
     * allowed. The flow reports back under UPDATE_REQUEST_CODE, and a SendIntentException is only
     * logged.
     */
    private fun checkUpdate() {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo, AppUpdateType.IMMEDIATE,
                        this, UPDATE_REQUEST_CODE
                    )
                    // Checks once more whether the update has already finished downloading, and
                    // asks the user to install it if so.
                    resume()
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun resume() {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                notifyUser()
            }
        }
    }

    /**
     * Shows an indefinite Snackbar whose Install action calls completeUpdate, which hands the
     * downloaded update to Play for installation.
     */
    private fun notifyUser() {
        val parentLayout = findViewById<View>(android.R.id.content)
        val snackbar = Snackbar.make(
            parentLayout,
            "An update has just been downloaded.",
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction(
            "Install"
        ) {
            appUpdateManager.completeUpdate()
        }
        snackbar.setActionTextColor(resources.getColor(R.color.grey))
        snackbar.show()
    }

    /**
     * Switches the screen to still-photo mode, using the same steps as a successful capture. The
     * preview is hidden, next and bgsflip are enabled, and image3 loses its touch handler.
     */
    override fun onImage2VisibilityChanged(visibility: Int) {
        image2!!.visibility = visibility
        mCameraView!!.visibility = View.GONE;
        next!!.isEnabled = true;
        next!!.alpha = 1f
        bgsflip!!.isEnabled = true;
        bgsflip!!.alpha = 1f
        image3!!.setOnTouchListener(null)
    }

    /**
     * Creates a camera-app capture intent that writes into the cache file URI. When that URI is
     * null, EXTRA_OUTPUT is put as null.
     */
    fun getPickImageChooserIntent(): Intent {
        val outputFileUri: Uri? = getCaptureImageOutputUri()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
        return intent
    }
    /**
     * Shares request code 1 with the camera intent, and getPickImageResultUri distinguishes the
     * two by the result's data and action.
     */
    fun onGallery(){
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, 1)
    }
    private var pics: LinearLayout? = null
    /**
     * The file name is fixed, so every capture overwrites the previous one in the external cache
     * directory. The result is null when externalCacheDir is unavailable.
     */
    private fun getCaptureImageOutputUri(): Uri? {
        var outputFileUri: Uri? = null
        val getImage = externalCacheDir
        if (getImage != null) {
            outputFileUri  = FileProvider.getUriForFile(this,"com.PeldaTro.WomenFormal.ShirtPhotoMaker", File(getImage.path, " img.jpg"))

        }
        return outputFileUri
    }
    /**
     * Returns a MediaStore image pick intent. The cache URI is computed and then discarded.
     */
    fun getPickImageChooserIntentgallery(): Intent {
        getCaptureImageOutputUri()
        return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    }

    /**
     * API 33 and later split storage access into per-media permissions, so those three are
     * requested with CAMERA. Older versions request external read and write with CAMERA. All of
     * them share STORAGE_PERMISSION_REQUEST.
     */
    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.CAMERA
                ),
                STORAGE_PERMISSION_REQUEST
            )
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ),
                STORAGE_PERMISSION_REQUEST
            )
        }
    }

    /**
     * Checks the same version-dependent set that requestStoragePermission asks for, and returns
     * true only if every permission in it is granted.
     */
    private fun checkStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Returns early when read and write external storage are both granted; otherwise it requests
     * both under APP_PERMISSIONS_REQUEST.
     */
    private fun requestAppPermissions() {
        if (hasReadPermissions() && hasWritePermissions()) {
            return
        }

        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), APP_PERMISSIONS_REQUEST
        )
    }

    private fun hasReadPermissions(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasWritePermissions(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Requests external read and camera under APP_PERMISSIONS_REQUEST; checkPermission tests the
     * same pair.
     */
    private fun requestPermission(){
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA), APP_PERMISSIONS_REQUEST
        )
    }

    private fun checkPermission(): Boolean {
        val readCheck = ActivityCompat.checkSelfPermission(this,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        val cameracheck = ActivityCompat.checkSelfPermission(this,
            Manifest.permission.CAMERA)
        return readCheck == PackageManager.PERMISSION_GRANTED  && cameracheck == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True only when every entry of REQUIRED_PERMISSIONS is granted.
     */
    private fun allPermissionsGranted() = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Results are dispatched by request code: a gallery photo into image2, a downloaded suit into
     * image3, and a camera-app photo into image2. When the result is RESULT_CANCELED, the camera
     * is opened again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // A gallery result counts only when its MESSAGE extra equals "done"; the bitmap itself
            // comes from Const.galbitmap.
            if (requestCode == PICK_IMAGE_REQUEST && data != null && "done" == data.getStringExtra("MESSAGE")) {
                val wm = this@CamActivity.windowManager
                val rotation = wm.defaultDisplay.rotation
                val matrix = Matrix()
                // Only landscape bitmaps are rotated, based on display rotation: 90 degrees at
                // ROTATION_0 and 180 at ROTATION_270. For example, a 4000x3000 photo at ROTATION_0
                // becomes 3000x4000, while portrait photos keep an identity matrix.
                if (Const.galbitmap.width > Const.galbitmap.height) {
                    when (rotation) {
                        Surface.ROTATION_0 -> matrix.postRotate(90.0f)
                        Surface.ROTATION_90 -> {}
                        Surface.ROTATION_180 -> {}
                        Surface.ROTATION_270 -> matrix.postRotate(180.0f)
                        else -> {}
                    }
                }
                Const.galbitmap = Bitmap.createBitmap(
                    Const.galbitmap,
                    0,
                    0,
                    Const.galbitmap.width,
                    Const.galbitmap.height,
                    matrix,
                    true
                )
                image2!!.setImageBitmap(Const.galbitmap)
                image2!!.visibility = View.VISIBLE
                mCameraView!!.visibility = View.GONE;
                next!!.isEnabled = true;
                next!!.alpha = 1f
                bgsflip!!.isEnabled = true;
                bgsflip!!.alpha = 1f
                image3!!.setOnTouchListener(null)

            } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                if (data != null && "done" == data.getStringExtra("MESSAGE")) {
                    // The file is deleted and the link cleared only after a successful decode, so
                    // a file that fails to decode stays on disk and Const.savedlink keeps its
                    // value.
                    if (Const.savedlink != null){
                        val bitmap = BitmapFactory.decodeFile(Const.savedlink)
                        if (bitmap != null) {
                            image3!!.setImageBitmap(bitmap)
                            deleteFileByPath(Const.savedlink!!);
                            Const.savedlink = null
                        }
                    }
                }
            } else if (requestCode == 1) {
                // Handles the camera-app result; getPickImageResultUri supplies the cache file URI
                // or the returned data URI.
                val imageUri = getPickImageResultUri(data)!!
                try {
                    // If loading throws an IOException, nothing is shown and Const.mBitmap keeps
                    // its earlier value.
                    Const.mBitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
                } catch (e: IOException) {
                    e.printStackTrace()
                    return
                }
                val wm = this@CamActivity.windowManager
                val rotation = wm.defaultDisplay.rotation
                val matrix = Matrix()
                if (Const.mBitmap.width > Const.mBitmap.height) {
                    when (rotation) {
                        Surface.ROTATION_0 -> matrix.postRotate(90.0f)
                        Surface.ROTATION_90 -> {}
                        Surface.ROTATION_180 -> {}
                        Surface.ROTATION_270 -> matrix.postRotate(180.0f)
                        else -> {}
                    }
                }
                Const.mBitmap = Bitmap.createBitmap(
                    Const.mBitmap,
                    0,
                    0,
                    Const.mBitmap.width,
                    Const.mBitmap.height,
                    matrix, true
                )
                image2!!.setImageBitmap(Const.mBitmap)
                image2!!.visibility = View.VISIBLE
                mCameraView!!.visibility = View.GONE;
                next!!.isEnabled = true;
                next!!.alpha = 1f
                bgsflip!!.isEnabled = true;
                bgsflip!!.alpha = 1f
                image3!!.setOnTouchListener(null)
            }
        }else if (requestCode == UPDATE_REQUEST_CODE && resultCode == RESULT_OK) {
            Toast.makeText(this,"Update Success", Toast.LENGTH_LONG).show()
        } else if(resultCode == Activity.RESULT_CANCELED){
            // openFrontCamera ignores its arguments and uses its fixed 1280x720 sizes.
            openFrontCamera(mCameraView!!.width, mCameraView!!.height);
        }
    }

    /**
     * Logs each of three outcomes: deleted, delete failed, or file missing.
     */
    fun deleteFileByPath(filePath: String) {
        val file = File(filePath)
        if (file.exists()) {
            val deleted = file.delete()
            if (deleted) {
                Log.d("Delete", "File deleted: $filePath")
            } else {
                Log.e("Delete", "Failed to delete: $filePath")
            }
        } else {
            Log.e("Delete", "File not found: $filePath")
        }
    }



    /**
     * A null intent or one without data is treated as a camera result and returns the cache URI. A
     * data URI whose action is not ACTION_IMAGE_CAPTURE is returned as is. For example, a gallery
     * pick that carries a content URI and no action returns that content URI.
     */
    fun getPickImageResultUri(data: Intent?): Uri? {
        var isCamera = true
        if (data != null && data.data != null) {
            val action = data.action
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        return if (isCamera) getCaptureImageOutputUri() else data!!.data
    }


    /**
     * Looks up the lens facing of the current cameraId and opens the other lens: a back lens
     * leads to openFrontCamera, anything else to openBackCamera. reopenCamera opens the same lens
     * again. A null cameraId, left by the openers when the device has no camera, counts as a
     * front lens.
     */
    private fun switchCamera() {
        manager = getSystemService(CAMERA_SERVICE) as CameraManager
        val characteristics = cameraId?.let { manager.getCameraCharacteristics(it) }
        val lensFacing = characteristics?.get(CameraCharacteristics.LENS_FACING)
        if (lensFacing != null && lensFacing == CameraMetadata.LENS_FACING_BACK) {
            openFrontCamera(1280, 720)
        } else {
            openBackCamera(1280, 720)
        }
    }
    private fun reopenCamera() {
        manager = getSystemService(CAMERA_SERVICE) as CameraManager
        val characteristics = cameraId?.let { manager.getCameraCharacteristics(it) }
        val lensFacing = characteristics?.get(CameraCharacteristics.LENS_FACING)
        if (lensFacing != null && lensFacing == CameraMetadata.LENS_FACING_BACK) {
            openBackCamera(1280, 720)
        } else {
            openFrontCamera(1280, 720)
        }
    }
    fun getTextureListener(): TextureView.SurfaceTextureListener {
        return textureListener
    }
    protected var cameraDevice: CameraDevice? = null
    /**
     * Selects the first front-facing camera, sizes the preview and reader, and opens the device,
     * with stateCallback continuing from there. The width and height arguments are not read;
     * 1280x720 is used throughout.
     */
    private fun openFrontCamera(width: Int, height: Int) {
        manager = getSystemService(CAMERA_SERVICE) as CameraManager
        try {
            val cameraIdList = manager.getCameraIdList()
            // Without a front camera the first camera is taken, and without any camera none opens.
            cameraId =
                cameraIdList.firstOrNull { id -> manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT } ?: cameraIdList.firstOrNull()
            if (cameraId == null) return
            val characteristics = manager.getCameraCharacteristics(cameraId!!)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
            val previewSize = map.getOutputSizes(SurfaceTexture::class.java)
            // Picks the supported preview size whose aspect ratio is closest to 16:9.
            // configureTransform uses that size for its buffer rectangle.
            imageDimension = chooseOptimalSize(previewSize, 1280, 720)
            configureTransform(1280, 720)
            // The device and reader of an earlier open are closed before new ones replace them.
            cameraDevice?.close()
            imageReader?.close()
            // maxImages is 1, so each image must be closed before another can arrive; the default
            // listener closes every frame for that reason.
            imageReader = ImageReader.newInstance(1280, 720, ImageFormat.JPEG, 1)
            imageReader!!.setOnImageAvailableListener(onImageAvailableListener, mBackgroundHandler)
            // Without CAMERA the open is skipped and permissions are requested.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    REQUEST_CAMERA_PERMISSION
                )
                return
            }
            // With a null handler, the camera delivers stateCallback events on the looper of the
            // calling thread.
            manager.openCamera(cameraId!!, stateCallback, null)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * openFrontCamera and openBackCamera share this callback. An opened device is stored and the
     * preview starts; a disconnect or an error closes the device it reports, and an error clears
     * the field.
     */
    private val stateCallback: CameraDevice.StateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(device: CameraDevice) {
            cameraDevice = device
            createCameraPreview()
        }
        override fun onDisconnected(camera: CameraDevice) {

            camera.close()
        }
        override fun onError(camera: CameraDevice, error: Int) {
            camera.close()
            cameraDevice = null
        }
    }

    /**
     * Builds the TextureView transform from the display rotation and the chosen preview size,
     * whose width and height are swapped for the buffer rectangle. Nothing happens until
     * openFrontCamera has set imageDimension.
     */
    private fun configureTransform(width: Int, height: Int) {
        if (mCameraView != null && imageDimension != null) {
            val windowManager = this@CamActivity.windowManager
            val rotation = windowManager.defaultDisplay.rotation
            val matrix = Matrix()
            val viewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            val bufferRect = RectF(
                0f,
                0f,
                imageDimension!!.height.toFloat(),
                imageDimension!!.width.toFloat()
            )
            val centerX = viewRect.centerX()
            val centerY = viewRect.centerY()
            if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
                bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
                matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
                // Example with a 1280x720 preview and a 1280x720 view: the buffer rectangle is
                // 720x1280, and the scale is max(720/720, 1280/1280) = 1.
                val scale = max(
                    height / imageDimension!!.height.toFloat(),
                    width / imageDimension!!.width.toFloat()
                )
                matrix.postScale(scale, scale, centerX, centerY)
                // Surface.ROTATION_90 is 1 and ROTATION_270 is 3, so this rotates by -90 and +90
                // degrees respectively. In the other branch, ROTATION_0 and ROTATION_180 rotate by
                // 0 and 180.
                matrix.postRotate(90 * (rotation - 2).toFloat(), centerX, centerY)
            } else {
                matrix.postRotate(90 * rotation.toFloat(), centerX, centerY)
            }
            mCameraView!!.setTransform(matrix)
        }
    }

    /**
     * Returns the first size with the smallest ratio difference, because the comparison is strict;
     * an empty array returns null. For a 1280/720 ≈ 1.778 target, 1920x1080 has a difference of 0
     * and wins over 640x480, whose difference is about 0.444.
     */
    private fun chooseOptimalSize(
        previewSize: Array<Size>,
        width: Int,
        height: Int
    ): Size? {
        var optimalSize: Size? = null
        var fitPref = Double.MAX_VALUE
        val targetRatio = width.toDouble() / height.toDouble()
        for (size in previewSize) {
            val ratio = size.width.toDouble() / size.height.toDouble()
            val diff = abs(ratio - targetRatio)
            if (diff < fitPref) {
                fitPref = diff
                optimalSize = size
            }
        }
        return optimalSize
    }

    /**
     * Same steps as openFrontCamera, but it selects the first back-facing camera.
     */
    private fun openBackCamera(width: Int, height: Int) {
        manager = getSystemService(CAMERA_SERVICE) as CameraManager
        try {
            val cameraIdList = manager.getCameraIdList()
            cameraId =
                cameraIdList.firstOrNull { id -> manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_BACK } ?: cameraIdList.firstOrNull()
            if (cameraId == null) return
            val characteristics = manager.getCameraCharacteristics(cameraId!!)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
            val previewSize = map.getOutputSizes(SurfaceTexture::class.java)
            imageDimension = chooseOptimalSize(previewSize, 1280, 720)
            configureTransform(1280, 720)
            cameraDevice?.close()
            imageReader?.close()
            imageReader = ImageReader.newInstance(1280, 720, ImageFormat.JPEG, 1)
            imageReader!!.setOnImageAvailableListener(onImageAvailableListener, mBackgroundHandler)
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), REQUEST_CAMERA_PERMISSION
                )
                return
            }
            manager.openCamera(cameraId!!, stateCallback, null)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up a preview-only session on the TextureView's surface and starts the repeating preview
     * once the session is configured. This requires cameraDevice to be open and mCameraView to
     * have its SurfaceTexture.
     */
    protected fun createCameraPreview() {
        try {
            val texture = mCameraView!!.surfaceTexture
            // Fixes the buffer at 1280x720, the size the transform and the reader also use.
            texture!!.setDefaultBufferSize(1280, 720)
            val surface = Surface(texture)
            captureRequestBuilder =
                cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            captureRequestBuilder!!.addTarget(surface)
            cameraDevice!!.createCaptureSession(
                Arrays.asList(surface),
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                        // The device can close or fail between the session request and this
                        // callback; onError clears cameraDevice, and this check stops a preview
                        // from starting without a device.
                        if (null == cameraDevice) {
                            return
                        }

                        cameraCaptureSessions = cameraCaptureSession
                        updatePreview()
                    }

                    override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                        Toast.makeText(
                            this@CamActivity,
                            "Configuration change",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                },
                null
            )
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Enables automatic 3A control and repeats the preview request on the session until
     * stopRepeating or the session closes.
     */
    protected fun updatePreview() {
        captureRequestBuilder!!.set(
            CaptureRequest.CONTROL_MODE,
            CameraMetadata.CONTROL_MODE_AUTO
        )
        try {
            cameraCaptureSessions!!.setRepeatingRequest(
                captureRequestBuilder!!.build(),
                null,
                mBackgroundHandler
            )
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Default reader listener that drains and closes each frame so the reader's single slot never
     * fills. takePicture replaces it.
     */
    private val onImageAvailableListener =
        ImageReader.OnImageAvailableListener { reader ->
            val image = reader.acquireLatestImage()
            image?.close()
        }

    /**
     * Without an open camera nothing happens. Otherwise the capturing dialog is shown, the capture
     * runs in a new session with the reader and preview surfaces, the reader listener turns the
     * JPEG into image2, and the capture listener restores the preview.
     */
    private fun takePicture() {
        if (cameraDevice == null) return
        val dialog = Dialog(this@CamActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.camcapturing)
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        try {
            // The reader surface receives the still image, and the preview surface is included in
            // the session configuration as well.
            val outputSurfaces: MutableList<Surface> = ArrayList(2)
            outputSurfaces.add(imageReader!!.surface)
            outputSurfaces.add(Surface(mCameraView!!.surfaceTexture))
            val captureBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            captureBuilder.addTarget(imageReader!!.surface)
            val rotation = windowManager.defaultDisplay.rotation
            // getOrientation combines the sensor orientation with the display rotation, so the
            // JPEG carries the correct rotation.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getOrientation(rotation))
            val characteristics = manager.getCameraCharacteristics(cameraDevice!!.id)
            val readerListener: ImageReader.OnImageAvailableListener = object :
                ImageReader.OnImageAvailableListener {
                // Decodes the captured JPEG, mirrors it for the front lens, rotates landscape
                // frames, trims transparent borders, and shows the result in image2 with next and
                // bgsflip enabled.
                override fun onImageAvailable(reader: ImageReader) {

                    val image = imageReader!!.acquireLatestImage()
                    if (image != null) {
                        try{
                            // A JPEG image has one plane holding the compressed bytes, and the
                            // indexing call copies all remaining bytes into the array.
                            val buffer: ByteBuffer = image.planes[0].buffer
                            val length = buffer.remaining()
                            val bytes = ByteArray(length)
                            buffer[bytes]

                            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                            var matrix = Matrix()
                            val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                            if (facing != null && facing == CameraMetadata.LENS_FACING_FRONT) {
                                // Mirroring first makes a front-camera photo appear as it did in
                                // the preview; the rotation below is applied after the mirror.
                                matrix.postScale(-1f, 1f);
                            }
                            // Same rule as in onActivityResult: for example, a 1280x720 frame at
                            // ROTATION_0 is rotated 90 degrees to 720x1280.
                            if (bitmap.width > bitmap.height) {
                                val wm =
                                    this@CamActivity.windowManager
                                val rotation = wm.defaultDisplay.rotation
                                when (rotation) {
                                    Surface.ROTATION_0 -> matrix.postRotate(90.0f)
                                    Surface.ROTATION_90 -> {}
                                    Surface.ROTATION_180 -> {}
                                    Surface.ROTATION_270 -> matrix.postRotate(180.0f)
                                    else -> {}
                                }
                            }
                            var bitmap2 = Bitmap.createBitmap(
                                bitmap,
                                0,
                                0,
                                bitmap.width,
                                bitmap.height,
                                matrix,
                                true
                            )
                            // A fully transparent result would make CropBitmapTransparency return
                            // null, and the !! would then throw into the catch below, leaving the
                            // dialog open.
                            bitmap2 = CropBitmapTransparency(bitmap2)!!
                            image2!!.visibility = View.VISIBLE;
                            mCameraView!!.visibility = View.GONE;
                            image2!!.setImageBitmap(bitmap2)
                            next!!.isEnabled = true;
                            next!!.alpha = 1f
                            bgsflip!!.isEnabled = true;
                            bgsflip!!.alpha = 1f
                            // The dialog is dismissed only after a successful decode and display.
                            dialog.cancel()

                        }catch (e: Exception){
                            e.printStackTrace()
                        }finally {
                            // Closing the image in finally frees the reader's only slot even when
                            // decoding throws.
                            image.close()
                        }
                    }
                }
            }
            imageReader!!.setOnImageAvailableListener(readerListener, mBackgroundHandler)
            // When the still capture completes, the capture session is closed and a new preview
            // session is built.
            val captureListener: CaptureCallback = object : CaptureCallback() {
                override fun onCaptureCompleted(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    result: TotalCaptureResult
                ) {
                    session.close()
                    createCameraPreview()
                }
            }
            // The preview's repeating request is stopped before the still-capture session replaces
            // the session.
            cameraCaptureSessions!!.stopRepeating()
            cameraDevice!!.createCaptureSession(
                outputSurfaces,
                PictureSessionCallback(captureBuilder,captureListener,this),
                mBackgroundHandler
            )
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Back press shows a confirmation dialog instead of leaving directly, and finish runs only on
     * the exit button; the overmenu button also routes here.
     */
    override fun onBackPressed() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.exit1)
        val tv = dialog.findViewById<TextView>(R.id.textView)
        tv.text = "Do you want to exit this page?"
        tv.gravity = Gravity.CENTER
        val window: Window = dialog.window!!
        window.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT))
        val exit = dialog.findViewById<TextView>(R.id.button)
        val cancel = dialog.findViewById<TextView>(R.id.button1)
        exit.setOnClickListener {
            dialog.cancel()
            finish()
        }
        cancel.setOnClickListener {
            Log.i("Ads not loaded", "Ads not loaded")
            dialog.cancel()
        }
        dialog.show()
    }
    /**
     * The camera stays open while this activity's other screens are on top, and closes when it
     * goes away.
     */
    override fun onDestroy() {
        cameraDevice?.close()
        super.onDestroy()
    }
    /**
     * The camera permission that openFrontCamera asked for opens the front lens once it is granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            openFrontCamera(1280, 720)
        }
    }
    /**
     * Maps the Surface rotation constants 0..3 to degrees by index.
     */
    private val ROTATION_DEGREES = intArrayOf(0, 90, 180, 270)
    /**
     * Adds sensor orientation and display degrees modulo 360. For example, sensor 270 at
     * ROTATION_0 gives (270+0+360)%360 = 270, and at ROTATION_90 gives (270+90+360)%360 = 0.
     */
    private fun getOrientation(rotation: Int): Int {
        val characteristics = manager.getCameraCharacteristics(cameraDevice!!.id)
        val sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
        return (sensorOrientation + ROTATION_DEGREES[rotation] + 360) % 360
    }
}
