/*
 * Collects a service choice, two typed addresses and two map points, checks them, and posts either
 * the route distance or the package duration to the matching price URL in a Biaya_post task. When
 * the answer arrives, the task bundles the inputs it was started with, the server's price fields
 * and the session's user details into extras for detail_order. The options menu moves between the
 * app's screens or logs out. lokasi_asal and lokasi_tujuan are shared by the map listener,
 * hitung_biaya and the task.
 */
package fenvilia.oper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen: the order form. The service, the typed addresses and the points tapped on the
 * map (first the pick-up, then the destination) are priced by the server and handed to
 * detail_order.
 */
public class OperMainActivity extends AppCompatActivity {

    @Bind(R.id.layanan) RadioGroup layanan;
    @Bind(R.id.editText2) EditText alamat_dari_input;
    @Bind(R.id.editText3) EditText alamat_tujuan_input;

    /**
     * Built over the application context; supplies the user details passed on to detail_order and
     * the logout.
     */
    Session_code session;
    GoogleMap mGoogleMap;
    /**
     * Both stay null until tapped on the map; hitung_biaya refuses to price while a needed one is
     * missing.
     */
    LatLng lokasi_asal, lokasi_tujuan;
    JSONArray contacts = null;

    /**
     * The array and each of its elements use the same key, "biaya".
     */
    private static final String TAG_ARRAY = "biaya";
    private static final String TAG_BIAYA = "biaya";
    private static final String TAG_JASA = "hitung_jasa";
    private static final String TAG_PENDAPATAN = "pendapatan_helper";
    private static final String TAG_BAGIAN_OPER = "bagian_oper";
    private static final String TAG_TRANSPORT = "Transport";
    private static final String TAG_JASA_SATUAN = "jasa_satuan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, hence before setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oper_main);

        // Only the custom view is shown, so the title comes from action_bar_title in custom_bar.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_bar);
        TextView textview = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title);
        textview.setText("Oper");

        session = new Session_code(getApplicationContext());
        ButterKnife.bind(this);

        // The map fragment must be in activity_oper_main; its map is kept for the click listener
        // and the markers.
        mGoogleMap = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap();
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The first tap sets the start point with a blue marker. Every later tap replaces the
        // destination and adds an orange marker, while earlier markers stay on the map. E.g. taps
        // A, B, C leave lokasi_asal = A, lokasi_tujuan = C and three markers.
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                MarkerOptions options = new MarkerOptions().position(point);
                if (lokasi_asal == null) {
                    lokasi_asal = point;
                    options.title("Lokasi Anda Mulai").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                } else {
                    lokasi_tujuan = point;
                    options.title("Lokasi Tujuan Anda").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
                }
                mGoogleMap.addMarker(options);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the list_menu items show.
        getMenuInflater().inflate(R.menu.list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Dispatch is by title text, so the titles in list_menu must match these strings exactly.
        if(String.valueOf(item.getTitle()).equals("Beranda")) {
            // Restarts this same screen as a new instance and finishes the current one.
            Intent homepage = new Intent(OperMainActivity.this, fenvilia.oper.OperMainActivity.class);
            startActivity(homepage);
            finish();
        }
        else if(String.valueOf(item.getTitle()).equals("Lacak")) {
            Intent homepage = new Intent(OperMainActivity.this, fenvilia.oper.OperLacak.class);
            startActivity(homepage);
            finish();
        }
        else if(String.valueOf(item.getTitle()).equals("Sejarah")) {
            Intent homepage = new Intent(OperMainActivity.this, fenvilia.oper.OperHistory.class);
            startActivity(homepage);
            finish();
        }
        else if(String.valueOf(item.getTitle()).equals("Pengaturan")) {
            Intent homepage = new Intent(OperMainActivity.this, fenvilia.oper.OperPengaturan.class);
            startActivity(homepage);
            finish();
        }
        else if(String.valueOf(item.getTitle()).equals("Keluar")) {
            session.logoutUser();
            Intent intent = new Intent(OperMainActivity.this, Operlogin.class);
            // Clears the task so Back cannot return to screens of the logged-out session.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.button2)
    void hitung_biaya() {
        String alamat_dari = alamat_dari_input.getText().toString();
        String alamat_tujuan = alamat_tujuan_input.getText().toString();
        // Gives -1 when no radio button is checked.
        int checked = layanan.getCheckedRadioButtonId();
        // Only the rute option needs a destination address and point; the other choices are priced
        // by duration.
        boolean rute = checked == R.id.rute;

        // Address checks come before map checks, so an empty address is reported first even when
        // points are missing too.
        if (alamat_dari.equals("") || (rute && alamat_tujuan.equals(""))) {
            Toast.makeText(OperMainActivity.this, "Silahkan Isi Alamat Anda!", Toast.LENGTH_SHORT).show();
        } else if (lokasi_asal == null || (rute && lokasi_tujuan == null)) {
            Toast.makeText(OperMainActivity.this, "Silahkan Pilih Lokasi Anda Di Peta!", Toast.LENGTH_SHORT).show();
        } else if (rute) {
            float[] jarak = new float[1];
            // distanceBetween writes meters into jarak[0]; dividing by 1000 gives km, e.g. 12345.6
            // m becomes "12.3".
            Location.distanceBetween(lokasi_asal.latitude, lokasi_asal.longitude,
                    lokasi_tujuan.latitude, lokasi_tujuan.longitude, jarak);
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            String km = String.format(Locale.US, "%.1f", jarak[0] / 1000);
            new Biaya_post().execute("Rute", km, "Rute", alamat_dari, alamat_tujuan,
                    String.valueOf(lokasi_tujuan.latitude), String.valueOf(lokasi_tujuan.longitude));
        } else {
            // Any checked id other than jam8, no selection included, is priced as "12 Jam".
            String durasi = checked == R.id.jam8 ? "8 Jam" : "12 Jam";
            // A package has no destination; empty values keep the order's keys in place.
            new Biaya_post().execute(durasi, "JAM", durasi, alamat_dari, "", "", "");
        }
    }

    /**
     * Prices the order, then opens detail_order. args: service, total_km, durasi_waktu, the two
     * addresses and the destination's latitude and longitude.
     */
    class Biaya_post extends AsyncTask<String, String, JSONObject> {

        JSONparser jsonParser = new JSONparser();
        private ProgressDialog pDialog;
        /**
         * The task's arguments, kept because onPostExecute receives only the JSON and still needs
         * the inputs.
         */
        String[] order;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(OperMainActivity.this);
            pDialog.setMessage("Menghitung Biaya ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            order = args;
            HashMap<String, String> params = new HashMap<>();
            // The second argument tells the cases apart: "JAM" marks a package, anything else is
            // the km figure of a route. A package sends only durasi_waktu to pembayaran_jaman, and
            // a route sends only km to pembayaran.
            if (args[1].equals("JAM")) {
                params.put("durasi_waktu", args[2]);
                return jsonParser.makeHttpRequest(JSONurl.pembayaran_jaman, "POST", params);
            }
            params.put("km", args[1]);
            return jsonParser.makeHttpRequest(JSONurl.pembayaran, "POST", params);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            if (json != null) {
                try {
                    contacts = json.getJSONArray(TAG_ARRAY);
                    // A detail_order screen is started for every element of the array. The origin
                    // is read from the field, which never changes once set, while the destination
                    // comes from the saved arguments.
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        HashMap<String, String> user = session.getUserDetails();

                        Intent intent = new Intent(OperMainActivity.this, detail_order.class);
                        intent.putExtra("tipe_service", order[0]);
                        // For a package this carries "JAM", and the destination extras below are
                        // empty strings.
                        intent.putExtra("total_km", order[1]);
                        intent.putExtra("durasi_waktu", order[2]);
                        intent.putExtra("alamat_dari", order[3]);
                        intent.putExtra("alamat_tujuan", order[4]);
                        intent.putExtra("latitude_asal", String.valueOf(lokasi_asal.latitude));
                        intent.putExtra("longitude_asal", String.valueOf(lokasi_asal.longitude));
                        intent.putExtra("latitude_tujuan", order[5]);
                        intent.putExtra("longitude_tujuan", order[6]);
                        // Each price key must be present; a missing one throws JSONException and
                        // no screen opens for that element or any later one.
                        intent.putExtra("biaya", c.getString(TAG_BIAYA));
                        intent.putExtra("hitung_jasa", c.getString(TAG_JASA));
                        intent.putExtra("pendapatan_helper", c.getString(TAG_PENDAPATAN));
                        intent.putExtra("bagian_oper", c.getString(TAG_BAGIAN_OPER));
                        intent.putExtra("Transport", c.getString(TAG_TRANSPORT));
                        intent.putExtra("jasa_satuan", c.getString(TAG_JASA_SATUAN));
                        // The keys nama, device_id and hp_user come from the session map; the
                        // extras are named nama_anda, device_id and hp.
                        intent.putExtra("nama_anda", user.get("nama"));
                        intent.putExtra("device_id", user.get("device_id"));
                        intent.putExtra("hp", user.get("hp_user"));
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(OperMainActivity.this, "Silahkan Cek Jaringan Anda", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
