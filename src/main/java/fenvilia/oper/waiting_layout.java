/*
 * Shows a waiting screen while the server looks for a helper for the order whose uuid arrives in
 * the launching intent. A Handler ticker runs once a second, counting ticks in hitung and sending
 * each tick number with the uuid as a background POST. A reply with rc "0" closes this screen and
 * opens the helper detail screen. A reply with rc "1" on tick 60 stops the ticker and waits for a
 * retry. The hold flag gates the retry button, and the cancel path sends the order data taken from
 * the latest poll reply.
 */
package fenvilia.oper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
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

import pl.droidsonroids.gif.GifTextView;

public class waiting_layout extends AppCompatActivity {

    @Bind(R.id.view)
    GifTextView image;
    @Bind(R.id.textView6)
    TextView pesan;
    @Bind(R.id.batalkan)
    Button batalkan;
    @Bind(R.id.cobalagi)
    Button cobalagi;

    /**
     * user_hp, helper_hp, data_json and device_id are overwritten from every poll reply and are
     * what a cancel sends; they stay null until a reply arrives.
     */
    String uuid, user_hp,helper_hp,data_json,device_id;
    /**
     * hitung is the tick number sent to the server. hold is 1 only after the ticker has been
     * removed and a retry is allowed, and 0 while searching.
     */
    int hitung,hold;
    /**
     * True while a cancel is being sent, so a poll reply still in flight opens no helper screen.
     */
    boolean batal;
    UUID history_id;

    JSONArray contacts = null;

    private static final String TAG_ARRAY = "Dapet_Helper";
    private static final String TAG_ARRAY_HELPER = "Lacak_Helper";
    private static final String TAG_STATUS = "status_helper";
    private static final String TAG_RC = "rc";
    private static final String TAG_USER_HP = "user_hp";
    private static final String TAG_HELPER_HP = "helper_hp";
    private static final String TAG_DATA = "data_json";
    private static final String TAG_DEVICE = "device_id";


    /**
     * Created while the activity is constructed on the main thread, so the ticker and the UI
     * changes it makes run on that thread.
     */
    Handler handler = new Handler();
    // Polls the server for a helper once per second
    private final Runnable updateTime = new Runnable() {
        @Override
        public void run() {

            try {

                // Ticks 1 to 60 each send a poll. On the next run hitung is 61, so no poll is sent
                // and the counter resets to 0, and the run after that sends tick 1 again.
                hitung++;

                if(hitung < 61) {
                    new Oper_post().execute(uuid, Integer.toString(hitung));
                }
                else {

                    hitung = 0;

                }

                // Rescheduling from inside run keeps the loop going, including on the reset run;
                // only removeCallbacks stops it.
                handler.postDelayed(this, 1000);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.waiting_layout);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();

        // Eight radii give each corner an x and y radius of 30 pixels. Both button backgrounds
        // share this one shape.
        RoundRectShape rect = new RoundRectShape(new float[] {30, 30, 30, 30, 30, 30, 30, 30}, null, null);

        ShapeDrawable bg = new ShapeDrawable(rect);
        bg.getPaint().setColor(Color.parseColor("#C43F3F"));
        batalkan.setBackground(bg);

        ShapeDrawable bg_daftar = new ShapeDrawable(rect);
        bg_daftar.getPaint().setColor(Color.parseColor("#FFFFFF"));
        cobalagi.setBackground(bg_daftar);

        // The launching intent must carry extras; without them extras is null and this call
        // throws.
        uuid = extras.getString("uuid");

        // Start in the searching state, so the first poll sends tick 1.
        hitung = 0;
        hold = 0;

        // post runs the first tick at once rather than a second later.
        handler.post(updateTime);

    }

    @Override
    protected void onDestroy() {
        // The ticker holds this screen; a recreated screen posts its own.
        handler.removeCallbacks(updateTime);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // super is not called, so back only shows a hint; the screen closes only through a
        // successful cancel or a helper reply.
        Toast.makeText(this,"Silahkan pilih batalkan untuk membatalkan orderan anda",Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the cancel. The six positional arguments are read as id_trans, json, user_hp,
     * helper_hp, device_id and history_id, so the execute call must pass them in that order.
     */
    class batalkan_oper extends AsyncTask<String,String,JSONObject> {

        JSONparser jsonParser = new JSONparser();
        private JSONObject json;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(waiting_layout.this);
            pDialog.setMessage("Membatalkan Oper ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> params = new HashMap<>();

                params.put("id_trans",args[0]);
                params.put("json",args[1]);
                params.put("user_hp",args[2]);
                params.put("helper_hp",args[3]);
                params.put("device_id",args[4]);
                params.put("history_id",args[5]);

                json = jsonParser.makeHttpRequest(JSONurl.batalkan_oper_waiting,"POST",params);
                // An exception or a null reply both end as null, which onPostExecute treats as a
                // failed cancel.
                if (json !=null){
                    return json;

                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();

            // Any non-null reply counts as success; its contents are not checked.
            if(json != null) {

                AlertDialog alertDialog = new AlertDialog.Builder(waiting_layout.this).create();
                alertDialog.setTitle("Berhasil!");
                alertDialog.setMessage("Orderan Anda Berhasil Dibatalkan!");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent homepage = new Intent(waiting_layout.this,OperMainActivity.class);
                                startActivity(homepage);

                                // Finishing after starting the main screen keeps back on that
                                // screen from returning here.
                                waiting_layout.this.finish();

                            }
                        });

                alertDialog.show();


            }
            else{

                // The ticker was already removed when the cancel began. Setting hold to 1 lets
                // cobalagi restart the search, and clearing batal lets a later rc "0" reply open
                // the helper screen again.
                hold = 1;
                batal = false;
                Toast.makeText(waiting_layout.this,"Silahkan Coba Lagi",Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Sends one poll for one tick and acts on the Dapet_Helper array in the reply.
     */
    class Oper_post extends AsyncTask<String,String,JSONObject> {

        JSONparser jsonParser = new JSONparser();
        private JSONObject json;
        // the tick this poll was sent on
        int tick;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            try {
                tick = Integer.parseInt(args[1]);
                HashMap<String, String> params = new HashMap<>();

                params.put("uuid",args[0]);
                params.put("hitung",args[1]);

                json = jsonParser.makeHttpRequest(JSONurl.dapet_helper_newest,"POST",params);
                if (json !=null){
                    return json;

                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            if(json !=null) {
                try {
                    // A reply without this array throws JSONException, which the catch below logs,
                    // and the reply is ignored.
                    contacts = json.getJSONArray(TAG_ARRAY);

                    // Each element overwrites the shared order fields, so the last element's
                    // values are the ones a cancel sends.
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject d = contacts.getJSONObject(i);

                        user_hp = d.getString(TAG_USER_HP);
                        helper_hp = d.getString(TAG_HELPER_HP);
                        data_json = d.getString(TAG_DATA);
                        device_id = d.getString(TAG_DEVICE);

                        // An rc of "1" on any tick other than 60 changes nothing, and polling
                        // continues.
                        if (d.getString(TAG_RC).equals("1")) {

                            // The tick is the one sent with the request, not the counter when the
                            // response arrives, which may have moved on. An rc of "1" ends the
                            // round only on tick 60.
                            if(tick == 60){

                                handler.removeCallbacks(updateTime);

                                // The ticker is now stopped, so this is what lets the retry button
                                // restart the search.
                                hold = 1;

                                image.setBackgroundResource(R.drawable.operlogo);

                                pesan.setText("Silahkan anda mencoba lagi ");

                                Toast.makeText(waiting_layout.this,"Mohon Maaf anda belum mendapatkan helper,silahkan coba lagi",Toast.LENGTH_SHORT).show();

                            }

                        } else if (d.getString(TAG_RC).equals("0") && !batal) {


                            handler.removeCallbacks(updateTime);

                            // finish only marks the activity to close, so the startActivity call
                            // below still runs from this screen.
                            waiting_layout.this.finish();

                            Intent intent = new Intent(waiting_layout.this, OperDetailHelperNotifActivity.class);
                            intent.putExtra("id_oper", uuid);
                            intent.putExtra("helper_hp", helper_hp);
                            // flag carries this element's status_helper value to the detail
                            // screen.
                            intent.putExtra("flag", d.getString(TAG_STATUS));
                            startActivity(intent);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Asks for confirmation. Only the Yes button stops polling and sends the cancel.
     */
    @OnClick(R.id.batalkan)
    void batalkan(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Batalkan?");
        builder.setMessage("Apakah anda yakin untuk membatalkan Oper?");
        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                  // Stops further ticks so no new polls start while cancelling. A request already
                  // in flight can still complete, but opens no helper screen.
                  handler.removeCallbacks(updateTime);
                  batal = true;

                  image.setBackgroundResource(R.drawable.operlogo);

                  // Each confirmed cancel gets a new random history id, so a retry after a failed
                  // cancel sends a different one.
                  history_id = UUID.randomUUID();

                  // These values come from the latest poll reply; if none has arrived yet, they
                  // are still null.
                  new batalkan_oper().execute(uuid,data_json,user_hp,helper_hp,device_id,
                          history_id.toString());

            }
        });
        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    @OnClick(R.id.cobalagi)
    void cobalagi(){


        // hold is 1 only after the tick 60 timeout or a failed cancel, and both follow a
        // removeCallbacks. Restarting only then keeps a second ticker from running beside the
        // first.
        if (hold == 1) {

            hold = 0;

            // Resetting the counter makes the restarted search begin again at tick 1, which gives
            // it a full 60 ticks before it can time out again.
            hitung = 0;

            image.setBackgroundResource(R.drawable.loader);

            handler.post(updateTime);

        }else {

            Toast.makeText(this,"Silahkan tunggu hingga pencarian helper selesai!",Toast.LENGTH_SHORT).show();

        }

    }

}
