/*
 * Fetches every page of the Buk-gu violation service through OpenApi and fills a ViolateVo from
 * each item. It then parses gpsX into x and gpsY into y; blank or non-numeric text gives 0, as for
 * a record with an empty gpsX.
 */
package com.dranerel.parkinglot.helper;

import com.dranerel.parkinglot.vo.ViolateVo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Busan Buk-gu's parking-enforcement records.
 */
public class ViolateOpenApiHelper {
    public static final String SERVICE_PATH = "/3330000/BukguParkingViolationService/getParkingViolationList";

    public static ArrayList<ViolateVo> getList() throws IOException, JSONException {
        ArrayList<ViolateVo> list = new ArrayList<>();
        for (JSONObject item : OpenApi.getItems(SERVICE_PATH)) {
            ViolateVo vo = OpenApi.fill(new ViolateVo(), item);
            vo.x = OpenApi.toCoordinate(vo.gpsX);
            vo.y = OpenApi.toCoordinate(vo.gpsY);
            list.add(vo);
        }
        return list;
    }
}
