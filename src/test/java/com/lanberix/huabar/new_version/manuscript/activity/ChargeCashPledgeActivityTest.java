/*
 * A Robolectric test of the deposit top-up page. It opens the page with a paid deposit, a painter
 * and an order, enters a fee, confirms it and picks a payment channel in the bottom dialog. It
 * then reads the order the back end recorded for the client and checks that its cost covers only
 * the part of the deposit not yet paid.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.State;

import com.lanberix.huabar.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChargeCashPledgeActivityTest {

    /** On the top-up page (type 1) a fee above the paid deposit asks for the missing deposit by the channel picked. */
    @Test
    public void pickingAChannelRequestsTheMissingDeposit() throws Exception {
        State s = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "client7");
        SettingsPrefs.putStringPref("login_account", "client7");
        // The cashPledge of 2000 is the deposit already paid. The order is tied to the painter
        // demo and order 77.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeCashPledgeActivity.class)
                .putExtra("type", 1).putExtra("cashPledge", 2000f).putExtra("remuneration", 40f)
                .putExtra("painterJid", "demo").putExtra("orderId", "77");
        ChargeCashPledgeActivity page = Robolectric.buildActivity(ChargeCashPledgeActivity.class, intent)
                .setup().get();
        ((EditText) page.findViewById(R.id.et_dialog_price)).setText("100");
        page.findViewById(R.id.tv_confirm).performClick();
        // The channel is picked in the bottom dialog that the confirm click opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_alipay).performClick();
        waitFor(() -> !s.where("orders", "jid", "client7").isEmpty());
        // half of the 100 fee is 5000 cents, of which 2000 are already paid
        assertEquals(1, s.where("orders", "jid", "client7").size());
        // The cost is kept as a string: half of 100 is 5000 hundredths, less the 2000 already
        // paid, gives "3000".
        assertEquals("3000", s.where("orders", "jid", "client7").get(0).getString("cost"));
    }

    /**
     * Polls for up to ten seconds, advancing the main looper 100 ms and sleeping 20 ms of real
     * time each round so the back end can write the order.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
