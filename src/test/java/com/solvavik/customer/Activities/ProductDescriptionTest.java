/*
 * Drives the product detail screen through Robolectric, both from a product-list row tap and
 * opened directly with extras. The open helper builds the activity from an intent and blocks until
 * the name view is filled, so no assertion reads a view before the product reply is shown. text
 * reads any TextView on the screen as a string. Each test then clicks the like, favourite and
 * toolbar cart views and checks the screen text, the toasts and the stored customer fields.
 */
package com.solvavik.customer.Activities;

import static com.solvavik.customer.Activities.ProductListTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solvavik.R;
import com.solvavik.customer.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 11: a product row opens its details, with like, favourite and cart buttons. */
public class ProductDescriptionTest extends AppTestBase {

    /**
     * Set by open; each test must call open before text or any findViewById on it, or they throw
     * on null.
     */
    private ProductDescription details;

    private void open(Intent intent) {
        details = Robolectric.buildActivity(ProductDescription.class, intent).setup().get();
        // The name view starts empty, so a non-empty name means the product reply has been shown;
        // without this wait the assertions could run before it.
        waitFor(() -> !text(R.id.textProductName).isEmpty());
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void productRowOpensDetailsWithLikeFavouriteAndCart() {
        loggedIn("0");
        ProductList list = ProductListTest.riceTile();
        // Tab index 2 is Rice (Flour, Pulses, Rice), and its row 0 is Basmati Rice, as
        // ProductListTest asserts.
        row(page(list, 2), 0).performClick();
        // The tap only records the started intent; it is caught here and rebuilt into the detail
        // screen by open.
        Intent tap = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDescription.class.getName(), tap.getComponent().getClassName());
        open(tap);
        assertEquals("Basmati Rice", text(R.id.textProductName));
        assertEquals("Rice", text(R.id.textProducCategory));
        assertEquals("250", text(R.id.textProductPrice));
        assertEquals("Product Description:\nAged long grain rice", text(R.id.textProductDescription));
        // The product starts with 2 likes and is already a favourite, so the button offers
        // removal.
        assertEquals("2", text(R.id.txtProductLikesCount));
        assertEquals("Remove from favourites", text(R.id.buttonAddFavourite));

        details.findViewById(R.id.textProductLikes).performClick();
        assertEquals("1", text(R.id.txtProductLikesCount));
        // The count changes on the screen at once, but the stored likes update asynchronously, so
        // the test waits for them to read [6].
        waitFor(() -> storedCustomer("1", "likes").equals("[6]"));

        details.findViewById(R.id.buttonAddFavourite).performClick();
        // Removal is confirmed by the toast, then favourites drop to [11]; adding again appends 1
        // at the end, giving [11, 1].
        waitFor(() -> "Favourites Removed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Add to favourites", text(R.id.buttonAddFavourite));
        assertEquals("[11]", storedCustomer("1", "favourites"));
        details.findViewById(R.id.buttonAddFavourite).performClick();
        waitFor(() -> "Favourites Added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[11, 1]", storedCustomer("1", "favourites"));

        details.findViewById(R.id.buttonToolbar).performClick();
        // With an empty cart the toolbar cart only toasts instead of opening the cart.
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlikedProductWithoutDescriptionAndCartWithItems() {
        // setCartCount(1) on the returned session makes the cart non-empty, so the toolbar later
        // opens CartProductList rather than toasting.
        loggedIn("0").setCartCount(1);
        // ProductId 2 has no description, so the description view stays empty, with no label
        // either.
        open(new Intent().putExtra("ProductId", "2").putExtra("CartFlag", "1"));
        assertEquals("", text(R.id.textProductDescription));
        assertEquals("Add to favourites", text(R.id.buttonAddFavourite));
        assertEquals("0", text(R.id.txtProductLikesCount));
        details.findViewById(R.id.textProductLikes).performClick();
        assertEquals("1", text(R.id.txtProductLikesCount));
        // Here the click adds a like: the count goes from 0 to 1 and 2 is appended after the
        // stored 1 and 6.
        waitFor(() -> storedCustomer("1", "likes").equals("[1, 6, 2]"));

        details.findViewById(R.id.buttonToolbar).performClick();
        assertEquals(CartProductList.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // Opening the cart also finishes the detail screen.
        assertTrue(details.isFinishing());
    }
}
