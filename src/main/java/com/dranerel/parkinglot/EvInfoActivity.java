/*
 * Shows the charging station held in MainData.mEvChargeVo. Its name goes in the action bar, its
 * information rows fill a list, and three tappable rows open its position in an external map app.
 * InfoAdapter draws the rows. setListViewHeightBasedOnChildren is posted to run after layout and
 * stretches the list to the total height of those rows. Each map row builds an app-specific URI
 * from the station's x and y and aims it at one package. Two of them offer the store page when
 * their app is missing, and going back shows an interstitial ad three times in ten.
 */
package com.dranerel.parkinglot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dranerel.parkinglot.helper.ADHelper;
import com.dranerel.parkinglot.vo.InfoVo;

import java.util.ArrayList;
import java.util.Random;

public class EvInfoActivity extends AppCompatActivity {
    /**
     * The adapter is built on this same list object, so this is the list its rows are read from.
     */
    ArrayList<InfoVo> list;

    /**
     * Each package name limits a map intent to one app; the matching store link is opened only
     * when that app is not installed.
     */
    public static final String GOOGLEMAP_PLAYSTORE = "https://play.google.com/store/apps/details?id=com.google.android.apps.maps";
    public static final String GOOGLEMAP_PACKAGE_NAME = "com.google.android.apps.maps";
    public static final String DAUMMAP_PLAYSTORE = "https://play.google.com/store/apps/details?id=net.daum.android.map";
    public static final String DAUMMAP_PACKAGE_NAME = "net.daum.android.map";


    public static final String NAVERMAP_PLAYSTORE = "https://play.google.com/store/apps/details?id=com.nhn.android.nmap";
    public static final String NAVERMAP_PACKAGE_NAME = "com.nhn.android.nmap";


    public ListView lvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ev_info);

        ADHelper.settingAdmob(EvInfoActivity.this);


        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Enable the Up button
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is read from the shared station object, so MainData.mEvChargeVo must
            // already hold the chosen station when this activity is created.
            actionBar.setTitle(MainData.mEvChargeVo.csNm);
        }


        list = new ArrayList<>();


        // addAll copies the element references into this activity's own list, so later changes to
        // list leave the list object returned by getInformations untouched.
        list.addAll(MainData.mEvChargeVo.getInformations());

        lvInfo = findViewById(R.id.lv_info);
        // getView below inflates its own layout and never calls super, so the 0 resource id is not
        // used to draw list rows.
        InfoAdapter adapter = new InfoAdapter(EvInfoActivity.this, 0,list);
        lvInfo.setAdapter(adapter);

        // Must run after setAdapter. With no adapter set, the method returns without resizing the
        // list. It is posted so that it runs after the first layout, when the list has its width.
        lvInfo.post(new Runnable() {
            @Override
            public void run() {
                setListViewHeightBasedOnChildren(lvInfo);
            }
        });

        LinearLayout llStreetGoogle = findViewById(R.id.ll_street_google);
        llStreetGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates are used twice, as the geo centre and as the q query point; for
                // example x 35.1 and y 129.0 give geo:35.1,129.0?q=35.1,129.0.
                String x = Double.toString(MainData.mEvChargeVo.x);
                String y = Double.toString(MainData.mEvChargeVo.y);

                String uri = "geo:" + x + "," + y + "?q="+ x + "," + y;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage(GOOGLEMAP_PACKAGE_NAME);
                // When no app resolves the intent, the tap does nothing; the other two rows offer
                // the store page instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });



        LinearLayout llStreetDaum = findViewById(R.id.ll_street_daum);
        llStreetDaum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The p parameter carries x then y joined by a comma, for example p=35.1,129.0.
                String uri = "kakaomap://look?p=" + Double.toString(MainData.mEvChargeVo.x) + "," + Double.toString(MainData.mEvChargeVo.y);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage(DAUMMAP_PACKAGE_NAME);
                // resolveActivity returns null when no app in DAUMMAP_PACKAGE_NAME can take this
                // URI. Checking first avoids the ActivityNotFoundException that startActivity
                // would throw, and instead asks whether to open the store page.
                if (intent.resolveActivity(getPackageManager()) == null)
                {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(EvInfoActivity.this);
                    alertDialog.setTitle("카카오맵 설치 알림");
                    alertDialog.setMessage("카카오맵 설치 화면으로 가시겠습니까?");
                    alertDialog.setPositiveButton("예", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent marketLaunch = new Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse(DAUMMAP_PLAYSTORE));
                            // FLAG_ACTIVITY_NEW_TASK makes the store page open in its own task.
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


        LinearLayout llStreetNaver = findViewById(R.id.ll_street_naver);
        llStreetNaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // x is sent as lat and y as lng. The appname parameter carries this app's id.
                String uri = "nmap://place?lat=" + Double.toString(MainData.mEvChargeVo.x) + "&lng=" + Double.toString(MainData.mEvChargeVo.y) + "&appname=" + BuildConfig.APPLICATION_ID;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage(NAVERMAP_PACKAGE_NAME);
                // The same install check and dialog as the row above, but with the NAVERMAP store
                // link.
                if (intent.resolveActivity(getPackageManager()) == null)
                {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(EvInfoActivity.this);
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
    }

    /**
     * Binds each InfoVo to a key text and a value text. The detail area is shown only when
     * allowClick is set.
     */
    private class InfoAdapter extends ArrayAdapter<InfoVo> {
        private ArrayList<InfoVo> items;

        public InfoAdapter(Context context, int textViewResourceId, ArrayList<InfoVo> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // convertView is a recycled row when the list reuses one, so a layout is inflated only
            // when none is handed in.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.items_key_value_image, null);
            }

            InfoVo vo = items.get(position);

            TextView tvKey = v.findViewById(R.id.tv_key);
            tvKey.setText(vo.infoKey);

            TextView tvValue = v.findViewById(R.id.tv_value);
            tvValue.setText(vo.infoValue);

            LinearLayout llDetail = v.findViewById(R.id.ll_search_detail);
            // Both branches set visibility because a recycled row may still carry the state of the
            // item it showed before.
            if(vo.allowClick){
                llDetail.setVisibility(View.VISIBLE);
            }
            else
            {
                llDetail.setVisibility(View.GONE);
            }

            llDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(EvInfoActivity.this,"click !!",Toast.LENGTH_SHORT).show();
                }
            });

            return v;
        }
    }

    /**** Method for Setting the Height of the ListView dynamically,
     **** so that all of its items are shown ****/
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        // Each row is measured at most as wide as the list and with unlimited height, so wrapped
        // text gets its full height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing null instead of a recycled view makes every row inflate afresh just to be
            // measured.
            View view = listAdapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height is the sum of the rows, plus one divider between each pair, plus 10 pixels.
        // For example, rows of 100, 120 and 80 px with a 2 px divider give 300 + 2*2 + 10 = 314.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 10;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up is routed through onBackPressed, so it closes the screen the way Back does, with the
        // same ad chance. The item is still passed to super afterwards.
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
        // nextInt(10) yields 0 to 9, and three of those ten values (1, 8, 9) show the
        // interstitial. A value of 8 shows it and a value of 2 does not, before the activity
        // closes either way.
        int value = random.nextInt(10);
        if(value == 1 || value == 8 || value == 9) {
            ADHelper.displayInterstitial();
        }
        super.onBackPressed();
    }
}
