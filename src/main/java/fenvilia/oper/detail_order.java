/*
 * Shows the details of an order whose trip data arrives in the launching Intent's extras, lets the
 * user choose the transmission and cash payment, and submits the order to the server. onCreate
 * copies the extras into fields, fills the fee and the distance or duration label, and preselects
 * the transmission from the stored user details. manual, auto and pembayaran keep Transmisi_param
 * and pembayaran_param in step with the button colours. Oper checks the inputs, packs the order
 * into a JSON string and starts Oper_post. Oper_post posts in the background and then either
 * reports that no helper is free or closes this screen and opens waiting_layout with the posted
 * uuid.
 */
package fenvilia.oper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class detail_order extends AppCompatActivity {
    String latitude_asal;
    String longitude_asal;
    String latitude_tujuan;
    String longitude_tujuan;
    String nama_anda;
    String device_id;
    String alamat_dari;
    String alamat_tujuan;
    String Total_km;
    /**
     * Both start empty, and Oper refuses to submit while either is empty. manual/auto set the
     * transmission, and pembayaran sets or clears the payment type.
     */
    String Transmisi_param = "";
    String pembayaran_param = "";
    String Biaya;
    String Duration;
    String bagian_oper;
    String tipe_service;

    String merk_tipe;
    String plat_kendaraan;
    String transport;
    String hp;
    String pendapatan_helper;
    String jasa_satuan;
    String hitung_jasa;
    String pesan_anda;
    /**
     * Kept as a field so that the overtime dialog's click listener, which runs after Oper returns,
     * can still read the built order.
     */
    String oper_jsonStr;

    /**
     * Holds the "Oper_status" array from the most recent server reply. Only onPostExecute assigns
     * it.
     */
    JSONArray contacts = null;

    Session_code session;

    @Bind(R.id.automatic)
    Button automatic_button;
    @Bind(R.id.manual)
    Button manual_button;
    @Bind(R.id.pembayaran)
    Button pembayaran_button;
    @Bind(R.id.keterangan)
    TextView keterangan;
    @Bind(R.id.biaya)
    TextView biaya;
    @Bind(R.id.editText4)
    EditText pesananda;
    @Bind(R.id.editText5)
    EditText merk_tipe_input;
    @Bind(R.id.editText6)
    EditText nomer_plat_input;

    private static final String TAG_OPER = "Oper_status";
    private static final String TAG_RC = "rc";
    UUID uuid;
    UUID history_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_order);
        ButterKnife.bind(this);
        // The launching Intent must carry extras, because getExtras() returns null otherwise and
        // the reads below would throw. total_km in particular must be present, since .equals is
        // called on it later.
        Bundle tipe = getIntent().getExtras();

        //instantiate session
        session = new Session_code(getApplicationContext());

        //get data on session
        HashMap<String, String> user = session.getUserDetails();

        latitude_asal = tipe.getString("latitude_asal");
        longitude_asal = tipe.getString("longitude_asal");
        latitude_tujuan = tipe.getString("latitude_tujuan");
        longitude_tujuan = tipe.getString("longitude_tujuan");
        nama_anda = tipe.getString("nama_anda");
        device_id = tipe.getString("device_id");
        alamat_dari = tipe.getString("alamat_dari");
        alamat_tujuan = tipe.getString("alamat_tujuan");
        Total_km = tipe.getString("total_km");
        tipe_service = tipe.getString("tipe_service");
        Biaya = tipe.getString("biaya");
        transport = tipe.getString("Transport");
        Duration = tipe.getString("durasi_waktu");
        hitung_jasa = tipe.getString("hitung_jasa");
        pendapatan_helper = tipe.getString("pendapatan_helper");
        bagian_oper = tipe.getString("bagian_oper");
        hp = tipe.getString("hp");
        jasa_satuan = tipe.getString("jasa_satuan");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Detail Order");

        // Eight radii give an x and y radius of 30 to each of the four corners. The red fill marks
        // the selected option and the white fill an unselected one.
        float roundness = 30;
        RoundRectShape rect = new RoundRectShape(new float[]{ roundness, roundness,
                roundness, roundness, roundness, roundness, roundness, roundness }, null, null);
        ShapeDrawable halaman = new ShapeDrawable(rect);
        halaman.getPaint().setColor(Color.parseColor("#C43F3F"));
        manual_button.setBackground(halaman);

        ShapeDrawable halaman2 = new ShapeDrawable(rect);
        halaman2.getPaint().setColor(Color.parseColor("#FFFFFF"));
        automatic_button.setBackground(halaman2);
        // One drawable instance is shared by the automatic and payment buttons as their initial
        // white background.
        pembayaran_button.setBackground(halaman2);

        biaya.setText("Total : Rp." + Biaya);

        // This default matches the red manual button drawn above. The session lookup below may
        // switch it to Automatic.
        Transmisi_param = "Manual";

        // A total_km value of "JAM" marks an hourly order. In that case the label shows the
        // duration instead of a distance, and Oper later shows an overtime notice.
        if (Total_km.equals("JAM")) {
            keterangan.setText("Total JAM : " + Duration);
        }
        else {
            keterangan.setText("Total KM : " + Total_km);
        }

        merk_tipe_input.setText(user.get("merk_tipe_kendaraan"));
        nomer_plat_input.setText(user.get("no_plat"));

        // user.get returns null for a missing key, which would make .equals throw. If the stored
        // value is neither "Manual" nor "Automatic", the Manual default stays.
        if (user.get("transmisi_kendaraan").equals("Manual")) {
            manual();
        }
        if (user.get("transmisi_kendaraan").equals("Automatic")) {
            auto();
        }
    }

    /**
     * Every menu item, including the action bar's up arrow enabled in onCreate, simply acts as
     * back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Fills manual red with white text, turns automatic white with red text, and records "Manual".
     * auto is the exact mirror of this method.
     */
    @OnClick(R.id.manual)
    void manual(){
        float roundness = 30;
        RoundRectShape rect = new RoundRectShape(new float[]{ roundness, roundness,
                roundness, roundness, roundness, roundness, roundness, roundness }, null, null);
        ShapeDrawable halaman = new ShapeDrawable(rect);
        halaman.getPaint().setColor(Color.parseColor("#C43F3F"));
        manual_button.setBackground(halaman);

        ShapeDrawable halaman2 = new ShapeDrawable(rect);
        halaman2.getPaint().setColor(Color.parseColor("#FFFFFF"));
        automatic_button.setBackground(halaman2);

        automatic_button.setTextColor(Color.parseColor("#C43F3F"));
        manual_button.setTextColor(Color.WHITE);

        Transmisi_param = "Manual";
    }

    /**
     * Mirror of manual(): the automatic button becomes the red, selected one, and Transmisi_param
     * becomes "Automatic".
     */
    @OnClick(R.id.automatic)
    void auto(){
        float roundness = 30;
        RoundRectShape rect = new RoundRectShape(new float[]{ roundness, roundness,
                roundness, roundness, roundness, roundness, roundness, roundness }, null, null);
        ShapeDrawable halaman = new ShapeDrawable(rect);
        halaman.getPaint().setColor(Color.parseColor("#FFFFFF"));
        manual_button.setBackground(halaman);

        ShapeDrawable halaman2 = new ShapeDrawable(rect);
        halaman2.getPaint().setColor(Color.parseColor("#C43F3F"));
        automatic_button.setBackground(halaman2);

        manual_button.setTextColor(Color.parseColor("#C43F3F"));
        automatic_button.setTextColor(Color.WHITE);

        Transmisi_param = "Automatic";
    }

    /**
     * Toggles cash payment by reading the button's current text colour instead of a flag. Red text
     * (0xFFC43F3F is #C43F3F at full alpha) means the option is unselected: the tap selects it,
     * sets "Tunai" and turns the text white. On the next tap the text is white, so the tap goes to
     * else, which restores the white background and red text and clears pembayaran_param back to
     * "".
     */
    @OnClick(R.id.pembayaran)
    void pembayaran(){
        ColorStateList mList = pembayaran_button.getTextColors();

        if (mList.getDefaultColor() == 0xFFC43F3F) {
            float roundness = 30;
            RoundRectShape rect = new RoundRectShape(new float[]{ roundness, roundness,
                    roundness, roundness, roundness, roundness, roundness, roundness }, null, null);
            ShapeDrawable halaman = new ShapeDrawable(rect);
            halaman.getPaint().setColor(Color.parseColor("#C43F3F"));
            pembayaran_button.setBackground(halaman);

            pembayaran_button.setTextColor(Color.WHITE);
            pembayaran_param = "Tunai";

            // Vehicle details are handed to the session only here, when cash is selected, using
            // the inputs' current text and the current transmission. Submitting does not save
            // them.
            session.detail_kendaraan(merk_tipe_input.getText().toString(),
                    nomer_plat_input.getText().toString(), Transmisi_param);
        } else {
            float roundness = 30;
            RoundRectShape rect = new RoundRectShape(new float[]{ roundness, roundness,
                    roundness, roundness, roundness, roundness, roundness, roundness }, null, null);
            ShapeDrawable halaman = new ShapeDrawable(rect);
            halaman.getPaint().setColor(Color.parseColor("#FFFFFF"));
            pembayaran_button.setBackground(halaman);
            pembayaran_button.setTextColor(Color.parseColor("#C43F3F"));
            pembayaran_param = "";
        }
    }

    @OnClick(R.id.button3)
    void Oper() {

        // Fresh ids on every submit tap. Oper_post keeps the uuid it posted, to open the waiting
        // screen with it.
        uuid = UUID.randomUUID();
        history_id = UUID.randomUUID();
        pesan_anda = pesananda.getText().toString();

        merk_tipe = merk_tipe_input.getText().toString();
        plat_kendaraan = nomer_plat_input.getText().toString();

        // The checks run in this order: brand/type, transmission, plate, payment. The first empty
        // one shows its own dialog, and nothing is posted on that tap.
        if (merk_tipe.equals("")) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Merk Dan Tipe");
            alertDialog.setMessage("Silahkan Masukkan Merk Dan Tipe Kendaraan Anda");
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } else if (Transmisi_param.equals("")) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Transmisi");
            alertDialog.setMessage("Silahkan Pilih Transmisi Kendaraan Anda");
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } else if (plat_kendaraan.equals("")) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Plat Kendaraan");
            alertDialog.setMessage("Silahkan Masukkan Plat Kendaraan Anda");
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } else if (pembayaran_param.equals("")) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Jenis Pembayaran");
            alertDialog.setMessage("Silahkan Pilih Jenis Pembayaran Anda");
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } else {
            // The order fields form a single object, and the plate is put under "nomer_plat" twice
            // with the same value. Both the "total_km" and "km" keys carry Total_km.
            JSONObject oper = new JSONObject();
            try {
                oper.put("transmisi", Transmisi_param);
                oper.put("latitude_tujuan", latitude_tujuan);
                oper.put("longitude_tujuan", longitude_tujuan);
                oper.put("total_km", Total_km);
                oper.put("durasi_waktu", Duration);
                oper.put("pesan_anda", pesan_anda);
                oper.put("nama_anda", nama_anda);
                oper.put("device_id", device_id);
                oper.put("alamat_dari", alamat_dari);
                oper.put("alamat_tujuan", alamat_tujuan);
                oper.put("merk_tipe", merk_tipe);
                oper.put("nomer_plat", plat_kendaraan);
                oper.put("jasa", hitung_jasa);
                oper.put("km", Total_km);
                oper.put("transport", transport);
                oper.put("pendapatan_helper", pendapatan_helper);
                oper.put("nomer_plat", plat_kendaraan);
                oper.put("Tipe_pembayaran", pembayaran_param);
                oper.put("Tipe_service", tipe_service);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The object is wrapped as the only element of an array under "Detail_transaksi",
            // giving for example {"Detail_transaksi":[{"transmisi":"Manual",...}]}.
            JSONArray jsonArray = new JSONArray() ;
            jsonArray.put(oper);
            JSONObject oper_json = new JSONObject();
            try {
                oper_json.put("Detail_transaksi", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            oper_jsonStr = oper_json.toString();

            // For hourly orders, the post starts only when OK is pressed on the overtime notice,
            // which quotes the per-hour rate from jasa_satuan. Closing the dialog in any other way
            // sends nothing.
            if (Total_km.equals("JAM")) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Pemberitahuan Overtime!");
                alertDialog.setMessage("Biaya overtime akan dikenakan Rp."+jasa_satuan+" Per Jam nya!");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The argument order must match the indexes read in
                                // doInBackground: 0 uuid, 1 latitude, 2 longitude, 3 json, 4 hp, 5
                                // history_id, 6 price, 7 oper_cut. String.valueOf turns a null
                                // String into the text "null".
                                new Oper_post().execute(uuid.toString(),
                                        String.valueOf(latitude_asal), String.valueOf(longitude_asal),
                                        oper_jsonStr,hp,history_id.toString(),Biaya,
                                        String.valueOf(bagian_oper));
                            }
                        });
                alertDialog.show();
            } else {
                new Oper_post().execute(uuid.toString(),String.valueOf(latitude_asal),
                        String.valueOf(longitude_asal), oper_jsonStr,hp,
                        history_id.toString(),Biaya, String.valueOf(bagian_oper));
            }
        }
    }

    /**
     * Posts one order off the main thread. The progress dialog is shown in onPreExecute, the HTTP
     * call runs in doInBackground, and the reply is handled on the main thread in onPostExecute.
     */
    class Oper_post extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        JSONparser jsonParser = new JSONparser();
        private JSONObject json;
        String uuid_posted;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(detail_order.this);
            pDialog.setMessage("Harap menunggu ...");
            pDialog.setIndeterminate(false);
            // Cancelling the dialog only hides it. The AsyncTask keeps running, and its result is
            // still handled.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                // The uuid is kept because onPostExecute receives only the reply, not the
                // arguments, yet it needs the uuid for the waiting screen.
                uuid_posted = args[0];
                params.put("uuid", args[0]);
                params.put("latitude", args[1]);
                params.put("longitude", args[2]);
                params.put("json", args[3]);
                params.put("hp", args[4]);
                params.put("history_id", args[5]);
                params.put("price", args[6]);
                params.put("oper_cut", args[7]);
                // Any exception while building or sending the request becomes a null result, which
                // onPostExecute reports as a network problem.
                json = jsonParser.makeHttpRequest(JSONurl.oper, "POST", params);
                if (json != null) {
                    return json;
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            if (json != null) {
                try {
                    // The reply is expected to look like {"Oper_status":[{"rc":"5"}]}. Each entry
                    // is handled in turn, and a missing key raises a JSONException, which is only
                    // printed, so the user sees nothing after the dialog closes.
                    contacts = json.getJSONArray(TAG_OPER);
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        String rc_check = c.getString(TAG_RC);
                        // rc "5" keeps the user on this screen with a retry message. Any other rc
                        // value closes this activity and opens waiting_layout, passing the uuid
                        // that was posted.
                        if (rc_check.equals("5")) {
                            AlertDialog alertDialog = new AlertDialog.Builder(detail_order.this).create();
                            alertDialog.setTitle("Silahkan coba lagi");
                            alertDialog.setMessage("Mohon maaf tidak ada helper yang tersedia");
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        }
                        else {
                            finish();
                            Intent intent = new Intent(detail_order.this, waiting_layout.class);
                            intent.putExtra("uuid", uuid_posted);

                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                Toast.makeText(detail_order.this, "Silahkan Cek Jaringan Anda", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
