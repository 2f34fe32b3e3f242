/*
 * Where a gallery pick goes when no other screen asked for it: shows Const.bmp_view.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker.activities

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.PeldaTro.WomenFormal.ShirtPhotoMaker.Const
import com.PeldaTro.WomenFormal.ShirtPhotoMaker.R

class PhotoEditorActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_editor)
        findViewById<ImageView>(R.id.image).setImageBitmap(Const.bmp_view)
    }
}
