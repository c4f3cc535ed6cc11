/*
 * Rate_post serves both requests. Given JSONurl.rate, it fetches the helper's name and photo.
 * Given JSONurl.rate_insert, it submits the stars, the comment and the user's phone, and
 * onPostExecute tells the two apart by the URL it saved. onCreate skips the fetch when the intent
 * already carries nama_helper and foto_helper. A submitted rating with rc "0" returns to
 * OperMainActivity; other codes show the refusal toast and keep the screen open.
 */
package fenvilia.oper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rates the helper of a finished order with stars and a comment. Opened from the "order finished"
 * notification with only the helper's phone, so the helper is then fetched from the server.
 */
public class RateHelper extends AppCompatActivity {

    @Bind(R.id.textView17) TextView Namahelper;
    @Bind(R.id.imageView3) ImageView gambarhelper;
    @Bind(R.id.ratingBar) RatingBar rating;
    @Bind(R.id.editText12) EditText komentar;

    /**
     * id_oper and helper_hp come from the intent and go with every request; hp is the user's phone
     * from the session's hp_user.
     */
    String id_oper, helper_hp, hp;
    public ImageLoader imageLoader;
    Session_code session;
    /**
     * Last parsed rating array; both requests read the same key.
     */
    JSONArray contacts = null;

    private static final String TAG_ARRAY = "rating";
    private static final String TAG_RC = "rc";
    private static final String TAG_NAMA = "Nama_helper";
    private static final String TAG_FOTO = "foto";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_helper);
        getSupportActionBar().setTitle("Rate Helper");
        // Binding follows setContentView because the views are looked up in that layout.
        ButterKnife.bind(this);

        session = new Session_code(getApplicationContext());
        hp = session.getUserDetails().get("hp_user");
        imageLoader = new ImageLoader(getApplicationContext());

        Bundle extras = getIntent().getExtras();
        id_oper = extras.getString("id_oper");
        helper_hp = extras.getString("helper_hp");

        // The photo URL extra is used only when the name extra is present.
        if (extras.getString("nama_helper") != null) {
            Namahelper.setText(extras.getString("nama_helper"));
            imageLoader.DisplayImage(extras.getString("foto_helper"), gambarhelper);
        } else {
            // Three arguments, so doInBackground sends only id_oper and helper_hp.
            new Rate_post().execute(JSONurl.rate, id_oper, helper_hp);
        }
    }

    @OnClick(R.id.button13)
    void kirim_rating() {
        // The cast truncates, e.g. 3.5 stars becomes 3 and 0.5 becomes 0, which is refused below.
        int bintang = (int) rating.getRating();
        if (bintang == 0) {
            Toast.makeText(RateHelper.this, "Silahkan Pilih Bintang Untuk Helper Kami!", Toast.LENGTH_SHORT).show();
        } else {
            // Six arguments, so doInBackground adds user_hp, rating and comment; an empty comment
            // is still sent.
            new Rate_post().execute(JSONurl.rate_insert, id_oper, helper_hp, hp,
                    Integer.toString(bintang), komentar.getText().toString());
        }
    }

    /**
     * args: the URL (JSONurl.rate to fetch the helper, JSONurl.rate_insert to send the rating),
     * id_oper and helper_hp; for a rating also the user's phone, the stars and the comment.
     */
    class Rate_post extends AsyncTask<String, String, JSONObject> {

        JSONparser jsonParser = new JSONparser();
        private ProgressDialog pDialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(RateHelper.this);
            pDialog.setMessage("Mohon Tunggu ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Saved because onPostExecute gets only the JSON and must know which request this was.
            url = args[0];
            HashMap<String, String> params = new HashMap<>();
            params.put("id_oper", args[1]);
            params.put("helper_hp", args[2]);
            // More than three arguments marks a rating submission; the fetch sends exactly three.
            if (args.length > 3) {
                params.put("user_hp", args[3]);
                params.put("rating", args[4]);
                params.put("comment", args[5]);
            }
            return jsonParser.makeHttpRequest(url, "POST", params);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            if (json != null) {
                try {
                    contacts = json.getJSONArray(TAG_ARRAY);
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        // Compares by content with JSONurl.rate; any other URL is treated as a
                        // submission and judged by rc.
                        if (url.equals(JSONurl.rate)) {
                            Namahelper.setText(c.getString(TAG_NAMA));
                            imageLoader.DisplayImage(c.getString(TAG_FOTO), gambarhelper);
                        } else if (c.getString(TAG_RC).equals("0")) {
                            Toast.makeText(RateHelper.this, "Terima Kasih Atas Rating Anda!", Toast.LENGTH_SHORT).show();
                            Intent homepage = new Intent(RateHelper.this, OperMainActivity.class);
                            startActivity(homepage);
                            // Finishing keeps Back from returning to a rating already submitted.
                            finish();
                        } else {
                            Toast.makeText(RateHelper.this, "Rate Gagal, Helper Sudah Anda Rating", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // A reply lacking rating, rc or the helper keys is only logged; the user sees
                    // no message.
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(RateHelper.this, "Silahkan Cek Jaringan Anda", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
