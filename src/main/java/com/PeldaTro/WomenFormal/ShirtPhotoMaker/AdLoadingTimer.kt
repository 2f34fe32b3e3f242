/*
 * Waits a fixed delay while a dialog is showing, then opens the Imagedownload screen with
 * Const.suitslink as its weblink extra. When an interstitial ad is loaded, the ad is shown first.
 * Ticks arrive every 50 ms but do nothing; only the finish matters.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AdLoadingTimer(
    private val activity: CamActivity,
    private val addialog: Dialog,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 50) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        // With an ad ready, the download screen opens only after the ad is dismissed or fails to
        // show, and the dialog is cancelled right after show.
        if (activity.moreInterstitialAd != null) {
            activity.moreInterstitialAd!!.show(activity)
            addialog.cancel()
            activity.moreInterstitialAd!!
                .setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        val intent = Intent(activity, Imagedownload::class.java)
                        intent.putExtra("weblink", Const.suitslink)
                        activity.startActivityForResult(intent, activity.CAMERA_REQUEST)
                        activity.loadmoreinterstialad()
                    }

                    // An ad that fails to show leads on as a dismissed one does.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        onAdDismissedFullScreenContent()
                    }

                    // A new ad is requested as soon as this one shows, so the next visit has one
                    // ready.
                    override fun onAdShowedFullScreenContent() {
                        activity.loadmoreinterstialad()
                    }
                })
        } else {
            // With no ad loaded, the screen opens at once under the same CAMERA_REQUEST code as
            // the ad path, and a new ad is still requested.
            val intent = Intent(activity, Imagedownload::class.java)
            intent.putExtra("weblink", Const.suitslink)
            activity.startActivityForResult(intent, activity.CAMERA_REQUEST)
            addialog.cancel()
            activity.loadmoreinterstialad()
        }
    }
}
