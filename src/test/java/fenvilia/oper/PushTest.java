/*
 * Exercises the push path under Robolectric. push sends the broadcast a GCM delivery would, runs
 * the service it starts by hand and returns the notification posted under
 * GcmIntentService.NOTIFICATION_ID. tap reads the Intent held in that notification so a test can
 * open the screen it targets. The tests cover each message code's text, a deleted-messages notice
 * and rating a finished order.
 */
package fenvilia.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends OperRobolectric {

    /** Delivers the broadcast that GCM would, runs the service it starts and returns its notification. */
    static Notification push(String message) {
        // The fields are split by "|", and the tests expect the second field back as the id_oper
        // extra of the opened screen.
        return push(new Intent().putExtra("message", message));
    }

    static Notification push(Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        // sendBroadcast only queues the broadcast on the main looper, so the idle call after it is
        // what runs the receiver, which must then have started GcmIntentService.
        app.sendBroadcast(extras.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory("fenvilia.oper"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), work.getComponent().getClassName());
        // Robolectric records startService without running it, so the service is built here and
        // onHandleIntent runs on this thread.
        Robolectric.buildIntentService(GcmIntentService.class, work).create().get().onHandleIntent(work);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Gives null when nothing was posted under that id, which the deleted-messages test relies
        // on.
        return shadowOf(manager).getNotification(GcmIntentService.NOTIFICATION_ID);
    }

    static Intent tap(Notification notification) {
        // Reads the Intent that the notification's PendingIntent wraps, without sending it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void helperOnTheWayNotificationOpensTheHelperScreen() {
        loginAsBudi();
        Notification notification = push("2|OPR-A01|081311110001|1");
        assertEquals("Helper Menuju Lokasi Anda", shadowOf(notification).getContentText());
        OperDetailHelperNotifActivity helper = start(OperDetailHelperNotifActivity.class, tap(notification));
        assertEquals("Andi Pratama", text(helper.getWindow().getDecorView(), R.id.textView17));
        assertEquals("Jl. Sudirman No. 10", text(helper.getWindow().getDecorView(), R.id.textView26));
    }

    @Test
    public void eachMessageCodePostsItsText() {
        // The first field alone doesn't pick the text. Code 4 gives "Helper Menuju Tujuan Anda"
        // here but the finished-order text in the rating test, and those two messages differ in
        // their last field.
        String[][] pushes = {{"4|OPR-A02|081311110002|2", "Helper Menuju Tujuan Anda"},
                {"6|OPR-A03|081311110003|3", "Service Anda Sudah Dimulai"},
                {"7|OPR-A04|081311110004|5", "Overtime Anda Sudah Dimulai"},
                {"8|OPR-A04|081311110004|6", "Overtime Anda Sudah Selesai"}};
        for (String[] each : pushes) {
            Notification notification = push(each[0]);
            assertEquals(each[1], shadowOf(notification).getContentText());
            assertEquals(OperDetailHelperNotifActivity.class.getName(), tap(notification).getComponent().getClassName());
            // "[|]" matches a literal bar, since a bare "|" is regex alternation, and index 1 is
            // the order id.
            assertEquals(each[0].split("[|]")[1], tap(notification).getStringExtra("id_oper"));
        }
    }

    @Test
    public void aDeletedMessagesNoticePostsNothing() {
        assertNull(push(new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3")));
    }

    @Test
    public void finishedOrderNotificationOpensTheRatingScreenAndStoresTheRating() {
        loginAsBudi();
        Notification notification = push("4|OPR-S05|081311110005|4");
        assertEquals("Order Anda Telah Selesai Silahkan Rate Helper Kami", shadowOf(notification).getContentText());
        RateHelper rate = start(RateHelper.class, tap(notification));
        assertEquals("Eko Wibowo", text(rate.getWindow().getDecorView(), R.id.textView17));
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        click(rate, R.id.button13);
        next(rate, OperMainActivity.class);

        // Asks the booking server whether this user's order is rated; the booking server answers
        // "1" only once the order holds a rating.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_hp", HP);
        params.put("id_oper", "OPR-S05");
        assertEquals("1", new JSONparser().makeHttpRequest(JSONurl.already_rate_cek, "POST", params)
                .optJSONArray("rating").optJSONObject(0).optString("status"));
    }
}
