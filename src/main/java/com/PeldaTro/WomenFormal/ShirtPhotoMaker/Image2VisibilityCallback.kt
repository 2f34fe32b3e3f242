/*
 * Single-method listener that is passed a new visibility value for image2.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker

interface Image2VisibilityCallback {
    fun onImage2VisibilityChanged(visibility: Int)
}
