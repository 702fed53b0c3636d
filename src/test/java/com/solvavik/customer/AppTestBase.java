package com.solvavik.customer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.RequestQueue;
import com.solvavik.backend.StubBackend;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Starts a fresh backend stand-in for each test and points the app's one Volley queue at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StubBackend.start(0);
        System.setProperty("solvavik.backend", backend.baseUrl());
    }

    @After
    public void stopBackend() throws Exception {
        Field field = MySingleton.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        MySingleton singleton = (MySingleton) field.get(null);
        if (singleton != null) {
            Field queue = MySingleton.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(singleton)).stop();
            field.set(null, null);
        }
        System.clearProperty("solvavik.backend");
        backend.stop();
    }

    /** The seeded customer, logged in as Login stores it. */
    protected Session loggedIn(String language) {
        Session session = new Session(RuntimeEnvironment.getApplication());
        session.setcustomerValues("1", "Ali Khan", "31.5", "74.3", "House 1, Model Town", "5", "s1", language, "");
        return session;
    }

    /** A field of a customer as the backend stand-in stores it; with a value given, sets it first. */
    protected String storedCustomer(String id, String field, Object... set) {
        try {
            Field data = StubBackend.class.getDeclaredField("data");
            data.setAccessible(true);
            Object all = data.get(backend);
            java.lang.reflect.Method find = all.getClass().getDeclaredMethod("customer", String.class);
            find.setAccessible(true);
            synchronized (all) { // as the stand-in's request handling
                Object customer = find.invoke(all, id);
                Field f = customer.getClass().getDeclaredField(field);
                f.setAccessible(true);
                if (set.length > 0) f.set(customer, set[0]);
                return String.valueOf(f.get(customer));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the list out on a tall screen and returns the view of the row at the position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Idles until every request the app has sent has had its reply handled (a spinner reports a choice twice). */
    protected static void settle() throws ReflectiveOperationException {
        shadowOf(Looper.getMainLooper()).idle();
        Field queue = MySingleton.class.getDeclaredField("requestQueue"), current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        queue.setAccessible(true);
        current.setAccessible(true);
        Set<?> sent = (Set<?>) current.get(queue.get(MySingleton.getInstance(RuntimeEnvironment.getApplication())));
        waitFor(() -> {
            synchronized (sent) {
                return sent.isEmpty();
            }
        });
    }

    /** Idles the main looper until the condition holds (Volley delivers its replies there). */
    protected static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
