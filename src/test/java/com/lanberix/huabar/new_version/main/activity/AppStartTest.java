/*
 * Start-up tests. The launcher intent must resolve to the splash, the splash must pass on to the
 * main screen with its tabs, and the feed's card headlines must be visible. Time is driven by
 * advancing the main looper in fixed steps. describe turns the visible texts of a view tree into
 * lines, and the public screenshot helpers draw a window's root view to a PNG; the picker tests
 * use them too. The official account test checks that a list saved by one cache instance is loaded
 * by a new one.
 */
package com.lanberix.huabar.new_version.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.share.OfficialAccountCache;

import backend.BackendServer;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.HuabaLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as a user makes it: the launcher intent opens the splash, its countdown runs out and
 * it hands over to the main screen with the Home, Focus, Community and Me tabs. Also the README's
 * start command: it prints what the main screen shows and leaves target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp-mdpi")
public class AppStartTest {

    @Test
    public void launcherOpensTheMainScreenWithItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These permissions are granted before launch, so the start path runs with them already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one activity in the package answers the launcher intent, and it must be the
        // splash.
        assertEquals(1, found.size());
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = null;
        // Advances up to 15 simulated seconds, one at a time, and stops as soon as the splash has
        // started another activity.
        for (int second = 0; second < 15 && next == null; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash never moved on", next);
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());

        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, next).setup().get();
        // Twenty rounds of 250 ms simulated plus 50 ms real give 5 s of simulated time for the
        // main screen to load its feed.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        for (int id : new int[]{R.id.rb_home, R.id.rb_focus, R.id.rb_community, R.id.rb_me}) {
            assertTrue(main.findViewById(id).isShown());
        }
        String shown = describe(main.getWindow().getDecorView(), new StringBuilder()).toString();
        System.out.println("Main screen shows:\n" + shown);
        // The Home feed's cards on screen hold notes the stand-in keeps.
        boolean feed = false;
        for (State.Note note : BackendServer.startShared().state().notesNewestFirst()) {
            // Notes with an empty headline are skipped, because contains("") is always true and
            // would pass the check without any card.
            feed |= !note.headline.isEmpty() && shown.contains(note.headline);
        }
        assertTrue("no feed card on the main screen", feed);
        screenshot(main, new File("target/screens/main.png"));
    }

    /** The older home screen (opened when a note page closes last) starts and counts down. */
    @Test
    public void olderHomeScreenStartsAndCountsDown() {
        HuabaLogin home = Robolectric.buildActivity(HuabaLogin.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView timer = home.findViewById(R.id.content).findViewById(R.id.tv_timer);
        assertTrue(timer.isShown());
        // After one simulated second, the timer text is the number 4 followed by the seconds
        // string.
        assertEquals(4 + home.getString(R.string.seconds), timer.getText().toString());
    }

    /** The official account list a start stores is the one the next start reads back. */
    @Test
    public void officialListIsReadBackOnTheNextStart() {
        OfficialAccountCache first = new OfficialAccountCache();
        first.loadFromStorage();
        first.updateAccounts(new ArrayList<>(Arrays.asList("huaba_official")));
        // A second, separate instance sees the account only through what the first one stored.
        OfficialAccountCache next = new OfficialAccountCache();
        next.loadFromStorage();
        assertTrue(next.officialAccount.isOfficial("huaba_official"));
    }

    private static StringBuilder describe(View v, StringBuilder out) {
        // Views that are hidden or have no visible rect on screen, such as cards scrolled out or
        // pager pages offscreen, are left out.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), out);
            }
        }
        return out;
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        screenshot(activity.getWindow().getDecorView(), file);
    }

    /** A window's root view (an activity's, a dialog's or a popup's) drawn into a PNG. */
    public static void screenshot(View root, File file) throws Exception {
        // createBitmap rejects a zero width or height, so a root that has not been laid out still
        // gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/screens if it is missing, because FileOutputStream does not create parent
        // folders.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
