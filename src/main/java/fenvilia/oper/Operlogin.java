/*
 * On start, a logged-in session skips straight to OperMainActivity. Otherwise login checks that
 * both fields are filled, posts the phone and the password after detail_pengaturan.md5 to the
 * login URL, and reads the login array of the answer. An element with rc "0" opens syaratketentuan
 * with the name, device_id and phone. Any other element shows the refusal toast, and a null answer
 * shows the network toast.
 */
package fenvilia.oper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. A logged-in user goes straight to the home screen; anyone else logs in with phone
 * number and password, then accepts the terms in syaratketentuan, which creates the session.
 */
public class Operlogin extends AppCompatActivity {

    @Bind(R.id.editText) EditText hp_input;
    @Bind(R.id.editText2) EditText katasandi_input;

    Session_code session;
    JSONArray contacts = null;

    private static final String TAG_ARRAY = "login";
    private static final String TAG_RC = "rc";
    private static final String TAG_NAMA = "nama";
    private static final String TAG_DEVICE = "device_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = new Session_code(getApplicationContext());
        if (session.isLoggedIn()) {
            Intent homepage = new Intent(Operlogin.this, OperMainActivity.class);
            startActivity(homepage);
            finish();
            // finish only schedules closing, so return is needed to skip the layout and binding
            // below.
            return;
        }

        getSupportActionBar().hide();
        setContentView(R.layout.activity_operlogin);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.button)
    void login() {
        // The phone is trimmed but the password is not, so spaces in the password count.
        String hp = hp_input.getText().toString().trim();
        String katasandi = katasandi_input.getText().toString();

        if (hp.equals("") || katasandi.equals("")) {
            Toast.makeText(Operlogin.this, "Silahkan Isi Nomor HP Dan Kata Sandi Anda!", Toast.LENGTH_SHORT).show();
        } else {
            // The password goes through detail_pengaturan.md5 before the task gets it; only that
            // result is sent.
            new Login_post().execute(hp, detail_pengaturan.md5(katasandi));
        }
    }

    class Login_post extends AsyncTask<String, String, JSONObject> {

        JSONparser jsonParser = new JSONparser();
        private ProgressDialog pDialog;
        /**
         * Kept from args[0] because onPostExecute needs the phone for syaratketentuan and gets
         * only the JSON.
         */
        String hp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Operlogin.this);
            pDialog.setMessage("Mohon Tunggu ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<>();
            hp = args[0];
            params.put("hp", args[0]);
            params.put("password", args[1]);
            return jsonParser.makeHttpRequest(JSONurl.login, "POST", params);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Dismissed first so the dialog closes on every outcome, including failures.
            pDialog.dismiss();
            if (json != null) {
                try {
                    contacts = json.getJSONArray(TAG_ARRAY);
                    // Each element is judged on its own; an accepted one finishes this screen.
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        // rc "0" accepts the login; any other code refuses it.
                        if (c.getString(TAG_RC).equals("0")) {
                            Intent intent = new Intent(Operlogin.this, syaratketentuan.class);
                            intent.putExtra("nama", c.getString(TAG_NAMA));
                            intent.putExtra("device_id", c.getString(TAG_DEVICE));
                            intent.putExtra("hp", hp);
                            startActivity(intent);
                            // Finishing means Back from syaratketentuan does not return to the
                            // login form.
                            finish();
                        } else {
                            Toast.makeText(Operlogin.this, "Nomor HP Atau Kata Sandi Salah!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // A reply lacking the login array or rc is only logged; the user sees no
                    // message.
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(Operlogin.this, "Silahkan Cek Jaringan Anda", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
