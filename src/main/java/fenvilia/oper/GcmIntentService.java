/*
 * Turns incoming cloud messages into tappable status notifications for an order. onHandleIntent
 * runs on the IntentService worker thread, keeps only plain data messages whose extras bundle is
 * not empty, and passes the "message" string to sendNotification. sendNotification splits that
 * string on pipes and uses the first field to pick the notification text and the screen a tap
 * opens. Every notification is posted under the same NOTIFICATION_ID, so a new one replaces the
 * one already showing. The wakeful intent is completed in a finally block, whether or not a
 * notification was posted.
 */
package fenvilia.oper;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService
{
    /**
     * One id shared by every notification this service posts; calling notify with an id that is
     * already showing updates that notification in place instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;
    private static final String TAG = "GcmIntentService";
    private NotificationManager mNotificationManager;
    /**
     * IntentService needs a name for its worker thread, and the no-argument constructor is what
     * lets the system create the service itself.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // getMessageType classifies the intent, which is how data messages are told apart from the
        // other kinds before any parsing happens.
        String messageType = gcm.getMessageType(intent);
        try {
            // only a plain message carries "message"; deleted-messages and send-error notices do not
            if(!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)){
                sendNotification(extras.getString("message"));
            }
        } finally {
            // Completes the wakeful hand-off from GcmBroadcastReceiver. Because it sits in
            // finally, an exception thrown while parsing the payload still releases the device.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
    /**
     * Expects the payload as four pipe-separated fields: type, order id, helper phone, flag. Each
     * recognised type reads fields 1 to 3, so a known type with fewer than four fields throws
     * ArrayIndexOutOfBoundsException before anything is posted. Types other than 2, 4, 6, 7 and 8
     * post nothing. The type checks are separate ifs rather than else-if, but field 0 holds one
     * value, so at most one block runs.
     */
    private void sendNotification(String messageToSend){
        mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The regex [|] matches a literal pipe, whereas a bare "|" would be an empty alternation
        // and split between every character. For example "6|15|0812|1" gives
        // ["6","15","0812","1"]. split drops trailing empty fields, so "6|15|0812|" gives only
        // three elements.
        String[] separated = messageToSend.split("[|]");
        /*push notif gcm masuk ke aplikasi, helper sudah ambil order*/
        if(separated[0].equals("2")){
            Intent intent = new Intent(this,OperDetailHelperNotifActivity.class);
            Bundle b = new Bundle();
            b.putString("id_oper",separated[1]); //id oper
            b.putString("helper_hp",separated[2]); //no hp helper
            b.putString("flag",separated[3]); //flag types
            intent.putExtras(b);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for this
            // target activity and overwrites its extras. A tap therefore carries the newest
            // order's id, phone and flag.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setContentTitle("Oper")
                            .setSmallIcon(R.drawable.opernotif)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText("Helper Menuju Lokasi Anda"))
                            .setContentText("Helper Menuju Lokasi Anda");
            mBuilder.setContentIntent(contentIntent);
            // Auto-cancel removes the notification once the user taps it.
            mBuilder.setAutoCancel(true);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
        // For type 4 the flag in field 3 decides the outcome. Flag 2 opens the order detail
        // screen, flag 4 opens the rating screen, and any other flag posts nothing.
        if(separated[0].equals("4")){
            /*flag type 2*/
            if(separated[3].equals("2")){
                Intent intent = new Intent(this,OperDetailHelperNotifActivity.class);
                Bundle b = new Bundle();
                b.putString("id_oper",separated[1]); //id oper
                b.putString("helper_hp",separated[2]); //no hp helper
                b.putString("flag",separated[3]); //flag types
                intent.putExtras(b);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this)
                                .setContentTitle("Oper")
                                .setSmallIcon(R.drawable.opernotif)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText("Helper Menuju Tujuan Anda"))
                                .setContentText("Helper Menuju Tujuan Anda");
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setAutoCancel(true);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            }/*flag types 4*/
            else if(separated[3].equals("4")){
                // A finished order opens RateHelper instead of the detail screen, but with the
                // same three extras.
                Intent intent = new Intent(this,RateHelper.class);
                Bundle b = new Bundle();
                b.putString("id_oper",separated[1]); //id oper
                b.putString("helper_hp",separated[2]); //no hp helper
                b.putString("flag",separated[3]); //flag types
                intent.putExtras(b);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this)
                                .setContentTitle("Oper")
                                .setSmallIcon(R.drawable.opernotif)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText("Order Anda Telah Selesai Silahkan Rate Helper Kami"))
                                .setContentText("Order Anda Telah Selesai Silahkan Rate Helper Kami");
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setAutoCancel(true);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            }
        }
        /*push notif gcm masuk aplikasi, ketika order sudah dimulai*/
        if(separated[0].equals("6")){
            // Types 6, 7 and 8 build the same detail-screen notification and differ only in their
            // text.
            Intent intent = new Intent(this,OperDetailHelperNotifActivity.class);
            Bundle b = new Bundle();
            b.putString("id_oper",separated[1]); //id oper
            b.putString("helper_hp",separated[2]); //no hp helper
            b.putString("flag",separated[3]); //flag types
            intent.putExtras(b);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setContentTitle("Oper")
                            .setSmallIcon(R.drawable.opernotif)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText("Service Anda Sudah Dimulai"))
                            .setContentText("Service Anda Sudah Dimulai");
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setAutoCancel(true);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
        /*push notif gcm masuk aplikasi, ketika overtime sudah dimulai*/
        if(separated[0].equals("7")){
            Intent intent = new Intent(this,OperDetailHelperNotifActivity.class);
            Bundle b = new Bundle();
            b.putString("id_oper",separated[1]); //id oper
            b.putString("helper_hp",separated[2]); //no hp helper
            b.putString("flag",separated[3]); //flag types
            intent.putExtras(b);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setContentTitle("Oper")
                            .setSmallIcon(R.drawable.opernotif)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText("Overtime Anda Sudah Dimulai"))
                            .setContentText("Overtime Anda Sudah Dimulai");
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setAutoCancel(true);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
        /*push notif gcm masuk aplikasi, ketika overtime sudah selesai*/
        if(separated[0].equals("8")){
            Intent intent = new Intent(this,OperDetailHelperNotifActivity.class);
            Bundle b = new Bundle();
            b.putString("id_oper",separated[1]); //id oper
            b.putString("helper_hp",separated[2]); //no hp helper
            b.putString("flag",separated[3]); //flag types
            intent.putExtras(b);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setContentTitle("Oper")
                            .setSmallIcon(R.drawable.opernotif)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText("Overtime Anda Sudah Selesai"))
                            .setContentText("Overtime Anda Sudah Selesai");
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setAutoCancel(true);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }

    }
}
