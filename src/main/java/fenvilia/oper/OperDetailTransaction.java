/*
 * Shows one transaction: the helper's name, photo, order time, price, addresses and one map
 * marker, filled from intent extras, the session user and the JSON string passed as "data_param".
 * When `status_oper` is "8 Jam" or "12 Jam", the start coordinates from the extras are marked and
 * the destination text is hidden; otherwise each "Detail_transaksi" entry's destination
 * coordinates are used. One button posts a rating check and either warns or opens the rating
 * screen. The other asks for a reason and posts a report under a fresh UUID. Both tasks run behind
 * a progress dialog and write their response array into the shared `contacts` field.
 */
package fenvilia.oper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperDetailTransaction extends AppCompatActivity {

    /**
     * All filled from intent extras in `onCreate` and forwarded to the rating screen. `lat_asal`
     * and `long_asal` stay strings and are parsed only on the timed-package path.
     */
    String status,helper_hp,hp,id_oper,nama_helper,foto_helper,data_json,nama_user,created_param,price,status_oper,lat_asal,long_asal;
    ScrollView mScrollView;
    public ImageLoader imageLoader;
    /**
     * Boxed so that null means no coordinate has been parsed yet; the marker step tests for null
     * before adding a point.
     */
    Double lat_tujuan,long_tujuan;
    GoogleMap mGoogleMap;
    /**
     * A single `MarkerOptions` instance is reused, so title, icon and position are all overwritten
     * before each `addMarker` call.
     */
    private MarkerOptions options = new MarkerOptions();
    /**
     * Filled only in onCreate, with at most one point, so the marker loops below run at most once.
     */
    private ArrayList<LatLng> markerPoints = new ArrayList<LatLng>();
    Session_code session;
    /**
     * Shared by both background tasks' `onPostExecute`, and holds whichever response array was
     * parsed last.
     */
    JSONArray contacts = null;
    JSONArray contacts_detail = null;
    /**
     * Regenerated on every report tap and sent as the report's "id".
     */
    UUID id_lapor;

    /**
     * Left non-private so the binder can assign them directly. They are null until
     * `ButterKnife.bind` runs in `onCreate`.
     */
    @Bind(R.id.textView17) TextView Namahelper;
    @Bind(R.id.imageView3) ImageView gambarhelper;
    @Bind(R.id.textView18) TextView Waktu_order;
    @Bind(R.id.textView26) TextView Alamat_dari;
    @Bind(R.id.textView27) TextView Alamat_tujuan;
    @Bind(R.id.textView19) TextView Total_biaya;
    @Bind(R.id.km) TextView km;

    /** JSON keys **/
    private static final String TAG_ARRAY = "laporkan";
    /**
     * Read in the rate-check response: the "rating" array, where each entry's "status" decides the
     * outcome.
     */
    private static final String TAG_ARRAY_RATE = "rating";
    private static final String TAG_ARRAY_DETAIL = "Detail_transaksi";
    private static final String TAG_ALAMAT_DARI = "alamat_dari";
    private static final String TAG_ALAMAT = "alamat_tujuan";
    private static final String TAG_STATUS = "status";
    private static final String TAG_LAT_TUJUAN = "latitude_tujuan";
    private static final String TAG_LONG_TUJUAN = "longitude_tujuan";
    private static final String TAG_LAT_ASAL = "latitude_asal";
    private static final String TAG_LONG_ASAL = "longitude_asal";
    /**
     * Read from each "laporkan" response entry; only the value "0" produces the confirmation
     * alert.
     */
    private static final String TAG_RC = "rc";
    private static final String TAG_TOTAL_KM = "total_km";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `ButterKnife.bind` and the fragment lookups, since both
        // search this content view.
        setContentView(R.layout.detail_transaction_map);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true); //ActionBar with Back Button
        actionBar.setTitle("Detail Transaksi");

        ButterKnife.bind(this);

        /**(get Session)**/
        session = new Session_code(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        hp = user.get("hp_user");
        nama_user = user.get("nama");

        imageLoader = new ImageLoader(getApplicationContext());

        // Every extra is read as a string; a key missing from the intent leaves its field null.
        Bundle extras = getIntent().getExtras();
        id_oper = extras.getString("id_oper");
        nama_helper = extras.getString("nama_helper");
        foto_helper = extras.getString("foto_helper");
        data_json = extras.getString("data_param");
        status = extras.getString("flag");
        created_param = extras.getString("created");
        price = extras.getString("price");
        helper_hp = extras.getString("helper_hp");
        status_oper = extras.getString("status_oper");
        lat_asal = extras.getString("lat_asal");
        long_asal = extras.getString("long_asal");

        /** Maps **/
        mGoogleMap = ((WorkaroundMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap();
        // The map must come from the `R.id.map` fragment in `detail_transaction_map`, and it is
        // set up before any markers are added below.
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);

        // Scroll view
        mScrollView = (ScrollView) findViewById(R.id.Scrolling);

        // Keep the scroll view from stealing touches meant for the map
        ((WorkaroundMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).setListener(new WorkaroundMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                // Stops the enclosing `ScrollView` from intercepting the current gesture, so
                // dragging on the map pans the map instead of scrolling the page.
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }
        });

        /** Action **/
        try {
            // A malformed string or a missing "Detail_transaksi" array throws `JSONException`,
            // caught at the end of `onCreate`. The text views then keep their layout defaults and
            // no marker is drawn.
            JSONObject json_detail = new JSONObject(data_json);

            contacts_detail = json_detail.getJSONArray(TAG_ARRAY_DETAIL);

            // Chooses the path. For example, `status_oper` "12 Jam" shows "12 Jam" as the label,
            // only the start address and a blue start marker. Any other value shows "Rute", both
            // addresses and an orange destination marker.
            if (status_oper.equals("8 Jam") || status_oper.equals("12 Jam")){
                km.setText(status_oper);
                if (contacts_detail.length() > 0) {
                    // Every entry overwrites the same views and coordinates. With two entries, the
                    // second entry's `alamat_dari` is the one left on screen.
                    for (int i=0;i<contacts_detail.length();i++){
                        JSONObject jsonData = contacts_detail.getJSONObject(i);
                        try {
                            Alamat_dari.setText(jsonData.getString(TAG_ALAMAT_DARI));
                            Alamat_tujuan.setVisibility(View.GONE);

                            // These come from the extras, not from the entry, so every iteration
                            // parses the same pair. A non-numeric string throws
                            // `NumberFormatException`, which is caught just below.
                            lat_tujuan = Double.parseDouble(lat_asal);
                            long_tujuan = Double.parseDouble(long_asal);

                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }//End for loop

                    //Set Marker, only where a start point was parsed
                    if (lat_tujuan != null && long_tujuan != null) {
                        markerPoints.add(new LatLng(lat_tujuan, long_tujuan));
                    }
                    // Holds the single point built from the last coordinates set above, if any.
                    for(LatLng point : markerPoints) {
                        // Blue default marker at the start point. The camera then animates to it
                        // at zoom 14 with north up.
                        BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
                        options.title("Lokasi Anda Mulai"); options.icon(icon); options.position(point);
                        mGoogleMap.addMarker(options);

                        // For zooming automatically to the Dropped PIN Location
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(point)
                                .bearing(0)
                                .zoom(14).build();
                        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }

                    // Helper name, photo, time and price are set only when the array has at least
                    // one entry. An empty "Detail_transaksi" leaves them at the layout defaults.
                    Namahelper.setText(nama_helper);
                    imageLoader.DisplayImage(foto_helper,gambarhelper);
                    Waktu_order.setText(created_param);
                    // The price string is shown unformatted after the prefix; for example, price
                    // "50000" displays "Total : Rp. 50000".
                    Total_biaya.setText("Total : "+"Rp. " + price);
                }
            }else {
                km.setText("Rute");
                if (contacts_detail.length() > 0) {
                    for (int i=0;i<contacts_detail.length();i++){
                        JSONObject jsonData = contacts_detail.getJSONObject(i);
                        try {
                            Alamat_dari.setText(jsonData.getString(TAG_ALAMAT_DARI));
                            // Unlike the timed path, the destination address is shown and the
                            // coordinates are read from each entry.
                            Alamat_tujuan.setText(jsonData.getString(TAG_ALAMAT));

                            // Destination coordinates arrive as strings in the entry. A
                            // non-numeric value throws and is caught below, keeping the previous
                            // coordinates, or none.
                            lat_tujuan = Double.parseDouble(jsonData.getString(TAG_LAT_TUJUAN));
                            long_tujuan = Double.parseDouble(jsonData.getString(TAG_LONG_TUJUAN));

                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }//End for loop

                    //Set Marker, only where a destination was parsed
                    if (lat_tujuan != null && long_tujuan != null) {
                        markerPoints.add(new LatLng(lat_tujuan, long_tujuan));
                    }
                    for(LatLng point : markerPoints) {
                        // Orange marks the destination. The camera zooms to it exactly as on the
                        // timed path.
                        BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE);
                        options.title("Lokasi Tujuan Anda"); options.icon(icon); options.position(point);
                        mGoogleMap.addMarker(options);

                        // For zooming automatically to the Dropped PIN Location
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(point)
                                .bearing(0)
                                .zoom(14).build();
                        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }

                    Namahelper.setText(nama_helper);
                    imageLoader.DisplayImage(foto_helper,gambarhelper);
                    Waktu_order.setText(created_param);
                    Total_biaya.setText("Total : "+"Rp. " + price);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }//End onCreate

    //Any menu item goes back
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Returns true so the item counts as handled; the home/up arrow enabled in `onCreate`
        // arrives here too.
        OperDetailTransaction.this.onBackPressed();
        return true;
    }

    @OnClick(R.id.button4) void rating(View view){
        // Argument order must match `doInBackground`: `args[0]` is sent as "user_hp" and `args[1]`
        // as "id_oper". A new task is created per tap, since an `AsyncTask` instance runs only
        // once.
        new cek_rating().execute(hp.trim(),id_oper.trim());
    }

    @OnClick(R.id.button5) void laporkan(View view){
        // A fresh input box is built per tap and read only when the positive button is pressed;
        // Cancel discards it.
        final EditText alasan = new EditText(this);
        // Created before the dialog opens, so cancelling and tapping again yields a different id.
        id_lapor = UUID.randomUUID();
        alasan.setHint("Alasan anda");
        alasan.setGravity(Gravity.CENTER);
        new AlertDialog.Builder(this)
                .setTitle("Laporkan Helper")
                .setMessage("Masukkan Alasan Anda melaporkan "+nama_helper+"!")
                .setView(alasan)
                .setPositiveButton("Laporkan", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Positional order maps to the params `id`, `id_oper`, `user_hp`,
                        // `helper_hp`, `comment` and `nama_user` in
                        // `laporkan_helper.doInBackground`.
                        new laporkan_helper().execute(id_lapor.toString(),id_oper,hp,helper_hp,alasan.getText().toString(),nama_user);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Do nothing.
                    }
                }).show();
    }

    /**
     * BACKGROUND AND RATE THREAD
     * */
    class cek_rating extends AsyncTask<String, String, JSONObject> {

        /**
         * Shown in `onPreExecute` and dismissed in `onPostExecute`, both on the UI thread.
         */
        private ProgressDialog pDialog;
        private JSONObject json;
        JSONparser jsonParser = new JSONparser();

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(OperDetailTransaction.this);
            pDialog.setMessage("Mohon Tunggu ...");
            pDialog.setIndeterminate(false);
            // Cancelable, so back closes the dialog but not the request. `onPostExecute` still
            // runs and calls `dismiss` again.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * checking whether the helper has already been rated
         * */
        protected JSONObject doInBackground(String... args) {
            try {
                // Building Parameters
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("user_hp", args[0]);
                params.put("id_oper", args[1]);

                // getting JSON string from URL
                json = jsonParser.makeHttpRequest(JSONurl.already_rate_cek, "POST", params);

                // A null response falls through to the final return; `onPostExecute` turns null
                // into the "Silahkan Coba Lagi" toast.
                if (json != null){
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(JSONObject json) {
            // dismiss the dialog once done
            pDialog.dismiss();

            if (json != null) {
                try {
                    //Getting JSON Array
                    contacts = json.getJSONArray(TAG_ARRAY_RATE);
                    for (int i=0; i<contacts.length(); i++){
                        //Get JSON
                        JSONObject c = contacts.getJSONObject(i);
                        //store into var
                        String message = c.getString(TAG_STATUS);

                        // "1" means the helper was already rated and only an alert is shown. Any
                        // other value, e.g. "0", opens the rating screen.
                        if (message.equals("1")){

                            final AlertDialog alertDialog = new AlertDialog.Builder(OperDetailTransaction.this).create();
                            alertDialog.setTitle("Rate Gagal");
                            alertDialog.setMessage("Anda Sudah Memberikan Rating Untuk "+nama_helper);
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();

                        }else {
                            // Launch
                            Intent intent = new Intent(OperDetailTransaction.this, Ratehelper_backbutton.class);
                            intent.putExtra("id_oper",id_oper);
                            intent.putExtra("nama_helper",nama_helper);
                            intent.putExtra("foto_helper",foto_helper);
                            intent.putExtra("data_param",data_json);
                            intent.putExtra("flag",status);
                            intent.putExtra("status_oper",status_oper);
                            intent.putExtra("created",created_param);
                            intent.putExtra("price",price);
                            intent.putExtra("helper_hp",helper_hp);

                            startActivity(intent);
                            // Removes this screen from the back stack, so leaving the rating
                            // screen does not return here.
                            finish();
                            //close this activity
                        }
                    }
                } catch (JSONException e) { e.printStackTrace(); }
            } else { Toast.makeText(OperDetailTransaction.this, "Silahkan Coba Lagi", Toast.LENGTH_SHORT).show(); }
        }
    }

    /**
     * REPORT HELPER THREAD
     * */
    class laporkan_helper extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        private JSONObject json;
        /**
         * The report task has the same lifecycle as `cek_rating`: progress dialog, POST in the
         * background, null on any failure.
         */
        JSONparser jsonParser = new JSONparser();

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(OperDetailTransaction.this);
            pDialog.setMessage("Melaporkan Helper ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * sending the report to the server
         * */
        protected JSONObject doInBackground(String... args) {
            try {
                // Building Parameters
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", args[0]);
                params.put("id_oper", args[1]);
                params.put("user_hp", args[2]);
                params.put("helper_hp", args[3]);
                params.put("comment", args[4]);
                params.put("nama_user", args[5]);

                // getting JSON string from URL
                json = jsonParser.makeHttpRequest(JSONurl.laporkan_helper, "POST", params);

                if (json != null){
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(JSONObject json) {
            // dismiss the dialog once done
            pDialog.dismiss();

            if (json != null) {
                try {
                    //Getting JSON Array
                    contacts = json.getJSONArray(TAG_ARRAY);
                    for (int i=0; i<contacts.length(); i++){
                        //Get JSON
                        JSONObject c = contacts.getJSONObject(i);
                        //store into var
                        String message = c.getString(TAG_RC);

                        // An "rc" other than "0" produces no feedback at all; the dialog simply
                        // closes.
                        if (message.equals("0")){

                            AlertDialog alertDialog = new AlertDialog.Builder(OperDetailTransaction.this).create();
                            alertDialog.setTitle("Berhasil Dicatat");
                            alertDialog.setMessage("Laporan Anda Akan Segera Kami Tindak Lanjuti Mohon Maaf Atas Ketidaknyamanan Ini");
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                } catch (JSONException e) { e.printStackTrace(); }
            } else { Toast.makeText(OperDetailTransaction.this, "Silahkan Coba Lagi", Toast.LENGTH_SHORT).show(); }
        }
    }

}
