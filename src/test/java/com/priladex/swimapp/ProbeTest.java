package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.waitUntil;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.ProgressScreen;
import com.priladex.swimapp.fragmenttab.screennew.LogActivityFeedFragment;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @BeforeClass public static void startBackend() { TestApp.init(); }
    @After public void closeApp() { TestApp.finish(); }

    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.getVisibility() != 0 ? " hidden" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test public void probe() {
        User u = backend.addUser("probe@example.com", "pw", "Pro", "Be");
        PrefsUtils.put((Application) RuntimeEnvironment.getApplication(), "AS", u.email + ":" + u.password);
        MainActivity activity = TestApp.launch().get();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        activity.findViewById(R.id.ln_progress).performClick();
        waitUntil("the progress tab", () -> showing(activity, ProgressScreen.class));
        TestApp.screen(activity).requireView().findViewById(R.id.iv_toolbar_left).performClick();
        waitUntil("log", () -> showing(activity, LogActivityFeedFragment.class));
        int[] n = {0};
        waitUntil("idle", () -> ++n[0] > 100);
        System.out.println("SCREEN " + TestApp.screen(activity));
        dump(TestApp.screen(activity).requireView(), "");
        System.out.println("REQ " + backend.requests());
    }
}
