/*
 * Tests the order list screen reached from the drawer's order-status item, its product detail
 * screen, and how both react to replies, filters and broadcasts. open logs in, fires the drawer
 * action, keeps the ActivityController so a test can destroy the screen, and waits for the first
 * adapter. orders lays out a list and joins its sub-order ids top down. after captures the current
 * adapter, runs an action and waits until the screen sets a new one, so each reply is read only
 * once it has replaced the old list. reuse rebinds a holder to another position to mimic
 * scrolling.
 */
package com.solvavik.customer.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.solvavik.R;
import com.solvavik.customer.AppTestBase;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.Adapter.OrderProductListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14 and 23: the order list from the drawer's "Order status". */
public class ShowOrderListTest extends AppTestBase {

    /**
     * Kept so a test can drive the lifecycle through destroy and then check the broadcast is
     * ignored.
     */
    private ActivityController<ShowOrderList> controller;
    private ShowOrderList screen;

    /** Opens the order list as the drawer does; the seeded customer's current orders show. */
    private Session open() {
        Session session = loggedIn("0");
        CategoryList home = Robolectric.buildActivity(CategoryList.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_order_status, 0);
        controller = Robolectric.buildActivity(ShowOrderList.class, shadowOf(home).getNextStartedActivity()).setup();
        screen = controller.get();
        // The adapter is null until the first reply; waiting here keeps every test from reading an
        // empty list.
        waitFor(() -> list(R.id.rec_order_products).getAdapter() != null);
        return session;
    }

    private RecyclerView list(int id) {
        return screen.findViewById(id);
    }

    /** the order numbers the list shows, top down */
    private String orders(int id) {
        RecyclerView list = list(id);
        // Lays the list out so getChildCount counts its rows; an unlaid RecyclerView has no
        // children.
        CartProductListTest.layout(list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) s.append(CartProductListTest.text(list.getChildAt(i), R.id.textSubOrderId)).append(' ');
        // trim drops the trailing space; an empty list gives an empty string.
        return s.toString().trim();
    }

    /** Does the action, waits for the list's new reply (and any other) and reads it. */
    private String after(Runnable action, int id) throws ReflectiveOperationException {
        // Compared by identity: the screen must set a new adapter for each reply, or the wait
        // never ends.
        RecyclerView.Adapter<?> shown = list(id).getAdapter();
        action.run();
        waitFor(() -> list(id).getAdapter() != shown);
        settle();
        return orders(id);
    }

    @Test
    public void showsCurrentOrdersReOrdersAndOpensItemDetails() throws Exception {
        Session session = open();
        // fillCart puts something in the cart first, so the three reordered products bring the
        // count to 4.
        CartProductListTest.fillCart(backend, session, "1");
        assertEquals("104 103 102 101", orders(R.id.rec_order_products));
        // 4 matches the four orders listed, beside their total charges.
        assertEquals("4 3890", screen.textItemsCount.getText() + " " + screen.textProductsCharges.getText());

        // 104 is Accepted, a status that allows ReOrder: its three products join the cart
        RecyclerView list = list(R.id.rec_order_products);
        assertEquals("ReOrder", CartProductListTest.text(list.getChildAt(0), R.id.textMobileNo));
        list.getChildAt(0).findViewById(R.id.textMobileNo).performClick();
        // The cart count is updated asynchronously, so the test waits for it.
        waitFor(() -> session.getCustomerCartCount() == 4);
        assertEquals(CartProductList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The same row's rider button opens the order's product list, passing the order id as
        // OrderId.
        list.getChildAt(0).findViewById(R.id.buttonItemRider).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals("104", details.getStringExtra("OrderId"));
        ShowOrderProductList products = Robolectric.buildActivity(ShowOrderProductList.class, details).setup().get();
        RecyclerView rows = products.findViewById(R.id.rec_order_products);
        waitFor(() -> rows.getAdapter() != null);
        CartProductListTest.layout(rows);
        assertEquals(3, rows.getChildCount());
        assertEquals("Red Lentils", CartProductListTest.text(rows.getChildAt(0), R.id.textProductName));
        // The third product row's sub-order id is 104_3.
        assertEquals("104_3", CartProductListTest.text(rows.getChildAt(2), R.id.textSubOrderId));
    }

    @Test
    public void reOrderOpensTheCartOnceItsReplyHasComeAndAFailedOneClosesItsDialog() throws Exception {
        Session session = open();
        // an empty cart: the reply's three products are what the cart opens with
        View reOrder = row(list(R.id.rec_order_products), 0).findViewById(R.id.textMobileNo);
        reOrder.performClick();
        settle();
        // With an empty cart the count becomes exactly 3, and the cart opens only after the reply.
        assertEquals(3, session.getCustomerCartCount().intValue());
        assertEquals(CartProductList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Stopping the backend makes the next ReOrder fail with the connection error toast, and
        // its progress dialog must close too.
        backend.stop();
        reOrder.performClick();
        settle();
        assertEquals(screen.getString(R.string.connectionError), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The holder showing one row is bound to another, as when the list scrolls. */
    private static void reuse(RecyclerView list, View view, int position) {
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(view), position);
    }

    @Test
    public void reusedRowViewsShowTheirOwnRow() throws Exception {
        // 103, with its rider, is ready for dispatch
        CartProductListTest.post(backend, "update_order_status.php", "cust_ID=1&store_ID=&order_ID=103&sub_Order_ID=&status_ID=6&user_type=Customer");
        // The status is posted before opening, so the list loads with 103 already in its new
        // state.
        open();
        RecyclerView list = list(R.id.rec_order_products);
        View reOrder = row(list, 0), rider = row(list, 1);
        // Row 1 shows the rider's number in the same view that reads ReOrder on row 0, so that
        // view serves both roles.
        assertEquals("03041112233", CartProductListTest.text(rider, R.id.textMobileNo));
        // the dialer needs no call permission
        rider.findViewById(R.id.textMobileNo).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI only opens the dialer with the number filled in.
        assertEquals(Intent.ACTION_DIAL + " tel:03041112233", dial.getAction() + " " + dial.getData());

        CheckBox dispatched = rider.findViewById(R.id.chkBoxDispatch);
        assertTrue(dispatched.isEnabled());
        dispatched.performClick();
        // Totals are read after ticking dispatch so the rebind below can be checked not to change
        // them.
        String totals = screen.textItemsCount.getText() + " " + screen.textProductsCharges.getText();
        // Binding the rider row's holder to row 0 must not carry the tick or the enabled state
        // over.
        reuse(list, rider, 0);
        assertFalse(dispatched.isChecked() || dispatched.isEnabled());
        assertEquals(totals, screen.textItemsCount.getText() + " " + screen.textProductsCharges.getText());
        reuse(list, reOrder, 2);
        // The former ReOrder view, bound to row 2, now shows 102's number instead.
        assertEquals("04211112222", CartProductListTest.text(reOrder, R.id.textMobileNo));

        // 102's second product is not available; its view reused for the first shows the first
        row(list, 2).findViewById(R.id.buttonItemRider).performClick();
        ShowOrderProductList products = Robolectric.buildActivity(ShowOrderProductList.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView rows = products.findViewById(R.id.rec_order_products);
        waitFor(() -> rows.getAdapter() != null);
        View missing = row(rows, 1);
        // Binding the unavailable row's holder to row 0 must uncheck the box.
        reuse(rows, missing, 0);
        assertFalse(((CheckBox) missing.findViewById(R.id.chkBoxNotAvailable)).isChecked());
        // The adapter's static data still marks the second product unavailable, so the rebind
        // changed only the view.
        assertEquals("1", OrderProductListAdapter.orderProductData.get(1).getNot_Available());
    }

    @Test
    public void loadsAtOnceLeaveNoDialogAndAClosedListIgnoresTheBroadcast() throws Exception {
        open();
        // the current tab tapped while the history is loading
        screen.findViewById(R.id.textServices).performClick();
        screen.findViewById(R.id.textProducts).performClick();
        settle();
        // Every dialog shown along the way must be closed once both replies have landed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());

        RecyclerView.Adapter<?> shown = list(R.id.rec_order_products).getAdapter();
        // After destroy the broadcast must not reach the screen, so the adapter stays the same
        // object.
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("notificationid"));
        settle();
        assertSame(shown, list(R.id.rec_order_products).getAdapter());
    }

    @Test
    public void statusFilterSortsAndHistoryTab() throws Exception {
        open();
        Spinner status = screen.findViewById(R.id.spinnerShowStatus), sort = screen.findViewById(R.id.spinnerSortBy);
        int current = R.id.rec_order_products;
        // Status positions 4 and 5 each leave a single order; position 0 lists all four again.
        assertEquals("103", after(() -> status.setSelection(4), current));
        assertEquals("104", after(() -> status.setSelection(5), current));
        assertEquals("104 103 102 101", after(() -> status.setSelection(0), current));
        // sorts are shown largest first; a sort keeps the filter chosen ("All Orders" here)
        assertEquals("103 104 102 101", after(() -> sort.setSelection(1), current));
        assertEquals("101 102 103 104", after(() -> sort.setSelection(2), current));
        assertEquals("104 102 103 101", after(() -> sort.setSelection(3), current));
        assertEquals("104 102 101 103", after(() -> sort.setSelection(4), current));

        // past orders, still by item count
        assertEquals("105 106", after(() -> screen.findViewById(R.id.textServices).performClick(), R.id.rec_order_products_hist));
        // The items count follows the shown tab: two past orders.
        assertEquals("2", screen.textItemsCount.getText().toString());
        // back on the current tab, current orders are fetched again
        after(() -> screen.findViewById(R.id.textProducts).performClick(), current);
        // Returning to the current tab fetches again and restores the totals 4 and 3890.
        assertEquals("4 3890", screen.textItemsCount.getText() + " " + screen.textProductsCharges.getText());
    }

    @Test
    public void notificationBroadcastReloadsTheOrders() throws Exception {
        Session session = open();
        CartProductListTest.fillCart(backend, session, "9");
        // The new order is placed through the backend directly, so the screen learns of it only
        // through the broadcast.
        CartProductListTest.post(backend, "place_order.php", "cust_ID=1&address=&order_description=");
        String shown = after(() -> LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("notificationid")), R.id.rec_order_products);
        // The new order 108 comes first, above the four seeded ones.
        assertEquals("108 104 103 102 101", shown);
    }
}
