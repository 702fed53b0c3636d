/*
 * Robolectric tests of the order screen and of the cart's route into it, using CartProductListTest
 * helpers to fill, open and inspect the backend cart. One test goes from Check Out into PlaceOrder
 * through the address toggle, the submit and the two buttons shown afterwards. Another checks
 * which message each refused order opens. The last holds the order request past the app's timeout
 * and checks it reached the backend only once.
 */
package com.solvavik.customer.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvavik.R;
import com.solvavik.customer.AppTestBase;
import com.solvavik.customer.APIs.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: placing an order, from the cart's Check Out. */
public class PlaceOrderTest extends AppTestBase {

    @Test
    public void checkOutSavesRowsThenPlacesTheOrderToAnotherAddress() throws Exception {
        Session session = loggedIn("0");
        CartProductListTest.fillCart(backend, session, "1", "8");
        CartProductList cart = CartProductListTest.openCart(new Intent(RuntimeEnvironment.getApplication(), CartProductList.class).putExtra("CustomerId", "1"));
        CartProductListTest.row(cart, 0).findViewById(R.id.buttonIncrease).performClick();
        // Check Out passes the charges to PlaceOrder as string extras: 660 for items, 30 for
        // delivery, 30 for service.
        cart.findViewById(R.id.buttonToolbar).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(PlaceOrder.class.getName(), intent.getComponent().getClassName());
        assertEquals("660 30 30", intent.getExtras().getString("ItemCharges") + " " + intent.getExtras().getString("DeliveryCharges") + " " + intent.getExtras().getString("ServiceCharges"));
        // The raised quantity reaches the backend cart only after PlaceOrder has started, so it is
        // awaited on its own.
        waitFor(() -> CartProductListTest.cartHolds(backend, "\"quantity\":\"2\",\"min_quantity\":\"1\""));

        PlaceOrder screen = Robolectric.buildActivity(PlaceOrder.class, intent).setup().get();
        EditText address = screen.findViewById(R.id.editTextAddress);
        TextView time = screen.findViewById(R.id.textOrderDeliveryTimeMessage);
        // The delivery time message comes from the backend; the address field starts filled with
        // the stored address and locked.
        waitFor(() -> time.getText().length() > 0);
        assertEquals("Your order will be delivered within 45 minutes.", time.getText().toString());
        assertEquals("House 12, Block C, Model Town, Lahore City, Lahore", address.getText().toString());
        assertFalse(address.isEnabled());
        View other = screen.findViewById(R.id.checkboxOtherAddress);
        // Checking Other Address unlocks and empties the field; unchecking it locks the field and
        // restores the stored address.
        other.performClick();
        assertTrue(address.isEnabled());
        assertEquals("", address.getText().toString());
        other.performClick();
        assertFalse(address.isEnabled());
        assertEquals("House 12, Block C, Model Town, Lahore City, Lahore", address.getText().toString());
        other.performClick();
        address.setText("Flat 7, Gulberg");

        Button submit = screen.findViewById(R.id.buttonSubmitOrder);
        submit.performClick();
        // Success shows as the button's new label. The button is then disabled, the Session cart
        // count drops to 0 and the backend cart no longer holds the item.
        waitFor(() -> submit.getText().toString().equals("Order Placed"));
        assertFalse(submit.isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayoutNewAndTrackOrder).getVisibility());
        assertEquals(0, (int) session.getCustomerCartCount());
        assertFalse(CartProductListTest.cartHolds(backend, "Basmati"));

        screen.findViewById(R.id.buttonTrackOrder).performClick();
        Intent track = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowOrderList.class.getName(), track.getComponent().getClassName());
        // Track Order opens the order list with history_interface passed as the string "false".
        assertEquals("false", track.getStringExtra("history_interface"));
        screen.findViewById(R.id.buttonPlaceOrder).performClick();
        assertEquals(CategoryList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachReplyOpensItsMessage() throws Exception {
        // Only customer 1's record is marked blocked; the loop reuses one Session and switches
        // customer through setcustomerValues.
        storedCustomer("1", "blocked", true);
        Session session = new Session(RuntimeEnvironment.getApplication());
        // blocked customer 1: message 7; customer 2's empty cart: 9; customer 3's first order: 4
        for (String[] c : new String[][] {{"1", "7"}, {"2", "9"}, {"3", "4"}}) {
            session.setcustomerValues(c[0], "", "0", "0", "", "0", "s" + c[0], "0", "");
            // Only customer 3 gets a cart, so customer 2 places an order with an empty one.
            if (c[0].equals("3")) CartProductListTest.fillCart(backend, session, "2");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceOrder.class)
                    .putExtra("ItemCharges", "220").putExtra("DeliveryCharges", "20").putExtra("ServiceCharges", "30");
            PlaceOrder screen = Robolectric.buildActivity(PlaceOrder.class, intent).setup().get();
            screen.findViewById(R.id.buttonSubmitOrder).performClick();
            // Each refusal opens MessageDisplay with its message id and finishes the order screen.
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(MessageDisplay.class.getName(), next.getComponent().getClassName());
            assertEquals(c[1], next.getStringExtra("messageId"));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void anOrderThatTimesOutIsNotSentAgain() throws Exception {
        Session session = loggedIn("0");
        CartProductListTest.fillCart(backend, session, "1");
        // try-with-resources closes the Line even when an assertion fails.
        try (CartProductListTest.Line line = new CartProductListTest.Line(backend, true)) {
            line.matching = "place_order.php?";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceOrder.class)
                    .putExtra("ItemCharges", "250").putExtra("DeliveryCharges", "20").putExtra("ServiceCharges", "30");
            PlaceOrder screen = Robolectric.buildActivity(PlaceOrder.class, intent).setup().get();
            settle();
            screen.findViewById(R.id.buttonSubmitOrder).performClick();
            // Read right after the click, while the progress dialog is showing.
            Dialog progress = ShadowDialog.getLatestDialog();
            long sent = System.currentTimeMillis();
            // The post is held past the app's 10 s timeout. waitFor gives up after 10 s, so this waits in two steps.
            waitFor(() -> line.matched() == 1 && System.currentTimeMillis() - sent > 5000);
            waitFor(() -> !progress.isShowing());
            // After the timeout the dialog closes and the connection error string shows as a
            // toast.
            assertEquals(screen.getString(R.string.connectionError), ShadowToast.getTextOfLatestToast());
            // Still one matched request: after the timeout the app does not post the order again.
            assertEquals(1, line.matched());
        }
    }
}
