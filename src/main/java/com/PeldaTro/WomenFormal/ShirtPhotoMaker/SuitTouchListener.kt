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
        // The photo's own coordinates shrink as it grows, so the fingers are measured in its
        // parent's, where a span on screen stays the same however the photo is zoomed or moved.
        val e = MotionEvent.obtain(event).apply { transform(v.matrix) }
        detector.onTouchEvent(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = e.x
                lastY = e.y
            }
            MotionEvent.ACTION_MOVE -> if (e.pointerCount == 1 && !detector.isInProgress) {
                v.translationX += e.x - lastX
                v.translationY += e.y - lastY
                lastX = e.x
                lastY = e.y
            }
            // The drag goes on from a finger that stays.
            MotionEvent.ACTION_POINTER_UP -> {
                val stays = if (e.actionIndex == 0) 1 else 0
                lastX = e.getX(stays)
                lastY = e.getY(stays)
            }
        }
        e.recycle()
        return true
    }
}
