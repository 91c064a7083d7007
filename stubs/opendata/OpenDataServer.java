// Stand-in for the open-data services (Busan's public parking lots, Buk-gu's parking enforcement,
// EV chargers), which can't be reached here. On 127.0.0.1 it serves, for each service path it is
// given, the items of a JSON array file: one page for each request, as its pageNo and numOfRows
// ask, with the total count, in the services' JSON answer format.
package opendata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class OpenDataServer {
    private final HttpServer server;

    /**
     * Starts serving each path's file; port 0 takes a free port.
     */
    public OpenDataServer(int port, Map<String, File> files) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (Map.Entry<String, File> service : files.entrySet()) {
            server.createContext(service.getKey(), exchange -> answer(exchange, service.getValue()));
        }
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, File file) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        int pageNo = Integer.parseInt(query.getOrDefault("pageNo", "1"));
        int numOfRows = Integer.parseInt(query.getOrDefault("numOfRows", "10"));
        byte[] answer;
        try {
            JSONArray all = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONArray page = new JSONArray();
            for (int i = (pageNo - 1) * numOfRows; i < Math.min(all.length(), pageNo * numOfRows); i++) {
                page.put(all.get(i));
            }
            JSONObject body = new JSONObject()
                    .put("items", new JSONObject().put("item", page))
                    .put("pageNo", pageNo)
                    .put("numOfRows", numOfRows)
                    .put("totalCount", all.length());
            answer = new JSONObject().put("response", new JSONObject().put("body", body)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
