/*
 * Shows a full-screen translucent dialog for editing a text sticker's string, colour and font.
 * setBubbleTextView loads a sticker's state into the EditText, the font and colour pickers restyle
 * that EditText directly, and done() hands the text back through CompleteCallBack. The EditText
 * sits in a static field, so the static getters read whichever dialog was built most recently. A
 * back press or the close button dismisses the dialog and, when Const.taxtval is 0, removes a
 * sticker whose string is still empty.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;

import com.PeldaTro.WomenFormal.ShirtPhotoMaker.Const;
import com.PeldaTro.WomenFormal.ShirtPhotoMaker.FontProvider;
import com.PeldaTro.WomenFormal.ShirtPhotoMaker.FontsAdapter;
import com.PeldaTro.WomenFormal.ShirtPhotoMaker.Framestick;
import com.PeldaTro.WomenFormal.ShirtPhotoMaker.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class BubbleInputDialog1 extends Dialog {

    private final Context mContext;
    private static final int MAX_COUNT = 33;
    private final String defaultStr;
    private CompleteCallBack mCompleteCallBack;
    /**
     * Reassigned by every initView. Until a dialog has been constructed it is null, and the static
     * getters would throw.
     */
    public static EditText et_bubble_input;
    private TextView tv_show_count;
    private TextView tv_action_done;
    private BubbleTextView1 bubbleTextView;
    private Button font, txtcolor, sizeinc, sizedesc;
    private LinearLayout done_layer, font_layer, color_layer, sizeinc_layer, sizedesc_layer;
    private FontProvider fontProvider;
    private static Typeface fonttype;
    public static int tcolor = Color.BLACK;
    /**
     * Holds the sticker size read in setBubbleTextView; each size step moves it by one and
     * reapplies it.
     */
    private static float textsize;
    public static String ADMOB_AD_UNIT_ID;
    private String interstiaid;
    private BottomNavigationView bottomNavigationView;

    /**
     * bubbleTextView stays null here, so call setBubbleTextView before done or a back press, since
     * both use that field.
     */
    public BubbleInputDialog1(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
        defaultStr = "";
        initView();
    }

    public BubbleInputDialog1(Context context, BubbleTextView1 bubbleTextView) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
        this.defaultStr = "";
        this.bubbleTextView = bubbleTextView;
        initView();
    }


    /**
     * Reads the live EditText, so it reflects any colour picked in this dialog even before done()
     * runs.
     */
    public static int getTextColor() {
        return et_bubble_input.getCurrentTextColor();
    }

    public static Typeface getTextfont() {
        return et_bubble_input.getTypeface();
    }

    /**
     * TextView.getTextSize reports pixels, while setTextSize(float) elsewhere takes scaled pixels.
     */
    public static float getTextSize() {
        return et_bubble_input.getTextSize();
    }

    public static String getText() {
        return et_bubble_input.getText().toString();
    }

    /**
     * A sticker whose string equals defaultStr is treated as new: the input is cleared and given
     * 26sp, blue and the ABeeZee italic asset font. Otherwise the sticker's text, size, colour and
     * typeface are copied in.
     */
    public void setBubbleTextView(BubbleTextView1 bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
        // getTextSize gives px; textsize is kept in sp, the unit setTextSize(float) takes.
        textsize = bubbleTextView.getTextSize() / mContext.getResources().getDisplayMetrics().scaledDensity;
        if (defaultStr.equals(bubbleTextView.getmStr())) {
            et_bubble_input.setText("");
            et_bubble_input.setTextSize(26);
            et_bubble_input.setTextColor(Color.BLUE);
            fonttype=Typeface.createFromAsset(mContext.getAssets(), "fonts/ABeeZee-Italic.ttf");
            et_bubble_input.setTypeface(fonttype);
        }
        else {
            et_bubble_input.setText(bubbleTextView.getmStr());
            // Places the cursor after the last character so typing appends to the existing text.
            et_bubble_input.setSelection(bubbleTextView.getmStr().length());
            et_bubble_input.setTextSize(textsize);
            et_bubble_input.setTextColor(bubbleTextView.getTextColor());
            et_bubble_input.setTypeface(bubbleTextView.getTypeface());
        }
    }

    /**
     * The window is configured before setContentView. With SOFT_INPUT_ADJUST_NOTHING the keyboard
     * overlays the layout instead of resizing it.
     */
    private void initView() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // EdgeToEdge needs a ComponentActivity, and the cast would fail for any other Context, so
        // the call is skipped there.
        if (mContext instanceof ComponentActivity) {
            EdgeToEdge.enable((ComponentActivity) mContext);
        }
        this.setContentView(R.layout.activity_text);
        // Immersive full-screen mode with hidden navigation
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        fontProvider = new FontProvider(mContext.getResources());
        et_bubble_input = findViewById(R.id.et_bubble_input);
        et_bubble_input.requestFocus();
        LinearLayout close = findViewById(R.id.close);
        LinearLayout font = findViewById(R.id.font);
        LinearLayout color = findViewById(R.id.color);
        LinearLayout done = findViewById(R.id.done);
        // Tapping the field again refocuses it and asks for the keyboard, in case the user closed
        // it.
        et_bubble_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_bubble_input.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_bubble_input, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close goes through onBackPressed so that the empty-sticker cleanup also runs
                // here.
                onBackPressed();
            }
        });
        font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTextEntityFont();
            }
        });
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTextEntityColor();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done();
            }
        });

    }

    @Override
    public void show() {
        super.show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) et_bubble_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Uses the EditText's window token to hide the keyboard that show() opened.
        InputMethodManager inputMethodManager = (InputMethodManager) et_bubble_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(et_bubble_input.getWindowToken(), 0);
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.mCompleteCallBack = completeCallBack;
    }


    /**
     * Text longer than 50 characters gets a toast and keeps the dialog open, so 51 characters are
     * rejected and 50 pass. With no callback set, nothing happens.
     */
    private void done() {
        int n = et_bubble_input.getText().toString().length();
        if (n > 50) {
            Toast.makeText(mContext, mContext.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
        } else {
            if (mCompleteCallBack != null) {
                // TextUtils.isEmpty also covers a null Editable, so the callback always gets a
                // non-null string.
                String text = TextUtils.isEmpty(et_bubble_input.getText()) ? "" : et_bubble_input.getText().toString();
                // The dialog is dismissed before the callback runs, so the keyboard is already
                // gone when the caller updates the sticker.
                dismiss();
                mCompleteCallBack.onComplete(bubbleTextView, text);
            }
        }
    }

    private void changeTextEntityColor() {
        // The picker always opens at black, not the current text colour. Cancelling leaves the
        // text colour as it was.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(getContext(), Color.BLACK,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        changeTextColor(color);
                    }
                });
        // Replaces the picker window's default background with the cambg drawable.
        dialog.getDialog().getWindow().setBackgroundDrawableResource(R.drawable.cambg);
        dialog.show();
    }

    private void changeTextColor(int color) {
        et_bubble_input.setTextColor(color);
    }


    /**
     * Lists the FontProvider's font names, and the same list backs the adapter. A tapped row's
     * index picks the name and loads "fonts/" + name + ".ttf" from assets, so a name Roboto would
     * load fonts/Roboto.ttf.
     */
    private void changeTextEntityFont() {

        final List<String> fonts = fontProvider.getFontNames();
        FontsAdapter fontsAdapter = new FontsAdapter(mContext, fonts, fontProvider);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(R.string.select_font)

                .setAdapter(fontsAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fonttype = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fonts.get(which) + ".ttf");
                        et_bubble_input.setTypeface(fonttype);
                    }
                });
        builder.show();
    }


    /**
     * Steps the stored size up by one, so 26 becomes 27, and reapplies it to the input.
     */
    private void increaseTextEntitySize() {
        textsize = textsize + 1;
        et_bubble_input.setTextSize(textsize);
    }

    /**
     * Steps the size down by one. No lower bound is checked here.
     */
    private void decreaseTextEntitySize() {
        textsize = textsize - 1;
        et_bubble_input.setTextSize(textsize);
    }



    /**
     * Receives the sticker passed to setBubbleTextView, or null if none was set, and the confirmed
     * text.
     */
    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String str);
    }

    @Override
    public void onBackPressed() {
        // Dismissing first closes the keyboard before any sticker is removed.
        dismiss();
        if (Const.taxtval == 1) {
            System.out.println("tab1");
            bubbleTextView.getmStr().equals("");
        }else if (Const.taxtval == 0) {
            System.out.println("tab2");
            // An empty sticker is discarded when the dialog is cancelled
            if (bubbleTextView.getmStr().equals("")) {
                Framestick.mViews.remove(bubbleTextView);
                ViewGroup layout = (ViewGroup) Framestick.mainimg.getParent();
                layout.removeView(bubbleTextView);
            }
        }
    }
}
