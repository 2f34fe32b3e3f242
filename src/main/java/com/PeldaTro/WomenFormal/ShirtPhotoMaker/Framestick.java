/*
 * Sticker screen of the larger app that this slice never opens; BubbleInputDialog1 only reads its
 * stickers and the view whose parent holds them.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Framestick extends AppCompatActivity {
    public static ArrayList<View> mViews = new ArrayList<>();
    public static ImageView mainimg;
}
