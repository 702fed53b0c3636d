/*
 * Robolectric tests of the Login screen. login builds a fresh screen, types a mobile number and a
 * password and taps the button. A good login finishes the screen, stores the customer id, name and
 * language in Session and opens the home screen. Empty fields get an error on the field itself, a
 * wrong password only shows a toast and starts nothing, and the signup link opens Signup.
 */
package com.solvavik.customer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.solvavik.R;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * Each call builds a new activity, so errors and started intents from an earlier attempt never
     * leak into the next check.
     */
    private Login login(String mobile, String password) {
        Login screen = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_mobileNo)).setText(mobile);
        ((EditText) screen.findViewById(R.id.edit_pass)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    /** Job 2: the seeded customer logs in; the profile is stored and the home screen opens. */
    @Test
    public void logsInToCategoryList() {
        Login screen = login("03001234567", "secret1");
        // The screen finishing shows the asynchronous login reply was handled.
        waitFor(screen::isFinishing);

        assertEquals(CategoryList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Session session = new Session(screen);
        assertEquals("1", session.getcustomerid());
        assertEquals("Ahmed Khan", session.getCustomerName());
        assertEquals("0", session.getcustomerLanguage());
    }

    /** Job 2: empty fields and a wrong password are refused on screen; the link opens Signup. */
    @Test
    public void refusesEmptyFieldsAndWrongPasswordAndLinksToSignup() {
        Login screen = login("", "secret1");
        assertEquals("Number is Required", ((EditText) screen.findViewById(R.id.edit_mobileNo)).getError().toString());

        screen = login("03001234567", "");
        assertEquals("Password is Required", ((EditText) screen.findViewById(R.id.edit_pass)).getError().toString());

        screen = login("03001234567", "wrong");
        // The wrong-password reply comes asynchronously, so the test waits for any toast before
        // reading its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.text_signup).performClick();
        assertEquals(Signup.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
