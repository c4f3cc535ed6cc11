/*
 * Exercises the account settings screen against the seeded server: loading the name and email,
 * saving them, changing the stored secret, and the toast for each refused input. save types five
 * values in the order of its ids array, clicks the save button and returns the latest toast. Each
 * call to account() logs in again and opens a fresh screen, so a reread shows what the server
 * stored.
 */
package fenvilia.oper;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import booking.BookingServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends OperRobolectric {

    detail_pengaturan account() {
        loginAsBudi();
        return start(detail_pengaturan.class, null);
    }

    static String save(detail_pengaturan account, String... fields) {
        // fields needs at least five entries, and they are matched to these ids by position.
        int[] ids = {R.id.editText7, R.id.editText8, R.id.editText9, R.id.editText10, R.id.editText11};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) account.findViewById(ids[i])).setText(fields[i]);
        }
        click(account, R.id.button11);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loadsAndSavesNameEmailAndANewPassword() {
        detail_pengaturan account = account();
        assertEquals("Budi Santoso", text(account.getWindow().getDecorView(), R.id.editText7));
        assertEquals("budi@example.com", text(account.getWindow().getDecorView(), R.id.editText8));
        assertEquals("Update Akun Berhasil!", save(account, "Budi S.", "budi.s@example.com", "", "", ""));

        account = account();
        assertEquals("Budi S.", text(account.getWindow().getDecorView(), R.id.editText7));
        // The reopened screen holds the md5 of the seeded value in kata_sandi, not the plain text.
        assertEquals(detail_pengaturan.md5("rahasia"), account.kata_sandi);
        assertEquals("Update Akun Berhasil!", save(account, "Budi S.", "budi.s@example.com", "rahasia", "baru123", "baru123"));
        // a later save on the same screen keeps the new password
        assertEquals("Update Akun Berhasil!", save(account, "Budi", "budi.s@example.com", "", "", ""));
        // A freshly opened screen now holds md5 of baru123, so the change reached the server and
        // the later save did not undo it.
        assertEquals(detail_pengaturan.md5("baru123"), account().kata_sandi);
    }

    @Test
    public void refusesEachBadInputAndATakenEmail() throws Exception {
        detail_pengaturan account = account();
        assertEquals("Silahkan Isi Nama Akun Anda!", save(account, "", "budi@example.com", "", "", ""));
        assertEquals("Silahkan Isi Email Akun Anda!", save(account, "Budi", "", "", "", ""));
        assertEquals("Format Email Yang Anda Masukkan Salah!", save(account, "Budi", "budi@", "", "", ""));
        assertEquals("Kata Sandi Yang Anda Masukkan Salah!", save(account, "Budi", "budi@example.com", "salah", "a", "a"));
        assertEquals("Silahkan Isi Kata Sandi Baru Anda!", save(account, "Budi", "budi@example.com", "rahasia", "", "a"));
        assertEquals("Kata Sandi Tidak Sama!", save(account, "Budi", "budi@example.com", "rahasia", "a", "b"));
        // That address belongs to another seeded account, so the server refuses it.
        assertEquals("Email Sudah Terdaftar Harap Gunakan Email Lain!", save(account, "Budi", "sari@example.com", "", "", ""));
        // None of the refused saves changed the stored name, so a fresh screen still shows the
        // seeded one.
        assertEquals("Budi Santoso", account().namaakun.getText().toString());

        // an account that did not load has no password to keep
        server.stop();
        account = account();
        serve(BookingServer.seed());
        // The server is back before this save, yet the save still ends in the network toast, and a
        // reload shows the stored md5 unchanged.
        assertEquals("Silahkan Cek Jaringan Anda", save(account, "Budi", "budi@example.com", "", "", ""));
        assertEquals(detail_pengaturan.md5("rahasia"), account().kata_sandi);
    }
}
