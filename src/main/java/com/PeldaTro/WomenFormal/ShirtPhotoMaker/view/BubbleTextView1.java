/*
 * A text sticker: its string, size, colour and typeface are what BubbleInputDialog1 edits.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class BubbleTextView1 extends AppCompatTextView {

    public BubbleTextView1(Context context) {
        super(context);
    }

    public String getmStr() {
        return getText().toString();
    }

    public int getTextColor() {
        return getCurrentTextColor();
    }
}
