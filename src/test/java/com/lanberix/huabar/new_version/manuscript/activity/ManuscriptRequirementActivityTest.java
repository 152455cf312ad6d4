package com.lanberix.huabar.new_version.manuscript.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandBean;
import com.lanberix.huabar.new_version.manuscript.fragment.EnterprisePlanningFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManuscriptRequirementActivityTest {

    /**
     * An enterprise requirement without a description is refused with the screen's message; a
     * described one paid by Alipay is published, its deposit order staying unpaid.
     */
    @Test
    public void enterpriseRequirementIsPublishedWithItsDepositUnpaid() throws Exception {
        State s = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "firm1");
        SettingsPrefs.putStringPref("login_account", "firm1");
        s.userOrCreate("firm1").tel = "13800000000";
        s.insert("userex", J.o("jid", "firm1", "international_section_number", "86"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManuscriptRequirementActivity.class)
                .putExtra("Enterprice", true);
        ManuscriptRequirementActivity req = Robolectric.buildActivity(ManuscriptRequirementActivity.class, intent)
                .setup().get();
        waitFor(() -> ((TextView) req.findViewById(R.id.tv_phone_num)).getText().length() > 0);
        req.findViewById(R.id.tv_send_invitation).performClick();
        assertEquals("请填写您的详细需求", toast());

        ((EditText) req.findViewById(R.id.et_requirement)).setText("A poster for our tea shop");
        req.findViewById(R.id.et_choose_date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_dialog_confirm).performClick();
        ((EditText) req.findViewById(R.id.et_revise_count)).setText("2");
        ((EditText) req.findViewById(R.id.et_money)).setText("100");
        ((EditText) req.findViewById(R.id.et_half_money)).setText("50");
        Thread.sleep(900);
        req.findViewById(R.id.tv_send_invitation).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_alipay) != null);
        Thread.sleep(900);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_alipay).performClick();
        waitFor(() -> !s.where("edemands", "jid", "firm1").isEmpty());
        List<JSONObject> demands = s.where("edemands", "jid", "firm1");
        assertEquals(1, demands.size());
        assertEquals("A poster for our tea shop", demands.get(0).getString("content"));
        assertEquals("pingxx", demands.get(0).getString("paychannel"));
        waitFor(() -> !s.where("orders", "jid", "firm1").isEmpty());
        assertEquals("unpaid", s.where("orders", "jid", "firm1").get(0).getString("status"));

        // the commissions hub lists it on its enterprise planning page
        ManuscriptActivity hub = Robolectric.buildActivity(ManuscriptActivity.class).setup().get();
        waitFor(() -> planned(hub).contains("A poster for our tea shop"));
        assertTrue(planned(hub).contains("A poster for our tea shop"));
    }

    private static List<String> planned(ManuscriptActivity hub) {
        List<String> contents = new ArrayList<>();
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof EnterprisePlanningFragment) {
                for (EnterpriseDemandBean d : ((EnterprisePlanningFragment) f).mList) {
                    contents.add(d.getContent());
                }
            }
        }
        return contents;
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView() instanceof TextView
                ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
