/*
 * Shows the operator a scrollable list of helpers to track, filled page by page from a server. On
 * create it reads the user's phone number from the session, asks for storage permissions and
 * starts PostAsync, which posts that number and fills parallel lists, one entry per helper, from
 * the reply. Both tasks append to the same lists and build a new list adapter over them. The
 * scroll listener, attached only after the first page is shown, starts LoadmoreDataTask with the
 * phone number and the page counter when the list rests at its last row; loadingMore keeps it to
 * one such request at a time.
 */
package fenvilia.oper;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperLacak extends AppCompatActivity {

    /**
     * Key of an entry field whose value is itself a JSON text; it is stored raw in data_param and
     * also parsed again for its Detail_transaksi array.
     */
    private static final String TAG_DATA = "data";
    private static final String TAG_JSON = "data";
    /**
     * Hold only the latest reply's Lacak_Helper array and the last parsed Detail_transaksi array;
     * each task overwrites them.
     */
    JSONArray contacts = null;
    JSONArray contacts_detail = null;

    Session_code session;
    String hp;
    Context context;
    /**
     * Page number sent as cnt with each load-more request. It starts at 1 and rises by one only
     * after a reply has been parsed without a JSONException, so a null reply or a parse failure
     * makes the next request ask for the same page again.
     */
    int cnt=1;
    /**
     * Keeps to one load-more request at a time. It is set before the task starts and cleared when
     * its answer, or its failure, arrives.
     */
    boolean loadingMore=false;

    /**
     * Parallel lists: each helper entry without rc 6 appends one value to each of them in a single
     * pass, in reply order.
     */
    List<String> nama_helper = new ArrayList<String>();
    List<String> foto_helper = new ArrayList<String>();
    List<String> helper_hp = new ArrayList<String>();
    List<String> id_oper = new ArrayList<String>();
    List<String> status = new ArrayList<String>();
    List<String> status_oper = new ArrayList<String>();
    List<String> data_param = new ArrayList<String>();
    List<String> data_created = new ArrayList<String>();
    List<String> price = new ArrayList<String>();
    /**
     * These three take one entry per helper too: its last Detail_transaksi item, or empty texts
     * when it has none.
     */
    List<String> alamat_user = new ArrayList<String>();
    List<String> alamat_tujuan = new ArrayList<String>();

    /**
     * Keys read from each Lacak_Helper entry; TAG_ARRAY_FLAG, TAG_DARI and TAG_TUJUAN are read
     * from a Detail_transaksi item instead.
     */
    private static final String TAG_RC = "rc";
    private static final String TAG_NAMA = "Nama_helper";
    private static final String TAG_HELPER_HP = "helper_hp";
    private static final String TAG_FOTO = "foto";
    private static final String TAG_ID = "id";
    private static final String TAG_STATUS = "status_helper";
    private static final String TAG_ARRAY = "Lacak_Helper";
    private static final String TAG_PRICE = "price";
    private static final String TAG_CREATED = "created";
    private static final String TAG_ARRAY_DETAIL = "Detail_transaksi";
    private static final String TAG_STATUS_OPER = "status_oper";
    private static final String TAG_ARRAY_FLAG = "durasi_waktu";
    private static final String TAG_DARI = "alamat_dari";
    private static final String TAG_TUJUAN = "alamat_tujuan";
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because Android rejects window
        // feature requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oper_lacak);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_bar);
        TextView textview = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title);
        textview.setText("Lacak");

        session = new Session_code(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();

        // The phone number is read once here and kept, because both requests send it as hp,
        // including the later ones started by the scroll listener.
        hp = user.get("hp_user");

        ButterKnife.bind(this);
        this.context = this;
        // The permission prompt does not hold up loading: requestPermissions returns at once and
        // PostAsync starts right after it.
        verifyStoragePermissions(this);

        new PostAsync().execute(hp);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by their visible title text, so renaming a title in list_menu stops
        // its branch from running. Each branch starts its screen and finishes this one; choosing
        // Lacak opens a fresh copy of this screen, which loads page one again.
        if(String.valueOf(item.getTitle()).equals("Beranda")) {
            Intent homepage = new Intent(OperLacak.this, fenvilia.oper.OperMainActivity.class);
            startActivity(homepage);
            finish();

        }
        else if(String.valueOf(item.getTitle()).equals("Lacak")) {
            Intent homepage = new Intent(OperLacak.this, fenvilia.oper.OperLacak.class);
            startActivity(homepage);
            finish();

        }
        else if(String.valueOf(item.getTitle()).equals("Sejarah")) {
            Intent homepage = new Intent(OperLacak.this, fenvilia.oper.OperHistory.class);
            startActivity(homepage);
            finish();

        }
        else if(String.valueOf(item.getTitle()).equals("Pengaturan")) {
            Intent homepage = new Intent(OperLacak.this, fenvilia.oper.OperPengaturan.class);
            startActivity(homepage);
            finish();
        }
        else if(String.valueOf(item.getTitle()).equals("Keluar")) {
            session.logoutUser();
            Intent intent = new Intent(OperLacak.this, Operlogin.class);
            // These flags clear the whole task before login opens, so Back cannot return to
            // screens from the ended session.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        // Reached after every branch as well, so the superclass still sees each item.
        return super.onOptionsItemSelected(item);
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Requests both permissions together, under request code 1, when either one is missing, and
     * returns without waiting for the user's answer.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write and read permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Fetches the first page: posts hp on a background thread, then on the UI thread turns the
     * reply into list rows and sets up the list view.
     */
    class PostAsync extends AsyncTask<String, String, JSONObject> {
        JSONparser jsonParser = new JSONparser();
        private ProgressDialog pDialog;
        private JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(OperLacak.this);
            pDialog.setMessage("Mohon Tunggu ...");
            pDialog.setIndeterminate(false);
            // Being cancelable only lets the user close the dialog; the request keeps running and
            // still fills the list when it returns.
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                // Building Parameters
                HashMap<String, String> params = new HashMap<>();
                params.put("hp", args[0]);

                // getting JSON string from URL
                json = jsonParser.makeHttpRequest(JSONurl.lacak_helper,"POST", params);

                // Both a thrown failure and a null reply end as null, which onPostExecute reports
                // as a network problem.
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
            if (json != null) {
                try {
                    contacts = json.getJSONArray(TAG_ARRAY);
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject data_contact = contacts.getJSONObject(i);
                        // An entry whose rc is the text 6 means there are no helpers to track: it
                        // only shows a toast and adds no row. Any other entry appends one value to
                        // each list below.
                        if(data_contact.getString(TAG_RC).equals("6")) {
                            Toast.makeText(OperLacak.this, "Tidak Ada Helper Yang Perlu Dilacak!", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            nama_helper.add(data_contact.getString(TAG_NAMA));
                            helper_hp.add(data_contact.getString(TAG_HELPER_HP));
                            foto_helper.add(data_contact.getString(TAG_FOTO));
                            id_oper.add(data_contact.getString(TAG_ID));
                            status.add(data_contact.getString(TAG_STATUS));
                            data_param.add(data_contact.getString(TAG_DATA));
                            price.add(data_contact.getString(TAG_PRICE));

                            // The data field holds a JSON text, parsed here to reach its
                            // Detail_transaksi array.
                            JSONObject jsonObject = new JSONObject(data_contact.getString(TAG_DATA));
                            contacts_detail = jsonObject.getJSONArray(TAG_ARRAY_DETAIL);
                            // The last detail item supplies both addresses and durasi_waktu; with
                            // three items, the one at index 2 is used. With none, a placeholder
                            // with empty texts for the three keys lets the getString calls below
                            // succeed.
                            JSONObject data_contact_detail = contacts_detail.length() > 0
                                    ? contacts_detail.getJSONObject(contacts_detail.length() - 1)
                                    : new JSONObject().put(TAG_TUJUAN, "").put(TAG_DARI, "").put(TAG_ARRAY_FLAG, "");
                            alamat_tujuan.add(data_contact_detail.getString(TAG_TUJUAN));
                            alamat_user.add(data_contact_detail.getString(TAG_DARI));
                            status_oper.add(data_contact_detail.getString(TAG_ARRAY_FLAG));
                        }

                    }
                    // The scroll listener is attached only here, after the first reply, so no
                    // load-more request can start before page one is shown. A JSONException from
                    // any entry jumps past these lines, leaving the list without an adapter or
                    // listener.
                    lv = (ListView) findViewById(R.id.Lacak_helper);
                    lv.setAdapter(new HelperCustomAdapter(OperLacak.this,nama_helper,foto_helper,helper_hp,id_oper,status,data_param,data_created,price,status_oper,alamat_user,alamat_tujuan));
                    lv.setOnScrollListener(onLstScroll);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else{
                Toast.makeText(OperLacak.this, "Silahkan Cek Jaringan Anda" , Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Fetches the next page: posts hp and the current cnt, appends the reply's rows to the same
     * lists and rebuilds the adapter while keeping the scroll place near where it was.
     */
    class LoadmoreDataTask extends AsyncTask<String, String, JSONObject> {

        JSONparser jsonParser = new JSONparser();
        private ProgressDialog pDialog;
        private JSONObject json;
        BaseAdapter adapter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(OperLacak.this);
            pDialog.setMessage("Mohon Tunggu ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args)
        {
            try {

                HashMap<String, String> params = new HashMap<>();
                params.put("hp", args[0]);
                params.put("cnt", args[1]);

                json = jsonParser.makeHttpRequest(JSONurl.lacak_helper_more, "POST", params);

                if (json != null){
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
            loadingMore=false;
            if (json != null) {
                try {

                    contacts = json.getJSONArray(TAG_ARRAY);
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject data_contact = contacts.getJSONObject(i);
                        // Here rc 6 means there are no further rows; cnt still rises after the
                        // loop, so the next stop at the bottom asks for the following page.
                        if(data_contact.getString(TAG_RC).equals("6")) {
                            Toast.makeText(OperLacak.this, "Lacak Helper Sudah Tertampil Semua!", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            nama_helper.add(data_contact.getString(TAG_NAMA));
                            helper_hp.add(data_contact.getString(TAG_HELPER_HP));
                            foto_helper.add(data_contact.getString(TAG_FOTO));
                            id_oper.add(data_contact.getString(TAG_ID));
                            status.add(data_contact.getString(TAG_STATUS));
                            data_param.add(data_contact.getString(TAG_DATA));
                            price.add(data_contact.getString(TAG_PRICE));

                            JSONObject jsonObject = new JSONObject(data_contact.getString(TAG_DATA));
                            contacts_detail = jsonObject.getJSONArray(TAG_ARRAY_DETAIL);
                            JSONObject data_contact_detail = contacts_detail.length() > 0
                                    ? contacts_detail.getJSONObject(contacts_detail.length() - 1)
                                    : new JSONObject().put(TAG_TUJUAN, "").put(TAG_DARI, "").put(TAG_ARRAY_FLAG, "");
                            alamat_tujuan.add(data_contact_detail.getString(TAG_TUJUAN));
                            alamat_user.add(data_contact_detail.getString(TAG_DARI));
                            status_oper.add(data_contact_detail.getString(TAG_ARRAY_FLAG));
                        }

                    }
                    cnt++;
                    // Read before setAdapter, which puts the list back at its top.
                    // setSelectionFromTop then shows the row after the old first visible one at
                    // the top: if row 7 was first, row 8 now is.
                    int currentPosition = lv.getFirstVisiblePosition()+1;
                    lv = (ListView) findViewById(R.id.Lacak_helper);
                    // A new adapter is built over the grown lists each time; the lists hold every
                    // page loaded so far.
                    adapter = new HelperCustomAdapter(OperLacak.this,nama_helper,foto_helper,helper_hp,id_oper,status,data_param,data_created,price,status_oper,alamat_user,alamat_tujuan);
                    adapter.notifyDataSetChanged();
                    lv.setAdapter(adapter);
                    lv.setSelectionFromTop(currentPosition, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else{
                Toast.makeText(OperLacak.this, "Silahkan Cek Jaringan Anda" , Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Caches the latest values from onScroll, because the idle check runs from
     * onScrollStateChanged, which receives only the new state.
     */
    AbsListView.OnScrollListener onLstScroll = new AbsListView.OnScrollListener() {

        private int lastPosition = -1;
        int currentFirstVisibleItem=0;
        int currentVisibleItemCount=0;
        int totalItemCount=0;
        int currentScrollState=0;

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem,
                             final int visibleItemCount, final int totalItemCount) {
            currentFirstVisibleItem=firstVisibleItem;
            currentVisibleItemCount=visibleItemCount;
            this.totalItemCount=totalItemCount;
            lastPosition = firstVisibleItem;

        }

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {

            this.currentScrollState=scrollState;
            isScrollCompleted();
        }

        // Loads the next page once the list has stopped at its last item
        private void isScrollCompleted() {
            // True when at least one row is visible, the list has stopped, and the last visible
            // row is the final row: with 10 rows, row 6 first and 4 visible, 6 + 4 equals 10.
            if(currentVisibleItemCount>0 && currentScrollState==SCROLL_STATE_IDLE && totalItemCount==(currentFirstVisibleItem+currentVisibleItemCount)){
                // A stop at the bottom while a page is still loading starts nothing; the first
                // stop after that reply arrives does.
                if(loadingMore==false){
                    loadingMore=true;
                    new LoadmoreDataTask().execute(hp,Integer.toString(cnt));
                }

            }
        }

    };
}
