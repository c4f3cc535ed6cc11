/*
 * Opens the settings screen through the main screen's options menu. For each of three rows it then
 * checks the page that opens and its action bar title, and checks that Up finishes only that page.
 */
package fenvilia.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

public class TermsTest extends OperRobolectric {

    @Test
    public void pengaturanRowsOpenAccountAndBothTermsPagesAndBackReturns() {
        loginAsBudi();
        OperMainActivity home = start(OperMainActivity.class, null);
        RoboMenu menu = new RoboMenu(home);
        // Fills the fake menu so findItem can find the settings item; without this call findItem
        // gives null.
        home.onCreateOptionsMenu(menu);
        home.onOptionsItemSelected(menu.findItem(R.id.pengaturan));
        OperPengaturan pengaturan = next(home, OperPengaturan.class);

        // The three arrays are parallel, and index i ties a row to its page and title.
        int[] rows = {R.id.textView24, R.id.textView25, R.id.textView26};
        Class<?>[] pages = {detail_pengaturan.class, detail_syarat.class, detail_ketentuan.class};
        String[] titles = {"Akun dan Kata Sandi", "Syarat Dan Ketentuan", "Ketentuan Layanan"};
        for (int i = 0; i < rows.length; i++) {
            click(pengaturan, rows[i]);
            // asSubclass lets next return an AppCompatActivity, and it throws ClassCastException
            // if a page class isn't one.
            AppCompatActivity page = next(pengaturan, pages[i].asSubclass(AppCompatActivity.class));
            assertEquals(titles[i], String.valueOf(page.getSupportActionBar().getTitle()));
            page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(page.isFinishing());
            assertFalse(pengaturan.isFinishing());
        }
    }
}
