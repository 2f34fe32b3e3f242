/*
 * Tests the sticker text dialog under Robolectric. Each test builds a fresh activity whose content
 * is a FrameLayout holding Framestick.mainimg, then adds BubbleTextView1 stickers both to that
 * frame and to Framestick.mViews. It opens BubbleInputDialog1 on one sticker and drives the
 * dialog's buttons. It then checks the input field's text and style, the toast, the completion
 * callback, and whether the sticker is still in both places. Const.taxtval and Framestick.mViews
 * are shared statics that decide what closing the dialog removes, so setUp resets them before
 * every test.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.PeldaTro.WomenFormal.ShirtPhotoMaker.view.BubbleInputDialog1;
import com.PeldaTro.WomenFormal.ShirtPhotoMaker.view.BubbleTextView1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class BubbleInputDialog1Test {
    private AppCompatActivity activity;
    /**
     * Parent of every sticker the tests make; the discard test checks a sticker's parent against
     * it to see whether closing the dialog detached the sticker.
     */
    private FrameLayout frame;

    @Before
    public void setUp() {
        // Statics keep their values from one test to the next, and the last test sets this to 1.
        // Resetting it to 0 puts each test back in the new-sticker case.
        Const.taxtval = 0;
        Framestick.mViews = new ArrayList<>();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
        // The dialog's owner screen expects Framestick.mainimg to be a live view, so it is set
        // before any sticker or dialog exists.
        Framestick.mainimg = new ImageView(activity);
        frame.addView(Framestick.mainimg);
    }

    /**
     * A new empty sticker opens an empty field in the default style. With 51 characters, done only
     * raises the over_text_limit toast and the dialog stays open. With exactly 50, the dialog
     * closes and the callback runs once with the sticker and the text.
     */
    @Test
    public void newStickerIsConfirmedWithinFiftyCharacters() {
        BubbleTextView1 sticker = sticker("");
        BubbleInputDialog1 dialog = open(sticker);
        EditText input = dialog.findViewById(R.id.et_bubble_input);
        assertEquals("", input.getText().toString());
        // sp converts through the display metrics of the xxhdpi qualifier. There, 26 sp is 26 × 3
        // = 78 px, which is what getTextSize reports.
        assertEquals(sp(26), input.getTextSize(), 0.01f);
        assertEquals(Color.BLUE, input.getCurrentTextColor());
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "fonts/ABeeZee-Italic.ttf"), input.getTypeface());

        List<String> confirmed = new ArrayList<>();
        // The callback checks that the view it receives is the very sticker the dialog was opened
        // on, and records each text so the test can count the calls.
        dialog.setCompleteCallBack((view, text) -> {
            assertSame(sticker, view);
            confirmed.add(text);
        });
        // One character over the limit, so the toast appears and the callback list stays empty.
        input.setText(repeat(51));
        dialog.findViewById(R.id.done).performClick();
        assertEquals(activity.getString(R.string.over_text_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(confirmed.isEmpty());

        input.setText(repeat(50));
        dialog.findViewById(R.id.done).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(repeat(50)), confirmed);
    }

    @Test
    public void oldStickerIsRestyledWithFontAndColour() {
        BubbleTextView1 sticker = sticker("Hello");
        sticker.setTextSize(30);
        sticker.setTextColor(Color.RED);
        sticker.setTypeface(Typeface.MONOSPACE);
        BubbleInputDialog1 dialog = open(sticker);
        EditText input = dialog.findViewById(R.id.et_bubble_input);
        assertEquals("Hello", input.getText().toString());
        // The cursor sits after the last character: "Hello" has length 5.
        assertEquals(5, input.getSelectionStart());
        // setTextSize(30) is in sp while getTextSize returns pixels, so the field is compared with
        // the sticker's pixel size rather than with 30.
        assertEquals(sticker.getTextSize(), input.getTextSize(), 0.01f);
        assertEquals(Color.RED, input.getCurrentTextColor());
        assertSame(Typeface.MONOSPACE, input.getTypeface());

        dialog.findViewById(R.id.font).performClick();
        AlertDialog fonts = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.select_font), shadowOf(fonts).getTitle().toString());
        ListView list = fonts.getListView();
        // The font list has a single entry, so item 0 is the only choice.
        assertEquals(List.of("ABeeZee-Italic"), items(list));
        shadowOf(list).performItemClick(0);
        // Idling runs the work the item click posted before the typeface is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "fonts/ABeeZee-Italic.ttf"), input.getTypeface());

        // The colour picker opens at black; OK gives the text that colour.
        dialog.findViewById(R.id.color).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.BLACK, input.getCurrentTextColor());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void leavingDiscardsOnlyAnEmptyNewSticker() {
        BubbleTextView1 empty = sticker("");
        BubbleInputDialog1 dialog = open(empty);
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(Framestick.mViews.contains(empty));
        assertNull(empty.getParent());

        BubbleTextView1 written = sticker("Hi");
        dialog = open(written);
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertTrue(Framestick.mViews.contains(written));
        assertSame(frame, written.getParent());

        // While an existing sticker is edited (taxtval 1) even an empty one stays.
        Const.taxtval = 1;
        BubbleTextView1 kept = sticker("");
        dialog = open(kept);
        dialog.onBackPressed();
        assertTrue(Framestick.mViews.contains(kept));
        assertSame(frame, kept.getParent());
    }

    /** A sticker placed beside Framestick.mainimg, as the sticker screen places it. */
    private BubbleTextView1 sticker(String text) {
        BubbleTextView1 sticker = new BubbleTextView1(activity);
        sticker.setText(text);
        frame.addView(sticker);
        Framestick.mViews.add(sticker);
        return sticker;
    }

    /**
     * Gives the sticker to the dialog both through the constructor and through setBubbleTextView,
     * as callers do. It then idles the main looper so work posted by show has run before the test
     * looks at the field.
     */
    private BubbleInputDialog1 open(BubbleTextView1 sticker) {
        BubbleInputDialog1 dialog = new BubbleInputDialog1(activity, sticker);
        dialog.setBubbleTextView(sticker);
        dialog.show();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /**
     * Turns a size in sp into pixels with the activity's display metrics, matching what
     * EditText.getTextSize reports.
     */
    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }

    /**
     * Reads the font dialog's entries from its adapter in order, so the test can compare the whole
     * list at once.
     */
    private static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        return items;
    }

    /**
     * Builds a string of count x's; repeat(3) gives "xxx".
     */
    private static String repeat(int count) {
        return "x".repeat(count);
    }
}
