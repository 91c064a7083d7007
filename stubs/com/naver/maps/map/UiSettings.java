// Stand-in for the Naver Maps Android SDK, which no registry here serves: the map's controls, of
// which nothing is drawn.
package com.naver.maps.map;

public class UiSettings {
    /**
     * Ignored here; the SDK toggles the control.
     */
    public void setZoomControlEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
