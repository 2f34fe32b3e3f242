/*
 * Sends one still capture as soon as a camera2 session finishes configuring, built from the
 * prepared request builder. Results go to captureListener on the activity's mBackgroundHandler. An
 * access error is only printed, so no capture is made.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest

class PictureSessionCallback(
    private val captureBuilder: CaptureRequest.Builder,
    private val captureListener: CameraCaptureSession.CaptureCallback,
    private val activity: CamActivity
) : CameraCaptureSession.StateCallback() {
    override fun onConfigured(session: CameraCaptureSession) {
        try {
            session.capture(captureBuilder.build(), captureListener, activity.mBackgroundHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    override fun onConfigureFailed(session: CameraCaptureSession) {

    }
}
