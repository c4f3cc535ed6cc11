/*
 * Covers the finished-order history list, the transaction detail with its map marker, rating a
 * helper and reporting one. history() logs in and opens OperHistory, so detail(row) starts from a
 * fresh list, clicks the view the adapter builds for that row and follows the started intent to
 * OperDetailTransaction. Markers are read from the map of the WorkaroundMapFragment in the detail
 * layout. Several tests change the seed before any screen opens, so the list and the detail show
 * that altered data.
 */
package fenvilia.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import booking.BookingServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends OperRobolectric {

    OperHistory history() {
        loginAsBudi();
        return start(OperHistory.class, null);
    }

    static ListView list(OperHistory history) {
        return (ListView) history.findViewById(R.id.Lacak_helper);
    }

    /** Opens the transaction detail from that history row (0 is the newest). */
    OperDetailTransaction detail(int row) {
        OperHistory history = history();
        // The row is built outside the list and clicked directly, so the detail opens through the
        // row view's own click handling, not the list's item click.
        list(history).getAdapter().getView(row, null, list(history)).performClick();
        return next(history, OperDetailTransaction.class);
    }

    static GoogleMap map(OperDetailTransaction detail) {
        return ((WorkaroundMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    static void assertOnlyMarker(OperDetailTransaction detail, String title, float hue, double lat, double lng) {
        // Exactly one marker is required; none or a second one fails before the title is read.
        assertEquals(1, map(detail).getMarkers().size());
        MarkerOptions marker = map(detail).getMarkers().get(0);
        assertEquals(title, marker.getTitle());
        // Hue is compared with zero tolerance because the expected value is one of the
        // BitmapDescriptorFactory hue constants.
        assertEquals(hue, marker.getIcon().getHue(), 0);
        assertEquals(lat, marker.getPosition().latitude, 1e-9);
        assertEquals(lng, marker.getPosition().longitude, 1e-9);
    }

    @Test
    public void sejarahListsFinishedOrdersAndLoadsMoreAtTheEnd() throws Exception {
        OperHistory history = history();
        ListView list = list(history);
        // The first page shows five finished orders.
        assertEquals(5, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Gilang Ramadhan", text(newest, R.id.textView13));
        assertEquals("2026-11-07 09:15:00", text(newest, R.id.textView16));
        assertEquals(R.drawable.kotak_8_70,
                shadowOf(((ImageView) newest.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());

        // a failed page is asked for again at the next scroll to the end
        server.stop();
        scrollToEnd(history.onLstScroll, list);
        // With the server down, the scroll to the end ends in the network toast.
        assertEquals("Silahkan Cek Jaringan Anda", ShadowToast.getTextOfLatestToast());
        serve(BookingServer.seed());
        scrollToEnd(history.onLstScroll, list);
        // Once the server is back, the same scroll loads the next page: 5 + 2 = 7 rows.
        assertEquals(7, list.getAdapter().getCount());
        scrollToEnd(history.onLstScroll, list);
        // A further scroll finds no more rows and shows the end-of-history toast.
        assertEquals("Sejarah Transaksi Sudah Tertampil Semua!", ShadowToast.getTextOfLatestToast());

        // Storing a session for another user who has no finished orders makes a fresh list show
        // the empty-history toast.
        new Session_code(RuntimeEnvironment.getApplication()).createLoginSession("Sari Lestari", "device-sari", "081298765432");
        start(OperHistory.class, null);
        assertEquals("Belum Ada History Transaksi!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachRowKeepsItsOwnAddressWhenARecordHasTwoOrNoDetailItems() throws Exception {
        JSONObject seed = BookingServer.seed();
        JSONArray orders = seed.getJSONArray("orders");
        // Order 12 is row 0; it gets a second detail item, and row 0 must then show that item's
        // alamat_dari.
        orders.getJSONObject(12).getJSONObject("data").getJSONArray("Detail_transaksi").put(new JSONObject()
                .put("alamat_dari", "Jl. Thamrin No. 3").put("durasi_waktu", "8 Jam").put("alamat_tujuan", ""));
        // Order 10 is row 2; with no detail items its row shows an empty address instead of
        // another row's.
        orders.getJSONObject(10).getJSONObject("data").put("Detail_transaksi", new JSONArray());
        serve(seed);
        ListView list = list(history());
        String[] dari = {"Jl. Thamrin No. 3", "Jl. Cikini Raya No. 2", "", "Jl. Senopati No. 7", "Jl. Fatmawati No. 40"};
        for (int row = 0; row < dari.length; row++) {
            assertEquals(dari[row], text(list.getAdapter().getView(row, null, list), R.id.textView14));
        }
    }

    @Test
    public void detailsWithoutCoordinatesShowNoMarker() throws Exception {
        JSONObject seed = BookingServer.seed();
        JSONArray orders = seed.getJSONArray("orders");
        // The hourly order loses its start latitude and the route order loses its destination
        // latitude. Each detail must then draw no marker but still fill in its texts.
        orders.getJSONObject(12).put("user_lat", "");
        orders.getJSONObject(11).getJSONObject("data").getJSONArray("Detail_transaksi").getJSONObject(0).put("latitude_tujuan", "");
        serve(seed);
        OperDetailTransaction hourly = detail(0);
        assertEquals(0, map(hourly).getMarkers().size());
        assertEquals("Gilang Ramadhan", text(hourly.getWindow().getDecorView(), R.id.textView17));
        OperDetailTransaction route = detail(1);
        assertEquals(0, map(route).getMarkers().size());
        assertEquals("Jl. Gatot Subroto No. 21", text(route.getWindow().getDecorView(), R.id.textView27));
    }

    @Test
    public void routeDetailMarksTheDestinationInOrange() {
        OperDetailTransaction detail = detail(1);
        View root = detail.getWindow().getDecorView();
        assertEquals("Fajar Hidayat", text(root, R.id.textView17));
        assertEquals("2026-11-06 09:15:00", text(root, R.id.textView18));
        assertEquals("Total : Rp. 110000", text(root, R.id.textView19));
        assertEquals("Jl. Cikini Raya No. 2", text(root, R.id.textView26));
        assertEquals("Jl. Gatot Subroto No. 21", text(root, R.id.textView27));
        assertEquals("Rute", text(root, R.id.km));
        assertOnlyMarker(detail, "Lokasi Tujuan Anda", BitmapDescriptorFactory.HUE_ORANGE, -6.24, 106.81);
        // The camera zoom is exactly 14.
        assertEquals(14, map(detail).getCameraPosition().zoom, 0);
    }

    @Test
    public void hourlyDetailHidesTheDestinationAndMarksTheStartInBlue() {
        OperDetailTransaction detail = detail(0);
        View root = detail.getWindow().getDecorView();
        assertEquals("8 Jam", text(root, R.id.km));
        assertEquals("Jl. Sudirman No. 10", text(root, R.id.textView26));
        // The hourly detail hides the destination field with GONE, not by leaving it empty.
        assertEquals(View.GONE, root.findViewById(R.id.textView27).getVisibility());
        assertOnlyMarker(detail, "Lokasi Anda Mulai", BitmapDescriptorFactory.HUE_BLUE, -6.24, 106.86);
    }

    @Test
    public void aHelperIsRatedOnceAndTheSecondTryIsRefused() {
        OperDetailTransaction detail = detail(1);
        click(detail, R.id.button4);
        // Opening the rating screen finishes the detail screen.
        assertTrue(detail.isFinishing());
        Ratehelper_backbutton rate = next(detail, Ratehelper_backbutton.class);
        assertEquals("Fajar Hidayat", text(rate.getWindow().getDecorView(), R.id.textView17));
        click(rate, R.id.button13);
        // Submitting without stars is refused with a toast.
        assertEquals("Silahkan Pilih Bintang Untuk Helper Kami!", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rate.findViewById(R.id.editText12)).setText("Ramah dan tepat waktu");
        click(rate, R.id.button13);
        assertEquals("Terima Kasih Atas Rating Anda!", ShadowToast.getTextOfLatestToast());
        // A successful rating leads to the home screen.
        next(rate, OperMainActivity.class);

        detail = detail(1);
        click(detail, R.id.button4);
        // This helper has been rated already, so the second attempt shows the failure dialog and
        // the detail screen stays open.
        assertEquals("Rate Gagal", dialogTitle());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aReportIsStoredAndTheRateCheckFailureShowsAToast() throws Exception {
        OperDetailTransaction detail = detail(1);
        click(detail, R.id.button5);
        // The report dialog's view is the EditText the comment is typed into.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Laporkan Helper", dialogTitle());
        ((EditText) shadowOf(dialog).getView()).setText("Helper terlambat datang");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Berhasil Dicatat", dialogTitle());
        // The server stored the typed comment together with the helper's id_oper.
        assertEquals("Helper terlambat datang", server.reports.get(0).getString("comment"));
        assertEquals("OPR-S06", server.reports.get(0).getString("id_oper"));

        server.stop();
        click(detail, R.id.button4);
        // With the server down, the rate check behind button4 fails and shows the retry toast.
        assertEquals("Silahkan Coba Lagi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRatingScreensBackButtonLeavesIt() {
        // Started directly with id_oper, helper_hp and nama_helper extras instead of coming from a
        // detail screen.
        Ratehelper_backbutton rate = start(Ratehelper_backbutton.class, new Intent()
                .putExtra("id_oper", "OPR-S06").putExtra("helper_hp", "081311110006").putExtra("nama_helper", "Fajar Hidayat"));
        // Ratehelper_backbutton answers any menu item with onBackPressed, which finishes the
        // screen.
        rate.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(rate.isFinishing());
    }
}
