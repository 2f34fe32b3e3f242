/*
 * The suit picker: a grid of the twenty suits; a tap puts that suit into CamActivity's suit view
 * and closes.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class inneroffsuitActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_bgphoto1)
        findViewById<TextView>(R.id.txtTitle).text = "Suits"
        findViewById<View>(R.id.imgBack).setOnClickListener { finish() }
        val recycler = findViewById<RecyclerView>(R.id.onrecycler_view1)
        // Three columns stacked vertically, each item keeping its own height.
        recycler.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        val suits = ArrayList<Any>()
        for (i in 1..20) {
            // %02d pads to two digits, so i = 7 looks up "suit07" and i = 20 looks up "suit20".
            // getIdentifier returns 0 for a name that does not exist.
            val suit = resources.getIdentifier("suit%02d".format(i), "drawable", packageName)
            // Ids start at 1 here, and the same resource id serves as both picture and thumbnail.
            suits.add(newMovie(i, "Suits", suit, suit))
        }
        val adapter = bgs_ofline_applovinsuits(this, recycler, suits)
        // The second argument is a drawable resource id. It is decoded to a full bitmap and handed
        // to CamActivity before this picker closes.
        adapter.setOnItemClickListener { _, drawable, _ ->
            CamActivity.updateSuitView(BitmapFactory.decodeResource(resources, drawable))
            finish()
        }
        recycler.adapter = adapter
    }
}
