/*
 * Screen of the larger app that this slice never opens; Newgallery only names it in the result
 * intent it hands back to whichever screen asked.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import androidx.appcompat.app.AppCompatActivity;

public class Framework1 extends AppCompatActivity {
}
