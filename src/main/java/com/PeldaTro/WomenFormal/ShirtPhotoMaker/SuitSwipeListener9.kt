package com.PeldaTro.WomenFormal.ShirtPhotoMaker

class SuitSwipeListener9(private val activity: CamActivity) : OnSwipeTouchListener(activity) {
    override fun onSwipeLeft() {
        super.onSwipeLeft()
        if (activity.suitNumber == null || activity.suitNumber!! != 1) {
            activity.suitNumber = activity.suitNumber!! - 1
            if (activity.suitNumber!! < 10) {
                val drawable = activity.resources.getDrawable(activity.resources.getIdentifier(
                    "suit" + "0" + activity.suitNumber.toString(),
                    "drawable",
                    activity.packageName
                ))
                CamActivity.image3!!.setImageDrawable(drawable)
            } else {
                val drawable = activity.resources.getDrawable(activity.resources.getIdentifier(
                    "suit" + activity.suitNumber.toString(),
                    "drawable",
                    activity.packageName
                ))
                CamActivity.image3!!.setImageDrawable(drawable)
            }
        } else {
            activity.suitNumber = 20
            val drawable = activity.resources.getDrawable(activity.resources.getIdentifier(
                "suit" + activity.suitNumber.toString(),
                "drawable",
                activity.packageName
            ))
            CamActivity.image3!!.setImageDrawable(drawable)
        }
    }

    override fun onSwipeRight() {
        super.onSwipeRight()
        if (activity.suitNumber == null || activity.suitNumber!! != 20) {
            activity.suitNumber = activity.suitNumber!! + 1
            if (activity.suitNumber!! < 10) {
                val drawable = activity.resources.getDrawable(activity.resources.getIdentifier(
                    "suit" + "0" + activity.suitNumber.toString(),
                    "drawable",
                    activity.packageName
                ))
                CamActivity.image3!!.setImageDrawable(drawable)
            } else {
                val drawable = activity.resources.getDrawable(activity.resources.getIdentifier(
                    "suit" + activity.suitNumber.toString(),
                    "drawable",
                    activity.packageName
                ))
                CamActivity.image3!!.setImageDrawable(drawable)
            }
        } else {
            activity.suitNumber = 1
            val drawable = activity.resources.getDrawable(activity.resources.getIdentifier(
                "suit" + "0" + activity.suitNumber.toString(),
                "drawable",
                activity.packageName
            ))
            CamActivity.image3!!.setImageDrawable(drawable)
        }
    }
}
