/*
 * Shows the text fields of the parking lot held in MainData.mParkingLotVo, one labelled view per
 * field, and offers three rows that open the lot's position in an external map app. onCreate does
 * all the work in order: content view, ad setup, Up button, the three map click handlers, then
 * looking up thirty TextViews and copying the matching fields into them. The map rows build an
 * app-specific URI from the lot's x and y. For two of them a missing app leads to a dialog that
 * offers the store page. Back, and Up routed through it, shows an interstitial ad about three
 * times in ten.
 */
package com.dranerel.parkinglot;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dranerel.parkinglot.helper.ADHelper;

import java.util.Random;

public class InfoActivity extends AppCompatActivity {

    /**
     * Package names pin each map intent to one app; the store links are opened from the install
     * dialog when that app is missing.
     */
    public static final String GOOGLEMAP_PLAYSTORE = "https://play.google.com/store/apps/details?id=com.google.android.apps.maps";
    public static final String GOOGLEMAP_PACKAGE_NAME = "com.google.android.apps.maps";
    public static final String DAUMMAP_PLAYSTORE = "https://play.google.com/store/apps/details?id=net.daum.android.map";
    public static final String DAUMMAP_PACKAGE_NAME = "net.daum.android.map";


    public static final String NAVERMAP_PLAYSTORE = "https://play.google.com/store/apps/details?id=com.nhn.android.nmap";
    public static final String NAVERMAP_PACKAGE_NAME = "com.nhn.android.nmap";


    /**
     * One field per value of the parking lot; each is looked up once in onCreate and then filled
     * from the matching ParkingLotVo field of the same suffix.
     */
    TextView tvAguNm;
    TextView tvApkNam;
    TextView tvAdoroAddr;
    TextView tvAjibunAddr;
    TextView tvAtponNum;
    TextView tvApkFm;
    TextView tvApkCnt;
    TextView tvAsvcSrtTe;
    TextView tvAsvcEndTe;
    TextView tvAsatSrtTe;
    TextView tvAsatEndTe;
    TextView tvAhldSrtTe;
    TextView tvAhldEndTe;
    TextView tvAldRtg;
    TextView tvAtenMin;
    TextView tvAftDay;
    TextView tvAftMon;
    TextView tvAfnlDt;
    TextView tvApkGubun;
    TextView tvAbujeGubun;
    TextView tvAoprDay;
    TextView tvAfeeInfo;
    TextView tvApkBascTime;
    TextView tvApkAddTime;
    TextView tvAfeeAdd;
    TextView tvAftDayApplytime;
    TextView tvApayMtd;
    TextView tvAspclNote;
    TextView tvAcurrava;
    TextView tvAoprt_fm;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // Ad setup runs with this activity as context, before any of the screen's own views are
        // wired.
        ADHelper.settingAdmob(InfoActivity.this);



        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Enable the Up button
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        LinearLayout llStreetGoogle = findViewById(R.id.ll_street_google);

        llStreetGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lot's x and y are turned into text with Double.toString, so a lot at 35.1,
                // 129.0 produces the strings "35.1" and "129.0".
                String x = Double.toString(MainData.mParkingLotVo.x);
                String y = Double.toString(MainData.mParkingLotVo.y);

                // The coordinates appear both as the geo centre and as the q query point, giving
                // geo:35.1,129.0?q=35.1,129.0 for that example.
                String uri = "geo:" + x + "," + y + "?q="+ x + "," + y;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage(GOOGLEMAP_PACKAGE_NAME);
                // With no app able to take the intent the tap is ignored; unlike the next two
                // rows, no install dialog is offered.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });



        LinearLayout llStreetDaum = findViewById(R.id.ll_street_daum);
        llStreetDaum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri = "kakaomap://look?p=" + Double.toString(MainData.mParkingLotVo.x) + "," + Double.toString(MainData.mParkingLotVo.y);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage(DAUMMAP_PACKAGE_NAME);
                // A null result means no app in DAUMMAP_PACKAGE_NAME handles this URI. Calling
                // startActivity regardless would throw ActivityNotFoundException, so the user is
                // offered the store page instead.
                if (intent.resolveActivity(getPackageManager()) == null)
                {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(InfoActivity.this);
                    alertDialog.setTitle("카카오맵 설치 알림");
                    alertDialog.setMessage("카카오맵 설치 화면으로 가시겠습니까?");
                    alertDialog.setPositiveButton("예", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent marketLaunch = new Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse(DAUMMAP_PLAYSTORE));
                            // The store intent gets FLAG_ACTIVITY_NEW_TASK so the store page
                            // starts in its own task.
                            marketLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(marketLaunch);
                        }
                    });
                    // The negative button only closes the dialog; its listener has no work to do.
                    alertDialog.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                } else {
                    startActivity(intent);
                }
            }
        });


        LinearLayout llStreetNaver = findViewById(R.id.ll_street_naver);
        llStreetNaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // x is sent as lat and y as lng. The appname parameter carries this app's id.
                String uri = "nmap://place?lat=" + Double.toString(MainData.mParkingLotVo.x) + "&lng=" + Double.toString(MainData.mParkingLotVo.y) + "&appname=" + BuildConfig.APPLICATION_ID;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage(NAVERMAP_PACKAGE_NAME);
                // Same check as the row above: either the map app opens at the point, or a dialog
                // offers the NAVERMAP store link.
                if (intent.resolveActivity(getPackageManager()) == null)
                {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(InfoActivity.this);
                    alertDialog.setTitle("네이버맵 설치 알림");
                    alertDialog.setMessage("네이버맵 설치 화면으로 가시겠습니까?");
                    alertDialog.setPositiveButton("예", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent marketLaunch = new Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse(NAVERMAP_PLAYSTORE));
                            marketLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(marketLaunch);
                        }
                    });
                    alertDialog.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                } else {
                    startActivity(intent);
                }

            }
        });




        // The lookups must come after setContentView, because findViewById searches the layout
        // that call inflated; before it every lookup would return null.
        tvAguNm = findViewById(R.id.tv_guNm);
        tvApkNam = findViewById(R.id.tv_pkNam);
        tvAdoroAddr = findViewById(R.id.tv_doroAddr);
        tvAjibunAddr = findViewById(R.id.tv_jibunAddr);
        tvAtponNum = findViewById(R.id.tv_tponNum);
        tvApkFm = findViewById(R.id.tv_pkFm);
        tvApkCnt = findViewById(R.id.tv_pkCnt);
        tvAsvcSrtTe = findViewById(R.id.tv_svcSrtTe);
        tvAsvcEndTe = findViewById(R.id.tv_svcEndTe);
        tvAsatSrtTe = findViewById(R.id.tv_satSrtTe);
        tvAsatEndTe = findViewById(R.id.tv_satEndTe);
        tvAhldSrtTe = findViewById(R.id.tv_hldSrtTe);
        tvAhldEndTe = findViewById(R.id.tv_hldEndTe);
        tvAldRtg = findViewById(R.id.tv_ldRtg);
        tvAtenMin = findViewById(R.id.tv_tenMin);
        tvAftDay = findViewById(R.id.tv_ftDay);
        tvAftMon = findViewById(R.id.tv_ftMon);
        tvAfnlDt = findViewById(R.id.tv_fnlDt);
        tvApkGubun = findViewById(R.id.tv_pkGubun);
        tvAbujeGubun = findViewById(R.id.tv_bujeGubun);
        tvAoprDay = findViewById(R.id.tv_oprDay);
        tvAfeeInfo = findViewById(R.id.tv_feeInfo);
        tvApkBascTime = findViewById(R.id.tv_pkBascTime);
        tvApkAddTime = findViewById(R.id.tv_pkAddTime);
        tvAfeeAdd = findViewById(R.id.tv_feeAdd);

        tvAftDayApplytime = findViewById(R.id.tv_ftDayApplytime);
        tvApayMtd = findViewById(R.id.tv_payMtd);
        tvAspclNote = findViewById(R.id.tv_spclNote);
        tvAcurrava = findViewById(R.id.tv_currava);
        tvAoprt_fm = findViewById(R.id.tv_oprt_fm);

        // Each value is copied straight from the shared object, so MainData.mParkingLotVo must
        // already hold the chosen lot when this activity is created. The screen shows a snapshot
        // and does not refresh if the object changes later.
        tvAguNm.setText(MainData.mParkingLotVo.guNm);
        tvApkNam.setText(MainData.mParkingLotVo.pkNam);
        tvAdoroAddr.setText(MainData.mParkingLotVo.doroAddr);
        tvAjibunAddr.setText(MainData.mParkingLotVo.jibunAddr);
        tvAtponNum.setText(MainData.mParkingLotVo.tponNum);
        tvApkFm.setText(MainData.mParkingLotVo.pkFm);
        tvApkCnt.setText(MainData.mParkingLotVo.pkCnt);
        tvAsvcSrtTe.setText(MainData.mParkingLotVo.svcSrtTe);
        tvAsvcEndTe.setText(MainData.mParkingLotVo.svcEndTe);
        tvAsatSrtTe.setText(MainData.mParkingLotVo.satSrtTe);
        tvAsatEndTe.setText(MainData.mParkingLotVo.satEndTe);
        tvAhldSrtTe.setText(MainData.mParkingLotVo.hldSrtTe);
        tvAhldEndTe.setText(MainData.mParkingLotVo.hldEndTe);
        tvAldRtg.setText(MainData.mParkingLotVo.ldRtg);
        tvAtenMin.setText(MainData.mParkingLotVo.tenMin);
        tvAftDay.setText(MainData.mParkingLotVo.ftDay);
        tvAftMon.setText(MainData.mParkingLotVo.ftMon);
        tvAfnlDt.setText(MainData.mParkingLotVo.fnlDt);
        tvApkGubun.setText(MainData.mParkingLotVo.pkGubun);
        tvAbujeGubun.setText(MainData.mParkingLotVo.bujeGubun);
        tvAoprDay.setText(MainData.mParkingLotVo.oprDay);
        tvAfeeInfo.setText(MainData.mParkingLotVo.feeInfo);
        tvApkBascTime.setText(MainData.mParkingLotVo.pkBascTime);
        tvApkAddTime.setText(MainData.mParkingLotVo.pkAddTime);
        tvAfeeAdd.setText(MainData.mParkingLotVo.feeAdd);

        tvAftDayApplytime.setText(MainData.mParkingLotVo.ftDayApplytime);
        tvApayMtd.setText(MainData.mParkingLotVo.payMtd);
        tvAspclNote.setText(MainData.mParkingLotVo.spclNote);
        tvAcurrava.setText(MainData.mParkingLotVo.currava);
        tvAoprt_fm.setText(MainData.mParkingLotVo.oprt_fm);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up goes through onBackPressed, so it finishes the screen like Back, with the same ad
        // chance, and the item is then passed to super.
        switch (item.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onBackPressed() {
        Random random = new Random();
        // nextInt(10) returns 0 to 9, and the values 1, 8 and 9 trigger the interstitial, which is
        // three chances in ten; a 5, for example, skips the ad.
        int value = random.nextInt(10);
        if(value == 1 || value == 8 || value == 9) {
            ADHelper.displayInterstitial();
        }
        super.onBackPressed();
    }
}
