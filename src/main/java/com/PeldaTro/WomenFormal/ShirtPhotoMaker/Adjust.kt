/*
 * Shows the photo that CamActivity handed over in Const.bmp_view. With Const.adj 2 its done
 * control hands the photo back to CamActivity's photo view and closes.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

class Adjust : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adjust)
        findViewById<ImageView>(R.id.image).setImageBitmap(Const.bmp_view)
        findViewById<View>(R.id.done).setOnClickListener {
            if (Const.adj == 2) {
                CamActivity.updatePhotoView(Const.bmp_view)
                CamActivity.visibilityCallback?.onImage2VisibilityChanged(View.VISIBLE)
            }
            finish()
        }
    }
}
