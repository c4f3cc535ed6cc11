/*
 * Stand-in for Oper's booking server (api.booking.example), which can't be had here: a small
 * working replacement, one process, its state in memory, loaded from seed.json beside it. It
 * answers the paths of fenvilia.oper.JSONurl that the app calls, by the request's path, and plays
 * the helpers' side by a plain rule: a free on-duty helper takes a waiting order when it is polled.
 * The app reaches it through the JVM's http.proxyHost/http.proxyPort.
 */
package booking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingServer {

    private final JSONObject rates;
    private final int page;
    private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> helpers = new HashMap<String, JSONObject>();
    /** In the seed's order, new ones last; each page lists the newest first. */
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    /** Stored reports, as the app sent them. */
    public final List<JSONObject> reports = new ArrayList<JSONObject>();
    private HttpServer http;

    public BookingServer(JSONObject seed) throws JSONException {
        rates = seed.getJSONObject("rates");
        page = seed.getInt("page");
        JSONArray list = seed.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            users.put(list.getJSONObject(i).getString("hp"), list.getJSONObject(i));
        }
        list = seed.getJSONArray("helpers");
        for (int i = 0; i < list.length(); i++) {
            helpers.put(list.getJSONObject(i).getString("hp"), list.getJSONObject(i));
        }
        list = seed.getJSONArray("orders");
        for (int i = 0; i < list.length(); i++) {
            JSONObject order = list.getJSONObject(i);
            order.put("data", order.getJSONObject("data").toString());
            orders.add(order);
        }
    }

    public static JSONObject seed() throws IOException, JSONException {
        return new JSONObject(new String(read(BookingServer.class.getResourceAsStream("seed.json")),
                StandardCharsets.UTF_8));
    }

    /** Listens on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        int code = 200;
        try {
            if (path.startsWith("/foto/")) {
                InputStream in = BookingServer.class.getResourceAsStream("foto/" + path.substring(6));
                if (in == null) {
                    throw new IllegalArgumentException("no photo " + path);
                }
                body = read(in);
                type = "image/png";
            } else {
                Map<String, String> params = form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
                JSONObject answer;
                synchronized (this) {
                    answer = answer(path, params);
                }
                if (answer == null) {
                    throw new IllegalArgumentException("no such path " + path);
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException e) {
            code = 404;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/Login/validate": {
                JSONObject user = users.get(p.get("hp"));
                if (user == null || !user.getString("password").equals(p.get("password"))) {
                    return list("login", entry("rc", "1"));
                }
                return list("login", entry("rc", "0").put("nama", user.getString("nama"))
                        .put("device_id", user.getString("device_id")));
            }
            case "/Book/JasaPerKm":
                return price(Math.round(Double.parseDouble(p.get("km")) * rates.getInt("per_km")), rates.getInt("per_km"));
            case "/Book/JasaPerJam": {
                int jam = Integer.parseInt(p.get("durasi_waktu").split(" ")[0]);
                return price(jam * rates.getInt("per_jam"), rates.getInt("per_jam"));
            }
            case "/Book/Oper": {
                boolean onDuty = false;
                for (JSONObject helper : helpers.values()) {
                    onDuty |= helper.getBoolean("on_duty");
                }
                if (!onDuty) {
                    return list("Oper_status", entry("rc", "5"));
                }
                orders.add(entry("id", p.get("uuid")).put("user_hp", p.get("hp")).put("helper_hp", "")
                        .put("status", "waiting").put("status_helper", "0").put("price", p.get("price"))
                        .put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                        .put("user_lat", p.get("latitude")).put("user_long", p.get("longitude"))
                        .put("data", p.get("json")));
                return list("Oper_status", entry("rc", "0"));
            }
            case "/Book/dapet_helper_newest": {
                JSONObject order = order(p.get("uuid"));
                if (order == null) {
                    return list("Dapet_Helper");
                }
                if (order.getString("status").equals("waiting")) {
                    JSONObject helper = freeHelper();
                    if (helper != null) {
                        order.put("status", "active").put("status_helper", "1").put("helper_hp", helper.getString("hp"));
                    }
                }
                return list("Dapet_Helper", entry("rc", order.getString("status").equals("active") ? "0" : "1")
                        .put("user_hp", order.getString("user_hp")).put("helper_hp", order.getString("helper_hp"))
                        .put("data_json", order.getString("data")).put("status_helper", order.getString("status_helper"))
                        .put("device_id", users.get(order.getString("user_hp")).getString("device_id")));
            }
            case "/Book/Batalkan_waiting": {
                JSONObject order = order(p.get("id_trans"));
                if (order == null || order.getString("status").equals("finished")) {
                    return list("batal", entry("rc", "1"));
                }
                order.put("status", "cancelled").put("helper_hp", "");
                return list("batal", entry("rc", "0"));
            }
            case "/Book/Lacak":
            case "/Book/Lacak_more":
                return rows(p, "active", "6");
            case "/Book/History":
            case "/Book/History_more":
                return rows(p, "finished", "7");
            case "/helper/detail_order": {
                JSONObject order = order(p.get("id_oper"));
                if (order == null) {
                    return list("detail_order");
                }
                JSONObject helper = helpers.get(p.get("helper_hp"));
                JSONObject detail = new JSONObject(order.getString("data")).getJSONArray("Detail_transaksi").getJSONObject(0);
                return list("detail_order", entry("Nama_helper", helper.getString("nama"))
                        .put("foto", helper.getString("foto")).put("helper_hp", helper.getString("hp"))
                        .put("alamat_dari", detail.getString("alamat_dari"))
                        .put("alamat_tujuan", detail.optString("alamat_tujuan"))
                        .put("price", order.getString("price")).put("status", status(order)));
            }
            case "/Laporkan/helper_newest":
                reports.add(new JSONObject(p));
                return list("laporkan", entry("rc", "0"));
            case "/Rate/already_rate": {
                JSONObject order = order(p.get("id_oper"));
                return list("rating", entry("status", order != null && order.has("rating") ? "1" : "0"));
            }
            case "/Rate/data_helper": {
                JSONObject helper = helpers.get(p.get("helper_hp"));
                return list("rating", entry("Nama_helper", helper.getString("nama")).put("foto", helper.getString("foto")));
            }
            case "/Rate/helper": {
                JSONObject order = order(p.get("id_oper"));
                if (order == null || order.has("rating")) {
                    return list("rating", entry("rc", "1"));
                }
                order.put("rating", Integer.parseInt(p.get("rating"))).put("comment", p.get("comment"));
                return list("rating", entry("rc", "0"));
            }
            case "/Pengaturan/user": {
                JSONObject user = users.get(p.get("hp"));
                return list("data_user", entry("nama_user", user.getString("nama"))
                        .put("email_user", user.getString("email")).put("katasandi", user.getString("password")));
            }
            case "/Pengaturan/user_update": {
                JSONObject user = users.get(p.get("hp"));
                for (JSONObject other : users.values()) {
                    if (other != user && other.getString("email").equalsIgnoreCase(p.get("email"))) {
                        return list("data_user", entry("rc", "1"));
                    }
                }
                user.put("nama", p.get("nama")).put("email", p.get("email")).put("password", p.get("pass"));
                return list("data_user", entry("rc", "0"));
            }
            default:
                return null;
        }
    }

    /** Page "cnt" (the first page when there is none) of the user's orders in that state. */
    private JSONObject rows(Map<String, String> p, String state, String none) throws JSONException {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject order = orders.get(i);
            if (order.getString("user_hp").equals(p.get("hp")) && order.getString("status").equals(state)) {
                mine.add(order);
            }
        }
        int from = p.containsKey("cnt") ? Integer.parseInt(p.get("cnt")) * page : 0;
        JSONArray rows = new JSONArray();
        for (int i = from; i < Math.min(from + page, mine.size()); i++) {
            JSONObject order = mine.get(i);
            JSONObject helper = helpers.get(order.getString("helper_hp"));
            rows.put(entry("rc", "0").put("Nama_helper", helper.getString("nama")).put("helper_hp", helper.getString("hp"))
                    .put("foto", helper.getString("foto")).put("id", order.getString("id"))
                    .put("status_helper", order.getString("status_helper")).put("data", order.getString("data"))
                    .put("price", order.getString("price")).put("created", order.getString("created"))
                    .put("user_lat", order.getString("user_lat")).put("user_long", order.getString("user_long")));
        }
        if (rows.length() == 0) {
            rows.put(entry("rc", none));
        }
        return new JSONObject().put("Lacak_Helper", rows);
    }

    private JSONObject price(long jasa, int satuan) throws JSONException {
        long transport = rates.getInt("transport");
        long oper = jasa * rates.getInt("oper_cut_percent") / 100;
        return list("biaya", entry("rc", "0").put("biaya", String.valueOf(jasa + transport))
                .put("hitung_jasa", String.valueOf(jasa)).put("Transport", String.valueOf(transport))
                .put("bagian_oper", String.valueOf(oper)).put("pendapatan_helper", String.valueOf(jasa - oper + transport))
                .put("jasa_satuan", String.valueOf(satuan)));
    }

    /** An on-duty helper with no active order, or null. */
    private JSONObject freeHelper() throws JSONException {
        for (JSONObject helper : helpers.values()) {
            boolean busy = false;
            for (JSONObject order : orders) {
                busy |= order.getString("status").equals("active") && order.getString("helper_hp").equals(helper.getString("hp"));
            }
            if (helper.getBoolean("on_duty") && !busy) {
                return helper;
            }
        }
        return null;
    }

    private static String status(JSONObject order) throws JSONException {
        switch (order.getString("status")) {
            case "waiting":
                return "Menunggu Helper";
            case "cancelled":
                return "Order Dibatalkan";
            case "finished":
                return "Order Selesai";
            default:
                String[] words = {"Helper Menuju Lokasi Anda", "Helper Menuju Tujuan Anda", "Service Anda Sudah Dimulai"};
                return words[Integer.parseInt(order.getString("status_helper")) - 1];
        }
    }

    private JSONObject order(String id) throws JSONException {
        for (JSONObject order : orders) {
            if (order.getString("id").equals(id)) {
                return order;
            }
        }
        return null;
    }

    private static JSONObject entry(String key, String value) throws JSONException {
        return new JSONObject().put(key, value);
    }

    private static JSONObject list(String name, JSONObject... entries) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject entry : entries) {
            array.put(entry);
        }
        return new JSONObject().put(name, array);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Runs alone: [port, default 8080] [seed file, default the bundled seed.json]. */
    public static void main(String[] args) throws Exception {
        JSONObject seed = args.length > 1 ? new JSONObject(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8)) : seed();
        int port = new BookingServer(seed).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Booking API replacement on 127.0.0.1:" + port
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }
}
