/*
 * Fetches the public parking-lot list through OpenApi and keeps a copy in app-private storage.
 * saveDataFile writes each lot's public String fields as a JSON array. readDataFile reads them
 * back with the same fill used for service items, so a saved lot comes back just like a fetched
 * one. Only String fields are stored, so numeric fields such as the coordinates are not kept.
 */
package com.dranerel.parkinglot.helper;

import android.content.Context;

import com.dranerel.parkinglot.vo.ParkingLotVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Busan's public parking lots, and the data file that keeps the last list the service gave. Their
 * coordinates come from the app's database, not from here.
 */
public class ParkingLotOpenApiHelper {
    public static final String SERVICE_PATH = "/6260000/BusanPblcPrkngInfoService/getPblcPrkngInfo";
    private static final String DATA_FILE_NAME = "parking_lot_list.json";

    public static ArrayList<ParkingLotVo> getParkingLotList() throws IOException, JSONException {
        ArrayList<ParkingLotVo> list = new ArrayList<>();
        for (JSONObject item : OpenApi.getItems(SERVICE_PATH)) {
            list.add(OpenApi.fill(new ParkingLotVo(), item));
        }
        return list;
    }

    public static void saveDataFile(Context context, ArrayList<ParkingLotVo> list) throws IOException, JSONException, IllegalAccessException {
        JSONArray array = new JSONArray();
        for (ParkingLotVo vo : list) {
            JSONObject item = new JSONObject();
            for (Field field : ParkingLotVo.class.getFields()) {
                if (field.getType() == String.class) {
                    // JSONObject.put with a null value removes the key, so a null field is left
                    // out and reads back unset.
                    item.put(field.getName(), field.get(vo));
                }
            }
            array.put(item);
        }
        // MODE_PRIVATE replaces any earlier file; try-with-resources closes the stream even if the
        // write throws.
        try (OutputStream out = context.openFileOutput(DATA_FILE_NAME, Context.MODE_PRIVATE)) {
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The list last saved, or an empty list when none was.
     */
    public static ArrayList<ParkingLotVo> readDataFile(Context context) throws IOException, JSONException {
        ArrayList<ParkingLotVo> list = new ArrayList<>();
        // A missing file gives an empty list rather than an exception.
        if (context.getFileStreamPath(DATA_FILE_NAME).exists()) {
            JSONArray array = new JSONArray(OpenApi.read(context.openFileInput(DATA_FILE_NAME)));
            for (int i = 0; i < array.length(); i++) {
                list.add(OpenApi.fill(new ParkingLotVo(), array.getJSONObject(i)));
            }
        }
        return list;
    }
}
