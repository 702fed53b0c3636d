/*
 * Robolectric tests of the Signup screen, run against the in-memory backend that AppTestBase
 * starts fresh before each test. A push token is delivered before every test so that the screen
 * sends it as the device id. Each test opens Signup, waits for the district list, fills or picks
 * fields through small helpers and clicks the signup button. Results are read in three ways: the
 * error text on views, the activity started next with its extras, and the customer fields the
 * backend stored, which are read by reflection.
 */
package com.solvavik.customer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvavik.R;
import com.solvavik.backend.StubBackend;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.AppTestBase;
import com.solvavik.customer.notification.MyFirebaseInstanceIDService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SignupTest extends AppTestBase {
    /**
     * Replaced by each call to open(), so a test that opens the screen twice checks only the
     * second instance from then on.
     */
    private Signup screen;

    @Before
    public void pushToken() {
        // setupService creates the service and calls onCreate, so onNewToken runs on a fully
        // created service; the first test checks that Session then reports this token as the
        // device id.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onNewToken("token-22");
    }

    /**
     * setup() drives the activity through create, start and resume. The district list arrives as a
     * backend reply on the main looper, so the wait ends only once the spinner holds 5 entries. If
     * the seeded districts change, this wait runs into waitFor's 10 second timeout.
     */
    private void open() {
        screen = Robolectric.buildActivity(Signup.class).setup().get();
        waitFor(() -> spinner(R.id.spinnerDistrict).getCount() == 5);
    }

    private Spinner spinner(int id) {
        return screen.findViewById(id);
    }

    /**
     * AutoCompleteTextView is an EditText too, so this helper also serves the town fields.
     */
    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Both passwords are 6 characters and equal, so they pass the length and match checks that
     * onClick runs.
     */
    private void account(String mobile) {
        type(R.id.edit_mobileNo, mobile);
        type(R.id.edit_name, "Usman Tariq");
        type(R.id.edit_pass2, "pass12");
        type(R.id.edit_cpass, "pass12");
    }

    /**
     * Position 4 is the entry that reveals the typed district, tehsil and street fields. The
     * selection is delivered through the main looper, so the wait makes sure the view switch has
     * happened before anything is typed.
     */
    private void otherDistrict(String district, String tehsil, String street) {
        spinner(R.id.spinnerDistrict).setSelection(4);
        waitFor(() -> screen.findViewById(R.id.editTextDistrict).getVisibility() == View.VISIBLE);
        type(R.id.editTextDistrict, district);
        type(R.id.editTextTehsil, tehsil);
        type(R.id.editTextTown, street);
    }

    /** What the stand-in stored for the customer with that mobile. */
    private String stored(String mobile, String field) throws Exception {
        // `data` is private in StubBackend, so the helper reaches it by reflection and then calls
        // its customerByMobile, which matches 03… and +92… forms alike.
        Field data = StubBackend.class.getDeclaredField("data");
        data.setAccessible(true);
        Method byMobile = data.getType().getDeclaredMethod("customerByMobile", String.class);
        byMobile.setAccessible(true);
        // With no customer for that mobile the result is null, and the next line fails with a
        // NullPointerException instead of an assertion message.
        Object customer = byMobile.invoke(data.get(backend), mobile);
        Field value = customer.getClass().getDeclaredField(field);
        value.setAccessible(true);
        // Only String fields can be read this way; a boolean field such as verified would throw
        // ClassCastException here.
        return (String) value.get(customer);
    }

    /**
     * Only for flows where Signup finishes after the reply. If the screen stays open, waitFor
     * fails after 10 seconds, which is why routesKnownNumbers clicks directly for the verified
     * case.
     */
    private Intent signUp() {
        screen.findViewById(R.id.signup).performClick();
        waitFor(screen::isFinishing);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Jobs 3 and 22: the push token is the device id sent; district → tehsil → town, sign up, VerifyOTP opens. */
    @Test
    public void signsUpThroughAddressListsWithPushToken() throws Exception {
        open();
        // The token comes from pushToken(), which shows that the service's token reaches Session
        // before the screen reads it.
        assertEquals("token-22", new Session(screen).getDeviceId());
        // before a district is chosen the tehsil dropdown holds just its hint, and each entry shows
        Spinner tehsil = spinner(R.id.spinnerTehsil);
        // Passing null as convertView makes the adapter build a fresh drop-down view for each
        // position, so a fault in rendering the hint row surfaces here.
        for (int i = 0; i < tehsil.getCount(); i++) tehsil.getAdapter().getDropDownView(i, null, tehsil);
        assertEquals(1, tehsil.getCount());
        spinner(R.id.spinnerDistrict).setSelection(1);
        // settle() waits until no Volley request is in flight, not for one reply, because a
        // spinner reports a choice twice and may send two tehsil requests.
        settle();
        // 4 is the entry count the seeded data gives for district 1; choosing tehsil 2 next asks
        // for that tehsil's towns.
        assertEquals(4, spinner(R.id.spinnerTehsil).getCount());
        spinner(R.id.spinnerTehsil).setSelection(2);
        settle();
        AutoCompleteTextView town = screen.findViewById(R.id.autoCompleteTextView);
        assertEquals(3, town.getAdapter().getCount());
        // The picked town's text is copied in as if chosen from the suggestions, while
        // editTextTown below carries the street part.
        town.setText(town.getAdapter().getItem(2).toString());
        account("03211234567");
        type(R.id.editTextTown, "House 7");

        Intent next = signUp();
        assertEquals(VerifyOTP.class.getName(), next.getComponent().getClassName());
        assertEquals("03211234567", next.getStringExtra("phone"));
        assertEquals("token-22", stored("03211234567", "device_id"));
        // The backend builds the address with joinAddress in the order street, town, tehsil,
        // district, so "House 7" comes first and the district comes last.
        assertEquals("House 7, Cantt Bazaar, Lahore Cantt, Lahore", stored("03211234567", "address"));
    }

    /** Job 3: each check of onClick in turn (password checks run beside the others), then "Other" district's typed fields. */
    @Test
    public void checksEachFieldThenSendsTypedOtherAddress() throws Exception {
        open();
        // Rows are cumulative: each one fixes the error the previous click produced and exposes
        // the next check, so reordering rows breaks the expected errors. For example, once row 4
        // makes the passwords match, the still-empty mobile gives "Number is Required".
        Object[][] steps = {
                // type into, text; then the view holding the error, and the error
                {R.id.edit_mobileNo, "", R.id.edit_pass2, "Password Required"},
                {R.id.edit_pass2, "abc", R.id.edit_pass2, "Enter atleast 4 characters"},
                {R.id.edit_pass2, "abcd", R.id.edit_cpass, "Passwords do not match!"},
                {R.id.edit_cpass, "abcd", R.id.edit_mobileNo, "Number is Required"},
                {R.id.edit_mobileNo, "0321123456", R.id.edit_mobileNo, "11 digits required like 03331234567"},
                {R.id.edit_mobileNo, "04211234567", R.id.edit_mobileNo, "Valid number required start with 03"},
                {R.id.edit_mobileNo, "03211234567", R.id.edit_name, "Name is required here"},
                {R.id.edit_name, "Al", R.id.edit_name, "Valid Name Required"},
                {R.id.edit_name, "Ali Raza", R.id.spinnerDistrict, "Enter Valid District"},
                {R.id.spinnerDistrict, 1, R.id.spinnerTehsil, "Enter Valid Tehsil, or select Other District"},
                {R.id.spinnerDistrict, 4, R.id.editTextDistrict, "District Required"},
                {R.id.editTextDistrict, "Ok", R.id.editTextDistrict, "Valid District Required"},
                {R.id.editTextDistrict, "Sheikhupura", R.id.editTextTehsil, "Tehsil Required"},
                {R.id.editTextTehsil, "Mk", R.id.editTextTehsil, "Valid Tehsil Required"},
                {R.id.editTextTehsil, "Muridke", R.id.editTextTown, "Address Required"},
        };
        for (Object[] step : steps) {
            // An Integer value means a spinner position; settle() follows because a selection can
            // start an address request whose reply changes which views show.
            if (step[1] instanceof Integer) {
                spinner((Integer) step[0]).setSelection((Integer) step[1]);
                settle();
            } else {
                type((Integer) step[0], (String) step[1]);
            }
            // A new dialog is taken as a sign the form was submitted, so every failing check must
            // return before one is shown.
            int dialogs = ShadowDialog.getShownDialogs().size();
            screen.findViewById(R.id.signup).performClick();
            assertEquals("nothing sent", dialogs, ShadowDialog.getShownDialogs().size());
            View shown = screen.findViewById((Integer) step[2]);
            // For a spinner the error is set on its selected row view, which is read as a
            // TextView.
            TextView errorView = shown instanceof Spinner ? (TextView) ((Spinner) shown).getSelectedView() : (TextView) shown;
            // String.valueOf turns a missing error into "null", so the failure is a readable
            // mismatch, not a NullPointerException.
            assertEquals(step[3], String.valueOf(errorView.getError()));
        }
        // Choosing "Other" at position 4 leaves the tehsil list hidden, with the typed tehsil
        // field in its place.
        assertEquals(View.GONE, spinner(R.id.spinnerTehsil).getVisibility());

        type(R.id.editTextTown, "Street 4");
        assertEquals(VerifyOTP.class.getName(), signUp().getComponent().getClassName());
        // There are only three parts because the typed route has no town list; joinAddress drops
        // blank parts and repeats of a part already kept.
        assertEquals("Street 4, Muridke, Sheikhupura", stored("03211234567", "address"));
    }

    /** Job 3: a known but unverified number goes on to VerifyOTP; a verified one stays with its toast. */
    @Test
    public void routesKnownNumbers() {
        open();
        account("03111234567");
        otherDistrict("Rawalpindi", "Rawalpindi", "Flat 3");
        // For a known but unverified number the backend's signup answers "1" followed by the
        // customer id, and the screen still moves on to VerifyOTP.
        Intent next = signUp();
        assertEquals(VerifyOTP.class.getName(), next.getComponent().getClassName());
        assertEquals("03111234567", next.getStringExtra("phone"));
        assertEquals("Customer already registered but not verified!", ShadowToast.getTextOfLatestToast());

        // A second Signup is built, so screen and the started-activity checks below refer to the
        // new instance.
        open();
        account("03001234567");
        otherDistrict("Lahore", "Lahore City", "House 12");
        // The backend answers "2" for a verified number and the screen does not finish, so this
        // waits on the toast text instead of using signUp().
        screen.findViewById(R.id.signup).performClick();
        waitFor(() -> "Customer already registered and verified!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
