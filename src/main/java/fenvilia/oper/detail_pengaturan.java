/*
 * Loads the signed-in user's account name, email and stored password hash from a server, lets the
 * user edit them and posts the changes back. onCreate takes the "hp_user" value from the session,
 * binds the views and starts PostAsync, whose onPostExecute fills the name and email fields and
 * kata_sandi. update_akun checks the input and starts SubmitInput with either the kept hash or the
 * MD5 hex of a new password, and a successful reply copies that hash into kata_sandi. The click
 * handler and the tasks' onPostExecute methods, all on the main thread, are the only places that
 * touch kata_sandi and contacts.
 */
package fenvilia.oper;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class detail_pengaturan extends AppCompatActivity {

    @Bind(R.id.editText7)EditText namaakun;
    @Bind(R.id.editText8)EditText emailakun;
    @Bind(R.id.editText9)EditText katasandisekarang;
    @Bind(R.id.editText10)EditText katasandibaru;
    @Bind(R.id.editText11)EditText ulangikatasandi;
    @Bind(R.id.button11)Button submit;

    /**
     * Holds the "data_user" array of whichever task finished last; only the two onPostExecute
     * methods use it.
     */
    JSONArray contacts = null;

    private static final String TAG_ARRAY = "data_user";

    private static final String TAG_RC = "rc";
    private static final String TAG_NAMA_USER = "nama_user";
    private static final String TAG_EMAIL_USER = "email_user";
    private static final String TAG_KATA_SANDI = "katasandi";

    String hp;
    /**
     * Stays null until PostAsync parses a reply, and update_akun refuses to submit while it is
     * null; once set, it is compared with md5 of the current password field.
     */
    String kata_sandi;
    Session_code session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this call comes ahead
        // of setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        session = new Session_code(getApplicationContext());

        HashMap<String, String> user_info = session.getUserDetails();

        // If the session map has no "hp_user" entry this is null, and it is still passed to both
        // requests as "hp".
        hp = user_info.get("hp_user");

        setContentView(R.layout.detail_pengaturan);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Akun dan Kata Sandi");

        // Binding follows setContentView so the views exist, and the load starts after binding
        // because PostAsync writes into namaakun and emailakun.
        ButterKnife.bind(this);
        new PostAsync().execute(hp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the up arrow, goes back; returning true marks the selection
        // as handled.
        onBackPressed();
        return true;
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops. With all three password
     * fields empty the stored hash is resent. If any of them has text, the current password must
     * hash to kata_sandi, the new one must be non-empty and both new entries must match; for
     * example, new "x" with repeat "y" stops at the mismatch toast.
     */
    @OnClick(R.id.button11)void update_akun(){
        String namaakun_param = namaakun.getText().toString();
        String emailakun_param = emailakun.getText().toString();
        String katasandi_sekarang = katasandisekarang.getText().toString();
        String katasandi_baru = katasandibaru.getText().toString();
        String ulangikatasandi_param = ulangikatasandi.getText().toString();

        if (namaakun_param.equals("")){
            Toast.makeText(detail_pengaturan.this, "Silahkan Isi Nama Akun Anda!",Toast.LENGTH_SHORT).show();
        }else if (emailakun_param.equals("")) {
            Toast.makeText(detail_pengaturan.this, "Silahkan Isi Email Akun Anda!",Toast.LENGTH_SHORT).show();
        }else if (!isValidEmail(emailakun_param)) {
            Toast.makeText(detail_pengaturan.this, "Format Email Yang Anda Masukkan Salah!", Toast.LENGTH_SHORT).show();
        }else if (kata_sandi == null) {
            // the account has not loaded, so there is no stored password to keep or check
            Toast.makeText(detail_pengaturan.this, "Silahkan Cek Jaringan Anda", Toast.LENGTH_SHORT).show();
        }else if (katasandi_sekarang.equals("") && katasandi_baru.equals("") && ulangikatasandi_param.equals("")){
            // no password change requested: keep the stored hash
            katasandi_baru = kata_sandi;
            new SubmitInput().execute(hp,namaakun_param,emailakun_param,katasandi_baru);
        }else if (!katasandi_sekarang.equals("") || !katasandi_baru.equals("") || !ulangikatasandi_param.equals("")){
            // md5 yields lowercase hex and equals is case-sensitive, so kata_sandi matches only if
            // the server stores the hash in that same form.
            if (!detail_pengaturan.md5(katasandi_sekarang).equals(kata_sandi)){
                Toast.makeText(detail_pengaturan.this, "Kata Sandi Yang Anda Masukkan Salah!",Toast.LENGTH_SHORT).show();
            }else if (katasandi_baru.equals("")){
                Toast.makeText(detail_pengaturan.this, "Silahkan Isi Kata Sandi Baru Anda!",Toast.LENGTH_SHORT).show();
            }else if (!katasandi_baru.equals(ulangikatasandi_param)) {
                Toast.makeText(detail_pengaturan.this, "Kata Sandi Tidak Sama!",Toast.LENGTH_SHORT).show();
            }else {
                new SubmitInput().execute(hp,namaakun_param,emailakun_param,detail_pengaturan.md5(katasandi_baru));
            }
        }
    }

    /**
     * Hashes the UTF-8 bytes of s and writes each of the 16 digest bytes as two lowercase hex
     * digits, giving 32 characters; a null s throws a NullPointerException.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(2 * messageDigest.length);
            for (byte aMessageDigest : messageDigest) {
                // Masking undoes sign extension: byte 0xFF is -1, which would print as ffffffff,
                // but -1 & 0xFF is 255 and prints as ff. Values below 16, such as 10, get a
                // leading zero so they print as 0a.
                int h = aMessageDigest & 0xFF;
                if (h < 0x10)
                    hexString.append('0');

                hexString.append(Integer.toHexString(h));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to support MD5 and UTF-8, so both checked exceptions
            // are rethrown unchecked rather than handled.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    /**
     * Null or empty input is rejected first; otherwise the whole text must match Android's
     * EMAIL_ADDRESS pattern, since matches needs a full match.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Sends the phone number from args[0] to JSONurl.pengaturan off the main thread and fills the
     * form from the reply.
     */
    class PostAsync extends AsyncTask<String, String, JSONObject> {

        JSONparser jsonParser = new JSONparser();

        private ProgressDialog pDialog;
        private JSONObject json;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog = new ProgressDialog(detail_pengaturan.this);
            pDialog.setMessage("Mohon tunggu ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            // Any exception while building or sending the request is printed and becomes a null
            // result, which onPostExecute reports with the network toast.
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("hp", args[0]);

                json = jsonParser.makeHttpRequest(JSONurl.pengaturan, "POST", params);

                if (json != null) {
                    return json;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            pDialog.dismiss();

            if (json != null){
                try {

                    contacts = json.getJSONArray(TAG_ARRAY);
                    // Each element overwrites the fields, so the last one wins; an empty array
                    // sets nothing and kata_sandi stays null.
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject data_json = contacts.getJSONObject(i);

                        namaakun.setText(data_json.getString(TAG_NAMA_USER));
                        emailakun.setText(data_json.getString(TAG_EMAIL_USER));
                        kata_sandi = data_json.getString(TAG_KATA_SANDI);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(detail_pengaturan.this, "Silahkan Coba Lagi", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(detail_pengaturan.this, "Silahkan Cek Jaringan Anda", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts phone, name, email and password hash from args[0] to args[3] to
     * JSONurl.pengaturan_update and reports the rc of each returned element.
     */
    class SubmitInput extends AsyncTask<String, String, JSONObject> {

        JSONparser jsonParser = new JSONparser();

        private ProgressDialog pDialog;
        private JSONObject json;
        String pass;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog = new ProgressDialog(detail_pengaturan.this);
            pDialog.setMessage("Mohon tunggu ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            try {
                HashMap<String, String> params = new HashMap<>();
                // Kept so that onPostExecute, which runs on the main thread, can store the hash
                // once the server accepts it.
                pass = args[3];
                params.put("hp", args[0]);
                params.put("nama", args[1]);
                params.put("email", args[2]);
                params.put("pass", args[3]);

                json = jsonParser.makeHttpRequest(JSONurl.pengaturan_update, "POST", params);

                if (json != null) {
                    return json;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            pDialog.dismiss();

            if (json != null){
                try {

                    contacts = json.getJSONArray(TAG_ARRAY);
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject data_json = contacts.getJSONObject(i);

                        // An rc of "1" shows the rejection toast and leaves kata_sandi alone; any
                        // other rc counts as success, and a missing rc throws into the retry
                        // toast.
                        if (data_json.getString(TAG_RC).equals("1")){
                            Toast.makeText(detail_pengaturan.this, "Email Sudah Terdaftar Harap Gunakan Email Lain!",Toast.LENGTH_SHORT).show();
                        }else {
                            // the server now holds this hash
                            kata_sandi = pass;
                            Toast.makeText(detail_pengaturan.this, "Update Akun Berhasil!",Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(detail_pengaturan.this, "Silahkan Coba Lagi", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(detail_pengaturan.this, "Silahkan Cek Jaringan Anda", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
