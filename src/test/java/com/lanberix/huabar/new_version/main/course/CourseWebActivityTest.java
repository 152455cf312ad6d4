package com.lanberix.huabar.new_version.main.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import backend.J;
import backend.State;

import app.share.HttpHeaderCache;
import app.util.SettingsPrefs;

import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.HomeLogo;
import com.lanberix.huabar.new_version._3d.activities.ModelLibraryActivity;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.home.fragment.HomePageFragment;
import com.pingplusplus.android.PaymentActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CourseWebActivityTest {

    /**
     * The Home "Course" tile opens the course page the stand-in serves in the app's web view; the
     * page's buy link goes through the URL bridge to BuyCourse and billing, which answers unpaid, and
     * the page is told the order id back.
     */
    @Test
    public void courseTileLoadsThePageAndItsBuyLinkGoesToBillingUnpaid() throws Exception {
        State state = BackendServer.startShared().state();
        state.insert("courses", J.o("courseid", "c7", "title", "Ink basics", "price", "12"));
        state.userOrCreate("learner1");
        SettingsPrefs.putStringPref("account_username", "learner1");
        HomePageFragment.sHomeLogoList.clear(); // a fresh start: the tiles come from the server's logo setting
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.root_home_course) != null
                && "course".equals(((HomeLogo) main.findViewById(R.id.root_home_course).getTag()).getAction()));
        main.findViewById(R.id.root_home_course).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseWebActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<CourseWebActivity> controller = Robolectric.buildActivity(CourseWebActivity.class, open).create();
        CourseWebActivity course = controller.get();
        String page = shadowOf(course.mWebView).getLastLoadedUrl();
        controller.start().postCreate(null).resume().visible();
        assertTrue(page, page.startsWith(BackendServer.startShared().baseUrl()));
        String html;
        try (InputStream in = new URL(page).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains("Ink basics"));
        Matcher buy = Pattern.compile("href=\"(qqpaycourse://[^\"]*)\"").matcher(html);
        assertTrue(buy.find());
        while (shadowOf(course).getNextStartedActivityForResult() != null) {
            // (the starts recorded so far, e.g. this page's own)
        }
        // The web view hands the page's link to its client, as when the user taps "Buy".
        shadowOf(course.mWebView).getWebViewClient().shouldOverrideUrlLoading(course.mWebView,
                buy.group(1).replace("&quot;", "\""));

        waitFor(() -> shadowOf(course).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(course).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), pay.intent.getComponent().getClassName());
        List<JSONObject> orders = state.where("orders", "subject", "c7");
        assertEquals(1, orders.size());
        assertEquals("learner1", orders.get(0).getString("jid"));
        assertEquals("unpaid", orders.get(0).getString("status"));

        // Billing answers (cancelled: nothing is paid); back on the page, it is told the order id.
        controller.pause();
        shadowOf(course).receiveResult(pay.intent, android.app.Activity.RESULT_CANCELED, null);
        controller.resume();
        waitFor(() -> shadowOf(course.mWebView).getLastLoadedUrl().startsWith("javascript:qqpaid"));
        assertEquals("javascript:qqpaid('" + orders.get(0).getString("orderid") + "')",
                shadowOf(course.mWebView).getLastLoadedUrl());
    }

    /**
     * The 3D model library's shop entry opens the shop page; a model's buy link goes through the URL bridge to
     * Buy3D, which stores an unpaid order for the signed-in user, and on to billing.
     */
    @Test
    public void modelShopBuyLinkStoresAnUnpaidOrderAndGoesToBilling() throws Exception {
        State state = BackendServer.startShared().state();
        state.insert("models3d", J.o("elementid", "lamp1", "jid", "demo", "title", "Desk lamp", "commodityid", "m42",
                "price", "30"));
        state.userOrCreate("modelfan").hbtoken = "tok-modelfan";
        SettingsPrefs.putStringPref("account_username", "modelfan");
        HttpHeaderCache.getInstance().putHeader("hbtoken", "tok-modelfan"); // as signing in does
        ModelLibraryActivity library = Robolectric.buildActivity(ModelLibraryActivity.class).setup().get();
        library.findViewById(R.id.root_enter_model_store).performClick();
        Intent open = shadowOf(library).getNextStartedActivity();
        assertEquals(ModelShopWebActivity.class.getName(), open.getComponent().getClassName());
        ModelShopWebActivity shop = Robolectric.buildActivity(ModelShopWebActivity.class, open).setup().get();
        String html;
        try (InputStream in = new URL(open.getStringExtra("url")).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher buy = Pattern.compile("href=\"(qqpaymodel://[^\"]*)\"").matcher(html);
        assertTrue(html, buy.find());
        while (shadowOf(shop).getNextStartedActivityForResult() != null) {
            // (the starts recorded so far)
        }
        shadowOf(shop.mWebView).getWebViewClient().shouldOverrideUrlLoading(shop.mWebView,
                buy.group(1).replace("&quot;", "\""));

        waitFor(() -> shadowOf(shop).peekNextStartedActivityForResult() != null);
        assertEquals(PaymentActivity.class.getName(),
                shadowOf(shop).getNextStartedActivityForResult().intent.getComponent().getClassName());
        List<JSONObject> orders = state.where("orders", "subject", "m42");
        assertEquals(1, orders.size());
        assertEquals("modelfan", orders.get(0).getString("jid"));
        assertEquals("30", orders.get(0).getString("cost"));
        assertEquals("unpaid", orders.get(0).getString("status"));
    }

    /** A page link that names a bridge call in its query is followed as a page, not run as the call. */
    @Test
    public void pageLinkNamingABridgeCallIsFollowed() {
        String page = "https://www.studio.example/draw/h_b_course_index.html";
        CourseWebActivity course = Robolectric.buildActivity(CourseWebActivity.class,
                new Intent().putExtra("url", page)).setup().get();
        shadowOf(course.mWebView).getWebViewClient().shouldOverrideUrlLoading(course.mWebView,
                page + "?from=goback://goback");
        assertEquals(page + "?from=goback://goback", shadowOf(course.mWebView).getLastLoadedUrl());
    }

    /** The course logo's route opens the shop page over https. */
    @Test
    public void courseLogoRouteOpensTheShopOverHttps() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        HomeLogo logo = new HomeLogo();
        logo.setAction("course");
        com.lanberix.huabar.new_version.utils.UiUtil.routePage(host, logo);
        String url = shadowOf(host).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.startsWith("https://"));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
