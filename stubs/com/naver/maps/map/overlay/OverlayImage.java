// Stand-in for the Naver Maps Android SDK, which no registry here serves: an icon by resource id.
package com.naver.maps.map.overlay;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class OverlayImage {
    private OverlayImage() {
    }

    @NonNull
    public static OverlayImage fromResource(@DrawableRes int resourceId) {
        // The id is dropped; the SDK's image keeps it.
        return new OverlayImage();
    }
}
