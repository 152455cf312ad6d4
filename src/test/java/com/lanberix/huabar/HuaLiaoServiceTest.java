/*
 * Robolectric tests that run the app's chat service, pages and IM login against the shared backend
 * and XMPP servers, and check what those servers recorded or what the screens show. The market
 * test does not start the backend: it feeds replies through the provider's notify on a separate
 * thread. Tests that wait for network work use waitFor, which advances the main looper until a
 * condition holds or ten seconds pass, and then assert the same condition so a timeout fails.
 */
package com.lanberix.huabar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.db.DbAdapter;
import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.State;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.new_version.mygod.MyJobService;
import com.lanberix.huabar.service.myservice.BFProviderFactory;
import com.lanberix.huabar.service.myservice.GameResponse;
import com.lanberix.huabar.ui.HuabaMarketActivity;
import com.lanberix.huabar.ui.OrderPhoneShellActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.taobao.openimui.demo.FragmentTabs;
import com.taobao.openimui.sample.LoginSampleHelper;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import xmpp.XmppServer;

@RunWith(RobolectricTestRunner.class)
public class HuaLiaoServiceTest {

    /**
     * The chat service logs in to the XMPP stand-in with the stored account; a privilege the
     * server pushes for a paid order makes the order read as paid, and the app confirms it.
     */
    @Test
    public void serviceLogsInAndPushedPrivilegeMarksOrderPaid() throws Exception {
        State s = BackendServer.startShared().state();
        // The backend account and the stored prefs carry the same name and password, which the
        // service uses to log in.
        s.userOrCreate("painter7").password = "pw7";
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("account_password", "pw7");
        ServiceController<HuaLiaoService> controller = Robolectric.buildService(HuaLiaoService.class).create();
        HuaLiaoService service = controller.get();
        waitFor(() -> service.mConnection.isAuthentificated());
        // The connection's error message becomes the assertion text, so a failed login explains
        // itself.
        assertTrue(service.mConnection.getErrorMessage(), service.mConnection.isAuthentificated());

        DbAdapter db = DbAdapter.getInstance(RuntimeEnvironment.getApplication());
        XmppServer xmpp = XmppServer.shared();
        // The same push is refused (false) while "10001" is absent from paidByTest and accepted
        // (true) once it is added.
        assertFalse(xmpp.pushPrivilege("painter7", "10001"));
        s.paidByTest.add("10001");
        assertTrue(xmpp.pushPrivilege("painter7", "10001"));
        // The local order table is updated after the push arrives, so the check waits for it.
        waitFor(() -> db.isOrderPaid("10001"));
        assertTrue(db.isOrderPaid("10001"));
        // the app confirms the privilege to the server
        waitFor(() -> s.where("dalbevik", "jid", "painter7").stream().anyMatch(r -> r.getString("json").contains("10001")));
        // The confirmation is found by scanning painter7's "dalbevik" rows for a json field that
        // contains the order id.
        assertTrue(s.where("dalbevik", "jid", "painter7").stream().anyMatch(r -> r.getString("json").contains("10001")));
        // The id is taken back out of paidByTest and the service destroyed before the next test.
        s.paidByTest.remove("10001");
        controller.destroy();
    }

    /** The phone-shell order page binds the chat service and asks the server for the note's shell. */
    @Test
    public void orderPhoneShellPageAsksForTheNotesShell() throws Exception {
        State s = BackendServer.startShared().state();
        s.userOrCreate("painter8").password = "pw8";
        SettingsPrefs.putStringPref("account_username", "painter8");
        SettingsPrefs.putStringPref("account_password", "pw8");
        ServiceController<HuaLiaoService> controller = Robolectric.buildService(HuaLiaoService.class).create();
        HuaLiaoService service = controller.get();
        waitFor(() -> service.mConnection.isAuthentificated());
        // Robolectric performs no real binding, so the service's own binder is registered for this
        // component and handed to the page's bindService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), HuaLiaoService.class), service.onBind(new Intent()));
        // 4031 is the value later searched for in painter8's recorded request json.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPhoneShellActivity.class)
                .putExtra("noteId", 4031).putExtra("jid", "demo");
        Robolectric.buildActivity(OrderPhoneShellActivity.class, intent).setup();
        waitFor(() -> s.where("dalbevik", "jid", "painter8").stream().anyMatch(r -> r.getString("json").contains("4031")));
        assertTrue(s.where("dalbevik", "jid", "painter8").stream().anyMatch(r -> r.getString("json").contains("4031")));
        controller.destroy();
    }

    /** A market list the service delivers on its own thread replaces the rows even while the list lays them out. */
    @Test
    public void marketListFromTheServiceThreadReplacesTheRows() throws Exception {
        HuabaMarketActivity market = Robolectric.buildActivity(HuabaMarketActivity.class).setup().get();
        ListView list = market.findViewById(R.id.market_list);
        // A one-need reply first gives one row after the looper is drained.
        deliverMarketList(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        // The reply arrives between the list's measure and layout passes.
        list.requestLayout();
        // Measured but not yet laid out: the list is between passes when the second reply lands.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        deliverMarketList(2);
        // Layout finishes after the data changed; draining the looper must still leave two rows.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        // Row 1 shows need 2: id 2, two spaces, amount 10 * 2 = 20.
        assertEquals("2  20", ((TextView) list.getChildAt(1)).getText().toString());
    }

    /** A "query all" market reply with needs 1..n (amount 10 * id), delivered on a thread of its own. */
    private static void deliverMarketList(int n) throws Exception {
        // Need id runs 1..n; each gets amount 10 * id as a string, a headline and a shared jid.
        JSONArray needs = new JSONArray();
        for (int id = 1; id <= n; id++) {
            needs.put(new JSONObject().put("mktId", id).put("amount", "" + 10 * id).put("headline", "need " + id)
                    .put("jid", "demo").put("nickname", "Demo").put("postid", id));
        }
        JSONObject reply = new JSONObject().put("subtype", 2).put("relist", needs);
        // join returns after notify has finished on its thread, so the test then only drains the
        // main looper.
        Thread reader = new Thread(() -> BFProviderFactory.createBFProvider().notify(new GameResponse(1022, reply)));
        reader.start();
        reader.join();
    }

    /**
     * Two users of this machine: a chat message typed on the chat opened from demo's personal page
     * reaches demo's conversation list, unread, and shows in my own conversation list.
     */
    @Test
    public void chatFromPersonalPageReachesOtherUser() throws Exception {
        BackendServer.startShared();
        // demo logs in on its own IM kit instance, acting as the second user on this machine.
        YWIMKit demo = YWAPI.getIMKitInstance("demo", "YOUR_APP_KEY");
        demo.getLoginService().login(YWLoginParam.createLoginParam("demo", "123456"), null);
        // painter7 is stored under both keys before initAndLogin; the next assert confirms the IM
        // core logged in as painter7.
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "painter7");
        LoginSampleHelper.getInstance().initAndLogin();
        assertEquals("painter7", LoginSampleHelper.getInstance().getIMKit().getIMCore().getLoginUserId());
        // demo is added as a contact before the personal page is opened.
        HttpManager.sendAddContactRequest("demo", "YOUR_OPENIM_APP_KEY", "Demo", null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)
                .putExtra("jid", "demo");
        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        // The test waits for the page's info before using its menu.
        waitFor(() -> page.info != null);
        page.findViewById(R.id.btn_more).performClick();
        // Clicks the first entry of the more-menu list (position 0, id 0, no view), which must
        // start the chat activity read just below.
        page.bpw.mListview.performItemClick(null, 0, 0);
        Intent started = shadowOf(page).getNextStartedActivity();
        WxChattingActvity chat = Robolectric.buildActivity(WxChattingActvity.class, started).setup().get();
        chat.mInput.setText("Hello from painter7");
        chat.mSend.performClick();

        // demo's side: exactly one conversation, keyed by the sender painter7, with the typed text
        // as latest message and one unread.
        assertEquals(1, demo.getConversationService().getConversationList().size());
        YWConversation received = demo.getConversationService().getConversationList().get(0);
        assertEquals("painter7", received.getConversationId());
        assertEquals("Hello from painter7", received.getLastestMessage().getContent());
        assertEquals(1, received.getUnreadCount());
        FragmentTabs mine = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        // My own list's first row shows the peer and the text as "demo: Hello from painter7".
        assertEquals("demo: Hello from painter7", ((TextView) mine.mList.getChildAt(0)).getText().toString());
    }

    /** The IM login uses the IM password the server gave at login. */
    @Test
    public void imLoginUsesTheServersImPassword() {
        // No backend is started here; the IM password is taken from the "yun_wang_pwd" preference.
        SettingsPrefs.putStringPref("account_username", "painter9");
        SettingsPrefs.putStringPref("yun_wang_pwd", "im9");
        LoginSampleHelper.getInstance().initAndLogin();
        // The result is read from the IM kit's own prefs, key "password".
        assertEquals("im9", IMPrefsTools.getStringPrefs(RuntimeEnvironment.getApplication(), "password", ""));
    }

    /** Started again and again, the keep-alive job service keeps one periodic job. */
    @Test
    public void keepAliveJobIsScheduledOnceHoweverOftenStarted() {
        // One create, then start commands with ids 1 and 2.
        Robolectric.buildService(MyJobService.class).create().startCommand(0, 1).startCommand(0, 2);
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // A second start must not add a job: exactly one stays pending.
        assertEquals(1, jobs.getAllPendingJobs().size());
    }

    /**
     * Each round advances the main looper by 100 ms and sleeps 20 ms of real time for background
     * threads; on timeout it returns without failing, which is why callers assert again.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
