/*
 * Checks the order-tracking screen against the in-memory booking server. The tests cover the rows
 * of the first page, a loaded photo, paging on scroll with a retry after the server goes down, and
 * per-row addresses. They also cover a row's dial, text and detail actions, and the toasts for an
 * empty list or no server.
 */
package fenvilia.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import booking.BookingServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TrackTest extends OperRobolectric {

    @Test
    public void lacakListsActiveOrdersWithPhotosAndLoadsMoreAtTheEnd() throws Exception {
        loginAsBudi();
        OperLacak lacak = start(OperLacak.class, null);
        ListView list = (ListView) lacak.findViewById(R.id.Lacak_helper);
        // The seed gives five rows on the first page and one more on the next.
        assertEquals(5, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Fajar Hidayat", text(newest, R.id.textView13));
        assertEquals("Total : Rp.105000", text(newest, R.id.textView16));
        ImageView photo = newest.findViewById(R.id.imageView2);
        // the 64-pixel photo replaces the larger placeholder
        until(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
        View hourly = list.getAdapter().getView(2, null, list);
        // INVISIBLE, not GONE, so the hidden view still takes its space in the row.
        assertEquals(View.INVISIBLE, hourly.findViewById(R.id.textView15).getVisibility());

        // a failed page is asked for again at the next scroll to the end
        server.stop();
        scrollToEnd(lacak.onLstScroll, list);
        assertEquals("Silahkan Cek Jaringan Anda", ShadowToast.getTextOfLatestToast());
        serve(BookingServer.seed());
        scrollToEnd(lacak.onLstScroll, list);
        // Six rows means the page that failed was asked for again instead of skipped.
        assertEquals(6, list.getAdapter().getCount());
        scrollToEnd(lacak.onLstScroll, list);
        assertEquals("Lacak Helper Sudah Tertampil Semua!", ShadowToast.getTextOfLatestToast());
        // The extra scroll adds nothing once every row is shown.
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void eachRowKeepsItsOwnAddressWhenAnOrderHasTwoDetailItems() throws Exception {
        JSONObject seed = BookingServer.seed();
        // The edit is made on the seed before it is served, since the server's constructor turns
        // each order's data into a string.
        seed.getJSONArray("orders").getJSONObject(5).getJSONObject("data").getJSONArray("Detail_transaksi").put(new JSONObject()
                .put("alamat_dari", "Jl. Thamrin No. 3").put("durasi_waktu", "Rute").put("alamat_tujuan", "Jl. Cikini Raya No. 2"));
        serve(seed);
        loginAsBudi();
        ListView list = (ListView) start(OperLacak.class, null).findViewById(R.id.Lacak_helper);
        // The order with two items is row 0, as rows come newest first. Row 1 must keep its own
        // address, so one order's items don't show up in the next row.
        assertEquals("Jl. Thamrin No. 3", text(list.getAdapter().getView(0, null, list), R.id.textView14));
        assertEquals("Jl. Casablanca No. 5", text(list.getAdapter().getView(1, null, list), R.id.textView14));
    }

    @Test
    public void aRowCallsTextsAndOpensItsHelper() {
        loginAsBudi();
        OperLacak lacak = start(OperLacak.class, null);
        ListView list = (ListView) lacak.findViewById(R.id.Lacak_helper);
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.button4).performClick();
        Intent call = shadowOf(lacak).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:081311110005", call.getDataString());
        row.findViewById(R.id.button5).performClick();
        assertEquals("sms:081311110005", shadowOf(lacak).getNextStartedActivity().getDataString());

        // This clicks the row view itself, not through ListView.performItemClick, so it relies on
        // a click listener set on the row.
        row.performClick();
        View helper = next(lacak, OperDetailHelperNotifActivity.class).getWindow().getDecorView();
        assertEquals("Eko Wibowo", text(helper, R.id.textView17));
        assertEquals("No HP : 081311110005", text(helper, R.id.textView20));
        // This is the text the server's status gives an active order whose status_helper is 2,
        // picking words[1].
        assertEquals("Helper Menuju Tujuan Anda", text(helper, R.id.textView21));
        assertEquals("Jl. Casablanca No. 5", text(helper, R.id.textView26));
        assertEquals("Jl. Senopati No. 7", text(helper, R.id.textView27));
        assertEquals("Total : Rp. 100000", text(helper, R.id.textView19));
    }

    @Test
    public void nothingToTrackAndNetworkFailuresShowToasts() {
        // A user who has no active orders in the seed, so the server answers with one rc "6" entry
        // and no rows.
        new Session_code(RuntimeEnvironment.getApplication()).createLoginSession("Sari Lestari", "device-sari", "081298765432");
        start(OperLacak.class, null);
        assertEquals("Tidak Ada Helper Yang Perlu Dilacak!", ShadowToast.getTextOfLatestToast());

        server.stop();
        start(OperLacak.class, null);
        assertEquals("Silahkan Cek Jaringan Anda", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion can't pass on the toast already shown.
        ShadowToast.reset();
        start(OperDetailHelperNotifActivity.class, new Intent().putExtra("id_oper", "OPR-A01").putExtra("helper_hp", "081311110001"));
        assertEquals("Silahkan Cek Jaringan Anda", ShadowToast.getTextOfLatestToast());
    }
}
