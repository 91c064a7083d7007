// Stand-in for the Naver Maps Android SDK, which no registry here serves: one window at a time on
// one marker, whose text its adapter gives.
package com.naver.maps.map.overlay;

import android.content.Context;

import androidx.annotation.NonNull;

public class InfoWindow extends Overlay {
    public abstract static class Adapter {
    }

    public abstract static class DefaultTextAdapter extends Adapter {
        protected DefaultTextAdapter(@NonNull Context context) {
        }

        @NonNull
        public abstract CharSequence getText(@NonNull InfoWindow infoWindow);
    }

    private Adapter adapter;
    private Marker marker;

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(@NonNull Adapter adapter) {
        this.adapter = adapter;
    }

    public Marker getMarker() {
        return marker;
    }

    public void open(@NonNull Marker marker) {
        close();
        this.marker = marker;
        marker.infoWindow = this;
        setMap(marker.getMap());
    }

    public void close() {
        if (marker != null) {
            marker.infoWindow = null;
            marker = null;
        }
        setMap(null);
    }
}
