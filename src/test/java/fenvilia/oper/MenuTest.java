/*
 * Checks every options-menu item on each of the four logged-in screens. Each item must start the
 * screen at the same index in screens and finish the current screen.
 */
package fenvilia.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

public class MenuTest extends OperRobolectric {

    @Test
    public void everyScreenMenuOpensItsScreenAndKeluarLogsOut() {
        Class<?>[] screens = {OperMainActivity.class, OperLacak.class, OperHistory.class, OperPengaturan.class, Operlogin.class};
        int[] items = {R.id.beranda, R.id.lacak, R.id.sejarah, R.id.pengaturan, R.id.keluar};
        // s stops at 4 because Operlogin, the fifth entry, is only a target, reached through
        // keluar.
        for (int s = 0; s < 4; s++) {
            for (int i = 0; i < items.length; i++) {
                // Logging in again on each pass is needed because keluar clears the session.
                loginAsBudi();
                Activity activity = Robolectric.buildActivity(screens[s].asSubclass(Activity.class)).setup().get();
                RoboMenu menu = new RoboMenu(activity);
                activity.onCreateOptionsMenu(menu);
                activity.onOptionsItemSelected(menu.findItem(items[i]));
                Intent next = shadowOf(activity).getNextStartedActivity();
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
                assertTrue(activity.isFinishing());
                if (items[i] == R.id.keluar) {
                    // keluar must start login with both flags set, so the old task is dropped, and
                    // afterwards hp_user reads null.
                    int cleared = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
                    assertEquals(cleared, next.getFlags() & cleared);
                    assertNull(new Session_code(activity).getUserDetails().get("hp_user"));
                }
            }
        }
    }
}
