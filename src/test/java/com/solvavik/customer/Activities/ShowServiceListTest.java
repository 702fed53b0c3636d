/*
 * Tests the service order list opened from the drawer, its status and sort spinners, the current
 * and history tabs, and the charge totals. open logs in, passes a fake menu item to the drawer
 * handler and rebuilds the started intent. rows settles pending replies, lays the list out tall
 * enough for its rows and joins each row's id and name, so each check reads the list the last
 * reply produced.
 */
package com.solvavik.customer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.R;
import com.solvavik.customer.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;


/** Job 15: drawer "Service status" → ShowServiceList (fetch_order_services.php), its filter, sort and tabs. */
public class ShowServiceListTest extends AppTestBase {

    private ShowServiceList open() {
        loggedIn("0");
        CategoryList home = Robolectric.buildActivity(CategoryList.class).setup().get();
        // A RoboMenuItem carrying only the id is enough for the handler.
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_service_status));
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ShowServiceList.class, next).setup().get();
    }

    /** The rows' ids and names once the replies are in. */
    private static String rows(RecyclerView list) throws ReflectiveOperationException {
        // Settling first lets a filter's or sort's reply land before the rows are read.
        settle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // 4000 pixels high lays out all the rows here so getChildCount counts them all.
        list.layout(0, 0, 1080, 4000);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            s.append(i == 0 ? "" : " ").append(text(row, R.id.textOrderServiceId)).append(':').append(text(row, R.id.textServiceName));
        }
        return s.toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerOpensCurrentServicesAndViewDetail() throws Exception {
        ShowServiceList screen = open();
        RecyclerView list = screen.findViewById(R.id.rec_order_services);
        assertEquals("502:Electrician 501:Plumber 503:AC Repair", rows(list));
        View first = list.getChildAt(0);
        assertEquals("Request Submitted", text(first, R.id.textServiceOrderStatus));
        assertEquals("Bilal Electric", text(first, R.id.textRiderName));
        // the dialer needs no call permission
        first.findViewById(R.id.textMobileNo).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());

        first.findViewById(R.id.buttonViewDetail).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowServiceDetailList.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("Order_service_id"));
    }

    @Test
    public void statusFilterSortAndHistoryTab() throws Exception {
        ShowServiceList screen = open();
        RecyclerView list = screen.findViewById(R.id.rec_order_services);
        RecyclerView hist = screen.findViewById(R.id.rec_order_services_hist);
        Spinner status = screen.findViewById(R.id.spinnerShowStatus);
        Spinner sort = screen.findViewById(R.id.spinnerSortBy);
        // The first read waits for the initial load.
        rows(list);

        String[] byStatus = {"502:Electrician 501:Plumber 503:AC Repair", "502:Electrician 501:Plumber",
                "503:AC Repair 505:Electrician", "504:Plumber"};
        // byStatus is indexed by spinner position; ending on 0 leaves the full list for the sort
        // checks.
        for (int i : new int[] {1, 2, 3, 0}) {
            status.setSelection(i);
            assertEquals(status.getSelectedItem().toString(), byStatus[i], rows(list));
        }
        // sorting keeps the chosen status (all current services here), newest provider / service first
        String[] bySort = {null, "503:AC Repair 502:Electrician 501:Plumber", "502:Electrician 501:Plumber 503:AC Repair",
                "501:Plumber 502:Electrician 503:AC Repair"};
        // bySort[0] is null because position 0 is never checked.
        for (int i : new int[] {1, 3, 2}) {
            sort.setSelection(i);
            assertEquals(sort.getSelectedItem().toString(), bySort[i], rows(list));
        }
        status.setSelection(2);
        rows(list);
        sort.setSelection(3);
        // Sorting after choosing status 2 keeps that filter, giving its two services in sort 3's
        // order.
        assertEquals("505:Electrician 503:AC Repair", rows(list));

        screen.findViewById(R.id.textServiceStatusHist).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, hist.getVisibility());
        assertEquals("504:Plumber 505:Electrician", rows(hist));
        // History rows hide the phone number.
        assertEquals(View.INVISIBLE, hist.getChildAt(0).findViewById(R.id.textMobileNo).getVisibility());

        RecyclerView.Adapter<?> past = hist.getAdapter();
        screen.findViewById(R.id.textServiceStatus).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, hist.getVisibility());
        // Back on the current tab the full current list shows again.
        assertEquals("502:Electrician 501:Plumber 503:AC Repair", rows(list));
        screen.findViewById(R.id.textServiceStatusHist).performClick();
        settle();
        assertSame(past, hist.getAdapter()); // history is fetched once
    }

    @Test
    public void chargesAddUpOnTheShownList() throws Exception {
        ShowServiceList screen = open();
        rows(screen.findViewById(R.id.rec_order_services));
        // Called directly with charges 1500 for 1 service, the totals read 1 and 1500.
        screen.updateCharges(1500, 1);
        assertEquals("1 1500", screen.textItemsCount.getText() + " " + screen.textProductsCharges.getText());
    }
}
