/*
 * Exercises the product list screen reached three ways: a sub-category tile on the home screen,
 * the drawer's search item and the drawer's favourites item. riceTile and fromDrawer build the
 * home activity, trigger the navigation and rebuild the started intent as a ProductList. tabs
 * reads the tab captions, page selects a tab and pulls the RecyclerView from the fragment the
 * pager adapter gives, and text reads a row's TextView. riceTile, tabs, page and text are
 * package-level so ProductDescriptionTest reuses them. The tests check tab order, row content,
 * search validation, the cart and like buttons, and Urdu rendering.
 */
package com.solvavik.customer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.solvavik.R;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.AppTestBase;
import com.solvavik.customer.fragment.ProductListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 7-10: a sub-category's products in tabs, search, favourites, and the rows' cart and like buttons. */
public class ProductListTest extends AppTestBase {

    /** Opens Grocery on the home screen and taps its Rice tile (the third of Flour, Pulses, Rice). */
    static ProductList riceTile() {
        // Builds a fresh home screen on each call, so a second call, as in the cart test, loads
        // again and shows the current cart state.
        CategoryList home = Robolectric.buildActivity(CategoryList.class).setup().get();
        RecyclerView cats = home.findViewById(R.id.rec_cat);
        // The category adapter is set only once its reply arrives; tapping rows earlier would find
        // none.
        waitFor(() -> cats.getAdapter() != null);
        row(cats, 0).performClick();
        // Tapping category row 0 expands it; position 2 of its nested sub-category list is the
        // Rice tile.
        row(row(cats, 0).findViewById(R.id.rec_sub_cat), 2).performClick();
        // The tile tap only records the started intent; building ProductList from it carries the
        // tile's extras into the new screen.
        ProductList list = Robolectric.buildActivity(ProductList.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Three tabs mean the products reply has been turned into pages.
        waitFor(() -> tabs(list).size() == 3);
        return list;
    }

    private ProductList fromDrawer(int item) {
        CategoryList home = Robolectric.buildActivity(CategoryList.class).setup().get();
        // Calls the drawer handler directly with the real menu item, skipping the drawer's own UI.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return Robolectric.buildActivity(ProductList.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static List<String> tabs(ProductList list) {
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        List<String> names = new ArrayList<>();
        // Reads indexes 0 to count-1 in order, so the list matches the tab order on screen.
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(tabs.getTabAt(i).getText().toString());
        return names;
    }

    /** Selects the tab and returns the product list it shows. */
    static RecyclerView page(ProductList list, int tab) {
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        ViewPager pager = list.findViewById(R.id.viewPager);
        // Asks the pager adapter for the fragment at that position, so its recyclerView field can
        // be read without swiping the pager.
        return ((ProductListFragment) pager.getAdapter().instantiateItem(pager, tab)).recyclerView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void subCategoryTileShowsItsTabWithProductRows() {
        loggedIn("0");
        ProductList list = riceTile();
        assertEquals(List.of("Flour", "Pulses", "Rice"), tabs(list));
        // The tile's position 2 opens the list on the Rice page.
        assertEquals(2, ((ViewPager) list.findViewById(R.id.viewPager)).getCurrentItem());
        // The category name is not inside the toolbar, so it is looked up from the root view.
        assertEquals("Grocery", text(list.findViewById(R.id.toolbar).getRootView(), R.id.categoryName));
        RecyclerView rice = page(list, 2);
        assertEquals(2, rice.getAdapter().getItemCount());
        View basmati = row(rice, 0);
        assertEquals("Basmati Rice", text(basmati, R.id.textProductName));
        assertEquals("250", text(basmati, R.id.textProductPrice));
        assertEquals("/kg", text(basmati, R.id.textProductUnit));
        assertEquals("Sella Rice", text(row(rice, 1), R.id.textProductName));
        // Page 1 (Pulses) also holds 2 products, showing each tab gets its own list.
        assertEquals(2, page(list, 1).getAdapter().getItemCount());
    }

    /** A tile position past the tabs the products make shows the first tab, and the tabs still turn the pages. */
    @Test
    public void tilePositionPastTheTabsShowsTheFirst() {
        loggedIn("0");
        // SubCatPosition 2 is out of range when only two tabs (0 and 1) exist, so the pager falls
        // back to 0.
        Intent dairy = new Intent(RuntimeEnvironment.getApplication(), ProductList.class)
                .putExtra("CategoryId", "3").putExtra("CategoryName", "Dairy").putExtra("SubCatPosition", "2").putExtra("SubCatName", "Yogurt");
        ProductList list = Robolectric.buildActivity(ProductList.class, dairy).setup().get();
        waitFor(() -> tabs(list).size() == 2);
        ViewPager pager = list.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // After the fallback, selecting a tab still moves the pager.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void searchNeedsTwoCharactersAndShowsResultsInTabs() {
        loggedIn("0");
        ProductList list = fromDrawer(R.id.nav_search_product);
        EditText box = list.findViewById(R.id.edit_search_product);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText("e");
        list.findViewById(R.id.btn_search).performClick();
        // A single character is refused with an error on the box.
        assertEquals("Enter atleast 2 character!", box.getError().toString());

        box.setText("ES");
        // Enter in the box starts the search just as the button does.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> tabs(list).size() == 3);
        // Search results are grouped by sub-category, one tab each, in this order.
        assertEquals(List.of("Fruits", "Milk", "Vegetables"), tabs(list));
        assertEquals("Apples", text(row(page(list, 0), 0), R.id.textProductName));
        assertEquals(2, page(list, 2).getAdapter().getItemCount());

        box.setText("zz");
        list.findViewById(R.id.btn_search).performClick();
        waitFor(() -> "Nothing found".equals(ShadowToast.getTextOfLatestToast()));
        // A search with no match toasts and clears the three tabs of the previous search.
        assertEquals(0, tabs(list).size());
    }

    @Test
    public void favouritesListsTheCustomersFavourites() {
        loggedIn("0");
        ProductList list = fromDrawer(R.id.nav_fav);
        waitFor(() -> tabs(list).size() == 2);
        // Favourites are grouped into tabs by sub-category too.
        assertEquals(List.of("Milk", "Rice"), tabs(list));
        assertEquals("Fresh Milk", text(row(page(list, 0), 0), R.id.textProductName));
        assertEquals("Basmati Rice", text(row(page(list, 1), 0), R.id.textProductName));
    }

    @Test
    public void rowButtonsAddToCartAndToggleLikes() {
        Session session = loggedIn("0");
        ProductList list = riceTile();
        list.findViewById(R.id.buttonToolbar).performClick();
        // An empty cart makes the toolbar toast instead of opening the cart.
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());

        RecyclerView rice = page(list, 2);
        TextView add = row(rice, 0).findViewById(R.id.buttonAddCart);
        add.performClick();
        waitFor(() -> "Item Added to Cart".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Item added", add.getText().toString());
        assertFalse(add.isEnabled());
        assertEquals("1", text(list.findViewById(R.id.toolbar), R.id.textItemCount));
        // A successful add relabels and disables the button, and raises both the toolbar count and
        // the session's cart count to 1.
        assertEquals(1, (int) session.getCustomerCartCount());

        row(rice, 0).findViewById(R.id.textProductLikes).performClick();
        row(rice, 1).findViewById(R.id.textProductLikes).performClick();
        // Likes both rice rows; the stored likes update asynchronously, so the test waits for
        // them.
        waitFor(() -> storedCustomer("1", "likes").equals("[6, 2]"));

        // A freshly built list shows Basmati as already added, so the disabled state comes from
        // the cart, not only from the click.
        TextView again = row(page(riceTile(), 2), 0).findViewById(R.id.buttonAddCart);
        assertEquals("Item added", again.getText().toString());
        assertFalse(again.isEnabled());

        // the added row's view, recycled for a product not in the cart, can add it again
        rice.getAdapter().bindViewHolder(rice.getChildViewHolder(row(rice, 0)), 1);
        // add is the TextView owned by that row's holder, so binding it to position 1 (Sella, not
        // in the cart) enables it again.
        assertTrue(add.isEnabled());

        list.findViewById(R.id.buttonToolbar).performClick();
        assertEquals(CartProductList.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // With items in the cart, the toolbar opens CartProductList and closes this list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void urduListSortsUrduTabsAndPutsTheUnitSlashAfter() {
        // With "1" the screen is expected to show Urdu names, as the assertions below check.
        loggedIn("1");
        ProductList list = riceTile();
        assertEquals(List.of("آٹا", "دالیں", "چاول"), tabs(list));
        View basmati = row(page(list, 2), 0);
        assertEquals("باسمتی چاول", text(basmati, R.id.textProductName));
        // In Urdu the slash follows the unit instead of leading it.
        assertEquals("کلو/", text(basmati, R.id.textProductUnit));
    }
}
