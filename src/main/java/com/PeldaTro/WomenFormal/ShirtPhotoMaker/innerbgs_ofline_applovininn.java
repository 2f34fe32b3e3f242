/*
 * The background grid of Bgall and lndBgall: innerbgs_ofline_applovin2's grid, built with the
 * screen's shared list of native ads as well. The ads stand-in delivers none, so the grid draws
 * no ad cell.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

public class innerbgs_ofline_applovininn extends innerbgs_ofline_applovin2 {
    public innerbgs_ofline_applovininn(Context context, RecyclerView recyclerView, List<Object> movies,
                                       List<NativeAd> nativeAds) {
        super(context, recyclerView, movies);
    }
}
