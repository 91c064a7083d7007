/*
 * Shows parking lots, EV charging stations and violate items as markers on a Naver map, with
 * controls to raise one category above the others, switch to the hybrid map, jump to the device
 * location and reload. Once the map is ready, onMapReady wires every control and starts three
 * background searches; each fills one static MainData list and posts one message to the handler.
 * The handler runs on the UI thread, lowers mThreadCount and builds that category's markers, and
 * after the last reply it hides the progress view and fits the camera. Tapping a marker toggles
 * the shared info window; tapping that window stores the tagged item in MainData and, for parking
 * lots and charging stations, opens a detail screen.
 */
package com.dranerel.parkinglot;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.dranerel.parkinglot.helper.ADHelper;
import com.dranerel.parkinglot.helper.DatabaseHelper;
import com.dranerel.parkinglot.helper.EvChargeOpenApiHelper;
import com.dranerel.parkinglot.helper.ParkingLotOpenApiHelper;
import com.dranerel.parkinglot.helper.ViolateOpenApiHelper;
import com.dranerel.parkinglot.vo.EvChargeVo;
import com.dranerel.parkinglot.vo.ParkingCoordVo;
import com.dranerel.parkinglot.vo.ParkingLotVo;
import com.dranerel.parkinglot.vo.ViolateVo;
import com.google.android.gms.ads.AdView;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.UiSettings;
import com.naver.maps.map.overlay.InfoWindow;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.OverlayImage;

import java.util.ArrayList;

/**
 * Acts as its own map-ready callback; mMap is set only in onMapReady, and every path that touches
 * it (control listeners, handler, marker methods) starts from there.
 */
public class MainActivity extends AppCompatActivity implements OnMapReadyCallback, NaverMap.OnCameraIdleListener {
    /**
     * Values of mapViewMode: MAP_VIEW_MAP goes with the Basic map type, MAP_VIEW_SKY with Hybrid.
     */
    static final int MAP_VIEW_MAP = 1;
    static final int MAP_VIEW_SKY = 2;

    /**
     * Minimum time in milliseconds (60000, one minute) and distance in metres (10) between
     * location updates, used for both providers.
     */
    private static final long MIN_TIME_BW_UPDATES = 60000;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * Zoom level applied when the camera jumps to the device location.
     */
    private static final float ZOOM_ANIMATE_CAMERA = 15f;

    /**
     * Instance made in onCreate; the data shared with other screens goes through static MainData
     * fields instead.
     */
    public MainData mainData;
    private NaverMap mMap;
    private LocationManager locationManager;

    /**
     * Current map type choice, flipped by the view-mode button; starts on the plain map.
     */
    public int mapViewMode = MAP_VIEW_MAP;
    /**
     * Markers currently on the map, one list per category; the z-index buttons and the reload walk
     * these lists, and their sizes are the counts shown.
     */
    ArrayList<Marker> mMarkerList;
    ArrayList<Marker> mViolateMarkerList;
    ArrayList<Marker> mEvChargeMarkerList;

    /**
     * Fix read on a my-location tap; it keeps its value between taps.
     */
    private Location mCurrentLocation = null;
    /**
     * Request code passed with the location permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;

    LinearLayout llMenuMapMyLocation;
    LinearLayout llMenuMapViewMode;
    LinearLayout llMenuMapReload;
    LinearLayout llProgress;

    LinearLayout llButtonParking;
    LinearLayout llButtonEv;
    LinearLayout llButtonViolate;

    TextView tvCountParking;
    TextView tvCountEv;
    TextView tvCountViolate;
    TextView tvUseDataFile;

    public ImageView imageMapViewMode;

    /**
     * Rectangle ad built once in onCreate and reused as the body of every exit dialog.
     */
    AdView adRectangleView;

    /**
     * One info window shared by all markers, so it shows on at most one marker at a time.
     */
    InfoWindow infoWindow;

    /**
     * Searches of the current load that have not replied yet; every handler message lowers it by
     * one. It starts at 3 to match the first load in onMapReady, and the reload sets it back to 3.
     */
    int mThreadCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Ad setup runs first, and the rectangle ad view is kept for the exit dialog.
        ADHelper.settingAdmob(this);
        adRectangleView = ADHelper.getRectangleAd(this);

        // The database is prepared here because initParkingLotData reads saved coordinates from it
        // when the first parking list arrives.
        DatabaseHelper.createDatabase(this);

        FragmentManager fm = getSupportFragmentManager();
        // A map fragment already in the layout or restored by the fragment manager is reused; only
        // when none is found is a new one added under R.id.map.
        MapFragment mapFragment = (MapFragment) fm.findFragmentById(R.id.map);
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();
            fm.beginTransaction().add(R.id.map, mapFragment).commit();
        }

        // Setup continues in onMapReady, which wires the controls and starts the first load; the
        // listeners there use the lists and views created below.
        mapFragment.getMapAsync(this);

        mainData = new MainData();
        mMarkerList = new ArrayList<>();
        mViolateMarkerList = new ArrayList<>();
        mEvChargeMarkerList = new ArrayList<>();

        llMenuMapMyLocation = findViewById(R.id.ll_menu_map_my_location);
        llMenuMapViewMode = findViewById(R.id.ll_menu_map_view_mode);
        llMenuMapReload = findViewById(R.id.ll_menu_map_reload);
        llProgress = findViewById(R.id.ll_progress);

        llButtonParking = findViewById(R.id.ll_btn_parking);
        llButtonEv = findViewById(R.id.ll_btn_ev);
        llButtonViolate = findViewById(R.id.ll_btn_violate);

        tvCountParking = findViewById(R.id.tv_cnt_parking);
        tvCountEv = findViewById(R.id.tv_cnt_ev);
        tvCountViolate = findViewById(R.id.tv_cnt_violate);

        tvUseDataFile = findViewById(R.id.tv_use_data_file);
    }

    @UiThread
    @Override
    public void onMapReady(@NonNull NaverMap naverMap) {
        // The map is stored before anything else because the handler and marker methods attach
        // overlays to it.
        mMap = naverMap;
        mMap.addOnCameraIdleListener(this);

        // Zoom buttons and the compass are hidden and rotation gestures are off, so the user
        // cannot turn the map by gesture.
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setZoomControlEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);

        // Each category button gives its own markers z-index 2 and the other two categories 1, so
        // where markers overlap that category is drawn on top; at creation parking markers already
        // get 2 and the rest 1.
        llButtonParking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Marker marker: mMarkerList) {
                    marker.setZIndex(2);
                }
                for (Marker marker: mEvChargeMarkerList) {
                    marker.setZIndex(1);
                }
                for (Marker marker: mViolateMarkerList) {
                    marker.setZIndex(1);
                }
            }
        });

        llButtonEv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Marker marker: mMarkerList) {
                    marker.setZIndex(1);
                }
                for (Marker marker: mEvChargeMarkerList) {
                    marker.setZIndex(2);
                }
                for (Marker marker: mViolateMarkerList) {
                    marker.setZIndex(1);
                }
            }
        });

        llButtonViolate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Marker marker: mMarkerList) {
                    marker.setZIndex(1);
                }
                for (Marker marker: mEvChargeMarkerList) {
                    marker.setZIndex(1);
                }
                for (Marker marker: mViolateMarkerList) {
                    marker.setZIndex(2);
                }
            }
        });

        imageMapViewMode = findViewById(R.id.image_map_view_mode);
        llMenuMapViewMode = findViewById(R.id.ll_menu_map_view_mode);
        llMenuMapViewMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After each switch the icon shows the mode the next tap will select.
                if (mapViewMode == MAP_VIEW_MAP) {
                    mapViewMode = MAP_VIEW_SKY;
                    mMap.setMapType(NaverMap.MapType.Hybrid);
                    imageMapViewMode.setImageResource(R.drawable.menu_map_view_map);
                } else {
                    mapViewMode = MAP_VIEW_MAP;
                    mMap.setMapType(NaverMap.MapType.Basic);
                    imageMapViewMode.setImageResource(R.drawable.menu_map_view_sky);
                }
            }
        });

        // The adapter fills the window text from the tag of the marker it is open on.
        infoWindow = new InfoWindow();
        infoWindow.setAdapter(new InfoWindowAdapter(this));
        // Tapping the window hands the tagged item to the next screen through a static MainData
        // field; violate items are stored but open no screen. Returning false leaves the tap
        // unhandled.
        infoWindow.setOnClickListener(new Overlay.OnClickListener() {
            @Override
            public boolean onClick(@NonNull Overlay overlay) {
                InfoWindow infoWindow = (InfoWindow) overlay;
                if (infoWindow.getMarker() != null) {
                    Object tag = infoWindow.getMarker().getTag();
                    if (tag instanceof ParkingLotVo) {
                        MainData.mParkingLotVo = (ParkingLotVo) tag;

                        Intent intent = new Intent(MainActivity.this, InfoActivity.class);
                        startActivity(intent);
                    } else if (tag instanceof ViolateVo) {
                        MainData.mViolateVo = (ViolateVo) tag;
                    } else if (tag instanceof EvChargeVo) {
                        MainData.mEvChargeVo = (EvChargeVo) tag;

                        Intent intent = new Intent(MainActivity.this, EvInfoActivity.class);
                        startActivity(intent);
                    }
                }
                return false;
            }
        });

        llMenuMapMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fine and coarse permission must already be granted; otherwise this tap only
                // asks for them, and the user has to tap again once they are granted.
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                        // With GPS off the user is sent to the system location settings, and no
                        // provider is read on this tap even if the network provider is on.
                        if (!isGPSEnabled) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                            builder.setTitle("위치서비스 사용")
                                    .setMessage("내 위치 정보를 사용하려면 위치서비스 사용을 허용해주세요")
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        } else {
                            // The network provider is tried first. Its updates are registered with
                            // mLocationListener, but that listener's callbacks are empty, so only
                            // the last known fix read here can move the camera.
                            if (isNetworkEnabled) {
                                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, mLocationListener);
                                if (locationManager != null) {
                                    mCurrentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                }
                            }
                            // GPS is read only when no fix is held; because mCurrentLocation
                            // survives between taps, a fix from an earlier tap also skips this
                            // step when the network provider is off.
                            if (isGPSEnabled) {
                                if (mCurrentLocation == null) {
                                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, mLocationListener);
                                    if (locationManager != null) {
                                        mCurrentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                    }
                                }
                            }

                            // With no fix from either provider the camera stays where it is.
                            if (mCurrentLocation != null) {
                                CameraUpdate cameraUpdate = CameraUpdate.scrollAndZoomTo(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()), ZOOM_ANIMATE_CAMERA);
                                mMap.moveCamera(cameraUpdate);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading location is only printed, and the tap has no
                        // further effect.
                        e.printStackTrace();
                    }
                } else {
                    requestFineLocationPermission();
                }
            }
        });

        llMenuMapReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reload waits until all three searches of the last load have replied.
                if (mThreadCount > 0) {
                    return;
                }
                // The progress view stays up until the handler sees the last of the three replies.
                llProgress.setVisibility(View.VISIBLE);

                // Counts return to the no-data text; a category whose reply is empty or an error
                // keeps it, since only the show methods overwrite it.
                tvCountParking.setText("없음");
                tvCountEv.setText("없음");
                tvCountViolate.setText("없음");

                // Markers are taken off the map before the lists are cleared; clearing the lists
                // alone would leave them drawn.
                for (Marker marker : mMarkerList) {
                    marker.setMap(null);
                }
                for (Marker marker : mViolateMarkerList) {
                    marker.setMap(null);
                }
                for (Marker marker : mEvChargeMarkerList) {
                    marker.setMap(null);
                }

                mMarkerList.clear();
                mViolateMarkerList.clear();
                mEvChargeMarkerList.clear();

                // The static lists are emptied too, because the searches append to them rather
                // than replacing them.
                MainData.mParkingLotList.clear();
                MainData.mViolateList.clear();
                MainData.mEvChargeList.clear();

                onCameraIdle();
                // The counter is reset right before the three searches start, so their replies
                // count down from 3.
                mThreadCount = 3;

                searchParkingLot();
                searchViolate();
                searchEvCharge();
            }
        });

        // A tap on the map itself closes the info window.
        mMap.setOnMapClickListener(new NaverMap.OnMapClickListener() {
            @Override
            public void onMapClick(@NonNull PointF pointF, @NonNull LatLng latLng) {
                infoWindow.close();
            }
        });

        // The MainData lists are static and may still hold an earlier screen's load (after a
        // rotation or a reopen), so they are emptied before this screen's first load.
        MainData.mParkingLotList.clear();
        MainData.mViolateList.clear();
        MainData.mEvChargeList.clear();

        // The first load starts here rather than in onCreate, so its replies find the map ready
        // for markers.
        llProgress.setVisibility(View.VISIBLE);

        searchParkingLot();
        searchViolate();
        searchEvCharge();
    }

    /**
     * Shared by every marker. A marker whose caption is empty returns false and leaves the tap
     * unhandled; otherwise the tap opens the shared window on this marker, or closes it if it is
     * already open here, and returns true to mark the tap handled. When the window is open on a
     * different marker, getInfoWindow on this one is null, so the window is opened here.
     */
    Overlay.OnClickListener mOverlayOnClickListener = new Overlay.OnClickListener() {
        @Override
        public boolean onClick(@NonNull Overlay overlay) {
            Marker marker = (Marker) overlay;

            if ("".equals(marker.getCaptionText())) {
                return false;
            }

            if (marker.getInfoWindow() == null) {
                // 현재 마커에 정보 창이 열리지 않은 경우 열기
                infoWindow.open(marker);
            } else {
                // 이미 현재 마커에 정보 창이 열려있을 경우 닫기
                infoWindow.close();
            }

            return true;
        }
    };

    @Override
    public void onCameraIdle() {

    }

    /**
     * The text is the same field each category uses as its marker caption, so the window repeats
     * the caption; any other tag, or no marker, gives empty text.
     */
    private class InfoWindowAdapter extends InfoWindow.DefaultTextAdapter {

        private InfoWindowAdapter(@NonNull Context context) {
            super(context);
        }

        @NonNull
        @Override
        public CharSequence getText(@NonNull InfoWindow infoWindow) {
            if (infoWindow.getMarker() != null) {
                Object tag = infoWindow.getMarker().getTag();
                if (tag instanceof ParkingLotVo) {
                    return ((ParkingLotVo) tag).pkNam;
                }
                if (tag instanceof ViolateVo) {
                    return ((ViolateVo) tag).ctlType;
                }
                if (tag instanceof EvChargeVo) {
                    return ((EvChargeVo) tag).csNm;
                }
            }
            return "";
        }
    }

    /**
     * Built with the activity, so messages from the search threads are handled on the UI thread,
     * where views and overlays may be changed. Codes 1, 2 and 3 are the parking, violate and EV
     * replies, and -1 is an error from any of them.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Lowered before the code is checked, so an error message also counts as its search's
            // reply.
            mThreadCount--;

            if (msg.what == 1) {
                // initParkingLotData runs before the markers are built so they use database
                // coordinates; an empty list, meaning the API and the saved file both gave
                // nothing, shows a toast instead.
                if (MainData.mParkingLotList.size() > 0) {
                    initParkingLotData();
                    showParkingLotItems();
                } else {
                    Toast.makeText(MainActivity.this, "주자장 정보를 가져올 수 없습니다!!", Toast.LENGTH_LONG).show();
                }
            } else if (msg.what == 2) {
                if (MainData.mViolateList.size() > 0) {
                    showViolateItems();
                } else {
                    Toast.makeText(MainActivity.this, "북구 단속정보를 가져올 수 없습니다!!", Toast.LENGTH_LONG).show();
                }
            } else if (msg.what == 3) {
                if (MainData.mEvChargeList.size() > 0) {
                    showEvChargeItems();
                } else {
                    Toast.makeText(MainActivity.this, "전기차 충전소 정보를 가져올 수 없습니다!!", Toast.LENGTH_LONG).show();
                }
            } else if (msg.what == -1) {
                Toast.makeText(MainActivity.this, "에러 발생!!", Toast.LENGTH_LONG).show();
            }

            // Reached after the third reply, in whatever order the replies arrive.
            if (mThreadCount == 0) {
                llProgress.setVisibility(View.GONE);

                // The camera fits the parking markers when any lot was loaded, and otherwise, also
                // after a parking error, falls back to the fixed Busan area.
                if (MainData.mParkingLotList.size() > 0) {
                    moveCameraAutoBounds();
                } else {
                    moveCameraToBusan();
                }

                // searchParkingLot sets useDataFile when the API returned nothing and the saved
                // file was read, so this label appears only for parking data taken from the file.
                if (MainData.useDataFile) {
                    tvUseDataFile.setVisibility(View.VISIBLE);
                } else {
                    tvUseDataFile.setVisibility(View.GONE);
                }

                Log.d("ttt", "handleMessage mViolateList: " + MainData.mViolateList.size());
                Log.d("ttt", "handleMessage mParkingLotList: " + MainData.mParkingLotList.size());
                Log.d("ttt", "handleMessage mEvChargeList: " + MainData.mEvChargeList.size());
            }
        }
    };

    /**
     * Builds one marker per lot whose x and y are both nonzero, using x as latitude and y as
     * longitude; lots at 0 on either axis get no marker and are not counted. For example, 10 lots
     * with 2 lacking coordinates give 8 markers and the text 8개.
     */
    public void showParkingLotItems() {
        for (ParkingLotVo vo : MainData.mParkingLotList) {
            if (vo.x == 0 || vo.y == 0) {
                continue;
            }

            Marker marker = new Marker();
            marker.setIcon(OverlayImage.fromResource(R.drawable.m_parking));
            marker.setWidth(48);
            marker.setHeight(64);
            marker.setCaptionText(vo.pkNam);
            marker.setPosition(new LatLng(vo.x, vo.y));
            marker.setTag(vo);
            marker.setHideCollidedMarkers(true);
            marker.setHideCollidedCaptions(false);
            marker.setZIndex(2);

            mMarkerList.add(marker);
        }
        // Listener and map are set in a second pass over the whole list; since the reload empties
        // it before each load, each marker is attached once.
        for (Marker marker : mMarkerList) {
            marker.setOnClickListener(mOverlayOnClickListener);
            marker.setMap(mMap);
        }

        String value = mMarkerList.size() + "개";
        tvCountParking.setText(value);
    }

    /**
     * Violate items hold their coordinates the other way round, y as latitude and x as longitude,
     * with jbYmd as the sub-caption; they use a smaller icon and start at z-index 1, under the
     * parking markers.
     */
    public void showViolateItems() {
        for (ViolateVo vo : MainData.mViolateList) {
            if (vo.x == 0 || vo.y == 0) {
                continue;
            }

            Marker marker = new Marker();
            marker.setIcon(OverlayImage.fromResource(R.drawable.m_violate));
            marker.setWidth(36);
            marker.setHeight(48);
            marker.setCaptionText(vo.ctlType);
            marker.setSubCaptionText(vo.jbYmd);
            marker.setPosition(new LatLng(vo.y, vo.x));
            marker.setTag(vo);
            marker.setHideCollidedMarkers(true);
            marker.setHideCollidedCaptions(false);
            marker.setZIndex(1);

            mViolateMarkerList.add(marker);
        }
        for (Marker marker : mViolateMarkerList) {
            marker.setOnClickListener(mOverlayOnClickListener);
            marker.setMap(mMap);
        }

        String value = mViolateMarkerList.size() + "개";
        tvCountViolate.setText(value);
    }

    /**
     * Charging stations use x as latitude like parking lots, with the same icon size, and start at
     * z-index 1.
     */
    public void showEvChargeItems() {
        for (EvChargeVo vo : MainData.mEvChargeList) {
            if (vo.x == 0 || vo.y == 0) {
                continue;
            }

            Marker marker = new Marker();
            marker.setIcon(OverlayImage.fromResource(R.drawable.m_ev));
            marker.setWidth(48);
            marker.setHeight(64);
            marker.setCaptionText(vo.csNm);
            marker.setPosition(new LatLng(vo.x, vo.y));
            marker.setTag(vo);
            marker.setHideCollidedMarkers(true);
            marker.setHideCollidedCaptions(false);
            marker.setZIndex(1);

            mEvChargeMarkerList.add(marker);
        }
        for (Marker marker : mEvChargeMarkerList) {
            marker.setOnClickListener(mOverlayOnClickListener);
            marker.setMap(mMap);
        }

        String value = mEvChargeMarkerList.size() + "개";
        tvCountEv.setText(value);
    }


    /**
     * Fits the camera around every parking marker with 100 pixels of padding. The handler calls it
     * whenever lots were loaded, but if none had usable coordinates the marker list is empty and
     * the camera is left unchanged.
     */
    public void moveCameraAutoBounds() {
        if (mMarkerList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (Marker marker : mMarkerList) {
                builder.include(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
            }

            LatLngBounds bounds = builder.build();
            mMap.moveCamera(CameraUpdate.fitBounds(bounds, 100));
        }
    }

    /**
     * Fits the camera to the rectangle between the minimum and maximum corners held in MainData,
     * without padding.
     */
    public void moveCameraToBusan() {
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(new LatLng(MainData.Lat_Min_Busan, MainData.Lng_Min_Busan))
                .include(new LatLng(MainData.Lat_Max_Busan, MainData.Lng_Max_Busan))
                .build();

        mMap.moveCamera(CameraUpdate.fitBounds(bounds));
    }

    /**
     * Runs on a new thread and posts one message: 1 after filling the list, -1 if anything throws.
     * A non-empty API result is appended to MainData and written to the data file; an empty one
     * loads the saved file instead and sets useDataFile. A null result would throw on size() and
     * end as -1.
     */
    private void searchParkingLot() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<ParkingLotVo> list = ParkingLotOpenApiHelper.getParkingLotList();
                    if (list.size() > 0) {
                        MainData.mParkingLotList.addAll(list);

                        ParkingLotOpenApiHelper.saveDataFile(MainActivity.this, list);
                        MainData.useDataFile = false;
                    } else {
                        MainData.mParkingLotList.addAll(ParkingLotOpenApiHelper.readDataFile(MainActivity.this));
                        MainData.useDataFile = true;
                    }

                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.what = -1;
                    handler.sendMessage(message);
                }
            }
        };
        thread.start();
    }

    /**
     * Same pattern with no fallback file: the helper's list is appended and code 2 is posted, or
     * -1 if the call or the append throws.
     */
    private void searchViolate() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    MainData.mViolateList.addAll(ViolateOpenApiHelper.getList());

                    Message message = handler.obtainMessage();
                    message.what = 2;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.what = -1;
                    handler.sendMessage(message);
                }
            }
        };
        thread.start();
    }

    /**
     * Same pattern as the violate search, posting code 3 on success.
     */
    private void searchEvCharge() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    MainData.mEvChargeList.addAll(EvChargeOpenApiHelper.getList());

                    Message message = handler.obtainMessage();
                    message.what = 3;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.what = -1;
                    handler.sendMessage(message);
                }
            }
        };
        thread.start();
    }

    /**
     * Both location permissions are asked for in one request, matching the two checks on the
     * my-location tap.
     */
    private void requestFineLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
    }

    /**
     * Passed to every requestLocationUpdates call and to removeUpdates in onDestroy; its callbacks
     * do nothing.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onDestroy() {
        // locationManager is set only after a my-location tap passes the permission check, so it
        // can still be null here.
        super.onDestroy();
        // The updates asked for by the my-location button end with the screen.
        if (locationManager != null) {
            locationManager.removeUpdates(mLocationListener);
        }
    }

    /**
     * Shows an exit dialog with the rectangle ad as its body; yes ends the whole process through
     * System.exit, no only closes the dialog.
     */
    @Override
    public void onBackPressed() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.msg_exit));

        // A view can have only one parent, so the ad is detached from the previous dialog before
        // it is set again; without this a second back press would fail when the dialog adds the
        // view.
        if (adRectangleView.getParent() != null) {
            ((ViewGroup) adRectangleView.getParent()).removeView(adRectangleView);
        }

        builder.setView(adRectangleView);

        builder.setNegativeButton(getString(R.string.msg_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton(getString(R.string.msg_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });

        builder.show();
    }

    /*
    * DB 데이터 수집한 값 저장해두기
    * */
    private void initParkingLotData() {
        // Each lot takes the coordinates of the first database row with the same name whose x and
        // y are both non-empty; the rows hold them as strings, parsed here into doubles.
        ArrayList<ParkingCoordVo> list = DatabaseHelper.selectParkingList();
        ArrayList<ParkingCoordVo> manualList = DatabaseHelper.selectParkingManualList();

        for (ParkingLotVo parkingLotVo : MainData.mParkingLotList) {
            String pkNam = parkingLotVo.pkNam;

            for (ParkingCoordVo parkingCoordVo : list) {
                if (pkNam.equals(parkingCoordVo.name)) {
                    if (!"".equals(parkingCoordVo.x) && !"".equals(parkingCoordVo.y)) {
                        parkingLotVo.x = Double.parseDouble(parkingCoordVo.x);
                        parkingLotVo.y = Double.parseDouble(parkingCoordVo.y);
                        break;
                    }
                }
            }
        }

        // Manual rows are applied afterwards, so they win: an edit row replaces the coordinates of
        // the first lot with the same name, while mode n and any other mode change nothing.
        // Example: lot A gets 35.1 and 129.0 from a database row, then an edit row for A with 35.2
        // and 129.1 leaves it at 35.2 and 129.1.
        for (ParkingCoordVo parkingCoordVo : manualList) {
            if ("n".equals(parkingCoordVo.mode)) {
            } else if ("edit".equals(parkingCoordVo.mode)) {
                for (ParkingLotVo parkingLotVo : MainData.mParkingLotList) {
                    if (parkingLotVo.pkNam.equals(parkingCoordVo.name)) {
                        parkingLotVo.x = Double.parseDouble(parkingCoordVo.x);
                        parkingLotVo.y = Double.parseDouble(parkingCoordVo.y);
                        break;
                    }
                }
            }
        }
    }
}
