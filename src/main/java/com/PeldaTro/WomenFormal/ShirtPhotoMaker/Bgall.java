/*
 * Shows a two-column grid of twenty built-in background images, mixed with AdMob native ads, and
 * opens CamActivity with the chosen image scaled to fit the screen. onCreate loads banner, native,
 * rewarded and interstitial ads, fills backgroundItems from backgroundIds and sets the adapter. The
 * adapter's click callback gates each pick: every fifth index needs a rewarded ad unless it is
 * already listed in Const.rewardadpb, and other picks show an interstitial on a click-count
 * schedule. Every path ends in addBgItem, which stores the scaled bitmap and the index in Const
 * before starting the next screen. rewardedAd and mInterstitialAd are shared by the loaders and
 * the click handlers, set to null after use and then reloaded.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowMetrics;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity holds the shared ad objects and the background list. Click handlers read those
 * fields long after onCreate has returned.
 */
public class Bgall extends AppCompatActivity {

    /**
     * Drawable ids of the twenty selectable backgrounds. The click index ids is used directly as
     * an index here, in both the unlock dialog and addBgItem, so valid indices run from 0 to 19.
     */
    int[] backgroundIds = { R.drawable.walls71, R.drawable.walls72,
            R.drawable.walls73, R.drawable.walls74, R.drawable.walls75,
            R.drawable.walls76, R.drawable.walls77,R.drawable.walls78,
            R.drawable.walls79,R.drawable.walls80,
            R.drawable.walls81, R.drawable.walls82,R.drawable.walls83, R.drawable.walls84,
            R.drawable.walls85, R.drawable.walls86,R.drawable.walls87,R.drawable.walls88,R.drawable.walls89,R.drawable.walls90};
    private TextView txtTitle;
    private LinearLayout imgBack;

    AppUtility appUtility;


    private RecyclerView recyclerView;
    /**
     * Adapter over backgroundItems and mNativeAds. It is built after loadNativeAds has started, and
     * native ad callbacks call notifyDataSetChanged on it.
     */
    private innerbgs_ofline_applovininn bg_ofline;

    /**
     * Grid items, one newMovie per entry of backgroundIds, filled by loadbgs before the adapter
     * is attached.
     */
    private List<Object> backgroundItems;
    private newMovie backgroundItem;

    private RelativeLayout mainlay;
    private final long adLoadingMilliseconds = 700;
    private CountDownTimer countDownTimer;
    /**
     * Tick counter of the unlock dialog's progress runnable. It is reset to 0 each time that
     * dialog opens.
     */
    private int progressCounter=0;
    /**
     * Handler created on the main thread. The progress runnable reposts itself through it every
     * 100 ms.
     */
    private Handler handler = new Handler();
    /**
     * Pulsing scale animation applied to the dialog's watch button. It is built once in onCreate
     * and reused by every unlock dialog.
     */
    private ScaleAnimation pulse;
    final Context context = this;
    private int mainBgId;
    /**
     * Loaded rewarded ad, or null while none is ready. loadAd sets it, and the show callbacks
     * clear it before loading a new one.
     */
    private RewardedAd rewardedAd;
    /**
     * Loaded interstitial, or null. When it is null at the end of the 700 ms timer, the pick opens
     * without an ad.
     */
    private InterstitialAd mInterstitialAd;
    private RelativeLayout bads;
    private AdView adView;
    private AdRequest adRequest;

    private Bitmap originalBitmap;
    private float currentScaleRatio = 1.0f;
    /**
     * Native ads in load order. This list is passed to the adapter, which shares it, so adding to
     * it and calling notifyDataSetChanged is how ads reach the grid.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing combined with the immersive flags below hides the status and
        // navigation bars. Swiping brings them back only briefly, because of IMMERSIVE_STICKY.
        EdgeToEdge.enable(this);
        setContentView(R.layout.my_bgphoto1);
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // The list must exist before loadbgs fills it and before the adapter is built around it.
        backgroundItems = new ArrayList<>();

        bads = findViewById(R.id.bads);

        // bads must be found first, because the banner loader clears it and adds the AdView to it.
        loadCollapsibleBannerAd();

        loadNativeAds();

        // Cache clearing and the GC hint run on the main thread during startup. deleteCache
        // ignores any failure.
        freeMemory();
        deleteCache(this);

        Intent intent = getIntent();

        // The category id defaults to 0 when the launching intent has no "bgcatId" extra.
        mainBgId = intent.getIntExtra("bgcatId", 0);

        // Both full-screen ads load ahead of time, so a tap can show them at once or fall back
        // when the field is still null.
        loadAd();
        loadinterstialad();


        // Scales from 80% to 100% around the view centre over 2 s, then reverses, forever.
        // fillAfter keeps the last frame between repeats.
        pulse = new ScaleAnimation(0.80f, 1.0f, 0.80f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(2000);
        pulse.setFillAfter(true);
        pulse.setRepeatCount(ScaleAnimation.INFINITE);
        pulse.setRepeatMode(ScaleAnimation.REVERSE);
        // Fills backgroundItems before the adapter is built and attached, so the first layout
        // already has all twenty items.
        loadbgs();

        recyclerView = findViewById(R.id.onrecycler_view1);
        recyclerView.setVisibility(View.VISIBLE);

        // Two vertical columns. The staggered layout lets items of different heights, such as ads
        // and images, pack without equal rows.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter gets the same list objects, not copies, so later additions to
        // backgroundItems or mNativeAds show up after notifyDataSetChanged.
        bg_ofline = new innerbgs_ofline_applovininn(context, recyclerView,
                backgroundItems, mNativeAds);

        imgBack = findViewById(R.id.imgBack);

        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("Backgrounds");

        initComponent();

        // Attaches the adapter and then registers the click listener. Both steps need bg_ofline,
        // which is built above.
        offlinebg_views();
    }

    /**
     * Requests native ads with the native_id unit. Each ad that arrives is appended and the grid
     * is redrawn. A failure or a click changes nothing.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_id));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                mNativeAds.add(nativeAd);
                bg_ofline.notifyDataSetChanged();
            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }

            @Override
            public void onAdClicked() {
            }
        }).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Replaces any earlier banner in bads with a new adaptive AdView. The "collapsible" extra set
     * to "bottom" asks AdMob for a banner that can collapse toward the bottom edge.
     */
    private void loadCollapsibleBannerAd() {
        bads.removeAllViews();
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // The view is added before loading starts. The listener then shows bads on success.
        bads.addView(adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bads.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                bads.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds an anchored adaptive banner size for the full window width, converted from pixels to
     * dp. For example, 1080 px at density 2.75 gives (int) 392.7, which is 392 dp.
     */
    private AdSize getAdSize() {
        int adWidthPixels;
        // API 30 and later report the current window bounds. Older versions fall back to the
        // default display's metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            adWidthPixels = windowMetrics.getBounds().width();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            adWidthPixels = displayMetrics.widthPixels;
        }

        float density = getResources().getDisplayMetrics().density;
        int adWidth = (int) (adWidthPixels / density);

        // Calculate the adaptive banner height and create the AdSize
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Creates AppUtility and makes the back control finish the activity, which returns to the
     * caller.
     */
    void initComponent() {
        appUtility = new AppUtility(this);

        txtTitle = findViewById(R.id.txtTitle);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads a rewarded ad into rewardedAd. It is called at startup and again after each use or
     * fallback, so at most one ad is kept ready.
     */
    public void loadAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.rewardin),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error.
                        rewardedAd = null;
                    }
                });
    }

    /**
     * Loads an interstitial into mInterstitialAd. It is called at startup and after each time an
     * interstitial is shown or skipped.
     */
    private void loadinterstialad() {
        InterstitialAd.load(
                this,
                getString(R.string.inter_id),
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;

                    }
                });


    }

    /**
     * Builds one newMovie per drawable, with the index as its id and the drawable id passed twice.
     * When the list already holds at least twenty items it is cleared first, so a repeat call
     * gives twenty items, not forty.
     */
    private void loadbgs() {
        if (backgroundItems.size() >= backgroundIds.length) {
            backgroundItems.clear();
        }
        for (int i = 0; i < backgroundIds.length; i++) {
            int k = backgroundIds[i];
            Log.d("contdada " + i, "k:asasas " + k);
            backgroundItem = new newMovie(i, "Backgrounds", k, k);

            backgroundItems.add(backgroundItem);
        }

    }

    public void offlinebg_views() {
        recyclerView.setAdapter(bg_ofline);
        initEvent();
    }


    /**
     * Routes each grid tap. Indices 0, 5, 10 and 15 go to the rewarded unlock dialog unless
     * Const.rewardadpb already contains them. All other taps go to the interstitial schedule or
     * straight to addBgItem.
     */
    private void initEvent() {
        bg_ofline.setOnItemClickListener(new innerbgs_ofline_applovininn.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int ids) {
                // For example, ids 10 triggers the dialog until a reward adds 10 to
                // Const.rewardadpb. After that, later taps on 10 take the else branch like any
                // other image.
                if (ids % 5 == 0 && !Const.rewardadpb.contains(ids)) {
                    final Dialog dialog = new Dialog(Bgall.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.rewardads);
                    Window window1 = dialog.getWindow();
                    if (window1 != null) {
                        window1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        window1.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                    // Returning false leaves touches unconsumed, so they still reach the dialog's
                    // normal handling.
                    dialog.findViewById(R.id.dialogRoot).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });

                    TextView textView = dialog.findViewById(R.id.textView);
                    textView.setText("Watch Video Ad to unlock this background.");
                    textView.setGravity(Gravity.CENTER);
                    RelativeLayout yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.close);
                    final TextView timer = dialog.findViewById(R.id.timer);
                    final ProgressBar progressBar = dialog.findViewById(R.id.pBar);
                    final ImageView img = dialog.findViewById(R.id.img);
                    // Decodes the locked image at full size for the preview. Halving it below
                    // means, for example, 720x1280 becomes 360x640, and the ImageView is sized to
                    // exactly those pixels.
                    Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), backgroundIds[ids]);

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) img.getLayoutParams();
                    int originalWidth = originalBitmap.getWidth();
                    int originalHeight = originalBitmap.getHeight();
                    int newWidth = originalWidth / 2;
                    int newHeight = originalHeight / 2;
                    Bitmap bitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
                    layoutParams.width = newWidth;
                    layoutParams.height = newHeight;
                    img.setLayoutParams(layoutParams);
                    img.setImageBitmap(bitmap);

                    // Attaches the pulsing animation to the watch button.
                    yes.setAnimation(pulse);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is cancelled first, which also stops the timer path: its
                            // final branch acts only while dialog.isShowing().
                            dialog.cancel();
                            if (rewardedAd != null) {
                                rewardedAd.show(Bgall.this, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        // Handle the reward.
                                        Const.rewardadpb.add(ids);
                                    }
                                });

                                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        rewardedAd = null;
                                        addBgItem(ids);
                                        bg_ofline.notifyDataSetChanged();
                                        loadAd();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // The used ad is dropped, and a new one is loaded whatever
                                        // happened, ready for the next locked tap.
                                        rewardedAd = null;
                                        if (Const.rewardadpb.contains(ids)) {
                                            addBgItem(ids);
                                            bg_ofline.notifyDataSetChanged();
                                        }
                                        loadAd();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                });
                            } else {
                                // With no rewarded ad ready, the image opens without being added
                                // to Const.rewardadpb, so the next tap on it shows the dialog
                                // again.
                                addBgItem(ids);
                                bg_ofline.notifyDataSetChanged();
                                loadAd();
                            }

                        }
                    });

                    // Closing the dialog cancels it, so the progress runnable ends without showing
                    // an ad.
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.i("Ads not loaded", "Ads not loaded");
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                    // The close control is made visible 2 s after the dialog appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            no.setVisibility(View.VISIBLE);
                        }
                    }, 2000);

                    // The runnable adds 1 per tick and reposts itself every 100 ms, so it reaches
                    // 100 after about 10 s. The timer text shows progressCounter / 10; at 57 it
                    // reads 5, and at 100 it reads 10.
                    progressCounter = 0;
                    // Counts up to 100 in 100 ms steps on the main thread, then shows the rewarded
                    // ad if the dialog is still open; a closed dialog's runnable stops at its next
                    // tick, so it leaves the next dialog's count alone.
                    handler.post(new Runnable() {
                        public void run() {
                            if (progressCounter < 100 && dialog.isShowing()) {
                                progressCounter += 1;

                                progressBar.setProgress(progressCounter);
                                timer.setText(String.valueOf(progressCounter / 10));
                                handler.postDelayed(this, 100);
                            } else {
                                // The ad is shown automatically only if the user has not closed
                                // the dialog or pressed the watch button, since both of those
                                // cancel it. Otherwise the runnable simply stops.
                                if (dialog.isShowing()) {
                                    dialog.cancel();
                                    if (rewardedAd != null) {
                                        rewardedAd.show(Bgall.this, new OnUserEarnedRewardListener() {
                                            @Override
                                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                                // Handle the reward.
                                                Const.rewardadpb.add(ids);
                                            }
                                        });

                                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                rewardedAd = null;
                                                addBgItem(ids);
                                                bg_ofline.notifyDataSetChanged();
                                                loadAd();
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                rewardedAd = null;
                                                if (Const.rewardadpb.contains(ids)) {
                                                    addBgItem(ids);
                                                    bg_ofline.notifyDataSetChanged();
                                                }
                                                loadAd();
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                            }
                                        });
                                    } else {
                                        // Same fallback as the button path: with no ad ready, the
                                        // image opens once without being unlocked.
                                        addBgItem(ids);
                                        bg_ofline.notifyDataSetChanged();
                                        loadAd();
                                    }

                                }
                            }

                        }
                    });
                } else {
                    // Const.Adcount is static, so it keeps counting across this screen's
                    // instances. An interstitial is tried on the second free pick and on every
                    // multiple of Const.Adcountdisplay; for example, with a divisor of 4 that is
                    // clicks 2, 4, 8 and 12.
                    Const.Adcount++;
                    if (Const.Adcount == 2 || Const.Adcount % Const.Adcountdisplay == 0) {
                        final Dialog addialog = new Dialog(Bgall.this);
                        addialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        addialog.setContentView(R.layout.adsloading);
                        Window window1 = addialog.getWindow();
                        if (window1 != null) {
                            window1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            window1.getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                        }
                        // Consuming every touch, together with setCanceledOnTouchOutside(false),
                        // keeps taps from closing the loading dialog during its 700 ms wait.
                        addialog.findViewById(R.id.dialogRoot).setOnTouchListener((view1, event) -> true);
                        addialog.setCanceledOnTouchOutside(false);
                        // Cancelling any earlier timer means two quick taps cannot both reach
                        // onFinish and show two ads.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // A single 700 ms wait with empty ticks. When it ends, the loading dialog
                        // is replaced either by the interstitial or by the chosen image.
                        countDownTimer = new CountDownTimer(adLoadingMilliseconds, 50) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {

                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(Bgall.this);
                                    addialog.cancel();
                                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent();
                                        }

                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // The background opens only after the interstitial is
                                            // closed; the used ad is dropped and a new one is
                                            // requested for the next scheduled pick.
                                            mInterstitialAd = null;
                                            addBgItem(ids);
                                            loadinterstialad();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            // An ad that fails to show leads on as a dismissed one
                                            // does.
                                            onAdDismissedFullScreenContent();
                                        }

                                        @Override
                                        public void onAdImpression() {
                                            super.onAdImpression();
                                        }
                                    });
                                } else {
                                    // With no interstitial loaded, the selection opens straight
                                    // away and another load is started.
                                    addialog.cancel();
                                    addBgItem(ids);
                                    loadinterstialad();
                                }
                            }
                        };
                        countDownTimer.start();

                        addialog.show();
                    } else {
                        // Taps that fall outside the schedule open the image without any ad.
                        addBgItem(ids);
                    }
                }
            }
        });

    }

    /**
     * Scales the chosen drawable to fit the screen while keeping its aspect ratio, stores it in
     * Const.background_view, and starts CamActivity. The scale is the smaller of the two axis
     * ratios; for example, a 720x1280 image on a 1080x2340 screen gives min(1.5, 1.828) = 1.5, so
     * the stored bitmap is 1080x1920.
     */
    private void addBgItem(int selectedimg) {
        // The old bitmap is cleared first, so if either check below fails, Const.background_view
        // stays null instead of holding the previous choice.
        Const.background_view = null;
        Const.selectedimg = selectedimg;

        originalBitmap = BitmapFactory.decodeResource(getResources(), backgroundIds[selectedimg]);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int viewWidth = displayMetrics.widthPixels;
        int viewHeight = displayMetrics.heightPixels;
        float imageWidth = originalBitmap.getWidth();
        float imageHeight = originalBitmap.getHeight();

        // A zero size would make the division below infinite. The method shows a toast and returns
        // without starting CamActivity.
        if (imageWidth == 0 || imageHeight == 0) {
            Toast.makeText(this, "Invalid frame image dimensions.", Toast.LENGTH_SHORT).show();
            return;
        }

        float scaleX = viewWidth / imageWidth;
        float scaleY = viewHeight / imageHeight;
        currentScaleRatio = Math.min(scaleX, scaleY);

        // Casting to int truncates the result, so a very small image or screen can give 0, which
        // the next check rejects.
        int newScaledWidth = (int) (imageWidth * currentScaleRatio);
        int newScaledHeight = (int) (imageHeight * currentScaleRatio);

        if (newScaledWidth > 0 && newScaledHeight > 0) {
            Const.background_view = Bitmap.createScaledBitmap(originalBitmap, newScaledWidth, newScaledHeight, true);

            // Const.cropval is reset and Const.fun is set before the start call, so both shared
            // values are in place when CamActivity starts.
            Const.cropval=0;

            Const.fun=25;

            startActivity(new Intent(Bgall.this,CamActivity.class));

        } else {
            Toast.makeText(this, "Frame image cannot be scaled to valid dimensions.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the app's cache directory and all of its contents. Any exception is swallowed, so
     * startup continues whatever happens.
     */
    public void deleteCache(android.content.Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first: children first, then the directory itself. It stops and returns false
     * at the first entry that fails to delete, leaving the rest in place. A null or missing path
     * returns false.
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
     * Asks the runtime to run pending finalizers and then collect garbage. These are only hints,
     * and the code never checks whether any memory was freed.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
