/*
 * Form-encodes the params as the request body, sends it with the given method, reads the whole
 * response as UTF-8 text and parses it as one JSON object. Any exception on the way, from encoding
 * to parsing, is logged and turns into null. The connection is disconnected in either case.
 */
package fenvilia.oper;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the params form-encoded to a booking server URL and reads its JSON answer.
 */
public class JSONparser {

    private static final String TAG = "JSONparser";

    /**
     * Returns the answer as a JSON object, or null when the request or the parsing fails.
     */
    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Pairs follow HashMap order, not insertion order; e.g. {id_oper=7, rating=4} may go
            // out as "rating=4&id_oper=7". A null value becomes the text "null" through
            // String.valueOf.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Needed so getOutputStream accepts the body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with '\n', which JSON parsing treats as whitespace.
                result.append(line).append('\n');
            }
            reader.close();
            return new JSONObject(result.toString());
        } catch (Exception e) {
            Log.e(TAG, "request to " + url + " failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
