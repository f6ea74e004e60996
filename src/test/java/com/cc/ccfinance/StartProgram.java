/*
 * Drives the app from its launcher intent through whichever activities each screen starts, and
 * records every screen it reaches as printed text and as a PNG. The start test calls route, which
 * launches the launcher activity, lets the clock run past the splash, then hands over to follow.
 * follow keeps launching whatever the current screen started, for at most five hops, until a
 * screen starts nothing. Every launched screen passes through show, which walks the decor view
 * with collect and names its file from the shared shot counter, so the files sort in the order the
 * screens appeared.
 */
package com.cc.ccfinance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as a new user would (the README's start command): the host's part only. Launches the launcher
 * activity the manifest names, lets the splash route (first run: guide; tapped through: main), then starts again with
 * the first-run flag set (main, tab 0 filled from the server). For each screen it prints the visible texts and saves a
 * PNG in target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram extends AppTest {

    /**
     * Count of saved screenshots, pre-incremented in show so the first file is 01-…; it is not
     * reset between the two runs, so files from the second run continue the sequence instead of
     * reusing names.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("== first run ==");
        Activity screen = route(launcher);
        ViewPager pager = screen.findViewById(com.cc.ccfinance.R.id.guide_Viewpager);
        if (pager != null) {
            // Jumps to the last guide page without animation (false), then settles so that page is
            // laid out before it is shown and clicked.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            settle();
            show(screen);
            // The children are copied into a list before any click, so the loop runs over the
            // pages as they were; every child with a click listener is clicked, whichever page it
            // holds.
            List<View> pages = new ArrayList<>();
            for (int i = 0; i < pager.getChildCount(); i++) pages.add(pager.getChildAt(i));
            for (View page : pages) if (page.hasOnClickListeners()) page.performClick();
            // Launches whatever the clicks started and follows it, with the same five-hop limit as
            // the first route.
            screen = follow(screen);
        }
        System.out.println("== second run ==");
        // Same launcher intent, routed and printed the same way; the screens it reaches depend on
        // the state the first run left behind.
        route(launcher);
    }

    /** Launches the intent's activity and follows the screens it starts until one stays. */
    private Activity route(Intent intent) throws Exception {
        Activity screen = start(intent);
        // advance(3500) and settle give the first screen time to route. If it has started nothing
        // by then, it is shown a second time in its settled state, because start already showed it
        // right after launch.
        advance(3500);
        settle();
        if (org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() == null) show(screen);
        return follow(screen);
    }

    /**
     * Each hop advances 7000, settles, and launches what the current screen started. Returns the
     * first screen that started nothing, or the fifth launched screen if every hop found a next
     * one.
     */
    private Activity follow(Activity screen) throws Exception {
        for (int hops = 0; hops < 5; hops++) {
            advance(7000);
            settle();
            Intent next = nextStarted(screen);
            if (next == null) return screen;
            screen = start(next);
        }
        return screen;
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        // The class is loaded from the intent's component, so the intent must be explicit; an
        // implicit one gives null from getComponent and fails here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = launch(type, intent);
        show(screen);
        return screen;
    }

    private void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("-- " + screen.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) System.out.println("   " + text);
        // A view that has not been laid out reports 0; 1080×1920 is used then, because
        // createBitmap rejects a zero width or height.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080, height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // White fill first, so areas the views leave transparent come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Example: the third screenshot, of an activity class Foo, is saved as
        // target/screens/03-Foo.png.
        File png = new File(dir, String.format("%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    private static void collect(View view, List<String> texts) {
        // Hidden subtrees are skipped whole: isShown is false if the view or any ancestor is not
        // visible, or if the view is not attached to a window.
        if (!view.isShown()) return;
        // Only non-empty texts are kept; buttons and edit fields count, since they extend
        // TextView. Newlines become spaces so each text prints on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        // Depth-first in child order, so the texts print in the order the tree holds them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
