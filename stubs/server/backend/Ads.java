// Stand-in for the ad network the app's ad SDK (GDT, com.qq.e) fetches from, served beside the RegisterDemo1 stand-in.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * GdtAd: the ads the GDT stand-in (stubs/java/com/qq/e) loads for a placement id ("posid"). Ads are served only
 * while the ad setting (table "adsetting", gdt_ad_onoff, as SmallBusiness ad_setting answers it) has a slot
 * switched on; then every row of table "gdtads" (title, desc) is an ad. Each served ad is counted in table
 * "gdtimpressions".
 */
final class Ads {

    private Ads() {
    }

    static boolean gdtEnabled(State s) {
        for (JSONObject row : s.table("adsetting")) {
            if (("#" + row.getString("gdt_ad_onoff") + "#").contains("#1#")) {
                return true;
            }
        }
        return false;
    }

    static void register(BackendServer b) {
        State s = b.state();

        b.servlet("GdtAd", r -> {
            JSONArray ads = new JSONArray();
            if (gdtEnabled(s)) {
                for (JSONObject ad : s.table("gdtads")) {
                    ads.add(J.o("title", ad.getString("title"), "desc", ad.getString("desc")));
                    s.insert("gdtimpressions", J.o("posid", r.p("posid", ""), "title", ad.getString("title")));
                }
            }
            return J.o("ret", ads.isEmpty() ? 5004 : 0, "ads", ads);
        });
    }
}
