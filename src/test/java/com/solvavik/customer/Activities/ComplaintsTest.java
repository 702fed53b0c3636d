/*
 * Robolectric tests of the complaint form reached from the home drawer. A type picked in the first
 * spinner loads its natures from the backend into the second. Remarks and Save unlock only once a
 * nature is picked, and a save shows a toast and returns home. Spinner contents are read back as
 * one bar-joined string, so a whole list is compared in one assert.
 */
package com.solvavik.customer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvavik.R;
import com.solvavik.customer.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Job 17: drawer → Complaints: type → natures (fetch_complaint_list.php) → remarks → add_complaint.php. */
public class ComplaintsTest extends AppTestBase {

    /**
     * Builds Complaints from the intent the home screen actually started, so the screen gets
     * whatever the drawer item puts in it.
     */
    private Complaints open() throws Exception {
        loggedIn("0");
        CategoryList home = Robolectric.buildActivity(CategoryList.class).setup().get();
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_complaints));
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(Complaints.class, next).setup().get();
    }

    /** Picks a type and waits for its natures; returns them as the nature spinner lists them. */
    private static String chooseType(Complaints screen, int type) throws Exception {
        Spinner natures = screen.findViewById(R.id.spinnerNature);
        ((Spinner) screen.findViewById(R.id.spinnerType)).setSelection(type);
        // settle runs before the spinner is read, since the natures come from the backend after
        // the selection.
        settle();
        StringBuilder s = new StringBuilder();
        // Joins the entries with a bar between them and none at the start. Example: the prompt and
        // four natures give "Select Nature of Complaint!|Late delivery|…".
        for (int i = 0; i < natures.getCount(); i++) s.append(i == 0 ? "" : "|").append(natures.getItemAtPosition(i));
        return s.toString();
    }

    @Test
    public void drawerComplaintIsSubmitted() throws Exception {
        Complaints screen = open();
        assertEquals("Select Nature of Complaint!|Late delivery|Wrong item delivered|Damaged product|Rider behaviour",
                chooseType(screen, 1));
        ((Spinner) screen.findViewById(R.id.spinnerNature)).setSelection(2);
        settle();
        assertTrue(screen.findViewById(R.id.edit_remarks).isEnabled() && screen.findViewById(R.id.btn_save).isEnabled());
        ((TextView) screen.findViewById(R.id.edit_remarks)).setText("Got the wrong rice bag");
        screen.findViewById(R.id.btn_save).performClick();
        // Save is disabled right after the click, before any reply comes, so a second tap cannot
        // send the complaint again.
        assertFalse(screen.findViewById(R.id.btn_save).isEnabled());
        settle();
        assertEquals("Submitted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(CategoryList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typeAndNatureMustBeChosenBeforeRemarksAndSave() throws Exception {
        Complaints screen = open();
        Spinner type = screen.findViewById(R.id.spinnerType), nature = screen.findViewById(R.id.spinnerNature);
        TextView remarks = screen.findViewById(R.id.edit_remarks);
        assertEquals("Select Type", type.getSelectedItem());
        // At first only the type spinner can be used; nature, remarks and Save all start disabled.
        assertFalse(remarks.isEnabled() || nature.isEnabled() || screen.findViewById(R.id.btn_save).isEnabled());

        chooseType(screen, 1);
        assertTrue(nature.isEnabled());
        assertFalse(remarks.isEnabled() || screen.findViewById(R.id.btn_save).isEnabled());
        // Position 4 is the last nature, since position 0 holds the prompt.
        nature.setSelection(4);
        settle();
        assertTrue(remarks.isEnabled() && screen.findViewById(R.id.btn_save).isEnabled());

        // another type lists its own natures and asks for a nature again
        assertEquals("Select Nature of Suggestion!|App improvement|New product request|New service area", chooseType(screen, 2));
        assertFalse(remarks.isEnabled() || screen.findViewById(R.id.btn_save).isEnabled());

        // Going back to the prompt type disables the whole chain again.
        type.setSelection(0);
        settle();
        assertFalse(nature.isEnabled() || remarks.isEnabled() || screen.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void saveWaitsForANatureWhenTheNaturesDoNotCome() throws Exception {
        Complaints screen = open();
        // Lets the screen finish loading before the backend is stopped.
        settle();
        backend.stop();
        // With the backend down the nature spinner stays empty, without even its prompt, and a
        // Connection Error toast shows.
        assertEquals("", chooseType(screen, 1));
        assertEquals("Connection Error", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.btn_save).isEnabled()); // no nature to send yet
    }
}
