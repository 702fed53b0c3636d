/*
 * Finds the app's launcher activity through the package manager, builds it with its launch intent
 * and checks that it is Login running under GlobalApp. It then prints the class, resource name,
 * text and hint of four Login views.
 */
package com.solvavik.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solvavik.R;
import com.solvavik.customer.Activities.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 1, and the README's start command: the manifest's launcher opens the login screen. */
public class StartAppTest extends AppTestBase {

    @Test
    public void launcherOpensLogin() throws Exception {
        // getLaunchIntentForPackage gives null when the manifest declares no launcher for this
        // package, and the next line then fails with a NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.solvavik");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(Login.class, screen.getClass());
        assertTrue(screen.getApplication() instanceof GlobalApp);
        System.out.println("Started " + launcher.getSimpleName() + " against the backend stand-in at " + backend.baseUrl() + "; it shows:");
        for (int id : new int[] {R.id.edit_mobileNo, R.id.edit_pass, R.id.btn_login, R.id.text_signup}) {
            TextView view = screen.findViewById(id);
            // getResourceEntryName turns each numeric id back into its name in the layout, and the
            // hint is printed only when one is set.
            System.out.println("  " + view.getClass().getSimpleName() + " " + screen.getResources().getResourceEntryName(id)
                    + ": \"" + view.getText() + "\"" + (view.getHint() == null ? "" : " (hint \"" + view.getHint() + "\")"));
        }
    }
}
