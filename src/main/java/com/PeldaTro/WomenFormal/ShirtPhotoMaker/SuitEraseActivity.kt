/*
 * Shows the composed picture from CamActivity's next, Const.mBitmap, over the background picked
 * in Bgall, Const.background_view.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

class SuitEraseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suiterase)
        findViewById<ImageView>(R.id.imageViewBackground).setImageBitmap(Const.background_view)
        findViewById<ImageView>(R.id.image).setImageBitmap(Const.mBitmap)
    }
}
