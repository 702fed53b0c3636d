/*
 * Robolectric test of the drawer's How it works and Share entries for a customer logged in with
 * Urdu. Each entry starts MessageDisplay with a messageId extra, "11" for How it works. The screen
 * built from the Share intent fetches its message and shows the Urdu text.
 */
package com.solvavik.customer.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.solvavik.R;
import com.solvavik.customer.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 19: the drawer's "How it works" and "Share" open MessageDisplay, which shows the message in the customer's language. */
public class MessageDisplayTest extends AppTestBase {

    @Test
    public void drawerEntriesShowTheirMessage() {
        loggedIn("1");
        CategoryList home = Robolectric.buildActivity(CategoryList.class).setup().get();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.nav_howitworks, 0);
        assertEquals("11", shadowOf(home).getNextStartedActivity().getStringExtra("messageId"));
        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageDisplay.class.getName(), share.getComponent().getClassName());

        // Building from the started intent passes its messageId on. The text loads asynchronously,
        // so the test waits until any text appears.
        MessageDisplay screen = Robolectric.buildActivity(MessageDisplay.class, share).setup().get();
        TextView text = screen.findViewById(R.id.textMessage);
        waitFor(() -> text.getText().length() > 0);
        assertEquals("ایپ دوستوں سے شیئر کریں: وہ سائن اپ پر آپ کا موبائل نمبر بطور حوالہ لکھ سکتے ہیں۔", text.getText().toString());
    }
}
