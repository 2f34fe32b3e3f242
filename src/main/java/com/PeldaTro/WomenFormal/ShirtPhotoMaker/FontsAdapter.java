/*
 * The font picker's rows: each font name, shown in its own face.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class FontsAdapter extends ArrayAdapter<String> {
    public FontsAdapter(Context context, List<String> fontNames, FontProvider fontProvider) {
        // simple_list_item_1 is a layout whose root is a single TextView, which is what lets
        // getView cast each row.
        super(context, android.R.layout.simple_list_item_1, fontNames);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // The face is loaded from "fonts/" + name + ".ttf", the same file FontProvider stripped to
        // get the name. It is created again on every bind, including when a recycled row is
        // reused.
        row.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getItem(position) + ".ttf"));
        return row;
    }
}
