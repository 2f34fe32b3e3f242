/*
 * Helper that the background screens create with their activity; this slice calls nothing on it.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import android.app.Activity;

public class AppUtility {
    public AppUtility(Activity activity) {
    }
}
