package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BgallTest {
    @Test
    public void showsTwentyBackgrounds() {
        Bgall activity = Robolectric.buildActivity(Bgall.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = activity.findViewById(R.id.onrecycler_view1);
        assertEquals(20, grid.getAdapter().getItemCount());
    }
}
