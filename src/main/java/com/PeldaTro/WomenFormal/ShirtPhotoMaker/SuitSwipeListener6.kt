package com.PeldaTro.WomenFormal.ShirtPhotoMaker

class SuitSwipeListener6(private val activity: CamActivity) : OnSwipeTouchListener(activity) {
    override fun onSwipeLeft() {
        super.onSwipeLeft()
        if (activity.j == null || activity.j!! != 1) {
            activity.j = activity.j!! - 1
            if (activity.j!! < 10) {
                val drawable = activity.resources.getDrawable(activity.resources.getIdentifier(
                    "suit" + "0" + activity.j.toString(),
                    "drawable",
                    activity.packageName
                ))
                CamActivity.image3!!.setImageDrawable(drawable)
            } else {
                val drawable = activity.resources.getDrawable(activity.resources.getIdentifier(
                    "suit" + activity.j.toString(),
                    "drawable",
                    activity.packageName
                ))
                CamActivity.image3!!.setImageDrawable(drawable)
            }
        } else {
            activity.j = 20
            val drawable = activity.resources.getDrawable(activity.resources.getIdentifier(
                "suit" + activity.j.toString(),
                "drawable",
                activity.packageName
            ))
            CamActivity.image3!!.setImageDrawable(drawable)
        }
    }

    override fun onSwipeRight() {
        super.onSwipeRight()
        if (activity.j == null || activity.j!! != 20) {
            activity.j = activity.j!! + 1
            if (activity.j!! < 10) {
                val drawable = activity.resources.getDrawable(activity.resources.getIdentifier(
                    "suit" + "0" + activity.j.toString(),
                    "drawable",
                    activity.packageName
                ))
                CamActivity.image3!!.setImageDrawable(drawable)
            } else {
                val drawable = activity.resources.getDrawable(activity.resources.getIdentifier(
                    "suit" + activity.j.toString(),
                    "drawable",
                    activity.packageName
                ))
                CamActivity.image3!!.setImageDrawable(drawable)
            }
        } else {
            activity.j = 1
            val drawable = activity.resources.getDrawable(activity.resources.getIdentifier(
                "suit" + "0" + activity.j.toString(),
                "drawable",
                activity.packageName
            ))
            CamActivity.image3!!.setImageDrawable(drawable)
        }
    }
}
