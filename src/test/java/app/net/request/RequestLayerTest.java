/*
 * Robolectric tests that send requests from the app's request code to the shared backend server
 * and check both what the server recorded and what the callback got. Both poll for up to ten
 * seconds while draining the main looper so posted callbacks run.
 */
package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import backend.Req;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.ServerAddress;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util.FlowerRequestBuilder;
import app.util.SettingsPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    /** A reqtype request goes through the facade to the local stand-in and its parsed answer comes back. */
    @Test
    public void facadeRequestReachesTheLocalServerAndTheAnswerComesBack() throws Exception {
        // The app's configured server address must already point at this backend, or the request
        // would go elsewhere.
        BackendServer server = BackendServer.startShared();
        assertEquals(server.baseUrl(), ServerAddress.get());
        // Slot 0 holds the parsed answer, slot 1 the note or a "failure:" text; slot 1 ends the
        // wait.
        final Object[] got = new Object[2];
        HttpManager.getInstance().getRankWithMap(new ResultCallback() {
            @Override
            public void onSuccess(Object obj, String note) {
                got[0] = obj;
                got[1] = note;
            }

            @Override
            public void onFailure(Object obj, String note) {
                got[1] = "failure:" + note;
            }
        }, ParamMap.create().add("reqtype", "live_status").add("jid", "tester"));
        long end = System.currentTimeMillis() + 10000;
        while (got[1] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The newest request recorded under "SmallBusiness" shows the parameters actually sent.
        List<Req> seen = server.state().requests("SmallBusiness");
        Req last = seen.get(seen.size() - 1);
        assertEquals("live_status", last.reqtype());
        assertEquals("tester", last.jid());
        // A failure leaves slot 0 null, and its note appears in the message.
        assertNotNull("no answer: " + got[1], got[0]);
        assertEquals("end", ((Map) got[0]).get("liveStatus"));
    }

    /** Flowers exchanged for coins answer the note page once, with the status and the counts, and no failure after them. */
    @Test
    public void flowerExchangeAnswersOnce() throws Exception {
        BackendServer server = BackendServer.startShared();
        // Starts with 50 coins, so the later check for 40 shows the exchange cost 10.
        server.state().userOrCreate("florist").huabacoin = 50;
        SettingsPrefs.putStringPref("account_username", "florist");
        final List<String> heard = new ArrayList<String>();
        FlowerRequestBuilder.create().setCallback(new ResultCallback() {
            @Override
            public void onSuccess(Object obj, String note) {
                heard.add(Arrays.toString((int[]) obj));
            }

            @Override
            public void onFailure(Object obj, String note) {
                heard.add("failure");
            }
        }).setNote(true).setNoteId("1").setLoadType("flower").onExchangeFlower(0, 2);
        long end = System.currentTimeMillis() + 10000;
        while (heard.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // After the first answer, another 300 ms of real and looper time lets any late second
        // callback arrive before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Exactly one entry: the int[] answer printed as "[1, 2, 0]", with no "failure" after it.
        assertEquals(Arrays.asList("[1, 2, 0]"), heard);
        assertEquals(40, server.state().user("florist").huabacoin);
    }
}
