/*
 * Robolectric tests that log in with a language code, start the home screen and drive it through
 * its views, then check the screens it starts, the Session values and the customer record kept by
 * the backend. Language "0" gives English and "1" gives Urdu, as the Urdu tests show. Lists,
 * slider and backend writes arrive asynchronously, so each check on them goes through waitFor,
 * while changes the screen makes on the spot are asserted straight after the click. Helpers
 * inherited from AppTestBase, such as row, settle and storedCustomer, do the lookups.
 */
package com.solvavik.customer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.solvavik.R;
import com.solvavik.backend.StubBackend;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 5, 6, 20, 21: the home screen, its language buttons, profile picture menu and logout. */
public class CategoryListTest extends AppTestBase {

    /**
     * Logs in with the given language, builds and sets up CategoryList, and then blocks until the
     * category and service lists each hold three rows and the slider has an adapter. A test can
     * then read rows at once instead of racing the backend replies that fill these lists.
     */
    private CategoryList open(String language) {
        loggedIn(language);
        CategoryList home = Robolectric.buildActivity(CategoryList.class).setup().get();
        waitFor(() -> count(home, R.id.rec_cat) == 3 && count(home, R.id.rec_ser) == 3
                && ((ViewPager2) home.findViewById(R.id.imageSlider)).getAdapter() != null);
        return home;
    }

    /**
     * Returns -1 while the RecyclerView has no adapter yet, so a waitFor condition that compares
     * the count with 3 stays false instead of throwing a NullPointerException before the data
     * arrives.
     */
    private static int count(CategoryList home, int id) {
        RecyclerView.Adapter<?> a = ((RecyclerView) home.findViewById(id)).getAdapter();
        return a == null ? -1 : a.getItemCount();
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView inside that row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsCategoriesServicesSliderAndTabs() {
        CategoryList home = open("0");
        RecyclerView cats = home.findViewById(R.id.rec_cat);
        View grocery = row(cats, 0);
        assertEquals("Grocery", text(grocery, R.id.txt_cat_name));
        // Clicking a category row expands a sub category grid inside that same row, laid out three
        // to a line.
        grocery.performClick();
        RecyclerView subs = grocery.findViewById(R.id.rec_sub_cat);
        assertEquals(View.VISIBLE, subs.getVisibility());
        assertEquals(3, ((GridLayoutManager) subs.getLayoutManager()).getSpanCount());
        View rice = row(subs, 2);
        assertEquals("Rice", text(rice, R.id.txt_sub_cat_name));
        // Rice sits at position 2 of Grocery's grid, so the started ProductList gets category id
        // "1", position "2" and the name as string extras.
        rice.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductList.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("CategoryId"));
        assertEquals("2", next.getStringExtra("SubCatPosition"));
        assertEquals("Rice", next.getStringExtra("SubCatName"));

        assertEquals("Plumber", text(row(home.findViewById(R.id.rec_ser), 0), R.id.textServiceName));
        ViewPager2 slider = home.findViewById(R.id.imageSlider);
        // ViewPager2 keeps its pages in an internal RecyclerView, its child 0, so the first
        // slide's caption is read through that list.
        assertEquals("Fresh fruit and vegetables", text(row((RecyclerView) slider.getChildAt(0), 0), R.id.tv_auto_image_slider));
        // The Services and Products tabs swap which list shows; the hidden list becomes INVISIBLE
        // rather than GONE, so it keeps its layout space.
        home.findViewById(R.id.textServices).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rec_ser).getVisibility());
        assertEquals(View.INVISIBLE, cats.getVisibility());
        home.findViewById(R.id.textProducts).performClick();
        assertEquals(View.VISIBLE, cats.getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.rec_ser).getVisibility());
    }

    /** Empties a category's sub category list in the backend stand-in. */
    private void noSubCategories(int category) throws ReflectiveOperationException {
        // Uses reflection to reach StubBackend's private data field, then its categories list,
        // then the chosen category's subcategories list, and clears that list in place. Index 2 is
        // the third category. It must run before the screen opens so the screen loads the emptied
        // data. A field name that is absent throws ReflectiveOperationException.
        Field data = StubBackend.class.getDeclaredField("data");
        data.setAccessible(true);
        Object all = data.get(backend);
        Field categories = all.getClass().getDeclaredField("categories");
        categories.setAccessible(true);
        Object chosen = ((List<?>) categories.get(all)).get(category);
        Field subs = chosen.getClass().getDeclaredField("subcategories");
        subs.setAccessible(true);
        ((List<?>) subs.get(chosen)).clear();
    }

    @Test
    public void categoryRowsOpenOneGridAtATime() throws Exception {
        // Category 2 is emptied first; the last part of the test binds it into a row that was open
        // before.
        noSubCategories(2);
        RecyclerView cats = open("0").findViewById(R.id.rec_cat);
        row(cats, 0).performClick();
        row(cats, 1).performClick();
        // Opening row 1 closed row 0, so only one grid is open at a time.
        assertEquals(View.GONE, row(cats, 0).findViewById(R.id.rec_sub_cat).getVisibility());
        assertEquals(View.VISIBLE, row(cats, 1).findViewById(R.id.rec_sub_cat).getVisibility());
        // The second category has two sub categories.
        assertEquals(2, ((RecyclerView) row(cats, 1).findViewById(R.id.rec_sub_cat)).getAdapter().getItemCount());
        // Clicking the open row again closes its grid.
        row(cats, 1).performClick();
        assertEquals(View.GONE, row(cats, 1).findViewById(R.id.rec_sub_cat).getVisibility());

        // the open row's view, recycled for Dairy (no sub categories), shows Dairy closed and empty
        row(cats, 0).performClick();
        RecyclerView.ViewHolder open = cats.getChildViewHolder(row(cats, 0));
        // Calling bindViewHolder directly does what recycling would do without scrolling. The
        // holder must reset both the visibility and the sub category adapter, or Grocery's open
        // grid would show under Dairy.
        cats.getAdapter().bindViewHolder(open, 2);
        RecyclerView dairy = open.itemView.findViewById(R.id.rec_sub_cat);
        assertEquals(View.GONE, dairy.getVisibility());
        assertEquals(0, dairy.getAdapter().getItemCount());
    }

    /** The slider turns a page each 5 s with one timer, also after a language switch, and stops with the screen. */
    @Test
    public void sliderKeepsOneTimerAndStopsWithTheScreen() throws Exception {
        loggedIn("0");
        ActivityController<CategoryList> controller = Robolectric.buildActivity(CategoryList.class).setup();
        ViewPager2 slider = controller.get().findViewById(R.id.imageSlider);
        waitFor(() -> slider.getAdapter() != null);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // After seven seconds the first slider's timer has fired once, at 5 s, and would fire next
        // at 10 s.
        looper.idleFor(Duration.ofSeconds(7));
        RecyclerView.Adapter<?> english = slider.getAdapter();
        ((NavigationView) controller.get().findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.buttonUrdu).performClick();
        // Switching the language replaces the slider's adapter, so waiting for a different
        // instance confirms that the slider reloaded.
        waitFor(() -> slider.getAdapter() != english);
        settle();
        looper.idleFor(Duration.ofSeconds(4)); // the first slider's timer would turn the page at 10 s
        assertEquals(0, slider.getCurrentItem());
        looper.idleFor(Duration.ofSeconds(6)); // the new one shows page 0 at 12 s, page 1 at 17 s
        assertEquals(1, slider.getCurrentItem());
        // Destroying the activity must stop the timer: five more seconds leave the page where it
        // was.
        controller.destroy();
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(1, slider.getCurrentItem());
    }

    @Test
    public void urduCustomerGetsUrduHome() {
        // Language "1", set at login alone, brings up the drawer menu, the category names and the
        // slide captions in Urdu.
        CategoryList home = open("1");
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("مصنوعات تلاش کریں", nav.getMenu().findItem(R.id.nav_search_product).getTitle().toString());
        assertEquals("گروسری", text(row(home.findViewById(R.id.rec_cat), 0), R.id.txt_cat_name));
        ViewPager2 slider = home.findViewById(R.id.imageSlider);
        assertEquals("تازہ پھل اور سبزیاں", text(row((RecyclerView) slider.getChildAt(0), 0), R.id.tv_auto_image_slider));
    }

    @Test
    public void languageButtonsSwitchEnglishAndUrdu() {
        CategoryList home = open("0");
        NavigationView nav = home.findViewById(R.id.nav_view);
        TextView productsTab = home.findViewById(R.id.textProducts);
        RecyclerView cats = home.findViewById(R.id.rec_cat);
        // The Urdu header button relabels the menu and the tab and sets the Session language
        // straight away. The backend record and the reloaded category names come later, so they
        // are awaited.
        nav.getHeaderView(0).findViewById(R.id.buttonUrdu).performClick();
        assertEquals("مصنوعات تلاش کریں", nav.getMenu().findItem(R.id.nav_search_product).getTitle().toString());
        assertEquals("مصنوعات", productsTab.getText().toString());
        assertEquals("1", new Session(home).getcustomerLanguage());
        waitFor(() -> "1".equals(storedCustomer("1", "language"))
                && "گروسری".equals(text(row(cats, 0), R.id.txt_cat_name)));

        // English sets everything back to "0"; only the backend record needs waiting for.
        nav.getHeaderView(0).findViewById(R.id.buttonEnglish).performClick();
        assertEquals("Search product", nav.getMenu().findItem(R.id.nav_search_product).getTitle().toString());
        assertEquals("Products", productsTab.getText().toString());
        assertEquals("0", new Session(home).getcustomerLanguage());
        waitFor(() -> "0".equals(storedCustomer("1", "language")));
    }

    /** Long-presses the picture and returns the titles of the context menu it shows. */
    private static List<String> longPress(View pic) {
        // The long click must open an AlertDialog with a list; ShadowDialog.getLatestDialog
        // returns the most recent dialog shown.
        pic.performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> titles = new ArrayList<>();
        // Each title is the toString of the adapter's item, which is the text the list displays.
        for (int i = 0; i < items.getAdapter().getCount(); i++) titles.add(items.getAdapter().getItem(i).toString());
        return titles;
    }

    /**
     * Clicks every item whose text equals the title in the latest dialog. If no item matches,
     * nothing is clicked, and only later assertions fail.
     */
    private static void choose(String title) {
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) shadowOf(items).performItemClick(i);
        }
    }

    @Test
    public void profilePictureAddedThroughPickerThenRemoved() throws Exception {
        CategoryList home = open("0");
        Session session = new Session(home);
        View pic = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.profilePicView);
        // With no picture stored, the menu offers only Add Picture.
        assertEquals(List.of("Add Picture"), longPress(pic));
        choose("Add Picture");
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        // Add Picture starts the system photo picker for a result.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a blank 300 by 300 PNG in memory and serves it for a picker content URI through
        // the shadow content resolver, so the app can open that URI like a real picked image.
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/picker/0/images/7");
        shadowOf(home.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // Delivering RESULT_OK with the URI as data hands the image to the activity's result
        // handling.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Waits until the session holds a name under profile_pics/C_1_; the backend record must
        // then hold the same value.
        waitFor(() -> session.getProfilePic().startsWith("profile_pics/C_1_"));
        assertEquals(session.getProfilePic(), storedCustomer("1", "profile_pic"));

        // Once a picture is stored, the menu offers Change and Remove instead.
        assertEquals(List.of("Change Picture", "Remove Picture"), longPress(pic));
        choose("Remove Picture");
        waitFor(() -> "Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Removal sets both the Session and the backend value to an empty string.
        assertEquals("", session.getProfilePic());
        assertEquals("", storedCustomer("1", "profile_pic"));
    }

    @Test
    public void logoutTellsBackendClearsSessionAndOpensLogin() {
        CategoryList home = open("0");
        // A session id goes on the backend record first, so the test can see the logout request
        // clear it.
        storedCustomer("1", "session_id", "s1");
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Calls the drawer handler directly with the logout item, as a tap on that item would.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Login opens, the home screen finishes and the local customer id empties at once; the
        // backend clears its session id later, so that is awaited.
        assertEquals("", new Session(home).getcustomerid());
        waitFor(() -> "".equals(storedCustomer("1", "session_id")));
    }
}
