package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The background pickers Bgall and lndBgall: their grids and every path from a tap to CamActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BgallTest {

    @Before
    public void resetConst() {
        // Frames come only as the test advances the clock: otherwise each frame moves the clock on
        // by itself, and the watch button's endless pulse makes one idle run seconds ahead.
        ShadowChoreographer.setPaused(true);
        Const.Adcount = 0;
        Const.Adcountdisplay = 4;
        Const.rewardadpb.clear();
        Const.rewardadlb.clear();
        Const.background_view = null;
        Const.selectedimg = 0;
        Const.selectedlndbgimg = 0;
    }

    @Test
    public void showsTwentyBackgroundsAndBackFinishes() throws Exception {
        Bgall activity = Robolectric.buildActivity(Bgall.class).setup().get();
        assertEquals("Backgrounds", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertGridShows(activity, 71);

        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freePickOpensCamActivityWithTheFittedPicture() throws Exception {
        Bgall activity = Robolectric.buildActivity(Bgall.class).setup().get();
        loadedCell(activity, 3).performClick();

        assertOpenedCam(activity, R.drawable.walls74);
        assertEquals(3, Const.selectedimg);
    }

    @Test
    public void loadingDialogOnSecondAndEveryFourthFreePickThenPictureAfter700ms() throws Exception {
        Bgall activity = Robolectric.buildActivity(Bgall.class).setup().get();
        for (int pick = 1; pick <= 8; pick++) {
            int dialogsBefore = ShadowDialog.getShownDialogs().size();
            loadedCell(activity, 1).performClick();
            boolean scheduled = pick == 2 || pick % 4 == 0;
            assertEquals("loading dialog on pick " + pick, scheduled,
                    ShadowDialog.getShownDialogs().size() > dialogsBefore);
            if (scheduled) {
                Dialog loading = ShadowDialog.getLatestDialog();
                assertTrue(loading.isShowing());
                idle(650);
                assertNull(shadowOf(activity).getNextStartedActivity());
                idle(100);
                assertFalse(loading.isShowing());
            }
            assertOpenedCam(activity, R.drawable.walls72);
        }
    }

    @Test
    public void lockedPickShowsRewardDialogAndEveryWayOutOpensThePicture() throws Exception {
        Bgall activity = Robolectric.buildActivity(Bgall.class).setup().get();
        int walls76 = R.drawable.walls76;
        Bitmap full = BitmapFactory.decodeResource(activity.getResources(), walls76);

        // Half-size preview; close appears after 2 s and only cancels.
        Dialog dialog = tapLocked(loadedCell(activity, 5));
        ImageView preview = dialog.findViewById(R.id.img);
        assertEquals(full.getWidth() / 2, preview.getLayoutParams().width);
        assertEquals(full.getHeight() / 2, preview.getLayoutParams().height);
        View close = dialog.findViewById(R.id.close);
        idle(1900);
        assertEquals(View.GONE, close.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(dialog.isShowing());
        idle(10_500);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no rewarded ad, watch opens the picture and leaves it locked.
        dialog = tapLocked(loadedCell(activity, 5));
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        assertOpenedCam(activity, walls76);
        assertEquals(5, Const.selectedimg);
        assertFalse(Const.rewardadpb.contains(5));
        idle(10_500);

        // Left open, the dialog goes on by itself once its 10 s progress is full.
        dialog = tapLocked(loadedCell(activity, 5));
        idle(9_500);
        assertTrue(dialog.isShowing());
        assertEquals("9", ((TextView) dialog.findViewById(R.id.timer)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(600);
        assertFalse(dialog.isShowing());
        assertOpenedCam(activity, walls76);
    }

    @Test
    public void lndBgallShowsItsOwnTwentyAndKeepsItsOwnPickAndUnlocks() throws Exception {
        lndBgall activity = Robolectric.buildActivity(lndBgall.class).setup().get();
        assertGridShows(activity, 101);

        // Unlocked in lndBgall's own list: opens straight away, into lndBgall's own field.
        Const.rewardadlb.add(10);
        loadedCell(activity, 10).performClick();
        assertOpenedCam(activity, R.drawable.walls111);
        assertEquals(10, Const.selectedlndbgimg);

        // Bgall's unlock list does not unlock lndBgall's picture; its dialog goes on by itself.
        Const.rewardadpb.add(5);
        Dialog dialog = tapLocked(loadedCell(activity, 5));
        idle(10_100);
        assertFalse(dialog.isShowing());
        assertOpenedCam(activity, R.drawable.walls106);
        assertEquals(5, Const.selectedlndbgimg);
    }

    @Test
    public void aLoadedInterstitialThatFailsToShowStillOpensThePick() throws Exception {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(Bgall.class, lndBgall.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            Const.Adcount = 1;
            View cell = loadedCell(activity, 1);
            java.lang.reflect.Field ad = screen.getDeclaredField("mInterstitialAd");
            ad.setAccessible(true);
            ad.set(activity, new CamActivityTest.AdThatFailsToShow());
            cell.performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            idle(800);
            assertFalse(loading.isShowing());
            assertOpenedCam(activity, screen == Bgall.class ? R.drawable.walls72 : R.drawable.walls102);
        }
    }

    /** Every cell of the grid, in order, holds the picture wallsN with N from first on, and its id. */
    private static void assertGridShows(Activity activity, int first) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.onrecycler_view1);
        assertEquals(20, grid.getAdapter().getItemCount());
        for (int i = 0; i < 20; i++) {
            View cell = loadedCell(activity, i);
            int expected = activity.getResources().getIdentifier("walls" + (first + i), "drawable",
                    activity.getPackageName());
            assertEquals(expected, (int) (Integer) cell.getTag());
            assertEquals(i, cell.getId());
        }
    }

    /**
     * Taps a locked cell and returns the reward dialog it opened. Its progress steps run on the
     * main thread only: none has run before the main looper does.
     */
    private static Dialog tapLocked(View cell) throws InterruptedException {
        int dialogsBefore = ShadowDialog.getShownDialogs().size();
        cell.performClick();
        assertEquals(dialogsBefore + 1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Thread.sleep(50);
        assertEquals("", ((TextView) dialog.findViewById(R.id.timer)).getText().toString());
        return dialog;
    }

    /**
     * CamActivity was started, and Const.background_view holds the given drawable scaled to fit
     * the screen with its aspect kept.
     */
    private static void assertOpenedCam(Activity activity, int drawable) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("CamActivity started", started);
        assertEquals(CamActivity.class.getName(), started.getComponent().getClassName());
        Bitmap shown = Const.background_view;
        assertNotNull(shown);
        Bitmap picture = BitmapFactory.decodeResource(activity.getResources(), drawable);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertTrue(shown.getWidth() <= screen.widthPixels && shown.getHeight() <= screen.heightPixels);
        assertTrue(shown.getWidth() == screen.widthPixels || shown.getHeight() == screen.heightPixels);
        assertEquals(picture.getWidth() / (float) picture.getHeight(),
                shown.getWidth() / (float) shown.getHeight(), 0.01f);
        assertEquals(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2),
                shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /**
     * The grid cell at position once Glide has loaded its own picture: the grid reports taps only
     * then, since each bind clears the cell's tag until that load ends.
     * In these grids an item's id is its position.
     */
    static View loadedCell(Activity activity, int position) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.onrecycler_view1);
        grid.scrollToPosition(position);
        for (int i = 0; i < 1000; i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                grid.scrollToPosition(position);
            } else if (holder.itemView.getTag() != null && holder.itemView.getId() == position) {
                return holder.itemView;
            }
            Thread.sleep(10);
            idle(10);
        }
        throw new AssertionError("cell " + position + " never loaded");
    }

    /**
     * Moves the clock on in 10 ms steps: with frames paused, a pending layout pass holds back the
     * handler's posts until the next frame, and one long idleFor would run only the last of them.
     */
    private static void idle(long millis) {
        for (long done = 0; done < millis; done += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - done)));
        }
    }
}
