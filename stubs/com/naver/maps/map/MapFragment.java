// Stand-in for the Naver Maps Android SDK, which no registry here serves. The fragment draws
// nothing; it holds one NaverMap and hands it to getMapAsync's callback later on the main thread.
package com.naver.maps.map;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class MapFragment extends Fragment {
    private final NaverMap map = new NaverMap();

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    public void getMapAsync(@NonNull final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
