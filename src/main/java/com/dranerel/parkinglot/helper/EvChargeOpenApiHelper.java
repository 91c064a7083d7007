/*
 * Fetches every page of the EV charger service through OpenApi and fills an EvChargeVo from each
 * item's same-named fields. It then parses lat and longi into the numeric x and y, which become 0
 * when the text is blank or not a number.
 */
package com.dranerel.parkinglot.helper;

import com.dranerel.parkinglot.vo.EvChargeVo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * EV charging points, with x the latitude and y the longitude.
 */
public class EvChargeOpenApiHelper {
    public static final String SERVICE_PATH = "/6260000/BusanEvChargerService/getEvChargerInfo";

    public static ArrayList<EvChargeVo> getList() throws IOException, JSONException {
        ArrayList<EvChargeVo> list = new ArrayList<>();
        for (JSONObject item : OpenApi.getItems(SERVICE_PATH)) {
            EvChargeVo vo = OpenApi.fill(new EvChargeVo(), item);
            vo.x = OpenApi.toCoordinate(vo.lat);
            vo.y = OpenApi.toCoordinate(vo.longi);
            list.add(vo);
        }
        return list;
    }
}
