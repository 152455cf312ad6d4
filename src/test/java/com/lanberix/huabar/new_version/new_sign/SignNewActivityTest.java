package com.lanberix.huabar.new_version.new_sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.util.SettingsPrefs;
import app.util2.AppHelper;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.sign.SignActivity;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in: Me -> sign-in; signing in marks today in the sign-in calendar the stand-in keeps and gives the ladder's
 * award it reaches, a second sign-in the same day (from a page opened before) is refused with the code's message,
 * and an award reached before is claimed and stored. The older sign-in card shows the award its sign-in reached.
 */
@RunWith(RobolectricTestRunner.class)
public class SignNewActivityTest {

    @Test
    public void signInMarksTodayAndTheReachedAwardIsClaimed() throws Exception {
        State s = BackendServer.startShared().state();
        synchronized (s) {
            s.userOrCreate("signer1");
            ladder(s);
            // Signed in yesterday, before the one-day award was on the ladder: it waits to be claimed.
            s.insert("signins", J.o("jid", "signer1", "day", LocalDate.now().minusDays(1).toString()));
        }
        SettingsPrefs.putStringPref("account_username", "signer1");
        SettingsPrefs.putStringPref("login_account", "signer1");
        SettingsPrefs.putIntPref("my_points", 0);
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        main.findViewById(R.id.root_mine_page).performClick();
        waitFor(() -> main.findViewById(R.id.me_root_sign) != null);
        main.findViewById(R.id.me_root_sign).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        SignNewActivity page = Robolectric.buildActivity(SignNewActivity.class, open).setup().get();
        SignNewActivity earlier = Robolectric.buildActivity(SignNewActivity.class, open).setup().get();
        waitFor(() -> page.listData != null && earlier.listData != null);
        assertEquals("n", page.listData.get(1).getStatus());

        page.tv_sign.performClick();
        waitFor(() -> page.getString(R.string.have_signed).equals(page.tv_sign.getText().toString()));
        assertFalse(page.tv_sign.isClickable());
        assertEquals(2, s.where("signins", "jid", "signer1").size());
        // The second day's award comes with the sign-in.
        assertEquals("e", page.listData.get(1).getStatus());
        assertEquals(50, s.user("signer1").exp);
        assertEquals(50, SettingsPrefs.getIntPref("my_exps", 0));
        // The page opened before still offers it; the stand-in refuses a second one today.
        earlier.tv_sign.performClick();
        String repeat = page.getString(R.string.sign_repeat_not);
        waitFor(() -> repeat.equals(toast()));
        assertEquals(repeat, toast());
        assertEquals(2, s.where("signins", "jid", "signer1").size());

        // The calendar marks today.
        page.findViewById(R.id.right_text).performClick();
        SignCalendarActivity calendar = Robolectric.buildActivity(SignCalendarActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        int today = LocalDate.now().getDayOfMonth();
        waitFor(() -> "sign".equals(scheme(calendar, today)));
        assertEquals("sign", scheme(calendar, today));

        // The one-day award, reached before: claim it.
        assertEquals("w", page.listData.get(0).getStatus());
        ListView list = page.findViewById(R.id.swipe_target);
        View row = page.mAwardAdapter.getView(0, null, list);
        row.findViewById(R.id.tv_get_award).performClick();
        waitFor(() -> "e".equals(page.listData.get(0).getStatus()));
        assertEquals("e", page.listData.get(0).getStatus());
        assertEquals(20, s.user("signer1").credit);
        assertEquals(20, SettingsPrefs.getIntPref("my_points", 0));
    }

    @Test
    public void olderSignInCardShowsTheReachedAward() throws Exception {
        State s = BackendServer.startShared().state();
        synchronized (s) {
            s.userOrCreate("signer2");
            ladder(s);
        }
        SettingsPrefs.putStringPref("account_username", "signer2");
        SettingsPrefs.putStringPref("login_account", "signer2");
        SettingsPrefs.putIntPref("signdaykey", 1);
        SignActivity card = Robolectric.buildActivity(SignActivity.class).setup().get();
        card.currViewBean.itemView.performClick();
        String award = card.getString(R.string.point, "20");
        waitFor(() -> award.equals(card.currViewBean.info2Value.getText().toString()));
        assertEquals(award, card.currViewBean.info2Value.getText().toString());
        assertEquals(20, s.user("signer2").credit);
    }

    /** The older sign-in card labels a past day's credit award as points. */
    @Test
    public void olderSignInCardLabelsAPastCreditAward() {
        AppHelper.brushNameMap.put(1, "CreditAward|20");
        SignActivity card = Robolectric.buildActivity(SignActivity.class).setup().get();
        AppHelper.brushNameMap.clear();
        assertEquals(card.getString(R.string.point, "20"), card.signDayViewList.get(0).info2Value.getText().toString());
    }

    /** The ladder: 20 points on the first day, 50 experience on the second. */
    private static void ladder(State s) {
        s.table("signawards").clear();
        s.insert("signawards", J.o("days", 1, "awardid", 31, "parameter", "CreditAward", "values", 20,
                "remark", "20 points"));
        s.insert("signawards", J.o("days", 2, "awardid", 32, "parameter", "ExpAward", "values", 50,
                "remark", "50 exp"));
    }

    private static String scheme(SignCalendarActivity calendar, int day) {
        for (Calendar c : calendar.month_view.mItems) {
            if (c.isCurrentMonth() && c.getDay() == day) {
                return c.getScheme();
            }
        }
        return null;
    }

    private static String toast() {
        // The award's toast has a view of its own: no text toast.
        return ShadowToast.getLatestToast() == null || !(ShadowToast.getLatestToast().getView() instanceof TextView)
                ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
