/*
 * Checks that the tools store lists tools seeded into the backend's cbs and salecbs tables, both
 * on the all-tools tab and filtered on the body model tab. sell seeds one tool and its sale row,
 * and page finds a tab's TypedToolsFragment by mCategoryId among the activity's fragments. names
 * reads the fragment's loaded mDataList, and waitFor polls until the data is there.
 */
package com.lanberix.huabar.new_version.store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.new_version.model.StoreTypedTool;
import com.lanberix.huabar.new_version.store.fragments.TypedToolsFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsStoreActivityTest {

    /** The store's first tab lists every tool on sale; the body model tab only the models. */
    @Test
    public void storeListsBrushesAndModelsOnSale() throws Exception {
        State s = BackendServer.startShared().state();
        // The viewer is painter7, while both tools belong to demo.
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "painter7");
        sell(s, "Ink wash", 1);
        sell(s, "Pose kit", 6);

        ToolsStoreActivity store = Robolectric.buildActivity(ToolsStoreActivity.class).setup().get();
        // Waits on the tool seeded last; the assertion below then requires both.
        waitFor(() -> names(page(store, ToolsStoreActivity.CATEGORY_ID_ALL)).contains("Pose kit"));
        assertTrue(names(page(store, ToolsStoreActivity.CATEGORY_ID_ALL)).containsAll(Arrays.asList("Ink wash", "Pose kit")));

        // The test expects index 7 to be the body model tab; false skips the scroll animation.
        store.mViewPager.setCurrentItem(7, false);
        waitFor(() -> names(page(store, ToolsStoreActivity.CATEGORY_ID_BODY_MODEL)).contains("Pose kit"));
        assertTrue(names(page(store, ToolsStoreActivity.CATEGORY_ID_BODY_MODEL)).contains("Pose kit"));
        // Ink wash has cbtype 1, so its absence shows the tab filters by type.
        assertFalse(names(page(store, ToolsStoreActivity.CATEGORY_ID_BODY_MODEL)).contains("Ink wash"));
    }

    /** A tool of the demo user put on sale (cbtype 1 = a brush, 6 = a body model). */
    private static void sell(State s, String name, int cbtype) {
        // insert returns the stored row with its new id, which the sale row links back to through
        // cbid. saletype repeats cbtype.
        JSONObject cb = s.insert("cbs", J.o("jid", "demo", "cbname", name, "cbtype", cbtype, "cbsort", 1,
                "cbfrom", 1, "deleted", false, "cbversion", 4));
        s.insert("salecbs", J.o("cbid", cb.getIntValue("id"), "authorjid", "demo", "salecbname", name,
                "saleinfo", "", "price", 30, "catalogurl", "", "noteid", "", "salecount", 0, "saletype", cbtype));
    }

    /**
     * Returns null while the tab's fragment has not been created yet.
     */
    private static TypedToolsFragment page(ToolsStoreActivity store, int categoryId) {
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof TypedToolsFragment && ((TypedToolsFragment) f).mCategoryId == categoryId) {
                return (TypedToolsFragment) f;
            }
        }
        return null;
    }

    private static List<String> names(TypedToolsFragment page) {
        List<String> names = new ArrayList<>();
        // A null page counts as an empty list, so waitFor keeps polling instead of throwing.
        for (StoreTypedTool t : page == null ? new ArrayList<StoreTypedTool>() : page.mDataList) {
            names.add(t.getSalecbname());
        }
        return names;
    }

    /**
     * Same polling as the other tests: up to 10 s, 100 ms of looper time plus 20 ms of sleep per
     * pass, returning quietly on timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
