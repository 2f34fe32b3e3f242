/*
 * The photo's touch listener: one finger drags the photo, two fingers pinch it larger or
 * smaller, so the face can be lined up under the suit.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker

import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

class SuitTouchListener : View.OnTouchListener {
    private var lastX = 0f
    private var lastY = 0f
    private var scaleDetector: ScaleGestureDetector? = null

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val detector = scaleDetector ?: ScaleGestureDetector(v.context,
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val scale = (v.scaleX * detector.scaleFactor).coerceIn(0.2f, 5f)
                    v.scaleX = scale
                    v.scaleY = scale
                    return true
                }
            }).also { scaleDetector = it }
        detector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !detector.isInProgress) {
                v.translationX += event.rawX - lastX
                v.translationY += event.rawY - lastY
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_POINTER_UP -> {
                lastX = event.rawX
                lastY = event.rawY
            }
        }
        return true
    }
}
