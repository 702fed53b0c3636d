/*
 * Robolectric tests of the cart screen, CartProductList, against StubBackend. Helpers add products
 * to the backend cart over HTTP, open the screen, lay out its RecyclerView at a fixed size, and
 * read rows and charge totals. The tests cover opening from the drawer, count limits, delivery
 * charged per block, check-out failing and retrying, and descriptions kept while scrolling. Saved
 * changes are checked by fetching the cart back from the backend. Line is an HttpServer between
 * app and backend that cuts off or holds chosen requests. It reroutes the app by setting
 * solvavik.backend, which MySingleton reads only when it builds its queue.
 */
package com.solvavik.customer.Activities;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.solvavik.R;
import com.solvavik.backend.StubBackend;
import com.solvavik.customer.AppTestBase;
import com.solvavik.customer.APIs.Session;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Job 12: the cart, opened from the home screen's drawer. */
public class CartProductListTest extends AppTestBase {

    /** Posts a form to the stand-in, as the app's screens do; returns the reply's body. */
    static String post(StubBackend backend, String script, String form) throws IOException {
        // Setting doOutput makes HttpURLConnection send a POST, with the form as its body.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/" + script).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(UTF_8));
        }
        // getInputStream throws for an error status, so a failing backend call fails the test.
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    /** Puts the products in the customer's cart, as the product list's cart button does. */
    static void fillCart(StubBackend backend, Session session, String... productIds) throws IOException {
        // The session id is fixed at "s1". The cart count is set to the number of ids passed, not
        // read back from the server.
        for (String id : productIds) post(backend, "add_to_cart.php", "prodID=" + id + "&custID=" + session.getcustomerid() + "&sessionID=s1");
        session.setCartCount(productIds.length);
    }

    /** Opens the cart screen and lays out its rows once the cart is shown. */
    static CartProductList openCart(Intent intent) {
        // setup runs the activity up to resumed. The cart loads asynchronously, so waitFor polls
        // until an adapter is set.
        CartProductList cart = Robolectric.buildActivity(CartProductList.class, intent).setup().get();
        RecyclerView list = cart.findViewById(R.id.rec_cart);
        waitFor(() -> list.getAdapter() != null);
        // A RecyclerView creates row views only after measure and layout; without them getChildAt
        // returns null.
        layout(list);
        return cart;
    }

    static void layout(View v) {
        // The 1080 by 5000 size is tall enough that every row fits, so child i is row i while the
        // list is unscrolled.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 5000);
    }

    static View row(CartProductList cart, int i) {
        return ((RecyclerView) cart.findViewById(R.id.rec_cart)).getChildAt(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** items, delivery, service and total charges as the screen shows them */
    static String charges(CartProductList cart) {
        return cart.textProductsCharges.getText() + " " + cart.textDeliveryCharges.getText() + " " + cart.textServiceCharges.getText() + " " + cart.textTotalCharges.getText();
    }

    @Test
    public void drawerOpensCartWhoseCountsDeleteAndBackAreSaved() throws Exception {
        Session session = loggedIn("0");
        fillCart(backend, session, "1", "8");
        CategoryList home = Robolectric.buildActivity(CategoryList.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_view_cart, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CartProductList.class.getName(), intent.getComponent().getClassName());

        CartProductList cart = openCart(intent);
        // Basmati 250 x1 (delivery 20), Potatoes 80 x2 (delivery 10), service 30
        assertEquals("Basmati Rice", text(row(cart, 0), R.id.textProductName));
        assertEquals("Potatoes", text(row(cart, 1), R.id.textProductName));
        // Items 250 + 80 x 2 = 410, delivery 20 + 10 = 30, service 30, total 410 + 30 + 30 = 470.
        assertEquals("410 30 30 470", charges(cart));

        row(cart, 0).findViewById(R.id.buttonIncrease).performClick();
        ((EditText) row(cart, 0).findViewById(R.id.edit_description)).setText("Cleaned");
        assertEquals("2", text(row(cart, 0), R.id.textCount));
        // Basmati at 2 makes 500 + 160 = 660. Its delivery stays 20, so the total is 660 + 30 + 30
        // = 720.
        assertEquals("660 30 30 720", charges(cart));

        row(cart, 1).findViewById(R.id.buttonDelete).performClick();
        layout(cart.findViewById(R.id.rec_cart));
        assertEquals(1, ((RecyclerView) cart.findViewById(R.id.rec_cart)).getAdapter().getItemCount());
        // Deleting Potatoes removes 160 and its delivery 10: 500 and 20, total 500 + 20 + 30 =
        // 550.
        assertEquals("500 20 30 550", charges(cart));
        assertEquals("1", cart.textItemCount.getText().toString());
        // The delete reaches the server in the background, so the test polls until the backend
        // cart no longer lists Potatoes.
        waitFor(() -> !cartHolds(backend, "Potatoes"));

        back(cart);
        assertEquals(CategoryList.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        // Back saves the changed count and the description; both must appear in the backend cart.
        waitFor(() -> cartHolds(backend, "\"quantity\":\"2\"") && cartHolds(backend, "Cleaned"));
    }

    @Test
    public void countsStayWithinMinAndMaxAndDeliveryIsChargedPerStartedBlock() throws Exception {
        Session session = loggedIn("0");
        fillCart(backend, session, "7", "8");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartProductList.class).putExtra("CustomerId", "1");
        CartProductList cart = openCart(intent);
        // Bananas 120 (1 to 5, delivery 15 per started 3), Potatoes 80 x2 (2 to 20, delivery 10 per started 10)
        View bananas = row(cart, 0), potatoes = row(cart, 1);
        // Bananas 120 + Potatoes 160 = 280, delivery 15 + 10 = 25, total 280 + 25 + 30 = 335.
        assertEquals("280 25 30 335", charges(cart));

        potatoes.findViewById(R.id.buttonDecrease).performClick();
        assertEquals("Count Can't be less than 2", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(potatoes, R.id.textCount));
        // At the minimum of 2 a decrease is refused with a toast, and its button is disabled.
        assertFalse(potatoes.findViewById(R.id.buttonDecrease).isEnabled());

        // Bananas from 2 to 5: prices 240, 360, 480, 600. Delivery is 15 at 2 and 30 from 3 on.
        for (String expected : new String[] {"240 15", "360 30", "480 30", "600 30"}) {
            bananas.findViewById(R.id.buttonIncrease).performClick();
            assertEquals(expected, text(bananas, R.id.textPrice) + " " + text(bananas, R.id.textDeliveryCharges));
        }
        bananas.findViewById(R.id.buttonIncrease).performClick();
        assertEquals("Count Can't be more than 5", ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(bananas, R.id.textCount));
        assertFalse(bananas.findViewById(R.id.buttonIncrease).isEnabled());
        // Bananas 600 + Potatoes 160 = 760, delivery 30 + 10 = 40, total 760 + 40 + 30 = 830.
        assertEquals("760 40 30 830", charges(cart));

        bananas.findViewById(R.id.buttonDecrease).performClick();
        bananas.findViewById(R.id.buttonDecrease).performClick();
        bananas.findViewById(R.id.buttonDecrease).performClick();
        assertTrue(bananas.findViewById(R.id.buttonIncrease).isEnabled());
        assertEquals("2", text(bananas, R.id.textCount));
        // Down from 5 to 2 re-enables the increase button: 240 + 160 = 400, delivery 15 + 10 = 25,
        // total 455.
        assertEquals("400 25 30 455", charges(cart));
    }

    @Test
    public void checkOutOpensTheOrderOnlyWhenEveryRowIsSavedAndAfterAFailureCanBeTappedAgain() throws Exception {
        Session session = loggedIn("0");
        fillCart(backend, session, "1", "8");
        // hold is false, so a matching request is cut off at once instead of left waiting.
        try (Line line = new Line(backend, false)) {
            CartProductList cart = openCart(new Intent(RuntimeEnvironment.getApplication(), CartProductList.class).putExtra("CustomerId", "1"));
            View checkOut = cart.findViewById(R.id.buttonToolbar);
            // the last row's save is cut off, then the first row's
            for (String cut : new String[] {"cust_cart_id=2&", "cust_cart_id=1&"}) {
                // Matched against "script?form", so "cust_cart_id=2&" selects only the save of
                // cart row 2. The "&" keeps ids such as 20 from matching.
                line.matching = cut;
                checkOut.performClick();
                settle();
                assertNull(shadowOf(cart).peekNextStartedActivity());
                assertEquals(cart.getString(R.string.connectionError), ShadowToast.getTextOfLatestToast());
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                // A failed save must leave no order started, show the error, close the dialog and
                // re-enable the button for another tap.
                assertTrue(checkOut.isEnabled());
            }
            // "none" is in no request, so every save passes and check-out opens PlaceOrder.
            line.matching = "none";
            checkOut.performClick();
            settle();
            assertEquals(PlaceOrder.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aDescriptionStaysWithItsRowWhileTheListScrolls() throws Exception {
        Session session = loggedIn("0");
        fillCart(backend, session, "1", "2", "3", "4", "5", "6");
        CartProductList cart = openCart(new Intent(RuntimeEnvironment.getApplication(), CartProductList.class).putExtra("CustomerId", "1"));
        ((EditText) row(cart, 0).findViewById(R.id.edit_description)).setText("Cleaned");
        // one row high, the list binds its row views to other rows as it scrolls down and up
        RecyclerView list = cart.findViewById(R.id.rec_cart);
        int height = row(cart, 0).getHeight();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // With the list one row high, it has a single visible row view, so each scroll binds that
        // view to another row.
        list.layout(0, 0, 1080, height);
        // Five rows down and five back up. A description kept only in the view would end up on
        // another row or be lost.
        for (int dy : new int[] {height, height, height, height, height, -height, -height, -height, -height, -height}) list.scrollBy(0, dy);
        back(cart);
        settle();
        // After back, the backend must hold "Cleaned" as an order description.
        assertTrue(cartHolds(backend, "\"order_description\":\"Cleaned\""));
    }

    /**
     * A line between the app and the stand-in. It passes each request on, except those whose
     * script name, "?" and form hold the text in matching: it holds them unanswered until closed,
     * or cuts them off at once.
     */
    static final class Line implements AutoCloseable {
        /**
         * Volatile because the test thread writes it while the server's handler threads read it.
         */
        volatile String matching = "none";
        private final HttpServer server;
        private final ExecutorService threads = Executors.newCachedThreadPool();
        private final CountDownLatch closed = new CountDownLatch(1);
        private final AtomicInteger matched = new AtomicInteger();

        Line(StubBackend backend, boolean hold) throws IOException {
            // Port 0 takes any free port, on the loopback address only.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // A cached pool gives each held request its own thread, so other requests keep
            // flowing.
            server.setExecutor(threads);
            server.createContext("/", ex -> {
                // Drops everything up to the last "/", leaving the script name that is forwarded
                // to the backend.
                String name = ex.getRequestURI().getPath().replaceAll(".*/", "");
                String form = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                if ((name + "?" + form).contains(matching)) {
                    matched.incrementAndGet();
                    try {
                        // When holding, the handler waits on the latch until close. Otherwise it
                        // closes the exchange with no response, which the app sees as a failed
                        // connection.
                        if (hold) closed.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    ex.close();
                    return;
                }
                // Forwarded with the same script name and form; the backend's reply body is
                // returned with status 200.
                byte[] reply = post(backend, name, form).getBytes(UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                ex.sendResponseHeaders(200, reply.length);
                ex.getResponseBody().write(reply);
                ex.close();
            });
            server.start();
            // Points MySingleton at this server; only a queue built after this line uses it.
            System.setProperty("solvavik.backend", "http://127.0.0.1:" + server.getAddress().getPort());
        }

        int matched() {
            return matched.get();
        }

        @Override
        public void close() {
            // Held handlers are released before the server stops, and shutdownNow interrupts any
            // still running.
            closed.countDown();
            server.stop(0);
            threads.shutdownNow();
        }
    }

    /** Taps the toolbar's back arrow. */
    static void back(android.app.Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation arrow is an ImageButton child of the Toolbar; every such child is
            // clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    /** Does the stand-in's cart of customer 1 hold this text? */
    static boolean cartHolds(StubBackend backend, String what) {
        try {
            // Customer 1 is fixed, and the whole reply text is searched, not a single field.
            return post(backend, "fetch_cart_items.php", "custID=1").contains(what);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
