/*
 * Shared client for the open-data services: getItems pages through one service path with
 * HttpURLConnection, and read turns a response stream into UTF-8 text. fill copies JSON values
 * into an object's public String fields by reflection, and toCoordinate turns coordinate text into
 * a double. Each per-service helper calls getItems, then fill on each item, then toCoordinate on
 * its coordinate fields.
 */
package com.dranerel.parkinglot.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the lists of the open-data services. The system property parkinglot.openapi.url points
 * every service at another base address.
 */
class OpenApi {
    static final String DEFAULT_URL = "http://apis.data.go.kr";
    private static final int NUM_OF_ROWS = 100;

    /**
     * Asks for one page after another until the answer's totalCount is reached or a page is empty.
     * A request that fails throws.
     */
    static ArrayList<JSONObject> getItems(String path) throws IOException, JSONException {
        String baseUrl = System.getProperty("parkinglot.openapi.url", DEFAULT_URL);
        ArrayList<JSONObject> items = new ArrayList<>();
        // Starting at 1 makes the loop ask for page 1; after that the answer's own count decides.
        // Example: with totalCount 150 and 100 rows a page, page 1 gives 100 items and page 2
        // brings the total to 150, which is not below 150, so the loop stops. A missing totalCount
        // reads as 0 and ends the loop after one page.
        int totalCount = 1;
        for (int pageNo = 1; items.size() < totalCount; pageNo++) {
            URL url = new URL(baseUrl + path + "?pageNo=" + pageNo + "&numOfRows=" + NUM_OF_ROWS + "&resultType=json");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            JSONObject body;
            try {
                body = new JSONObject(read(connection.getInputStream())).getJSONObject("response").getJSONObject("body");
            } finally {
                // Runs even when reading or parsing throws.
                connection.disconnect();
            }
            totalCount = body.optInt("totalCount");
            // A page without items may carry "items" as an empty string.
            JSONObject pageItems = body.optJSONObject("items");
            JSONArray page = pageItems == null ? null : pageItems.optJSONArray("item");
            if (page == null || page.length() == 0) {
                break;
            }
            for (int i = 0; i < page.length(); i++) {
                items.add(page.getJSONObject(i));
            }
        }
        return items;
    }

    static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // in.read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * Sets each public String field of vo from the item's value of the same name.
     */
    static <T> T fill(T vo, JSONObject item) {
        for (Field field : vo.getClass().getFields()) {
            Object value = item.opt(field.getName());
            // Only String fields are set, and a JSON null leaves the field as it was; a non-string
            // value such as the number 100 becomes the text "100".
            if (field.getType() == String.class && value != null && value != JSONObject.NULL) {
                try {
                    field.set(vo, String.valueOf(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return vo;
    }

    /**
     * A coordinate as a number, or 0 when it is missing or no number, so that it gets no marker.
     */
    static double toCoordinate(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
