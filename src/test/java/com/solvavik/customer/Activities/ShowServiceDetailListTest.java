/*
 * Tests the screen for requesting a service and answering an existing service order, opened with a
 * service to request or with an order id. open builds the activity from an intent; order opens an
 * existing order and waits for its name to arrive. click taps a view, waits for a toast newer than
 * any shown before and returns its text. state renders seven controls as one string, a dash for
 * hidden ones and "(off)" for disabled ones, so one assertion covers the whole screen. posted
 * hooks the app's shared request queue to capture the form bodies sent to one script.
 */
package com.solvavik.customer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.solvavik.R;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.AppTestBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 16: a home services tile → ShowServiceDetailList (request_service.php); existing orders by
 * fetch_service_detail.php with Accept / Cancel → update_service_status.php. */
public class ShowServiceDetailListTest extends AppTestBase {

    /**
     * setup runs create, start and resume, so the returned screen is resumed and visible.
     */
    private static ShowServiceDetailList open(Intent intent) {
        return Robolectric.buildActivity(ShowServiceDetailList.class, intent).setup().get();
    }

    /** An existing order, shown once its details are in. */
    private static ShowServiceDetailList order(String id) {
        ShowServiceDetailList screen = open(new Intent(RuntimeEnvironment.getApplication(), ShowServiceDetailList.class)
                .putExtra("Order_service_id", id));
        // The name is empty until the order details reply fills it.
        waitFor(() -> text(screen, R.id.textOrderServiceName).length() > 0);
        return screen;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String click(Activity a, int id) {
        // Counting toasts, rather than comparing text, lets two clicks that show the same message
        // both be waited for.
        int shown = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the person sees of the request, charges, rider remarks and the four answer buttons. */
    private static String state(Activity a) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.btn_request_service, R.id.editServiceCharges, R.id.edit_rider_remarks, R.id.btn_order_service,
                R.id.btn_cancel_order_service, R.id.btn_service_accepted, R.id.btn_service_rejected}) {
            View v = a.findViewById(id);
            // isShown is false if the view or any ancestor is not visible. Example: a visible,
            // disabled button reading Order Placed gives "Order Placed(off)".
            s.append(s.length() == 0 ? "" : "|").append(!v.isShown() ? "-" : text(a, id) + (v.isEnabled() ? "" : "(off)"));
        }
        return s.toString();
    }

    @Test
    public void homeServiceTileRequestsTheService() {
        loggedIn("0");
        CategoryList home = Robolectric.buildActivity(CategoryList.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.rec_ser);
        waitFor(() -> grid.getAdapter() != null);
        // Switches the home screen to its services tab before reading the grid.
        home.findViewById(R.id.textServices).performClick();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Laid out at 1080 by 1920 so the grid has child views to read and tap.
        grid.layout(0, 0, 1080, 1920);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Electrician", ((TextView) grid.getChildAt(1).findViewById(R.id.textServiceName)).getText().toString());
        grid.getChildAt(1).performClick();

        ShowServiceDetailList screen = open(shadowOf(home).getNextStartedActivity());
        assertEquals("Electrician", text(screen, R.id.textOrderServiceName));
        // There is no order id before the request; it shows 506 once the request succeeds.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.textOrderServiceId).getVisibility());
        ((TextView) screen.findViewById(R.id.edit_customer_remarks)).setText("Fan is noisy");
        assertEquals("Service Requested", click(screen, R.id.btn_request_service));
        assertEquals("506", text(screen, R.id.textOrderServiceId));
        assertTrue(screen.findViewById(R.id.textOrderServiceId).isShown());
        assertEquals("An electrician will call you to agree the charges.", text(screen, R.id.textMessageDisplay));
        // After the request every field is locked and the answer buttons stay hidden while a rider
        // is found.
        assertEquals("Service Requested(off)|(off)|" + screen.getString(R.string.finding_rider_message) + "(off)|-|-|-|-", state(screen));
        assertTrue(!screen.findViewById(R.id.edit_customer_remarks).isEnabled());
    }

    @Test
    public void existingOrderShowsItsStatusAndAcceptPlacesIt() {
        loggedIn("0");
        // Each seeded order has its own status, and only the answer button matching it shows,
        // disabled.
        assertEquals("Request submitted(off)|-|(off)|-|-|-|-", state(order("502")));
        assertEquals("Request service(off)|Service Charges: Rs. 2500(off)|Gas refill needed(off)|Order Placed(off)|-|-|-",
                state(order("503")));
        assertEquals("Request service(off)|Service Charges: Rs. 800(off)|New tap included(off)|-|Order Cancelled(off)|-|-",
                state(order("504")));
        assertEquals("Request submitted(off)|(off)|Lights and wire included(off)|-|-|Order Accepted(off)|-",
                state(order("505")));

        ShowServiceDetailList screen = order("501");
        // 501 waits for the customer's answer, so Accept and Reject are the only enabled controls.
        assertEquals("Accepted by Rider(off)|Service Charges: Rs. 1500(off)|The pipe under the sink must be replaced(off)"
                + "|Accept|Reject|-|-", state(screen));
        assertEquals("Service Request Accepted", click(screen, R.id.btn_order_service));
        assertEquals("Accepted by Rider(off)|Service Charges: Rs. 1500(off)|The pipe under the sink must be replaced(off)"
                + "|Order Placed(off)|-|-|-", state(screen));
        // Opening 501 again reads its stored state, confirming the backend kept the acceptance.
        assertEquals("Request service(off)|Service Charges: Rs. 1500(off)|The pipe under the sink must be replaced(off)"
                + "|Order Placed(off)|-|-|-", state(order("501")));
    }

    /** The form bodies the app posts to the script from now on, as sent. */
    private static List<String> posted(String script) throws ReflectiveOperationException {
        List<String> bodies = new ArrayList<>();
        Field queue = MySingleton.class.getDeclaredField("requestQueue");
        // requestQueue is private in MySingleton, so reflection reads it; the listener must be
        // added before the requests it should catch.
        queue.setAccessible(true);
        ((RequestQueue) queue.get(MySingleton.getInstance(RuntimeEnvironment.getApplication()))).addRequestEventListener((r, event) -> {
            try {
                // Keeps only queued requests whose URL ends with the script; getBody can throw
                // AuthFailureError, which is rethrown to fail the test.
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && r.getUrl().endsWith(script)) bodies.add(new String(r.getBody()));
            } catch (AuthFailureError e) {
                throw new AssertionError(e);
            }
        });
        // The list fills as requests are queued, so callers read it after the clicks.
        return bodies;
    }

    @Test
    public void repliesAreRouted() throws Exception {
        loggedIn("0");
        List<String> sent = posted("update_service_status.php");
        // Two screens on the same order 501, both showing Accept and Reject.
        ShowServiceDetailList first = order("501"), second = order("501");
        assertEquals("Service Request Cancelled", click(second, R.id.btn_cancel_order_service));
        assertTrue(state(second).endsWith("|-|Order Cancelled(off)|-|-"));
        // the order is cancelled meanwhile: the other screen's Accept is refused and stays
        assertEquals("There is some problem, try again later", click(first, R.id.btn_order_service));
        assertTrue(state(first).endsWith("|Accept|Reject|-|-"));
        // Reject and Accept send the shown charges as the amount alone
        assertEquals(2, sent.size());
        // Prefixing & lets the match find the field even when it comes first, and the trailing &
        // keeps 15000 from matching.
        for (String body : sent) assertTrue(body, ("&" + body).contains("&serviceCharges=1500&"));

        Intent request = new Intent(RuntimeEnvironment.getApplication(), ShowServiceDetailList.class)
                .putExtra("ServiceId", "9").putExtra("riderId", "1").putExtra("ServiceName", "Gardener");
        ShowServiceDetailList unknown = open(request);
        // ServiceId 9 is unknown to the backend, so the request fails and the button stays enabled
        // for another try.
        assertEquals("There is some problem, try again later", click(unknown, R.id.btn_request_service));
        assertTrue(unknown.findViewById(R.id.btn_request_service).isEnabled());

        // AC repair is offered in Lahore only: a customer elsewhere gets message 14
        new Session(RuntimeEnvironment.getApplication()).setcustomerValues("3", "Bilal Ahmed", "0", "0", "Flat 3", "0", "s3", "0", "");
        ShowServiceDetailList away = open(request.putExtra("ServiceId", "3").putExtra("riderId", "3"));
        away.findViewById(R.id.btn_request_service).performClick();
        // Instead of a toast, the screen finishes itself and opens MessageDisplay with the message
        // id.
        waitFor(away::isFinishing);
        Intent next = shadowOf(away).getNextStartedActivity();
        assertEquals(MessageDisplay.class.getName(), next.getComponent().getClassName());
        assertEquals("14", next.getStringExtra("messageId"));
    }
}
