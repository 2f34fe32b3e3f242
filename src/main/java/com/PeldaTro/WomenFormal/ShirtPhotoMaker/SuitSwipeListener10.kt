/*
 * Steps through a ring of twenty suit drawables on horizontal swipes and shows the current one in
 * CamActivity.image3. The position is the activity's shared suitNumber field, so any code that
 * touches suitNumber moves the same counter. Each swipe updates suitNumber first, then builds the
 * resource name from it, zero-padding single digits so names run suit01 to suit20.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker

class SuitSwipeListener10(private val activity: CamActivity) : OnSwipeTouchListener(activity) {
    override fun onSwipeLeft() {
        super.onSwipeLeft()
        // Any position other than 1 steps back by one; at 1 the else branch wraps to 20.
        if (activity.suitNumber == null || activity.suitNumber!! != 1) {
            activity.suitNumber = activity.suitNumber!! - 1
            // Single digits need the zero pad: suit 10 swiped left becomes 9 and loads suit09.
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
            // Stepping back from the first suit lands on the last, so suit20 is shown.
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
        // Mirrors the left swipe: step forward unless already at 20, so 9 becomes 10 and loads
        // suit10 with no padding.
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
            // Past the last suit the ring restarts at 1, which takes the padded name suit01.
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
