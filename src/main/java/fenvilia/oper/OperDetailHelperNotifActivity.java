/*
 * Takes id_oper and helper_hp from the launching intent, posts them to the detail_notif_helper URL
 * behind a progress dialog, and fills the bound views from the detail_order array in the answer.
 * The photo goes through ImageLoader, so it shows the placeholder until the download finishes. A
 * null answer from JSONparser, meaning a failed request or a reply that does not parse, shows the
 * network toast. A reply without the expected keys is only logged.
 */
package fenvilia.oper;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The helper on an active order: name, photo and phone, the order's addresses and price, and where
 * the order stands, as the server puts it.
 */
public class OperDetailHelperNotifActivity extends AppCompatActivity {

    /**
     * Both come from the intent extras and are the only request parameters.
     */
    String id_oper, helper_hp;
    public ImageLoader imageLoader;
    /**
     * Holds the last parsed detail_order array.
     */
    JSONArray contacts = null;

    @Bind(R.id.textView17) TextView Namahelper;
    @Bind(R.id.imageView3) ImageView gambarhelper;
    @Bind(R.id.textView20) TextView Nomorhelper;
    @Bind(R.id.textView21) TextView Status;
    @Bind(R.id.textView26) TextView Alamat_dari;
    @Bind(R.id.textView27) TextView Alamat_tujuan;
    @Bind(R.id.textView19) TextView Total_biaya;

    private static final String TAG_ARRAY = "detail_order";
    private static final String TAG_NAMA = "Nama_helper";
    private static final String TAG_FOTO = "foto";
    private static final String TAG_HELPER_HP = "helper_hp";
    private static final String TAG_DARI = "alamat_dari";
    private static final String TAG_TUJUAN = "alamat_tujuan";
    private static final String TAG_PRICE = "price";
    private static final String TAG_STATUS = "status";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_helper_notif);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Detail Helper");

        // Binding must follow setContentView, since the views are looked up in the content just
        // set.
        ButterKnife.bind(this);
        imageLoader = new ImageLoader(getApplicationContext());

        Bundle extras = getIntent().getExtras();
        id_oper = extras.getString("id_oper");
        helper_hp = extras.getString("helper_hp");

        // Runs after the views and imageLoader exist, because onPostExecute writes to both.
        new PostAsync().execute(id_oper, helper_hp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, the Up arrow included, just leaves this screen as Back would.
        onBackPressed();
        return true;
    }

    class PostAsync extends AsyncTask<String, String, JSONObject> {

        JSONparser jsonParser = new JSONparser();
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(OperDetailHelperNotifActivity.this);
            pDialog.setMessage("Mohon Tunggu ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id_oper", args[0]);
            params.put("helper_hp", args[1]);
            // Runs on the worker thread; the JSON object or null is handed to onPostExecute on the
            // main thread.
            return jsonParser.makeHttpRequest(JSONurl.detail_notif_helper, "POST", params);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            if (json != null) {
                try {
                    contacts = json.getJSONArray(TAG_ARRAY);
                    // Every element writes to the same views, so with several elements the last
                    // one is what stays shown.
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        Namahelper.setText(c.getString(TAG_NAMA));
                        imageLoader.DisplayImage(c.getString(TAG_FOTO), gambarhelper);
                        Nomorhelper.setText("No HP : " + c.getString(TAG_HELPER_HP));
                        Status.setText(c.getString(TAG_STATUS));
                        Alamat_dari.setText(c.getString(TAG_DARI));
                        Alamat_tujuan.setText(c.getString(TAG_TUJUAN));
                        // E.g. a price of "150000" shows as "Total : Rp. 150000".
                        Total_biaya.setText("Total : " + "Rp. " + c.getString(TAG_PRICE));
                    }
                } catch (JSONException e) {
                    // A missing key throws, so views already set keep their new values and the
                    // rest stay as the layout had them.
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(OperDetailHelperNotifActivity.this, "Silahkan Cek Jaringan Anda", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
