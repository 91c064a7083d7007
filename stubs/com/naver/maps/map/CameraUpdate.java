// Stand-in for the Naver Maps Android SDK, which no registry here serves: where a camera move
// goes. A move to bounds centres them; nothing is drawn, so the padding changes nothing.
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;

public class CameraUpdate {
    final LatLng target;
    final double zoom;

    private CameraUpdate(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraUpdate scrollAndZoomTo(LatLng target, double zoom) {
        return new CameraUpdate(target, zoom);
    }

    public static CameraUpdate fitBounds(LatLngBounds bounds) {
        return fitBounds(bounds, 0);
    }

    public static CameraUpdate fitBounds(LatLngBounds bounds, int padding) {
        // The SDK zooms to fit; here padding is ignored and NaN keeps the zoom.
        return new CameraUpdate(bounds.getCenter(), Double.NaN);
    }
}
