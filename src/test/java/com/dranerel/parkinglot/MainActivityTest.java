/*
 * Robolectric tests of MainActivity against a local OpenDataServer that serves three JSON arrays
 * (parking lots, violations and chargers) from temporary files. Each test writes coordinates
 * straight into the app database, then Start.launch opens the screen; Start.waitForLoad is used
 * after a reload click. MainData's static fields carry lists and the data-file flag between tests,
 * so clearSharedState resets the flag and the toasts, and stopServer stops the server. The
 * remaining helpers read the views and the NaverMap that the checks need.
 */
package com.dranerel.parkinglot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dranerel.parkinglot.helper.DatabaseHelper;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.InfoWindow;
import com.naver.maps.map.overlay.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import opendata.OpenDataServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One lot has a district and one has none; their names match the coordinates that loadDefault
     * stores.
     */
    private static final String LOTS = "[{\"pkNam\": \"서면\", \"guNm\": \"부산진구\"}, {\"pkNam\": \"해운대\"}]";
    /**
     * The second violation has an empty gpsX and gpsY, which become coordinate 0 and, as the
     * counts below show, give no marker.
     */
    private static final String VIOLATIONS = "[{\"ctlType\": \"CCTV\", \"gpsX\": \"129.01\", \"gpsY\": \"35.21\"},"
            + " {\"ctlType\": \"이동식\", \"gpsX\": \"\", \"gpsY\": \"\"}]";
    private static final String CHARGERS = "[{\"csNm\": \"시청\", \"lat\": \"35.18\", \"longi\": \"129.07\"}]";

    /**
     * Set by serve; stopServer stops whichever server the test started last.
     */
    private OpenDataServer server;

    @Before
    public void clearSharedState() {
        MainData.useDataFile = false;
        ShadowToast.reset();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private void serve(String lots, String violations, String chargers) throws Exception {
        server = Start.serve(write(lots), write(violations), write(chargers));
    }

    private File write(String json) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * mode is put only when given, since parking_coord has no mode column; a parking_manual row
     * without it gets the default 'n'. Each call opens and closes its own connection to the same
     * database file.
     */
    private static void coordinate(String table, String name, String x, String y, String mode) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("x", x);
        values.put("y", y);
        if (mode != null) {
            values.put("mode", mode);
        }
        try (SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()) {
            db.insert(table, null, values);
        }
    }

    /**
     * Both default lots get coordinates before the screen loads, so both get markers.
     */
    private MainActivity loadDefault() throws Exception {
        coordinate("parking_coord", "서면", "35.15", "129.05", null);
        coordinate("parking_coord", "해운대", "35.17", "129.15", null);
        serve(LOTS, VIOLATIONS, CHARGERS);
        return Start.launch();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static NaverMap map(MainActivity activity) {
        // A one-slot array lets the callback hand the map out, and the callback arrives only once
        // the main looper is idled.
        NaverMap[] map = new NaverMap[1];
        ((MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(naverMap -> map[0] = naverMap);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void loadShowsEveryKindWithItsCountAndFitsTheCameraToTheLots() throws Exception {
        StringBuilder chargers = new StringBuilder("[");
        // 150 chargers exceed the 100 rows a page, so the fetch needs two pages; charger i has
        // longitude 129.(i+100), e.g. charger 149 is at 129.249.
        for (int i = 0; i < 150; i++) {
            chargers.append(i == 0 ? "" : ",").append("{\"csNm\": \"충전소").append(i).append("\", \"lat\": \"35.1\", \"longi\": \"129.").append(i + 100).append("\"}");
        }
        coordinate("parking_coord", "서면", "35.15", "129.05", null);
        coordinate("parking_coord", "해운대", "35.17", "129.15", null);
        serve(LOTS, VIOLATIONS, chargers + "]");
        MainActivity activity = Start.launch();

        assertEquals(View.GONE, activity.llProgress.getVisibility());
        assertEquals("2개", text(activity, R.id.tv_cnt_parking));
        assertEquals("150개", text(activity, R.id.tv_cnt_ev));
        // Only one violation counts, because the other has no coordinates.
        assertEquals("1개", text(activity, R.id.tv_cnt_violate));
        assertEquals(View.GONE, activity.tvUseDataFile.getVisibility());
        assertEquals("부산진구", MainData.mParkingLotList.get(0).guNm);

        Marker violation = activity.mViolateMarkerList.get(0);
        // The violation marker's latitude comes from gpsY and its longitude from gpsX.
        assertEquals(35.21, violation.getPosition().latitude, 1e-9);
        assertEquals(129.01, violation.getPosition().longitude, 1e-9);
        Marker charger = activity.mEvChargeMarkerList.get(149);
        assertEquals("충전소149", charger.getCaptionText());
        assertEquals(35.1, charger.getPosition().latitude, 1e-9);
        assertEquals(129.249, charger.getPosition().longitude, 1e-9);
        assertSame(map(activity), charger.getMap());

        // The camera centres on the lots: latitude (35.15 + 35.17) / 2 = 35.16 and longitude
        // (129.05 + 129.15) / 2 = 129.10.
        LatLng target = map(activity).getCameraPosition().target;
        assertEquals(35.16, target.latitude, 1e-9);
        assertEquals(129.10, target.longitude, 1e-9);
    }

    @Test
    public void manualEditRowsOverrideCollectedCoordinatesAndNoRowsChangeNothing() throws Exception {
        // The first row for this name has empty coordinates, yet the later full row is the one
        // that is used.
        coordinate("parking_coord", "서면", "", "", null);
        coordinate("parking_coord", "서면", "35.15", "129.05", null);
        coordinate("parking_coord", "해운대", "35.17", "129.15", null);
        coordinate("parking_coord", "송도", "35.07", "129.01", null);
        coordinate("parking_manual", "해운대", "35.5", "129.5", "edit");
        coordinate("parking_manual", "송도", "35.9", "129.9", "n");
        serve("[{\"pkNam\": \"서면\"}, {\"pkNam\": \"해운대\"}, {\"pkNam\": \"송도\"}, {\"pkNam\": \"다대포\"}]", VIOLATIONS, CHARGERS);
        Start.launch();

        // Expected: the full collected row for the first lot, the edit row for the second, the
        // collected value for the third because its manual row is 'n', and 0 for a lot with no row
        // at all.
        assertEquals(35.15, MainData.mParkingLotList.get(0).x, 1e-9);
        assertEquals(35.5, MainData.mParkingLotList.get(1).x, 1e-9);
        assertEquals(129.5, MainData.mParkingLotList.get(1).y, 1e-9);
        assertEquals(35.07, MainData.mParkingLotList.get(2).x, 1e-9);
        assertEquals(0, MainData.mParkingLotList.get(3).x, 0);
    }

    @Test
    public void emptyParkingAnswerFallsBackToTheSavedDataFile() throws Exception {
        // The first launch saves the fetched list, and the second launch reads it back because the
        // service answers with no lots.
        loadDefault();
        server.stop();
        serve("[]", VIOLATIONS, CHARGERS);
        MainActivity activity = Start.launch();

        assertTrue(MainData.useDataFile);
        assertEquals(View.VISIBLE, activity.tvUseDataFile.getVisibility());
        // The district comes from the saved file, not from the empty answer.
        assertEquals("부산진구", MainData.mParkingLotList.get(0).guNm);
        assertEquals("2개", text(activity, R.id.tv_cnt_parking));
    }

    @Test
    public void failedOrEmptyFetchesToastAndStillCloseTheProgress() throws Exception {
        // Empty arrays make every fetch come back empty, and each kind shows its own toast.
        serve("[]", "[]", "[]");
        MainActivity activity = Start.launch();
        assertTrue(ShadowToast.showedToast("주자장 정보를 가져올 수 없습니다!!"));
        assertTrue(ShadowToast.showedToast("북구 단속정보를 가져올 수 없습니다!!"));
        assertTrue(ShadowToast.showedToast("전기차 충전소 정보를 가져올 수 없습니다!!"));

        // With the server stopped, the reload's requests fail and give the general error toast
        // instead.
        server.stop();
        activity.llMenuMapReload.performClick();
        Start.waitForLoad(activity);
        assertTrue(ShadowToast.showedToast("에러 발생!!"));
        assertEquals(View.GONE, activity.llProgress.getVisibility());
        assertEquals("없음", text(activity, R.id.tv_cnt_parking));
        LatLng target = map(activity).getCameraPosition().target;
        // With no lots, the camera falls back to the middle of the Busan bounds in MainData.
        assertEquals((MainData.Lat_Min_Busan + MainData.Lat_Max_Busan) / 2, target.latitude, 1e-9);
        assertEquals((MainData.Lng_Min_Busan + MainData.Lng_Max_Busan) / 2, target.longitude, 1e-9);
    }

    @Test
    public void layerButtonsBringTheirKindToTheFront() throws Exception {
        MainActivity activity = loadDefault();
        // The tapped kind's markers get z-index 2, and the kind that was in front drops to 1.
        activity.llButtonEv.performClick();
        assertEquals(2, activity.mEvChargeMarkerList.get(0).getZIndex());
        assertEquals(1, activity.mMarkerList.get(0).getZIndex());
        activity.llButtonViolate.performClick();
        assertEquals(2, activity.mViolateMarkerList.get(0).getZIndex());
        assertEquals(1, activity.mEvChargeMarkerList.get(0).getZIndex());
        activity.llButtonParking.performClick();
        assertEquals(2, activity.mMarkerList.get(0).getZIndex());
        assertEquals(1, activity.mViolateMarkerList.get(0).getZIndex());
    }

    @Test
    public void viewModeButtonSwitchesMapTypeAndIcon() throws Exception {
        MainActivity activity = loadDefault();
        // Each click flips between Hybrid and Basic and shows the icon for the other type.
        activity.llMenuMapViewMode.performClick();
        assertEquals(NaverMap.MapType.Hybrid, map(activity).getMapType());
        assertEquals(R.drawable.menu_map_view_map, shadowOf(activity.imageMapViewMode.getDrawable()).getCreatedFromResId());
        activity.llMenuMapViewMode.performClick();
        assertEquals(NaverMap.MapType.Basic, map(activity).getMapType());
        assertEquals(R.drawable.menu_map_view_sky, shadowOf(activity.imageMapViewMode.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void myLocationAsksPermissionThenSettingsThenMovesTheCamera() throws Exception {
        MainActivity activity = loadDefault();
        // Without permission, the click only asks for fine location.
        activity.llMenuMapMyLocation.performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Reads and discards whatever activity the permission request started, so the later
        // settings check sees only its own intent.
        shadowOf(activity).getNextStartedActivity();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the click shows a dialog whose positive button opens the location
        // settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.llMenuMapMyLocation.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.1);
        location.setLongitude(129.04);
        // With GPS on and a last known fix, the camera moves there at zoom 15.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        activity.llMenuMapMyLocation.performClick();
        assertEquals(35.1, map(activity).getCameraPosition().target.latitude, 1e-9);
        assertEquals(129.04, map(activity).getCameraPosition().target.longitude, 1e-9);
        assertEquals(15, map(activity).getCameraPosition().zoom, 0);

        // Destroying the screen must leave no location listener registered.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void reloadClearsTheMapAndLoadsOnceMore() throws Exception {
        MainActivity activity = loadDefault();
        Marker old = activity.mMarkerList.get(0);
        // Reload clears the markers and the counts at once, before the new load finishes.
        activity.llMenuMapReload.performClick();
        assertEquals("없음", text(activity, R.id.tv_cnt_ev));
        assertNull(old.getMap());

        Start.waitForLoad(activity);
        assertEquals(View.GONE, activity.llProgress.getVisibility());
        assertEquals("2개", text(activity, R.id.tv_cnt_parking));
        assertEquals("1개", text(activity, R.id.tv_cnt_ev));
        assertEquals("1개", text(activity, R.id.tv_cnt_violate));
        assertEquals(2, MainData.mParkingLotList.size());

        // A new launch also shows 2 lots, so both reloading and relaunching replace the list
        // rather than add to it.
        assertEquals("2개", text(Start.launch(), R.id.tv_cnt_parking));
        assertEquals(2, MainData.mParkingLotList.size());
    }

    @Test
    public void markerTapTogglesTheSharedInfoWindow() throws Exception {
        MainActivity activity = loadDefault();
        Marker lot = activity.mMarkerList.get(0);
        // One InfoWindow is shared: the first tap opens it on the lot with the caption as its
        // text, and the second tap closes it. performClick returns whether the tap was handled.
        assertTrue(lot.performClick());
        InfoWindow window = lot.getInfoWindow();
        assertEquals("서면", ((InfoWindow.DefaultTextAdapter) window.getAdapter()).getText(window));
        assertTrue(lot.performClick());
        assertNull(lot.getInfoWindow());

        Marker charger = activity.mEvChargeMarkerList.get(0);
        charger.performClick();
        // Tapping another marker moves the same window there, and a tap on the map closes it.
        assertSame(charger, window.getMarker());
        map(activity).getOnMapClickListener().onMapClick(new PointF(), new LatLng(35, 129));
        assertNull(charger.getInfoWindow());

        // A marker with an empty caption does not handle the tap and opens no window.
        lot.setCaptionText("");
        assertFalse(lot.performClick());
        assertNull(lot.getInfoWindow());
    }

    @Test
    public void infoWindowTapOpensTheDetailScreenOfItsKind() throws Exception {
        MainActivity activity = loadDefault();
        activity.mMarkerList.get(0).performClick();
        // Tapping the open window starts the detail screen for the marker's kind and stores its
        // record in MainData; for a parking lot, that record is the marker's tag.
        activity.infoWindow.performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertSame(activity.mMarkerList.get(0).getTag(), MainData.mParkingLotVo);

        activity.mEvChargeMarkerList.get(0).performClick();
        activity.infoWindow.performClick();
        assertEquals(EvInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("시청", MainData.mEvChargeVo.csNm);

        activity.mViolateMarkerList.get(0).performClick();
        activity.infoWindow.performClick();
        // A violation has no detail screen, so the tap only stores its record.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("CCTV", MainData.mViolateVo.ctlType);
    }

    @Test
    public void backShowsTheExitDialogWithTheRectangleAdAndNoClosesIt() throws Exception {
        MainActivity activity = loadDefault();
        // Runs twice, so the same ad view has to move into a second dialog, and each time it must
        // sit inside that dialog's window.
        for (int i = 0; i < 2; i++) {
            activity.onBackPressed();
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertNotNull(activity.adRectangleView.getParent());
            assertSame(dialog.getWindow().getDecorView(), activity.adRectangleView.getRootView());
            assertEquals(activity.getString(R.string.msg_no), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            // The negative button closes the dialog without finishing the screen.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        assertFalse(activity.isFinishing());
    }
}
