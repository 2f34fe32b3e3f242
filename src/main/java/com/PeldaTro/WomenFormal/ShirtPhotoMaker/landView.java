/*
 * Screen of the larger app that this slice never opens; Newgallery only writes a picked photo
 * into its photo view.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class landView extends AppCompatActivity {
    public static ImageView mBenzImg1;
}
