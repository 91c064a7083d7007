/*
 * Robolectric tests of the two detail screens and of Utils. Each screen reads its record from a
 * static MainData field, so every test sets that field before building the activity.
 * closeByUpAndBack checks both ways of closing a screen and hands back a freshly set-up one for
 * further checks. checkMapLinks drives the three map-app buttons, and install makes the shadow
 * package manager resolve a map app's intent.
 */
package com.dranerel.parkinglot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.parkinglot.vo.EvChargeVo;
import com.dranerel.parkinglot.vo.InfoVo;
import com.dranerel.parkinglot.vo.ParkingLotVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Up must finish the screen, and back must finish each of twenty freshly built instances; the
     * returned controller holds a new instance that has not finished.
     */
    private static ActivityController<? extends Activity> closeByUpAndBack(Class<? extends Activity> screen) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        assertTrue(controller.get().isFinishing());
        for (int i = 0; i < 20; i++) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
        return Robolectric.buildActivity(screen).setup();
    }

    /**
     * Google Maps opens only when installed; Kakao Map offers its store page when it is not; Naver
     * Map opens when it is.
     */
    private static void checkMapLinks(Activity activity, String x, String y) {
        activity.findViewById(R.id.ll_street_google).performClick();
        // Nothing resolves the geo intent yet, so the click starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // x goes in as latitude and y as longitude, e.g. geo:35.15,129.05?q=35.15,129.05.
        String geo = "geo:" + x + "," + y + "?q=" + x + "," + y;
        install(new Intent(Intent.ACTION_VIEW, Uri.parse(geo)).setPackage("com.google.android.apps.maps"));
        activity.findViewById(R.id.ll_street_google).performClick();
        assertEquals(geo, shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.ll_street_daum).performClick();
        // The Kakao Map app is never installed here, so the click shows a dialog whose positive
        // button opens the store page.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("카카오맵 설치 알림", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the work the button click queued on the main looper run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InfoActivity.DAUMMAP_PLAYSTORE, shadowOf(activity).getNextStartedActivity().getDataString());

        String naver = "nmap://place?lat=" + x + "&lng=" + y + "&appname=com.dranerel.parkinglot";
        install(new Intent(Intent.ACTION_VIEW, Uri.parse(naver)).setPackage("com.nhn.android.nmap"));
        activity.findViewById(R.id.ll_street_naver).performClick();
        assertEquals(naver, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Registers a ResolveInfo for exactly this intent, so the screen sees the app as installed;
     * the package comes from the intent, and the activity name is built from it.
     */
    private static void install(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = intent.getPackage();
        info.activityInfo.name = intent.getPackage() + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void parkingLotScreenShowsEveryFieldAndClosesByUpOrBack() throws Exception {
        MainData.mParkingLotVo = new ParkingLotVo();
        int fields = 0;
        // Gives every String field a distinct value built from its name, so a view that shows the
        // wrong field fails the comparison.
        for (Field field : ParkingLotVo.class.getFields()) {
            if (field.getType() == String.class) {
                field.set(MainData.mParkingLotVo, "값 " + field.getName());
            }
        }
        Activity activity = closeByUpAndBack(InfoActivity.class).get();
        for (Field field : ParkingLotVo.class.getFields()) {
            // getIdentifier returns 0 when no view id tv_<field> exists, so only fields that have
            // a view are counted, and 30 of them must have one.
            int id = activity.getResources().getIdentifier("tv_" + field.getName(), "id", activity.getPackageName());
            if (id != 0) {
                assertEquals("값 " + field.getName(), ((TextView) activity.findViewById(id)).getText().toString());
                fields++;
            }
        }
        assertEquals(30, fields);
    }

    @Test
    public void parkingLotScreenMapLinks() {
        MainData.mParkingLotVo = new ParkingLotVo("부산진구", "서면");
        MainData.mParkingLotVo.x = 35.15;
        MainData.mParkingLotVo.y = 129.05;
        checkMapLinks(Robolectric.buildActivity(InfoActivity.class).setup().get(), "35.15", "129.05");
    }

    /**
     * NATIVE graphics mode makes layout measure real text, so the long address wraps and the row
     * heights are real.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chargerScreenListsTheInformationsSizedToItsRowsAndClosesByUpOrBack() {
        MainData.mEvChargeVo = new EvChargeVo();
        MainData.mEvChargeVo.csNm = "시청 충전소";
        MainData.mEvChargeVo.chargeTp = "2";
        MainData.mEvChargeVo.addr = "부산광역시 연제구 중앙대로 1001 부산광역시청 지하 2층 주차장 동편 충전구역 안쪽";
        EvInfoActivity activity = (EvInfoActivity) closeByUpAndBack(EvInfoActivity.class).get();

        assertEquals("시청 충전소", activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.lv_info);
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("급속", ((InfoVo) list.getAdapter().getItem(1)).infoValue);
        // The ninth row ends inside the list, so all nine rows fit without scrolling.
        assertTrue(list.getChildAt(8).getBottom() <= list.getHeight());

        // getView builds a detached row, so its click listener can be tried directly.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        assertEquals("급속", ((TextView) row.findViewById(R.id.tv_value)).getText().toString());
        row.findViewById(R.id.ll_search_detail).performClick();
        assertEquals("click !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chargerScreenMapLinks() {
        MainData.mEvChargeVo = new EvChargeVo();
        MainData.mEvChargeVo.x = 35.18;
        MainData.mEvChargeVo.y = 129.07;
        checkMapLinks(Robolectric.buildActivity(EvInfoActivity.class).setup().get(), "35.18", "129.07");
    }

    @Test
    public void chargerCodesTurnIntoWordsAndUnknownCodesIntoEmptyText() {
        EvChargeVo vo = new EvChargeVo();
        // Each case holds chargeTp, cpStat and cpTp, then the expected texts of rows 1, 4 and 5;
        // codes with no word and null codes give empty text.
        String[][] cases = {
                {"1", "1", "1", "완속", "충전가능", "B타입(5핀)"},
                {"2", "5", "10", "급속", "통신미연결", "DC차데모 + DC콤보 + AC3상"},
                {"3", "6", "01", "", "", ""},
                {null, null, null, "", "", ""},
        };
        // The same vo is reused, so each case overwrites all three codes before reading.
        for (String[] c : cases) {
            vo.chargeTp = c[0];
            vo.cpStat = c[1];
            vo.cpTp = c[2];
            ArrayList<InfoVo> informations = vo.getInformations();
            assertEquals(c[3], informations.get(1).infoValue);
            assertEquals(c[4], informations.get(4).infoValue);
            assertEquals(c[5], informations.get(5).infoValue);
        }
    }

    @Test
    public void bracketTextAndAppKeyHash() throws Exception {
        // The result is the text between the first '(' and the first ')', e.g. "(a(b))" gives
        // "a(b"; without brackets the whole string comes back.
        assertEquals("b", Utils.getStringInBracket("a(b)c(d)"));
        assertEquals("a(b", Utils.getStringInBracket("(a(b))"));
        assertEquals("abc", Utils.getStringInBracket("abc"));

        // get() without setup creates the activity without running its lifecycle, which is enough
        // for package queries.
        Activity activity = Robolectric.buildActivity(MainActivity.class).get();
        Signature signature = new Signature(new byte[]{1, 2, 3});
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{signature};
        Utils.getAppKeyHash(activity);
        // The expected hash is the Base64 of the SHA digest of the fake signature with default
        // flags, as logged under the tag "Hash key".
        String expected = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(signature.toByteArray()), 0);
        assertEquals(expected, ShadowLog.getLogsForTag("Hash key").get(0).msg);
    }
}
