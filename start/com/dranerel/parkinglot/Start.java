// The start. Robolectric is the app's host here, and this does the host's part and no more: it
// serves the sample files of stubs/opendata with the open-data stand-in on 127.0.0.1, gives the
// app's database the sample's collected coordinates, as a device holds the app's data, launches the
// launcher activity, lets the load finish and prints what the main screen shows. The README says
// how to run it; the test command does not.
package com.dranerel.parkinglot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dranerel.parkinglot.helper.DatabaseHelper;
import com.dranerel.parkinglot.helper.EvChargeOpenApiHelper;
import com.dranerel.parkinglot.helper.ParkingLotOpenApiHelper;
import com.dranerel.parkinglot.helper.ViolateOpenApiHelper;
import com.naver.maps.map.overlay.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import opendata.OpenDataServer;

@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Resolved against the working directory, so the run must start in the folder that holds
     * stubs/opendata.
     */
    private static final File SAMPLES = new File("stubs/opendata");

    @Test
    public void start() throws Exception {
        // Started first so that the URL property is already set when launch sets up the activity.
        OpenDataServer server = serve(new File(SAMPLES, "parking.json"), new File(SAMPLES, "violate.json"), new File(SAMPLES, "ev.json"));
        // This is Robolectric's application, the same one the launched activity runs in, so these
        // rows reach the app's database.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        JSONArray coords = new JSONArray(new String(Files.readAllBytes(new File(SAMPLES, "coords.json").toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < coords.length(); i++) {
            JSONObject coord = coords.getJSONObject(i);
            // Each coords.json entry needs name, x and y; a missing key throws JSONException
            // before anything launches. Values are bound as arguments, so quotes in a name need no
            // escaping.
            db.execSQL("INSERT INTO parking_coord (name, x, y) VALUES (?, ?, ?)",
                    new Object[]{coord.getString("name"), coord.getString("x"), coord.getString("y")});
        }
        db.close();

        MainActivity activity = launch();
        System.out.println("주차장 " + text(activity, R.id.tv_cnt_parking) + ", 전기차 충전소 " + text(activity, R.id.tv_cnt_ev)
                + ", 주정차 단속 " + text(activity, R.id.tv_cnt_violate));
        System.out.println("데이터 파일 표시: " + (activity.tvUseDataFile.getVisibility() == View.VISIBLE ? "예" : "아니오"));
        print("주차장", activity.mMarkerList);
        print("전기차 충전소", activity.mEvChargeMarkerList);
        print("주정차 단속", activity.mViolateMarkerList);
        server.stop();
    }

    /**
     * Serves the three files at the services' paths and points the app at the stand-in.
     */
    static OpenDataServer serve(File parking, File violate, File ev) throws IOException {
        // Port 0 lets the system pick a free port; Map.of throws IllegalArgumentException if two
        // SERVICE_PATH values are equal.
        OpenDataServer server = new OpenDataServer(0, Map.of(ParkingLotOpenApiHelper.SERVICE_PATH, parking,
                ViolateOpenApiHelper.SERVICE_PATH, violate, EvChargeOpenApiHelper.SERVICE_PATH, ev));
        System.setProperty("parkinglot.openapi.url", server.getUrl());
        return server;
    }

    /**
     * Starts the activity that the launcher starts and lets its load finish.
     */
    static MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's MAIN/LAUNCHER activity; with none, this is null and the next
        // line throws NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, resume and the window becoming visible; the cast throws
        // ClassCastException unless the launcher activity is a MainActivity.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        waitForLoad(activity);
        return activity;
    }

    /**
     * Polls at most 1000 rounds of about 10 ms, roughly 10 s, and returns without error if the
     * progress view is still shown then, or at once if it is already hidden. Each round sleeps so
     * background work can go on, then runs the main looper's queued tasks, such as the map
     * callback.
     */
    static void waitForLoad(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 1000 && activity.llProgress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    private static void print(String kind, List<Marker> markers) {
        for (Marker marker : markers) {
            // Markers that are not on a map, never added or since removed, are left out; each
            // shown one prints as kind | caption | latitude, longitude.
            if (marker.getMap() != null) {
                System.out.println(kind + " | " + marker.getCaptionText() + " | " + marker.getPosition().latitude + ", " + marker.getPosition().longitude);
            }
        }
    }
}
