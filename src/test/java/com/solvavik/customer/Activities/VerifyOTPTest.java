/*
 * Robolectric tests of the OTP screen: it is opened with a phone extra, and the sent code is read
 * back from log lines under one tag. The helpers open the screen, pull the six-digit code from the
 * last logged SMS, and type and submit a code. The first test checks that a wrong code is refused
 * and the right one leads to Login; the second counts the SMS sent across repeated resend clicks.
 */
package com.solvavik.customer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solvavik.R;
import com.solvavik.customer.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class VerifyOTPTest extends AppTestBase {

    /**
     * Returns only once at least one SMS line is logged, which shows that a code is sent as soon
     * as the screen opens.
     */
    private VerifyOTP open() {
        Intent intent = new Intent().putExtra("phone", "03111234567");
        VerifyOTP screen = Robolectric.buildActivity(VerifyOTP.class, intent).setup().get();
        waitFor(() -> !sms().isEmpty());
        return screen;
    }

    private static List<ShadowLog.LogItem> sms() {
        return ShadowLog.getLogsForTag("PhoneAuthStandIn");
    }

    /**
     * The last line is used so that a resent code replaces earlier ones. The prefix check also
     * shows the number going out in +92 form, with 03111234567 becoming +923111234567; the last
     * six characters are the code.
     */
    private static String lastCode() {
        String msg = sms().get(sms().size() - 1).msg;
        assertEquals("SMS to +923111234567: verification code ", msg.substring(0, msg.length() - 6));
        return msg.substring(msg.length() - 6);
    }

    private static void verify(VerifyOTP screen, String code) {
        ((EditText) screen.findViewById(R.id.ed_verify)).setText(code);
        screen.findViewById(R.id.btn_verif).performClick();
    }

    /** Job 4: the code is sent on open; a wrong code is refused, the right one verifies and opens Login. */
    @Test
    public void verifiesWithTheSentCode() {
        VerifyOTP screen = open();
        String code = lastCode();

        // Picks whichever of two fixed codes differs from the sent one, so the refusal is certain.
        verify(screen, code.equals("000000") ? "111111" : "000000");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid code, please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        verify(screen, code);
        waitFor(screen::isFinishing);
        assertEquals("Verified Successfuly", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 4: Resend sends a new code twice, then only points to the hotline. */
    @Test
    public void resendsAtMostTwice() {
        VerifyOTP screen = open();
        // Three clicks give 3 SMS lines in all: the one sent on open plus two resends. The third
        // click only shows the hotline toast, which makes 3 toasts in total.
        for (int i = 1; i <= 3; i++) screen.findViewById(R.id.btn_resend_code).performClick();
        assertEquals(3, sms().size());
        assertEquals("Please contact hotline 0000-000-0-000", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
