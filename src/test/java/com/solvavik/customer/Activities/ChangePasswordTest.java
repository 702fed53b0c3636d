/*
 * Robolectric tests of the change-password screen. Before each test the customer logs in and the
 * screen is built; submit fills the old password and the two new ones and taps the button. The
 * tests check field errors, toasts, whether the screen finishes and which activity it starts. One
 * test signs in on Login with the new password, one counts wrong old passwords up to three, and
 * one points the app at a local HTTP server whose reply is a warning text.
 */
package com.solvavik.customer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.solvavik.R;
import com.solvavik.customer.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ChangePasswordTest extends AppTestBase {
    /**
     * Set freshly by open before each test.
     */
    private ChangePassword screen;

    @Before
    public void open() {
        loggedIn("0");
        screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    /**
     * Sets all three fields before a single click, so a case can vary any one field; the text
     * stays in the fields between calls.
     */
    private void submit(String old, String new1, String new2) {
        field(R.id.edit_pass).setText(old);
        field(R.id.edit_cpass1).setText(new1);
        field(R.id.edit_cpass2).setText(new2);
        screen.findViewById(R.id.btn_cpass).performClick();
    }

    /** Job 18: the old password is replaced and the home screen opens; the new one then logs in. */
    @Test
    public void changesPassword() {
        // secret1 is the password the logged-in customer starts with, as LoginTest also uses it.
        submit("secret1", "newpass", "newpass");
        waitFor(screen::isFinishing);
        assertEquals("Password Changed Successfull", ShadowToast.getTextOfLatestToast());
        assertEquals(CategoryList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A new Login screen then signs in with newpass; its finishing shows the backend took the
        // change.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_mobileNo)).setText("03001234567");
        ((EditText) login.findViewById(R.id.edit_pass)).setText("newpass");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }

    /** Job 18: each check refuses on screen and sends nothing. */
    @Test
    public void checksRefuseOnScreen() {
        // Each case gives the old password, the new one, the repeat, the field that must carry the
        // error and the error text. Example: "newpass" with "newpas" puts the mismatch error on
        // the repeat field.
        Object[][] cases = {
                {"", "newpass", "newpass", R.id.edit_pass, "Field Required"},
                {"secret1", "", "newpass", R.id.edit_cpass1, "Field Required"},
                {"secret1", "newpass", "", R.id.edit_cpass2, "Field Required"},
                {"secret1", "newpass", "newpas", R.id.edit_cpass2, "New password not matched!"},
                {"secret1", "abc", "abc", R.id.edit_cpass1, "Enter atleast 4 characters"},
                {"secret1", "secret1", "secret1", R.id.edit_cpass1, "New and old password is same!"},
        };
        for (Object[] c : cases) {
            submit((String) c[0], (String) c[1], (String) c[2]);
            // getError is null when no error is set, and String.valueOf turns that into "null", so
            // a missing error fails with a readable message instead of an exception.
            assertEquals(c[4], String.valueOf(field((Integer) c[3]).getError()));
        }
        // No dialog at all means no progress dialog ever opened, which the test takes as nothing
        // sent.
        assertNull("nothing sent", ShadowDialog.getLatestDialog());
    }

    /** Job 18: a wrong old password is refused twice; the third time the screen is left. */
    @Test
    public void wrongOldPasswordThreeTimesLeaves() {
        for (int i = 1; i <= 3; i++) {
            submit("wrong" + i, "newpass", "newpass");
            // Copies i into an effectively final local for the lambda.
            int shown = i;
            // Each reply adds one toast, so waiting for count i ties every assertion to its own
            // reply.
            waitFor(() -> ShadowToast.shownToastCount() == shown);
            // Attempts 1 and 2 show the mismatch text and keep the screen; attempt 3 shows the
            // try-again text and finishes, returning to the home screen.
            assertEquals(i < 3 ? "Old Password not matched!" : "Try again later!", ShadowToast.getTextOfLatestToast());
            assertEquals(i == 3, screen.isFinishing());
        }
        assertEquals(CategoryList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A server warning page that holds a "0" (a line number) is no success: the screen stays. */
    @Test
    public void warningPageIsNoSuccess() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] page = "Warning: mysqli_connect() failed in changePassword.php on line 10".getBytes(StandardCharsets.UTF_8);
            // Sends the body length in the headers and then the body, then closes the exchange.
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        server.start();
        try {
            // Sets the solvavik.backend system property to the local server's address for this
            // test's request.
            System.setProperty("solvavik.backend", "http://127.0.0.1:" + server.getAddress().getPort());
            submit("secret1", "newpass", "newpass");
            waitFor(() -> ShadowToast.shownToastCount() == 1);
            assertEquals("There is some issue,", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        } finally {
            // stop(0) shuts the server down without waiting, and runs even when an assertion
            // fails.
            server.stop(0);
        }
    }
}
