/*
 * Seeds the in-memory backend with one demo account, then takes the launched activity from
 * TestApp.launch(). It keeps the app running until a wall-clock deadline, then reports only
 * through standard output lines starting with "[app]" and one PNG file; nothing is asserted. dump
 * and screenshot both read the same decor view once the run loop has finished.
 */
package com.priladex.swimapp.launch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priladex.swimapp.TestApp;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a unit test (no *Test name, so surefire skips it): what RunApp runs inside a Robolectric
 * sandbox. It starts the backend replacement with a demo swimmer, launches MainActivity as Android
 * would, lets it run app.seconds (3 by default), prints the visible screen's class and texts and
 * writes a PNG of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        TestApp.backend.addUser("swimmer@example.com", "swim1234", "Sam", "Swimmer");
        System.out.println("[app] backend at " + TestApp.backend.baseUrl());
        MainActivity activity = TestApp.launch().get();

        // The app.seconds property is read as a long; for example, -Dapp.seconds=10 sets the
        // deadline 10000 ms from now.
        long until = System.currentTimeMillis() + 1000L * Long.getLong("app.seconds", 3L);
        // The loop is a do-while, so it makes at least one pass even when app.seconds is 0.
        do {
            // Each pass runs the messages already due, advances the looper's clock by 50 ms so
            // delayed posts fire, and sleeps 50 ms of real time so work on other threads can
            // finish and post back.
            ShadowLooper.idleMainLooper();
            ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        } while (System.currentTimeMillis() < until);

        System.out.println("[app] screen " + TestApp.screen(activity).getClass().getName());
        dump(activity.getWindow().getDecorView(), "");
        File png = screenshot(activity, new File(System.getProperty("app.screenshot", "target/screenshots/app.png")));
        System.out.println("[app] screenshot " + png.getAbsolutePath());
    }

    private static File screenshot(android.app.Activity activity, File out) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of 0, so the decor view must have been
        // laid out by the run loop.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    private static void dump(View v, String indent) {
        // A view that is invisible or gone is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // A view's id is printed by its resource entry name; a view without an id prints no id
        // part.
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println("[app] " + indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level adds two spaces of indent, so the printed lines show the depth of the
            // view tree.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
