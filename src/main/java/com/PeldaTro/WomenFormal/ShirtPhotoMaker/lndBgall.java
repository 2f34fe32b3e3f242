/*
 * Shows a two-column staggered grid of twenty bundled background drawables, with native ads mixed
 * in, and opens the tapped background in CamActivity after scaling it to fit the screen. onCreate
 * builds the item list, starts the banner, rewarded, interstitial and native ad loads, creates the
 * adapter over the shared lists, then initEvent wires the tap handling. Ids divisible by five stay
 * locked behind a rewarded-video dialog until unlocked. Other taps may first show an interstitial,
 * on the second tap and on every multiple of Const.Adcountdisplay. Ad objects live in fields that
 * load callbacks fill and show callbacks clear and reload. The chosen bitmap and flags are handed
 * on through static fields of Const.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import android.annotation.SuppressLint;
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

@SuppressWarnings("DefaultLocale")
public class lndBgall extends AppCompatActivity {


    /**
     * Holds the interstitial between load and show; null when none is ready, in which case the tap
     * opens the background directly.
     */
    private InterstitialAd mInterstitialAd;
    RecyclerView recyclerView;
    innerbgs_ofline_applovininn bg_ofline;
    /**
     * Drawable ids of the twenty backgrounds, filled by the constructor; the reward dialog and
     * addBgItem index it with the id from the click listener, so that id is used as a position
     * from 0 to 19.
     */
    int []backgroundIds;
    private RelativeLayout bads;
    private AdView adView;
    /**
     * Item list shared by reference with the adapter; loadbgs fills it before the adapter is
     * built.
     */
    private List<Object> backgroundItems;
    private newMovie backgroundItem;
    /**
     * Reset to 0 for each reward dialog and stepped to 100 by the countdown runnable, which drives
     * both the progress bar and the timer text.
     */
    private int progressCount = 0;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on that thread's looper.
     */
    private Handler handler = new Handler();
    final Context context = this;
    private CountDownTimer countDownTimer;
    /**
     * Delay in milliseconds the "ads loading" dialog stays up before the interstitial is shown.
     */
    private final long adLoadingMilliseconds = 700;
    /**
     * Filled by loadAd and set back to null after each show, so every reward flow needs a fresh
     * load.
     */
    private RewardedAd rewardedAd;
    private AdRequest adRequest;
    private Bitmap originalBitmap;
    /**
     * Fit ratio from the last addBgItem call, the smaller of the width and height ratios of screen
     * to image.
     */
    private float currentScaleRatio = 1f;
    private LinearLayout imgBack;
    private TextView txtTitle;
    private RelativeLayout mainlay;
    private int mainBgId;
    private ScaleAnimation pulse;
    /**
     * Runs before onCreate, so the drawable table is ready when loadbgs and the click handlers
     * read it.
     */
    public lndBgall() {
        backgroundIds = new int[]{R.drawable.walls101,
                R.drawable.walls102,
                R.drawable.walls103,
                R.drawable.walls104,
                R.drawable.walls105,
                R.drawable.walls106,
                R.drawable.walls107,
                R.drawable.walls108,
                R.drawable.walls109,
                R.drawable.walls110,
                R.drawable.walls111,
                R.drawable.walls112,
                R.drawable.walls113,
                R.drawable.walls114,
                R.drawable.walls115,
                R.drawable.walls116,
                R.drawable.walls117,
                R.drawable.walls118,
                R.drawable.walls119,
                R.drawable.walls120};
    }
    /**
     * Shared with the adapter; each native ad that arrives is appended here and the adapter is
     * told to redraw.
     */
    private List<NativeAd> mNativeAds=new ArrayList<>();
    AppUtility appUtility;
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        setContentView(R.layout.my_bgphoto1);

        Window window = getWindow();
        if (window != null) {
            // Lays content under the system bars and hides them; immersive sticky lets a swipe
            // show them briefly before they hide again.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }



        // Must exist before loadbgs fills it and before the adapter is handed the same list.
        backgroundItems = new ArrayList<>();
        bads = findViewById(R.id.bads);

        // Needs bads to be found first, since the banner is added into that container.
        loadCollapsibleBannerAd();
        freeMemory();
        // Empties the app's cache directory each time this screen is created.
        deleteCache(this);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent; it is only printed later in offlinebg_views.
        mainBgId = intent.getIntExtra("bgcatId", 0);
        loadAd();
        loadinterstialad();
        loadNativeAds();
        // Pulse that scales from 80% to full size around the view's centre over 2 s, reversing
        // forever; applied to the unlock button of the reward dialog.
        pulse = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(2000);
        pulse.setFillAfter(true);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        // Filling the list before the adapter is constructed means the grid has all twenty items
        // on first layout.
        loadbgs();
        recyclerView = findViewById(R.id.onrecycler_view1);
        recyclerView.setVisibility(View.VISIBLE);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter gets the same list objects, so later additions to mNativeAds appear after
        // notifyDataSetChanged without rebuilding it.
        bg_ofline = new innerbgs_ofline_applovininn(context, recyclerView, backgroundItems, mNativeAds);
        imgBack = findViewById(R.id.imgBack);
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("Backgrounds");
        initComponent();

        // Attaches the adapter and registers the tap listener.
        offlinebg_views();
    }

    /**
     * Clears the container, builds an adaptive banner sized by getAdSize, and requests it with the
     * collapsible extra passed through the AdMob adapter bundle.
     */
    private void loadCollapsibleBannerAd() {

        bads.removeAllViews();


        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Create the "collapsible" parameter
        Bundle extras = new Bundle();
        // The value names the edge the collapsible banner is anchored to, matching a container at
        // the bottom of the layout.
        extras.putString("collapsible", "bottom");

        // Create an ad request with the parameter
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        // The view is attached before loading so it already has a parent when the ad arrives.
        bads.addView(adView);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                    // The container is only shown once a banner has actually loaded.
                    bads.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                    bads.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Converts the current window width from pixels to density-independent units, which the
     * adaptive banner API expects.
     */
    private AdSize getAdSize() {

        int adWidth;

        if (Build.VERSION.SDK_INT >= 30) {
            // New API for Android 11 and higher
            WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();
            // On API 30 and up the width comes from the window bounds rather than the deprecated
            // display metrics.
            adWidth = metrics.getBounds().width();
        } else {
            // Deprecated API for Android 10 and below
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            adWidth = displayMetrics.widthPixels;
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The width in dp; for example 1080 px at density 2.75 gives 392 after the cast truncates
        // 392.7.
        int adWidthDp = (int) (adWidth / displayMetrics.density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthDp);
    }
    /**
     * Creates the AppUtility helper and makes the back control close this screen, returning to the
     * previous activity.
     */
    void initComponent() {
        appUtility = new AppUtility(lndBgall.this);
        txtTitle = findViewById(R.id.txtTitle);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Requests a rewarded ad; success stores it, failure leaves the field null so the unlock flows
     * fall back to opening the background straight away.
     */
    public void loadAd() {
        RewardedAd.load(this, getString(R.string.rewardin),
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        rewardedAd = null;
                    }
                });
    }

    /**
     * Each native ad that loads is appended to the shared list and the adapter is refreshed; load
     * failures and clicks are ignored.
     */
    private void loadNativeAds() {
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        mNativeAds.add(nativeAd);
                        bg_ofline.notifyDataSetChanged();
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }

                    @Override
                    public void onAdClicked() {
                    }

                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Requests an interstitial into mInterstitialAd, or clears it on failure; called again after
     * each one is shown.
     */
    private void loadinterstialad() {
        InterstitialAd.load(this,getString(R.string.inter_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        mInterstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }


    /**
     * Builds one newMovie per drawable, passing the index k plus the drawable id twice.
     */
    private void loadbgs() {
        // Clears only when the list already holds at least twenty items, so a repeat call replaces
        // them; with a list of 5 it is not cleared and ends with 25.
        if (backgroundItems.size() >= backgroundIds.length) {
            backgroundItems.clear();
        }

        for (int k = 0; k < backgroundIds.length; k++) {
            Log.d("contdada " + k, "k:asasas "+backgroundIds[k]);
            backgroundItem = new newMovie(k, "Backgrounds", backgroundIds[k], backgroundIds[k]);

            backgroundItems.add(backgroundItem);
        }
    }


    /**
     * The adapter is attached before initEvent so the click listener is set on the adapter the
     * grid uses.
     */
    public void offlinebg_views() {
        System.out.println("mainBgId" + mainBgId);

        recyclerView.setAdapter(bg_ofline);
        initEvent();
    }

    /**
     * Routes each tap to one of two flows: the rewarded unlock dialog for locked ids, or the
     * interstitial counter for the rest.
     */
    private void initEvent() {
        bg_ofline.setOnItemClickListener(new innerbgs_ofline_applovininn.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(final View view, int position, final int ids) {
                // Ids 0, 5, 10 and 15 count as locked until they are in Const.rewardadlb; tapping
                // 10 before unlocking shows the dialog, tapping 7 goes to the else branch.
                if (ids % 5 == 0 && !Const.rewardadlb.contains(ids)) {
                    final Dialog dialog = new Dialog(lndBgall.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.rewardads);

                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        );
                    }

                    // Returning false lets touches on the dialog root reach its child views.
                    dialog.findViewById(R.id.dialogRoot).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return false;
                        }
                    });

                    TextView textView = dialog.findViewById(R.id.textView);
                    textView.setText("Watch Video Ad to unlock this background.");
                    textView.setGravity(Gravity.CENTER);

                    final RelativeLayout yes = dialog.findViewById(R.id.yes);
                    final ImageView no = dialog.findViewById(R.id.close);
                    final TextView timer = dialog.findViewById(R.id.timer);
                    final ProgressBar progressBar = dialog.findViewById(R.id.pBar);
                    final ImageView img = dialog.findViewById(R.id.img);

                    // Decodes the full-size drawable and halves it for the preview; a 1000×1600
                    // image becomes 500×800, and the ImageView's layout size is set to the same
                    // pixels.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), backgroundIds[ids]);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) img.getLayoutParams();

                    int newWidth = bitmap.getWidth() / 2;
                    int newHeight = bitmap.getHeight() / 2;
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                    params.width = newWidth;
                    params.height = newHeight;
                    img.setLayoutParams(params);
                    img.setImageBitmap(resizedBitmap);  // Set the resized bitmap after resizing

                    // The pulsing animation draws attention to the unlock button.
                    yes.setAnimation(pulse);

                    // Cancelling the dialog first also stops the countdown below from showing the
                    // ad a second time, because it checks isShowing.
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();

                            if (rewardedAd != null) {
                                // The reward callback only records the id; the background is
                                // opened on dismissal, so closing the video without earning the
                                // reward opens nothing.
                                rewardedAd.show(lndBgall.this, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        Const.rewardadlb.add(ids);
                                    }
                                });
                                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        rewardedAd = null;
                                        addBgItem(ids);
                                        bg_ofline.notifyDataSetChanged();
                                        loadAd();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        rewardedAd = null;
                                        if (Const.rewardadlb.contains(ids)) {
                                            addBgItem(ids);
                                            bg_ofline.notifyDataSetChanged();
                                        }
                                        // A rewarded ad can be shown once, so a new one is
                                        // requested for the next locked tap.
                                        loadAd();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                });
                            } else {
                                // With no ad ready the background opens anyway, but the id is not
                                // added to rewardadlb, so the same item prompts again on its next
                                // tap.
                                addBgItem(ids);
                                bg_ofline.notifyDataSetChanged();
                                loadAd();
                            }
                        }
                    });

                    // The close control is made visible by the delayed post below, 2 s after the
                    // dialog appears.
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.i("Ads not loaded", "Ads not loaded");
                            dialog.cancel();
                        }
                    });
                    dialog.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            no.setVisibility(View.VISIBLE);
                        }
                    }, 2000);

                    // Counts 100 steps 100 ms apart on the main thread, about 10 s; the timer shows
                    // progressCount / 10, so 37 shows "3". At 100 it runs the same unlock flow as
                    // the button. A closed dialog's count stops at its next step.
                    progressCount = 0;
                    Runnable progressStep = new Runnable() {
                        @Override
                        public void run() {
                            if (progressCount < 100 && dialog.isShowing()) {
                                progressCount += 1;
                                progressBar.setProgress(progressCount);
                                timer.setText(String.valueOf(progressCount / 10));
                                // Each step reposts this runnable through the handler until the
                                // count reaches 100.
                                handler.postDelayed(this, 100);
                            } else {
                                // If the user already pressed unlock or close, the dialog is gone
                                // and the countdown ends without doing anything.
                                if (dialog.isShowing()) {
                                    dialog.cancel();

                                    if (rewardedAd != null) {
                                        rewardedAd.show(lndBgall.this, new OnUserEarnedRewardListener() {
                                            @Override
                                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                                Const.rewardadlb.add(ids);
                                            }
                                        });
                                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                rewardedAd = null;
                                                addBgItem(ids);
                                                bg_ofline.notifyDataSetChanged();
                                                loadAd();
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                rewardedAd = null;
                                                if (Const.rewardadlb.contains(ids)) {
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
                                        addBgItem(ids);
                                        bg_ofline.notifyDataSetChanged();
                                        loadAd();
                                    }
                                }
                            }
                        }
                    };
                    handler.post(progressStep);
                } else {


                    // Counts taps on unlocked items in a static counter, so the count carries on
                    // across visits while Const's state lives.
                    Const.Adcount = Const.Adcount + 1;

                    // Shows the interstitial on the second tap and on every multiple of
                    // Const.Adcountdisplay; if it held 4 that would be taps 2, 4, 8, 12.
                    // Adcountdisplay must be non-zero, since the remainder by zero throws.
                    if (Const.Adcount == 2 || (Const.Adcount % Const.Adcountdisplay == 0)) {
                        final Dialog addialog = new Dialog(lndBgall.this);
                        addialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        addialog.setContentView(R.layout.adsloading);

                        Window window = addialog.getWindow();
                        if (window != null) {
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            window.getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            );
                        }
                        // Consuming every touch and refusing outside-touch cancel keep the loading
                        // dialog up until the timer closes it.
                        addialog.findViewById(R.id.dialogRoot).setOnTouchListener((view1, motionEvent) -> true);

                        addialog.setCanceledOnTouchOutside(false);

                        // Cancels any earlier timer so only one pending show can fire.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Waits adLoadingMilliseconds (700 ms), then shows the interstitial and
                        // closes the loading dialog; ticks every 50 ms do nothing.
                        countDownTimer = new CountDownTimer(adLoadingMilliseconds, 50) {
                            @Override
                            public void onTick(long l) {
                            }

                            @Override
                            public void onFinish() {
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(lndBgall.this);
                                    addialog.cancel();
                                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent();
                                        }

                                        @Override
                                        public void onAdDismissedFullScreenContent() {

                                            // The background is opened only after the interstitial
                                            // is dismissed, then the used ad is dropped and a new
                                            // interstitial is requested.
                                            mInterstitialAd = null;
                                            addBgItem(ids);
                                            loadinterstialad();
                                        }

                                        @Override
                                        public void onAdImpression() {
                                            super.onAdImpression();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            // An ad that fails to show leads on as a dismissed one
                                            // does.
                                            onAdDismissedFullScreenContent();
                                        }


                                    });
                                } else {

                                    // With no interstitial ready the background opens as soon as
                                    // the timer ends.
                                    addialog.cancel();
                                    addBgItem(ids);
                                    loadinterstialad();

                                }
                            }
                        };
                        countDownTimer.start();

                        addialog.show();
                    } else {
                       // Taps that fall between ad slots open the background immediately.
                       addBgItem(ids);
                    }



                }
            }
        });

    }


    /**
     * Takes an index into backgroundIds, scales that drawable to fit the screen, stores it in
     * Const.background_view and launches CamActivity.
     */
    private void addBgItem(int selectedlndbgimg) {



        // Cleared first, so if either size check below returns early, no earlier bitmap is left
        // behind for the next screen.
        Const.background_view = null;
        Const.selectedlndbgimg = selectedlndbgimg;

        originalBitmap = BitmapFactory.decodeResource(getResources(), backgroundIds[selectedlndbgimg]);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        float originalWidth = originalBitmap.getWidth();
        float originalHeight = originalBitmap.getHeight();

        // Guards the divisions below against zero width or height.
        if (originalWidth == 0 || originalHeight == 0) {
            Toast.makeText(this, "Invalid frame image dimensions.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Fits the whole image on screen; a 1080×2340 screen and a 1500×3000 image give min(0.72,
        // 0.78) = 0.72, so 1080×2160.
        currentScaleRatio = Math.min((float) screenWidth / originalWidth, (float) screenHeight / originalHeight);

        int displayedImageWidth = (int) (originalWidth * currentScaleRatio);
        int displayedImageHeight = (int) (originalHeight * currentScaleRatio);

        // Rounding toward zero can still yield 0, for example a 1-pixel-wide image with a ratio
        // below 1.
        if (displayedImageWidth <= 0 || displayedImageHeight <= 0) {
            Toast.makeText(this, "Frame image cannot be scaled to valid dimensions.", Toast.LENGTH_SHORT).show();
            return;
        }

        Const.background_view = Bitmap.createScaledBitmap(originalBitmap,
                displayedImageWidth,
                displayedImageHeight,
                true);
        // These static values are set before startActivity so they are in place when CamActivity
        // starts.
        Const.cropval = 0;
        Const.fun = 26;
        startActivity(new Intent(this, CamActivity.class));

    }

    /**
     * Deletes the app cache directory tree; any exception is swallowed so a failure never
     * interrupts onCreate.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, children before their directory, and stops at the first child that
     * fails; returns false for null or for a path that is neither a file nor a directory.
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
            // The directory itself is removed too, so deleteCache also deletes the cache
            // directory, not just its contents.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Asks the runtime to run pending finalizers and collect garbage; these are only hints and
     * free nothing directly.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
