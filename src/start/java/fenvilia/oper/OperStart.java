/*
 * Runs the app outside a device. It starts the booking replacement from its seed on a free port
 * and points the JVM's HTTP proxy at it, so the app's requests reach it, then runs the Launch test
 * through JUnitCore. Launch resolves the package's launcher intent, builds and sets up that
 * activity under Robolectric, and prints its class name and the visible texts or hints in its view
 * tree. Failures are printed as stack traces, and the exit code reports whether the run succeeded.
 */
package fenvilia.oper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import booking.BookingServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts Oper as a user would here: the booking API replacement on this machine, then the
 * launcher activity that the manifest names, under Robolectric (the app's host here). Prints the
 * screen that came up and the texts it shows.
 */
public class OperStart {

    public static void main(String[] args) throws Exception {
        BookingServer server = new BookingServer(BookingServer.seed());
        // Port 0 lets the server pick any free port, and start returns the port it chose.
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Running the nested class through JUnitCore lets RobolectricTestRunner give it an Android
        // environment.
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop();
        // Robolectric's main thread outlives the run
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {

        @Test
        public void launch() throws Exception {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("fenvilia.oper");
            Activity screen = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                    .asSubclass(Activity.class), launcher).setup().get();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        }

        static void print(View view) {
            // An invisible view hides its whole subtree, so the walk returns without visiting its
            // children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                String kind = view.getClass().getSimpleName().replace("AppCompat", "");
                // Empty text falls back to the hint, and a view with neither prints nothing.
                if (textView.getText().length() > 0) {
                    System.out.println("  " + kind + ": " + textView.getText());
                } else if (textView.getHint() != null) {
                    System.out.println("  " + kind + " (hint): " + textView.getHint());
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
