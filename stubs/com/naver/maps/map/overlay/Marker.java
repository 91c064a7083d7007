// Stand-in for the Naver Maps Android SDK, which no registry here serves: a marker's caption and
// position, and the info window open on it; its look is not drawn. Removing it from the map closes
// that window.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;

public class Marker extends Overlay {
    private String captionText = "";
    private LatLng position;
    InfoWindow infoWindow;

    public void setIcon(OverlayImage icon) {
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    public String getCaptionText() {
        return captionText;
    }

    public void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    /**
     * The SDK keeps and shows the sub-caption; here it is dropped.
     */
    public void setSubCaptionText(String subCaptionText) {
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setHideCollidedMarkers(boolean hide) {
    }

    public void setHideCollidedCaptions(boolean hide) {
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    @Override
    public void setMap(NaverMap map) {
        if (map == null && infoWindow != null) {
            infoWindow.close();
        }
        super.setMap(map);
    }
}
