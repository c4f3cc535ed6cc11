/*
 * Drives the login screen started from the package's launcher intent. typeAndSubmit fills the two
 * fields and submits, and next follows whatever screen the previous one started. A first login
 * goes through the terms screen, which returns to Operlogin, and Operlogin then goes home. A later
 * launch with the session still stored goes straight home.
 */
package fenvilia.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends OperRobolectric {

    Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("fenvilia.oper");
    }

    Operlogin typeAndSubmit(String hp, String password) {
        Operlogin login = start(Operlogin.class, launcher());
        ((EditText) login.findViewById(R.id.editText)).setText(hp);
        ((EditText) login.findViewById(R.id.editText2)).setText(password);
        click(login, R.id.button);
        return login;
    }

    @Test
    public void seededUserLogsInAcceptsTheTermsAndLaterLaunchesGoHome() {
        syaratketentuan terms = next(typeAndSubmit(HP, "rahasia"), syaratketentuan.class);
        click(terms, R.id.button12);
        assertEquals("Silahkan Check Setuju Dengan Syarat Dan Ketentuan", ShadowToast.getTextOfLatestToast());
        // Without the checkbox ticked, the terms button only shows a toast and starts nothing.
        assertNull(shadowOf(terms).getNextStartedActivity());

        ((CheckBox) terms.findViewById(R.id.checkBox)).setChecked(true);
        click(terms, R.id.button12);
        Operlogin again = next(terms, Operlogin.class);
        next(again, OperMainActivity.class);
        assertTrue(again.isFinishing());
        // The login stored the typed hp in Session_code under hp_user.
        assertEquals(HP, new Session_code(again).getUserDetails().get("hp_user"));

        // The session persists, so a new launch goes straight to OperMainActivity.
        next(start(Operlogin.class, launcher()), OperMainActivity.class);
    }

    @Test
    public void refusesAnEmptyFieldAWrongPasswordAndANetworkFailure() {
        Operlogin login = typeAndSubmit(HP, "");
        assertEquals("Silahkan Isi Nomor HP Dan Kata Sandi Anda!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        login = typeAndSubmit(HP, "salah");
        assertEquals("Nomor HP Atau Kata Sandi Salah!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // With the server stopped, the right credentials still fail, this time with the network
        // toast.
        server.stop();
        login = typeAndSubmit(HP, "rahasia");
        assertEquals("Silahkan Cek Jaringan Anda", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
