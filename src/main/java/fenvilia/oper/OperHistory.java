/*
 * Shows the logged-in user's order history as a list and loads more pages as the user scrolls to
 * the end. onCreate reads the user's phone number from the session, asks for storage permissions
 * and starts PostAsync. PostAsync posts the phone number to the history endpoint, fills thirteen
 * parallel string lists with one entry per record, and binds them to the list view through
 * HistoryCustomAdapter with a scroll listener attached. When that listener sees the last row on
 * screen and scrolling stopped, it starts LoadmoreDataTask with the page counter cnt. That task
 * appends to the same lists, rebuilds the adapter and restores the scroll position, while the
 * loadingMore flag stops the listener from starting a second page while one is pending.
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
import android.util.Log;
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

public class OperHistory extends AppCompatActivity {
    /**
     * Keys read from each record of the response array and from the Detail_transaksi items nested
     * inside each record's data text.
     */
    private static final String TAG_RC = "rc";
    private static final String TAG_DATA = "data";
    private static final String TAG_FOTO = "foto";
    private static final String TAG_ID  = "id";
    private static final String TAG_DARI = "alamat_dari";
    private static final String TAG_TUJUAN="alamat_tujuan";
    private static final String TAG_NAMA ="Nama_helper";
    private static final String TAG_STATUS = "status_helper";
    private static final String TAG_LAT_ASAL = "user_lat";
    private static final String TAG_LONG_ASAL = "user_long";
    private static final String TAG_STATUS_OPER="status_oper";
    private static final String TAG_CREATED="created";
    private static final String TAG_PRICE="price";
    private static final String TAG_JSON="data";
    private static final String TAG_HELPER_HP="helper_hp";
    /**
     * Name of the top-level array in both the first-page and the load-more responses.
     */
    private static final String TAG_ARRAY="Lacak_Helper";
    private static final String TAG_ARRAY_DETAIL="Detail_transaksi";
    private static final String TAG_ARRAY_FLAG="durasi_waktu";

    /**
     * Request code handed to requestPermissions, together with the two storage permissions asked
     * for as one prompt.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    //session
    Session_code session;

    //UI
    Context context;
    /**
     * contacts holds the array of the response being parsed, and contacts_detail holds the
     * Detail_transaksi array of the record being parsed. Both are overwritten for every response
     * and every record.
     */
    JSONArray contacts = null,contacts_detail=null;

    // FUNGSI LACAK
    String hp;
    /**
     * Assigned only once a first-page response parses, and read again by LoadmoreDataTask to find
     * the current scroll position.
     */
    ListView lv;
    
    //cnt loadmore
    int cnt = 1;
    //boolean loadmore
    boolean loadingMore=false;

    //lists
    List<String> nama_helper = new ArrayList<String>();
    /**
     * These lists are parallel: entry i of every list belongs to the same record, so each record
     * must add to all of them in one pass. The adapter receives them in the fixed order used at
     * both setAdapter calls.
     */
    List<String> foto_helper = new ArrayList<String>();
    List<String> helper_hp = new ArrayList<String>();
    List<String> id_oper = new ArrayList<String>();
    List<String> status = new ArrayList<String>();
    List<String> status_oper = new ArrayList<String>();
    List<String> data_param = new ArrayList<String>();
    List<String> data_created = new ArrayList<String>();
    List<String> price = new ArrayList<String>();
    List<String> alamat_user = new ArrayList<String>();
    List<String> alamat_tujuan = new ArrayList<String>();
    List<String> latitude_asal = new ArrayList<String>();
    List<String> longitude_asal = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes ahead of
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oper_lacak);

        //getsupport
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_bar);

        //bind butterknife
        ButterKnife.bind(this);

        //action icon
        TextView textTitle = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title);
        textTitle.setText("Sejarah Order");

        //session id
        session = new Session_code(getApplicationContext());
        HashMap<String,String> user = session.getUserDetails();
        // The phone number stored for the user is the only key sent to both history requests.
        hp = user.get("hp_user");

        //context
        context=this;

        //storege access
        verifyStoragePermissions(this);

        //POST METHOD
        //initialize async task
        new PostAsync().execute(hp);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routing goes by the item's title text, so renaming a title in list_menu stops its branch
        // from matching. Every branch finishes this activity. "Sejarah" therefore opens a fresh
        // copy of this screen, which reloads from the first page.
        if(String.valueOf(item.getTitle()).equals("Beranda")){
            Intent homepage = new Intent(this, OperMainActivity.class);
            startActivity(homepage);
                            finish();
        } else if (String.valueOf(item.getTitle()).equals("Lacak")) {
            Intent homepage = new Intent(this, OperLacak.class);
            startActivity(homepage);
                            finish();
        }else if (String.valueOf(item.getTitle()).equals("Sejarah")) {
            Intent homepage = new Intent(this, OperHistory.class);
            startActivity(homepage);
                            finish();
        }else if (String.valueOf(item.getTitle()).equals("Pengaturan")) {
            Intent homepage = new Intent(this, OperPengaturan.class);
            startActivity(homepage);
                            finish();
        }else if (String.valueOf(item.getTitle()).equals("Keluar")) {
            // Logout clears the session first, then the flags empty the task so that Back cannot
            // return to a logged-in screen.
            session.logoutUser();
            Intent intent = new Intent(this, Operlogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);

    }


    /**
     * Checks if the app has permission to write to device storage
     * If the app does not has permission then the user will be prompted to grant permissions
     * @param activity
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If either read or write is missing, both are requested together in one prompt.
        int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Fetches the first page of history. args[0] is the user's phone number.
     */
    class PostAsync  extends AsyncTask<String, String, JSONObject> {
        JSONparser jsonParser = new JSONparser();

        private ProgressDialog pDialog;

        private JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(OperHistory.this);
            pDialog.setMessage("Mohon Tunggu ...");
            pDialog.setIndeterminate(false);
            // A cancelable dialog can be dismissed with Back, but the request keeps running and
            // its result is still handled.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {


            // Any failure, including a network error, is only logged and ends in null.
            // onPostExecute shows null as the network-check toast and leaves the list unbound.
            try{
                HashMap<String, String> params = new HashMap<>();
                params.put("hp",args[0]);


                json = jsonParser.makeHttpRequest(
                        JSONurl.history_oper, "POST", params);

                if(json != null){
                    return json;
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }




        @Override
        protected void onPostExecute(JSONObject json) {
            // dismiss the dialog once the request is done
            pDialog.dismiss();
            if (json != null){

                try {
                    // A missing array or field throws JSONException, which is caught below. That
                    // skips setAdapter, so no list and no scroll paging appear.
                    contacts = json.getJSONArray(TAG_ARRAY);
                    for(int i = 0; i < contacts.length();i++){
                        JSONObject data = contacts.getJSONObject(i);
                        String rc = data.getString(TAG_RC);

                        //nge cek respon client=========================================================================
                        if(rc.equals("7")){
                            Toast.makeText(OperHistory.this,"Belum Ada History Transaksi!",Toast.LENGTH_SHORT).show();
                        }
                        else{

                            nama_helper.add(data.getString(TAG_NAMA));
                            helper_hp.add(data.getString(TAG_HELPER_HP));
                            foto_helper.add(data.getString(TAG_FOTO));
                            id_oper.add(data.getString(TAG_ID));
                            status.add(data.getString(TAG_STATUS));
                            data_param.add(data.getString(TAG_DATA));
                            data_created.add(data.getString(TAG_CREATED));
                            price.add(data.getString(TAG_PRICE));
                            latitude_asal.add(data.getString(TAG_LAT_ASAL));
                            longitude_asal.add(data.getString(TAG_LONG_ASAL));

                            // The data field is a JSON document stored as text. Its raw text is
                            // kept in data_param for the adapter and parsed here only to reach
                            // Detail_transaksi.
                            JSONObject jsonObject = new JSONObject(data.getString(TAG_DATA));
                            contacts_detail = jsonObject.getJSONArray(TAG_ARRAY_DETAIL);
                            // These three lists get one entry per record, so they line up by index
                            // with the other lists: the last Detail_transaksi item, as the detail
                            // screen shows it, or empty texts when there is none.
                            JSONObject detail_data = contacts_detail.length() > 0
                                    ? contacts_detail.getJSONObject(contacts_detail.length() - 1)
                                    : new JSONObject().put(TAG_TUJUAN, "").put(TAG_DARI, "").put(TAG_ARRAY_FLAG, "");

                            //SUB ARRAY detail_transaksi
                            alamat_tujuan.add(detail_data.getString(TAG_TUJUAN));
                            alamat_user.add(detail_data.getString(TAG_DARI));
                            //END SUB ARRAY detail_transaksi

                            //DATA DALAM DATA
                            status_oper.add(detail_data.getString(TAG_ARRAY_FLAG));


                            //=========================================================================
                        }

                    }

                    // The list is bound even with zero records. The scroll listener is attached
                    // only here, so paging starts only after a first page has parsed.
                    lv=(ListView) findViewById(R.id.Lacak_helper);
                    lv.setAdapter(new HistoryCustomAdapter(OperHistory.this,nama_helper,foto_helper,helper_hp
                            ,id_oper,status,data_param,data_created,price,status_oper,alamat_user,alamat_tujuan,latitude_asal,longitude_asal));
                    lv.setOnScrollListener(onLstScroll);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            else{
                Toast.makeText(OperHistory.this,"Silahkan Cek Jaringan Anda",Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * onScroll only records the latest positions, and the decision to load is made in
     * onScrollStateChanged. A page is therefore requested when scrolling comes to rest, not on
     * every scroll event.
     */
    AbsListView.OnScrollListener onLstScroll = new AbsListView.OnScrollListener(){
        private int lastPosition = -1;
        int currentFirstVisibleItem = 0;
        int currentVisibleItemCount = 0;
        int totalItemCount = 0;
        int currentScrollState = 0;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            this.currentFirstVisibleItem = firstVisibleItem;
            this.currentVisibleItemCount = visibleItemCount;
            this.totalItemCount = totalItemCount;
            this.lastPosition = firstVisibleItem;


        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            this.currentScrollState = scrollState;
            this.isScrollCompleted();
        }

        // Example: with 10 rows loaded, first visible row 6 and 4 rows visible, 6 + 4 equals the
        // total of 10, so an idle list starts page cnt. An empty list reports 0 visible rows and
        // never loads.
        private void isScrollCompleted() {

            if(this.currentVisibleItemCount > 0 && this.currentScrollState == SCROLL_STATE_IDLE
                    && this.totalItemCount == (currentFirstVisibleItem + currentVisibleItemCount) && !loadingMore) {
                /**load more content here*/
                loadingMore=true;

                /** load more data */
                new LoadmoreDataTask().execute(hp,String.valueOf(cnt));

            }

        }
    };

    /**
     * Fetches one further page of history. args[0] is the phone number and args[1] is the page
     * counter as text.
     */
    class LoadmoreDataTask extends AsyncTask<String, String, JSONObject> {
        JSONparser jsonParser = new JSONparser();

        private ProgressDialog pDialog;

        private JSONObject json;

        BaseAdapter adapter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(OperHistory.this);
            pDialog.setMessage("Mohon Tunggu ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {


            try{
                HashMap<String, String> params = new HashMap<>();
                params.put("hp",args[0]);
                // The page number is sent as text, taken from cnt at the moment the listener
                // started this task.
                params.put("cnt",args[1]);


                json = jsonParser.makeHttpRequest(
                        JSONurl.history_oper_more, "POST", params);

                if(json != null){
                    return json;
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // dismiss the dialog once the request is done
            pDialog.dismiss();
            // Cleared on every outcome, so after a failed or unparsable page the next scroll to
            // the end asks for the same page again.
            loadingMore=false;
            Log.d("CNT",Integer.toString(cnt));
            if (json != null){

                try {
                    // Parses exactly as PostAsync does. Here an rc of "7" means every record has
                    // already been shown.
                    contacts = json.getJSONArray(TAG_ARRAY);
                    for(int i = 0; i < contacts.length();i++){
                        JSONObject data = contacts.getJSONObject(i);
                        String rc = data.getString(TAG_RC);

                        //nge cek respon client=========================================================================
                        if(rc.equals("7")){
                            Toast.makeText(OperHistory.this,"Sejarah Transaksi Sudah Tertampil Semua!",Toast.LENGTH_SHORT).show();
                        }
                        else{

                            nama_helper.add(data.getString(TAG_NAMA));
                            helper_hp.add(data.getString(TAG_HELPER_HP));
                            foto_helper.add(data.getString(TAG_FOTO));
                            id_oper.add(data.getString(TAG_ID));
                            status.add(data.getString(TAG_STATUS));
                            data_param.add(data.getString(TAG_DATA));
                            data_created.add(data.getString(TAG_CREATED));
                            price.add(data.getString(TAG_PRICE));
                            latitude_asal.add(data.getString(TAG_LAT_ASAL));
                            longitude_asal.add(data.getString(TAG_LONG_ASAL));

                            JSONObject jsonObject = new JSONObject(data.getString(TAG_DATA));
                            contacts_detail = jsonObject.getJSONArray(TAG_ARRAY_DETAIL);
                            JSONObject detail_data = contacts_detail.length() > 0
                                    ? contacts_detail.getJSONObject(contacts_detail.length() - 1)
                                    : new JSONObject().put(TAG_TUJUAN, "").put(TAG_DARI, "").put(TAG_ARRAY_FLAG, "");

                            //SUB ARRAY detail_transaksi
                            alamat_tujuan.add(detail_data.getString(TAG_TUJUAN));
                            alamat_user.add(detail_data.getString(TAG_DARI));
                            //END SUB ARRAY detail_transaksi

                            //DATA DALAM DATA
                            status_oper.add(detail_data.getString(TAG_ARRAY_FLAG));


                            //=========================================================================
                        }

                    }

                    // The counter advances after any page that parsed, even one holding only an rc
                    // "7" record, so the next scroll to the end asks for the following page
                    // number. A JSONException skips this line, so the same page is asked for
                    // again.
                    cnt++;

                    // Read from the list before its adapter is replaced. Example: if row 5 is
                    // first on screen, row 6 is later placed at the top.
                    int currentPosition = lv.getFirstVisiblePosition()+1;

                    lv=(ListView) findViewById(R.id.Lacak_helper);
                    adapter = new HistoryCustomAdapter(OperHistory.this,nama_helper,foto_helper,helper_hp
                        ,id_oper,status,data_param,data_created,price,status_oper,alamat_user,alamat_tujuan,latitude_asal,longitude_asal);

                    adapter.notifyDataSetChanged();

                    // The new adapter wraps the same lists, which now hold every page loaded so
                    // far, so earlier rows stay in place.
                    lv.setAdapter(adapter);

                    //STARTS THE LIST WHERE LOADING DATA INITIATED
                    lv.setSelectionFromTop(currentPosition,0);
                    // The same listener instance is attached again, so its recorded positions
                    // carry over into the next check.
                    lv.setOnScrollListener(onLstScroll);





                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            else{
                Toast.makeText(OperHistory.this,"Silahkan Cek Jaringan Anda",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
