/*
 * Follows an order from the home map through pricing, the vehicle and payment prompts and posting,
 * to the waiting screen that polls for a helper. priced marks start and destination on the map,
 * picks a service radio button, types both addresses, submits and returns the detail_order screen.
 * waitingOrder posts an order directly through JSONparser with helper 6 off duty, so the waiting
 * screen keeps polling. The waiting tests then step the main looper clock and watch the screen's
 * hold and hitung fields.
 */
package fenvilia.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends OperRobolectric {

    static final String DARI = "Jl. Merdeka No. 1";

    OperMainActivity home() {
        loginAsBudi();
        return start(OperMainActivity.class, null);
    }

    static GoogleMap map(OperMainActivity home) {
        return ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    detail_order priced(int service) {
        OperMainActivity home = home();
        // The first map click sets the start point and the second sets the destination.
        map(home).click(new LatLng(-6.2000, 106.8166));
        map(home).click(new LatLng(-6.2250, 106.8000));
        ((RadioButton) home.findViewById(service)).setChecked(true);
        type(home, R.id.editText2, DARI);
        type(home, R.id.editText3, "Jl. Asia Afrika No. 8");
        click(home, R.id.button2);
        return next(home, detail_order.class);
    }

    @Test
    public void routeOrderIsPricedPostedAndTakenByAFreeHelper() {
        detail_order detail = priced(R.id.rute);
        String keterangan = text(detail.getWindow().getDecorView(), R.id.keterangan);
        // The fee is derived from the shown km: round(km × 3000) + 20000, so 3.2 km gives 9600 +
        // 20000 = Rp.29600.
        assertTrue(keterangan, keterangan.matches("Total KM : \\d+\\.\\d"));
        double km = Double.parseDouble(keterangan.substring("Total KM : ".length()));
        assertEquals("Total : Rp." + (Math.round(km * 3000) + 20000), text(detail.getWindow().getDecorView(), R.id.biaya));

        type(detail, R.id.editText5, "Toyota Avanza");
        click(detail, R.id.button3);
        // With only the make typed, the submit stops at the plate dialog.
        assertEquals("Plat Kendaraan", dialogTitle());
        type(detail, R.id.editText6, "B 1234 XYZ");
        // A payment choice is made before the final submit.
        click(detail, R.id.pembayaran);
        click(detail, R.id.button3);
        waiting_layout waiting = next(detail, waiting_layout.class);

        // Once a free helper takes the order, the waiting screen starts the helper screen and
        // finishes.
        OperDetailHelperNotifActivity helper = next(waiting, OperDetailHelperNotifActivity.class);
        assertTrue(waiting.isFinishing());
        android.view.View root = helper.getWindow().getDecorView();
        assertEquals("Gilang Ramadhan", text(root, R.id.textView17));
        assertEquals("Helper Menuju Lokasi Anda", text(root, R.id.textView21));
        // The helper screen shows the start address typed on the home screen.
        assertEquals(DARI, text(root, R.id.textView26));
    }

    @Test
    public void homeMarksBothPointsAndRefusesAMissingAddressOrPoint() {
        OperMainActivity home = home();
        type(home, R.id.editText3, "Jl. Asia Afrika No. 8");
        click(home, R.id.button2);
        // The address is checked first, before any map point.
        assertEquals("Silahkan Isi Alamat Anda!", ShadowToast.getTextOfLatestToast());
        type(home, R.id.editText2, DARI);
        map(home).click(new LatLng(-6.2, 106.8));
        click(home, R.id.button2);
        // With the address filled in, a single map point is still refused.
        assertEquals("Silahkan Pilih Lokasi Anda Di Peta!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        map(home).click(new LatLng(-6.3, 106.9));
        // The second map point becomes the destination marker, listed after the blue start marker.
        assertEquals("Lokasi Anda Mulai", map(home).getMarkers().get(0).getTitle());
        assertEquals(BitmapDescriptorFactory.HUE_BLUE, map(home).getMarkers().get(0).getIcon().getHue(), 0);
        assertEquals("Lokasi Tujuan Anda", map(home).getMarkers().get(1).getTitle());
        assertEquals(-6.3, map(home).getMarkers().get(1).getPosition().latitude, 0);
    }

    @Test
    public void hourlyOrderShowsHoursAndPostsOnlyAfterTheOvertimeNotice() {
        detail_order detail = priced(R.id.jam8);
        assertEquals("Total JAM : 8 Jam", text(detail.getWindow().getDecorView(), R.id.keterangan));
        // Hourly orders show hours instead of km, and 8 hours is priced at Rp.220000.
        assertEquals("Total : Rp.220000", text(detail.getWindow().getDecorView(), R.id.biaya));

        click(detail, R.id.button3);
        // Each missing input is asked for in turn: the make first, then the payment once both
        // vehicle fields are filled.
        assertEquals("Merk Dan Tipe", dialogTitle());
        type(detail, R.id.editText5, "Honda Jazz");
        type(detail, R.id.editText6, "D 42 AB");
        click(detail, R.id.button3);
        assertEquals("Jenis Pembayaran", dialogTitle());
        click(detail, R.id.automatic);
        click(detail, R.id.pembayaran);
        click(detail, R.id.button3);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pemberitahuan Overtime!", dialogTitle());
        assertEquals("Biaya overtime akan dikenakan Rp.25000 Per Jam nya!",
                String.valueOf(shadowOf(notice).getMessage()));
        // While the overtime notice is open nothing is started; its neutral button lets the order
        // through.
        assertNull(shadowOf(detail).getNextStartedActivity());

        notice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        next(detail, waiting_layout.class);

        // the vehicle saved with the payment fills the next order
        detail = priced(R.id.jam12);
        assertEquals("Honda Jazz", text(detail.getWindow().getDecorView(), R.id.editText5));
        // The next order shows the vehicle saved with this one, and the automatic button's text is
        // white.
        assertEquals(Color.WHITE, ((Button) detail.findViewById(R.id.automatic)).getCurrentTextColor());
    }

    @Test
    public void noHelperOnDutyRefusesTheOrder() throws Exception {
        // Helpers 0 through 7 are off duty, which leaves no helper on duty, so the order is
        // refused with a dialog message.
        serve(offDuty(0, 1, 2, 3, 4, 5, 6, 7));
        detail_order detail = priced(R.id.rute);
        type(detail, R.id.editText5, "Toyota Avanza");
        type(detail, R.id.editText6, "B 1234 XYZ");
        click(detail, R.id.pembayaran);
        click(detail, R.id.button3);
        assertEquals("Mohon maaf tidak ada helper yang tersedia",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Every on-duty helper is busy, so the order stays waiting. */
    Intent waitingOrder() throws Exception {
        serve(offDuty(6));
        loginAsBudi();
        String uuid = UUID.randomUUID().toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("hp", HP);
        params.put("price", "220000");
        params.put("latitude", "-6.2");
        params.put("longitude", "106.8");
        // The detail carries only alamat_dari and durasi_waktu, the shape of an hourly order.
        params.put("json", "{\"Detail_transaksi\":[{\"alamat_dari\":\"" + DARI + "\",\"durasi_waktu\":\"8 Jam\"}]}");
        // Posting straight to the server means the waiting screen opens on an order already stored
        // under that uuid.
        assertNotNull(new JSONparser().makeHttpRequest(JSONurl.oper, "POST", params));
        return new Intent().putExtra("uuid", uuid);
    }

    @Test
    public void waitingStopsAfterSixtyPollsThenAllowsARetryAndBlocksBack() throws Exception {
        waiting_layout waiting = start(waiting_layout.class, waitingOrder());
        waiting.onBackPressed();
        assertEquals("Silahkan pilih batalkan untuk membatalkan orderan anda", ShadowToast.getTextOfLatestToast());
        // While the screen waits, back is refused with a toast and the screen stays open.
        assertTrue(!waiting.isFinishing());
        click(waiting, R.id.cobalagi);
        // Retry is refused while the search is still running.
        assertEquals("Silahkan tunggu hingga pencarian helper selesai!", ShadowToast.getTextOfLatestToast());

        // The loop counts from 2 because one poll already ran during start. Fifty-nine one-second
        // ticks bring the count to 60 polls, after which hold is 1 and the retry text is shown.
        for (int poll = 2; poll <= 60; poll++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
        assertEquals(1, waiting.hold);
        assertEquals("Silahkan anda mencoba lagi ", text(waiting.getWindow().getDecorView(), R.id.textView6));
        assertEquals("Mohon Maaf anda belum mendapatkan helper,silahkan coba lagi", ShadowToast.getTextOfLatestToast());

        click(waiting, R.id.cobalagi);
        // Retry resets hold to 0 and starts polling again, so hitung is back to 1.
        assertEquals(0, waiting.hold);
        assertEquals(1, waiting.hitung);

        // the reply to poll 60 comes after the next tick has reset the counter
        for (int poll = 2; poll <= 59; poll++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
        // A task that waits on late occupies the serial executor, so the reply to poll 60 cannot
        // be handled until late is counted down.
        CountDownLatch late = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                late.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds pass meanwhile, and the tick after poll 60 has already reset hitung to 0.
        assertEquals(0, waiting.hitung);
        late.countDown();
        settle();
        // Even after that reset, the late reply still sets hold to 1.
        assertEquals(1, waiting.hold);
    }

    @Test
    public void aDestroyedWaitingScreenStopsPolling() throws Exception {
        ActivityController<waiting_layout> screen = Robolectric.buildActivity(waiting_layout.class, waitingOrder()).setup();
        settle();
        int polls = screen.get().hitung;
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After destroy, five seconds of looper time leave hitung unchanged, so no further poll
        // ran.
        assertEquals(polls, screen.get().hitung);
    }

    @Test
    public void cancellingAWaitingOrderGoesHomeAndAFailureAllowsARetry() throws Exception {
        waiting_layout waiting = start(waiting_layout.class, waitingOrder());
        server.stop();
        click(waiting, R.id.batalkan);
        assertEquals("Batalkan?", dialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Silahkan Coba Lagi", ShadowToast.getTextOfLatestToast());
        // With the server down, confirming the cancel shows the retry toast and leaves hold at 1.
        assertEquals(1, waiting.hold);

        // With the server back, the second confirmed cancel shows the success dialog. Its neutral
        // button then goes home and finishes the waiting screen.
        serve(offDuty(6));
        click(waiting, R.id.batalkan);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Berhasil!", dialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        next(waiting, OperMainActivity.class);
        assertTrue(waiting.isFinishing());
    }
}
