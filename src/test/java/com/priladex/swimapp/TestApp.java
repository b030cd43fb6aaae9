/*
 * Gives Robolectric tests one backend per sandbox and starts and closes MainActivity as a device
 * process would. The backend field is built at class load, so its address is already a system
 * property before any test's application exists. Within a test, launch creates the activity,
 * waitUntil drives the main looper until a screen or reply appears, and finish lets late replies
 * land before destroying the activity and detaching the application from the process lifecycle.
 */
package com.priladex.swimapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import com.priladex.swimapp.backend.Backend;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the backend replacement once (before the app reads its address) and the app as Android would. */
public final class TestApp {
    public static final Backend backend = startBackend();
    /**
     * Static state lives per sandbox: the first launch in a sandbox sets up the content providers,
     * and later launches only reattach the process lifecycle owner.
     */
    private static boolean processStarted;
    private static ActivityController<MainActivity> current;

    private static Backend startBackend() {
        Backend backend = Backend.start();
        System.setProperty("swim.api.url", backend.baseUrl());
        return backend;
    }

    /**
     * Call from @BeforeClass so the address is set before the application is created. A test class
     * with its own @Config runs in its own sandbox, with its own TestApp and backend, and points the
     * JVM-wide address at that backend: each class points it back at its own sandbox's backend.
     */
    public static void init() {
        System.setProperty("swim.api.url", backend.baseUrl());
    }

    /**
     * Starts MainActivity. The process-wide lifecycle owner outlives the test's application, so
     * after the first test it is attached to the new application, as a new process would do.
     */
    public static ActivityController<MainActivity> launch() {
        if (!processStarted) {
            // On a real start, content providers run before any activity. Here the androidx
            // startup and Picasso providers are set up by hand, once per sandbox.
            Robolectric.setupContentProvider(InitializationProvider.class, "com.priladex.swimapp.androidx-startup");
            Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.priladex.swimapp.com.squareup.picasso");
            processStarted = true;
        } else {
            try {
                // ProcessLifecycleOwner's static init(Context) is private, so reflection calls it
                // with this test's application. A missing method surfaces as an AssertionError.
                java.lang.reflect.Method init = ProcessLifecycleOwner.class.getDeclaredMethod("init", Context.class);
                init.setAccessible(true);
                init.invoke(null, RuntimeEnvironment.getApplication());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        try {
            // Each test has its own data directory: FileProvider's roots are read anew, as in a new process.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // setup() takes the activity through create, start and resume to visible, so the first
        // screen's work begins before launch returns.
        current = Robolectric.buildActivity(MainActivity.class).setup();
        return current;
    }

    /** Call from @After: closes the activity and detaches the test's application from the process lifecycle. */
    public static void finish() {
        if (current != null && !current.get().isDestroyed()) {
            // Replies still on their way land while the screens are alive, as they would on a device.
            int[] steps = {0};
            // The condition turns true on its 31st call. The looper therefore advances 30 steps of
            // 10 ms, about 300 ms, with matching real sleeps, before teardown.
            waitUntil("the replies in flight", () -> ++steps[0] > 30);
            current.pause().stop().destroy();
            // A further second of looper clock runs what the destroy callbacks posted, before the
            // controller is dropped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            current = null;
        }
        // Runs even when no activity is alive. The cast requires the application class to be a
        // LifecycleObserver, or it throws.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver((LifecycleObserver) RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, 10 ms of its clock at a time, until the condition holds; fails after 1000 steps. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The condition is checked before each step, so one already true costs no idling. With a
        // false condition, steps 0 to 999 each idle, and the check at step 1000 throws: about 10 s
        // of looper clock.
        for (int step = 0; !condition.getAsBoolean(); step++) {
            if (step == 1000) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The real sleep gives other threads, such as the backend answering requests, time
                // to reply; idling the looper alone only moves its clock.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Fragment screen(MainActivity activity) {
        // Null while the container holds no fragment; showing then answers false, since
        // isInstance(null) is false.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    public static boolean showing(MainActivity activity, Class<? extends Fragment> screen) {
        return screen.isInstance(screen(activity));
    }

    // ---- helpers the screens' test classes share ----

    /** Starts the app with the swimmer's saved sign-in, so StartupScreen signs in by itself, and waits for the feed. */
    public static MainActivity signIn(com.priladex.swimapp.backend.User u) {
        com.priladex.swimapp.fragmenttab.utils.PrefsUtils.put((android.app.Application) RuntimeEnvironment.getApplication(), "AS", u.email + ":" + u.password);
        MainActivity activity = launch().get();
        waitUntil("the feed", () -> showing(activity, com.priladex.swimapp.fragmenttab.screennew.FeedFragment.class));
        return activity;
    }

    /** A view of the screen on show (screens lower in the stack stay in the view tree). */
    public static android.view.View view(MainActivity activity, int id) {
        // requireView throws if the screen on show has no view yet.
        return screen(activity).requireView().findViewById(id);
    }

    public static String text(MainActivity activity, int id) {
        return ((android.widget.TextView) view(activity, id)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
