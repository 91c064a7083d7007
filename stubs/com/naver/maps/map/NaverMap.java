// Stand-in for the Naver Maps Android SDK, which no registry here serves. It draws nothing and
// keeps the map's state: its type, its camera and its listeners.
package com.naver.maps.map;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.naver.maps.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class NaverMap {
    /**
     * The SDK's MapType has more values, such as Satellite and Terrain; only these two exist here.
     */
    public enum MapType { Basic, Hybrid }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(@NonNull PointF point, @NonNull LatLng coord);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<OnCameraIdleListener> cameraIdleListeners = new ArrayList<>();
    private OnMapClickListener onMapClickListener;
    private MapType mapType = MapType.Basic;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);

    NaverMap() {
    }

    public void addOnCameraIdleListener(@NonNull OnCameraIdleListener listener) {
        cameraIdleListeners.add(listener);
    }

    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    @NonNull
    public MapType getMapType() {
        return mapType;
    }

    public void setMapType(@NonNull MapType mapType) {
        this.mapType = mapType;
    }

    @NonNull
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(@NonNull CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target, Double.isNaN(update.zoom) ? cameraPosition.zoom : update.zoom);
        for (OnCameraIdleListener listener : cameraIdleListeners) {
            listener.onCameraIdle();
        }
    }

    public OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }
}
