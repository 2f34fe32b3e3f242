/*
 * Robolectric tests for the app's grid adapters, run with native graphics so that real bitmaps are
 * decoded and compared pixel by pixel. Each test builds a two-column staggered grid on a started
 * activity and binds an adapter whose listener records taps into a small array. It then pumps the
 * main looper in short slices until each cell has loaded, checks the cell's holder type, span,
 * selection overlay or tile picture, and taps it. Rebinding a cell to a picture not yet loaded
 * checks that the stale cell reports nothing.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The grid adapters: each shows its items in its layouts and reports a tap to its listener. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridAdaptersTest {

    /** Receives a shape adapter's tap: the cell, its drawable id and its item id. */
    interface Tap {
        /**
         * Matches the shape of each shape adapter's click listener, which lets tap::report be
         * passed straight to setOnItemClickListener.
         */
        void report(View view, int drawable, int id);
    }

    /**
     * Builds one adapter class over the grid and items and wires its taps to the given Tap, so the
     * test loop can treat every adapter class alike.
     */
    interface ShapeAdapter {
        RecyclerView.Adapter<?> make(Context context, RecyclerView grid, List<Object> items, Tap tap);
    }

    /**
     * One factory for each of the six adapter classes; the test runs the same checks over every
     * entry and uses the adapter's simple class name as the failure message.
     */
    private static final ShapeAdapter[] SHAPE_ADAPTERS = {
            (c, g, items, tap) -> {
                bgs_ofline_applovin a = new bgs_ofline_applovin(c, g, items);
                // The listener is set here, before setAdapter in the test, so the cells' first
                // binds already have it.
                a.setOnItemClickListener(tap::report);
                return a;
            },
            (c, g, items, tap) -> {
                bgs_ofline_applovin2 a = new bgs_ofline_applovin2(c, g, items);
                a.setOnItemClickListener(tap::report);
                return a;
            },
            (c, g, items, tap) -> {
                bgs_ofline_applovin4 a = new bgs_ofline_applovin4(c, g, items);
                a.setOnItemClickListener(tap::report);
                return a;
            },
            (c, g, items, tap) -> {
                bgs_ofline_applovinbg a = new bgs_ofline_applovinbg(c, g, items);
                a.setOnItemClickListener(tap::report);
                return a;
            },
            (c, g, items, tap) -> {
                bgs_ofline_applovinpop a = new bgs_ofline_applovinpop(c, g, items);
                a.setOnItemClickListener(tap::report);
                return a;
            },
            (c, g, items, tap) -> {
                bgs_ofline_applovinsuits a = new bgs_ofline_applovinsuits(c, g, items);
                a.setOnItemClickListener(tap::report);
                return a;
            },
    };

    /**
     * Items with ids 7, 8 and 9 sit at positions 0, 1 and 2, so each expected id is position plus
     * 7. Only the wide item, at position 1, may span both columns.
     */
    @Test
    public void shapeAdaptersGiveEachShapeItsLayoutSpanWideOnlyAndReportTaps() throws Exception {
        // galcamera is 64x64, appcompat's text handle is twice as wide as high, walls71 is tall.
        int square = R.drawable.galcamera;
        int wide = androidx.appcompat.R.drawable.abc_text_select_handle_left_mtrl;
        int tall = R.drawable.walls71;
        int later = R.drawable.walls80;
        for (ShapeAdapter shapeAdapter : SHAPE_ADAPTERS) {
            // A fresh grid and item list for each adapter, so no holder or tap carries over
            // between adapters.
            RecyclerView grid = grid();
            List<Object> items = new ArrayList<>(Arrays.asList(
                    new newMovie(7, "square", square, square),
                    new newMovie(8, "wide", wide, wide),
                    new newMovie(9, "tall", tall, tall)));
            // The listener writes the latest tap here as drawable then id, and the assertions
            // compare the pair whole.
            int[] reported = new int[2];
            RecyclerView.Adapter<?> adapter = shapeAdapter.make(grid.getContext(), grid, items,
                    (view, drawable, id) -> {
                        reported[0] = drawable;
                        reported[1] = id;
                    });
            grid.setAdapter(adapter);
            String name = adapter.getClass().getSimpleName();

            // Expected holder class names by position, matched exactly against getSimpleName,
            // spelling included.
            String[] holders = {"SqareViewHolder", "WideViewHolder", "NormalViewHolder"};
            int[] drawables = {square, wide, tall};
            for (int position = 0; position < 3; position++) {
                // Waits until the cell carries id 7 + position; before that the cell is not loaded
                // and a tap would not be reported.
                RecyclerView.ViewHolder holder = loaded(grid, position, 7 + position);
                assertEquals(name, holders[position], holder.getClass().getSimpleName());
                // The holder must be an inner class of the adapter under test, not one borrowed
                // from another adapter.
                assertSame(name, adapter.getClass(), holder.getClass().getEnclosingClass());
                // The expected value is position == 1: true only for the wide item, false for
                // square and tall.
                assertEquals(name + " full span", position == 1,
                        ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).isFullSpan());

                // performClick runs the listener synchronously, so reported holds this cell's
                // values on the next line.
                holder.itemView.performClick();
                assertArrayEquals(name, new int[]{drawables[position], 7 + position}, reported);
            }

            // The tall cell, rebound to another tall picture not yet loaded, reports no tap: not
            // its earlier item's, and no crash either.
            RecyclerView.ViewHolder tallHolder = grid.findViewHolderForAdapterPosition(2);
            // Replacing the item and notifying position 2 alone makes the grid rebind that same
            // holder to a new picture.
            items.set(2, new newMovie(10, "later", later, later));
            adapter.notifyItemChanged(2);
            layOutNow(grid);
            // Confirms it is the same holder, so the click below really goes to the rebound cell
            // and not a new one.
            assertSame(name, tallHolder, grid.findViewHolderForAdapterPosition(2));
            // Cleared so that any report at all, including the earlier item's nonzero drawable,
            // would show.
            reported[0] = 0;
            tallHolder.itemView.performClick();
            assertEquals(name, 0, reported[0]);
            later++;
        }
    }

    /**
     * Item 1 starts selected; a tap on item 3 must report it and move the overlay from cell 1 to
     * cell 3.
     */
    @Test
    public void innerAdapterMovesItsSelectionOverlayToTheTappedItem() throws Exception {
        // Static selection set before setAdapter, so cell 1 binds with its overlay showing.
        Const.selectedimg = 1;
        RecyclerView grid = grid();
        int[] walls = {R.drawable.walls71, R.drawable.walls72, R.drawable.walls73, R.drawable.walls74};
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < walls.length; i++) {
            // Ids equal positions, so loaded(grid, i, i) waits for item i.
            items.add(new newMovie(i, "Backgrounds", walls[i], walls[i]));
        }
        int[] reported = new int[2];
        innerbgs_ofline_applovin2 adapter = new innerbgs_ofline_applovin2(grid.getContext(), grid, items);
        adapter.setOnItemClickListener((view, drawable, id) -> {
            reported[0] = drawable;
            reported[1] = id;
        });
        grid.setAdapter(adapter);
        assertEquals(View.VISIBLE, overlay(loaded(grid, 1, 1)));
        assertEquals(View.GONE, overlay(loaded(grid, 3, 3)));

        loaded(grid, 3, 3).itemView.performClick();
        assertArrayEquals(new int[]{R.drawable.walls74, 3}, reported);
        // Lets work posted by the tap run before the overlays are read again.
        idle();
        assertEquals(View.VISIBLE, overlay(loaded(grid, 3, 3)));
        assertEquals(View.GONE, overlay(loaded(grid, 1, 1)));

        // Cell 1, rebound to a picture not yet loaded, reports no tap: not its earlier item's.
        View cell = loaded(grid, 1, 1).itemView;
        // The id stays 1 and only the picture changes, so the cell's id alone does not reveal the
        // rebind.
        items.set(1, new newMovie(1, "Backgrounds", R.drawable.walls90, R.drawable.walls90));
        adapter.notifyItemChanged(1);
        layOutNow(grid);
        reported[0] = 0;
        cell.performClick();
        assertEquals(0, reported[0]);
    }

    /**
     * Tiles 0 and 1 have fixed names and bundled icons; tile 2 is a folder that must show its
     * first path, the red PNG.
     */
    @Test
    public void newImageAdapterShowsCaptureDemoAndAFoldersFirstPictureAndReportsTaps() throws Exception {
        RecyclerView grid = grid();
        Context context = grid.getContext();
        // The folder lists two paths, red first, so a red centre pixel below proves the first one
        // was shown.
        ModelGallery folder = new ModelGallery("Pictures", new ArrayList<>(Arrays.asList(
                png(context, "first.png", Color.RED), png(context, "second.png", Color.BLUE))));
        ArrayList<ModelGallery> tiles = new ArrayList<>(Arrays.asList(
                new ModelGallery("Capture", new ArrayList<>()),
                new ModelGallery("Demo", new ArrayList<>()),
                folder));
        Object[] reported = new Object[2];
        NewImageAdapter adapter = new NewImageAdapter(context, tiles);
        adapter.setOnItemClickListener((position, tile) -> {
            reported[0] = position;
            reported[1] = tile;
        });
        grid.setAdapter(adapter);
        // Gives the adapter's binds one looper slice before the fixed tiles are checked.
        idle();

        assertTile(grid, 0, "Capture", R.drawable.galcamera);
        assertTile(grid, 1, "Demo", R.drawable.img5);
        View folderCell = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Pictures", ((TextView) folderCell.findViewById(R.id.folderName)).getText().toString());
        ImageView picture = folderCell.findViewById(R.id.folderImage);
        // Polls up to 500 times with a 10 ms sleep each, about five seconds, because the folder
        // picture can arrive only after several looper passes.
        for (int i = 0; i < 500 && picture.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // The centre pixel is enough because the PNG is a single colour throughout.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        folderCell.performClick();
        // The listener gets the position boxed as an Integer and the tile object itself, so the
        // arrays compare with equals.
        assertArrayEquals(new Object[]{2, folder}, reported);
    }

    @Test
    public void newstickAdapterShowsCaptureAndWebTilesAndReportsTaps() {
        RecyclerView grid = grid();
        ArrayList<ModelGallery> tiles = new ArrayList<>(Arrays.asList(
                new ModelGallery("Capture", new ArrayList<>()),
                new ModelGallery("Web", new ArrayList<>())));
        Object[] reported = new Object[2];
        NewstickAdapter adapter = new NewstickAdapter(grid.getContext(), tiles);
        adapter.setOnItemClickListener((position, tile) -> {
            reported[0] = position;
            reported[1] = tile;
        });
        grid.setAdapter(adapter);
        idle();

        assertTile(grid, 0, "Capture", R.drawable.galcamera);
        assertTile(grid, 1, "Web", R.drawable.galdwld);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertArrayEquals(new Object[]{1, tiles.get(1)}, reported);
    }

    @Test
    public void aFolderRowRecycledIntoTheCaptureTileKeepsTheCaptureIcon() throws Exception {
        for (int k = 0; k < 2; k++) {
            RecyclerView grid = grid();
            Context context = grid.getContext();
            ArrayList<ModelGallery> tiles = new ArrayList<>(Arrays.asList(new ModelGallery("Pictures",
                    new ArrayList<>(Arrays.asList(png(context, "pending" + k + ".png", Color.GREEN))))));
            grid.setAdapter(k == 0 ? new NewImageAdapter(context, tiles) : new NewstickAdapter(context, tiles));
            layOutNow(grid);
            tiles.set(0, new ModelGallery("Capture", new ArrayList<>()));
            grid.getAdapter().notifyItemChanged(0);
            layOutNow(grid);
            // The folder's picture would land within a few tens of milliseconds.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(10);
                idle();
                assertTile(grid, 0, "Capture", R.drawable.galcamera);
            }
        }
    }

    /** A two-column staggered grid on a started activity's screen, as the app's screens use. */
    private static RecyclerView grid() {
        // setup() takes the activity through create, start and resume, so the grid sits in a live
        // window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        activity.setContentView(grid);
        // With no item animator, notifyItemChanged rebinds the existing holder in place instead of
        // binding a second holder for a change animation; the same-holder checks rely on this.
        grid.setItemAnimator(null);
        return grid;
    }

    /** Lays the grid out at once, before the main looper runs on and a Glide load can land. */
    private static void layOutNow(RecyclerView grid) {
        // An exact 480x800 measure and layout binds the visible cells at once, with no pass of the
        // looper needed.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }

    /**
     * The holder at position once Glide has loaded the item with the given id into it: the cell's
     * tag and id are set only then, and taps before it are not reported.
     */
    private static RecyclerView.ViewHolder loaded(RecyclerView grid, int position, int id)
            throws InterruptedException {
        // Up to 1000 tries of 10 ms each, about ten seconds of sleeps plus looper time, before the
        // test fails.
        for (int i = 0; i < 1000; i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
            // Both checks are needed: the id check keeps a cell that still shows an earlier item
            // from passing.
            if (holder != null && holder.itemView.getTag() != null && holder.itemView.getId() == id) {
                return holder;
            }
            Thread.sleep(10);
            idle();
        }
        throw new AssertionError("cell " + position + " never loaded");
    }

    private static int overlay(RecyclerView.ViewHolder holder) {
        // Visibility of the cell's selection overlay; the tests expect either VISIBLE or GONE.
        return holder.itemView.findViewById(R.id.view_selected).getVisibility();
    }

    /** The tile at position has the name and shows the drawable given. */
    private static void assertTile(RecyclerView grid, int position, String name, int drawable) {
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, ((TextView) cell.findViewById(R.id.folderName)).getText().toString());
        Drawable shown = ((ImageView) cell.findViewById(R.id.folderImage)).getDrawable();
        assertNotNull(name, shown);
        // Decodes the expected drawable the same way and compares pixels with sameAs, since the
        // ImageView holds a different Bitmap instance.
        Bitmap expected = BitmapFactory.decodeResource(grid.getResources(), drawable);
        assertTrue(name, ((BitmapDrawable) shown).getBitmap().sameAs(expected));
    }

    /** Writes a small one-colour PNG and returns its path. */
    private static String png(Context context, String name, int color) throws Exception {
        // An 8x8 ARGB_8888 bitmap filled with one colour; PNG is lossless, so decoding returns
        // that exact colour.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void idle() {
        // Advances the paused main looper's clock by 10 ms and runs whatever falls due; the
        // polling loops pair this with a real 10 ms sleep so that work off the looper progresses
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
