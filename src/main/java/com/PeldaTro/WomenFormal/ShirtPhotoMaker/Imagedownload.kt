/*
 * Fetches the suit picture at the "weblink" extra into a file of the app's, then returns to the
 * caller: RESULT_OK with MESSAGE "done" and the file's path in Const.savedlink, or on a failure a
 * please_try_again toast and RESULT_CANCELED.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.IOException
import java.net.URL

class Imagedownload : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val weblink = intent.getStringExtra("weblink")
        Thread {
            val file = File(filesDir, "suit_" + System.currentTimeMillis() + ".png")
            val saved = try {
                URL(weblink).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                true
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
            runOnUiThread {
                if (saved) {
                    Const.savedlink = file.path
                    setResult(RESULT_OK, Intent().putExtra("MESSAGE", "done"))
                } else {
                    Toast.makeText(this, R.string.please_try_again, Toast.LENGTH_SHORT).show()
                    setResult(RESULT_CANCELED)
                }
                finish()
            }
        }.start()
    }
}
