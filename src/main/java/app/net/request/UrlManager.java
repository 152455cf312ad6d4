/*
 * Resolves the app's web and servlet URLs from templates that hold a DOMAIN placeholder. Domains
 * are fetched through ApiClient.getDomainSetting with this object as the callback and kept in
 * static fields. Until both are known, getUrl starts a fetch and falls back to fixed default
 * domains, picked per URL type and by AppLogger.isTraceMode. The static flags domainReady,
 * requesting and failCount coordinate fetching across callers, and openInternalPage routes built
 * URLs to an in-app web activity.
 */
package app.net.request;

import android.content.Context;

import app.util.AppLogger;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ServerAddress;
import com.lanberix.huabar.http.model.GetDomainSetting;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.course.CourseWebActivity;
import com.lanberix.huabar.new_version.main.course.ModelShopWebActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class UrlManager implements ResultCallback {

    public final String prodHttpDomain = "http://n.paintapp.example:8900";
    public final String prodHttpsDomain = "https://n.paintapp.example:8008";
    public final String testHttpDomain = "http://s.paintapp.example:8900";
    public final String testHttpsDomain = "https://s.paintapp.example:8008";
    public final String testHttpDomainCopy = "http://s.paintapp.example:8900";
    public final String domainPlaceholder = "DOMAIN";
    public final String servletUrl = domainPlaceholder + "/RegisterDemo1/servlet/";
    public final String courseUrl = domainPlaceholder + "/draw/h_b_course_index.html";
    public final String modelShopUrl = domainPlaceholder + "/3dshop/index.html#/ModShop";

    /**
     * EID and JID are not filled in by this class; getUrl and buildDefaultUrl return them in
     * place.
     */
    public final String payFor3dUrl = domainPlaceholder + "/3dshop/3dh5_buy3d.html?commodityid=EID#/Buy3D";
    public final String share3dUrl = domainPlaceholder + "/3dshop/3dh5_share.html?eid=EID&jid=JID";
    public final String pub3dUrl = domainPlaceholder + "/3dshop/3dh5_pub.html?eid=EID";
    public final String course3dUrl = domainPlaceholder + "/draw/h_b_course_video_buy.html?courseid=41";
    public final String noteMarkUrl = domainPlaceholder + "/question/html/notemark_index.html";
    public final String userExamUrl = domainPlaceholder + "/question/html/question_index.html";

    /**
     * Set only by onSuccess from non-blank server values. While either one is blank, getUrl serves
     * default URLs.
     */
    public static String httpDomain;
    public static String httpsDomain;

    /**
     * domainReady can be true while the domains stay blank, since onSuccess and trace mode both
     * set it. Only countFailure clears it again.
     */
    public volatile static boolean domainReady;
    public volatile static int failCount;
    public volatile static boolean requesting;

    /**
     * Holder idiom: the instance is created when getInstance first loads Holder, and JVM class
     * initialization makes that happen once.
     */
    private static class Holder {
        public static UrlManager instance = new UrlManager();
    }

    public static UrlManager getInstance() {
        return Holder.instance;
    }

    public UrlManager() {
    }

    /**
     * In trace mode no fetch is made and domainReady is forced true, so getUrl keeps returning
     * defaults there.
     */
    public void ensureDomainLoaded() {
        if (AppLogger.isTraceMode()) {
            domainReady = true;
            return;
        }
        if (isDomainReady()) return;
        fetchDomains();
    }

    public String getUrl(String type) {
        // Once domainReady is true while a domain is still blank, each call here skips the fetch
        // and returns defaults until countFailure resets the flag.
        if (AppHelper.isBlank(httpDomain) || AppHelper.isBlank(httpsDomain)) {
            ensureDomainLoaded();
            return buildDefaultUrl(type);
        }
        if ("http".equals(type)) {
            return replaceDomain(servletUrl, httpDomain);
        }
        if ("https".equals(type)) {
            return replaceDomain(servletUrl, httpsDomain);
        }
        // For example, with httpsDomain set to H, course gives H/draw/h_b_course_index.html, which
        // is then passed through ServerAddress.map.
        if ("course".equals(type)) {
            return replaceDomain(courseUrl, httpsDomain);
        }
        if ("share3D".equals(type)) {
            return replaceDomain(share3dUrl, httpDomain);
        }
        if ("preview3D".equals(type)) {
            return replaceDomain(pub3dUrl, httpDomain);
        }
        // preview3D and formal3D both map to the same pub3dUrl template on the http domain.
        if ("formal3D".equals(type)) {
            return replaceDomain(pub3dUrl, httpDomain);
        }
        if ("modelShop3D".equals(type)) {
            return replaceDomain(modelShopUrl, httpDomain);
        }
        if ("payFor3D".equals(type)) {
            return replaceDomain(payFor3dUrl, httpDomain);
        }
        if ("course3D".equals(type)) {
            return replaceDomain(course3dUrl, httpsDomain);
        }
        if ("noteMark".equals(type)) {
            return replaceDomain(noteMarkUrl, httpDomain);
        }
        if ("userExam".equals(type)) {
            return replaceDomain(userExamUrl, httpDomain);
        }
        // An unrecognized type throws here only when both domains are set; otherwise
        // getDefaultDomain throws first.
        throw new IllegalArgumentException("getUrl():type=" + type + " is unsupported...");
    }

    public final String buildDefaultUrl(String type) {
        // Unknown types throw in getDefaultDomain before the chain below is checked.
        String domain = getDefaultDomain(type);
        if ("http".equals(type) || "https".equals(type)) {
            return replaceDomain(servletUrl, domain);
        } else if ("course".equals(type)) {
            return replaceDomain(courseUrl, domain);
        } else if ("share3D".equals(type)) {
            return replaceDomain(share3dUrl, domain);
        } else if ("preview3D".equals(type)) {
            return replaceDomain(pub3dUrl, domain);
        } else if ("formal3D".equals(type)) {
            return replaceDomain(pub3dUrl, domain);
        } else if ("modelShop3D".equals(type)) {
            return replaceDomain(modelShopUrl, domain);
        } else if ("payFor3D".equals(type)) {
            return replaceDomain(payFor3dUrl, domain);
        } else if ("course3D".equals(type)) {
            return replaceDomain(course3dUrl, domain);
        } else if ("noteMark".equals(type)) {
            return replaceDomain(noteMarkUrl, domain);
        } else if ("userExam".equals(type)) {
            return replaceDomain(userExamUrl, domain);
        } else {
            throw new IllegalArgumentException("defaultUrl(): type=" + type + " is unsupported...");
        }
    }

    /**
     * String.replace swaps every DOMAIN occurrence, and the result always goes through
     * ServerAddress.map, for fetched and default domains alike.
     */
    public final String replaceDomain(String url, String domain) {
        return ServerAddress.map(url.replace(domainPlaceholder, domain));
    }

    public final void fetchDomains() {
        // requesting blocks a second fetch until onSuccess or onFailure clears it. If neither
        // callback ever runs, no later fetch starts.
        if (requesting) return;
        requesting = true;
        ApiClient.getInstance().getDomainSetting(this);
    }

    /**
     * Picks prodHttpDomain or prodHttpsDomain in trace mode and the test pair otherwise, using the
     * groups in usesHttpDomain and usesHttpsDomain. A type in neither group throws.
     */
    public final String getDefaultDomain(String type) {
        if (AppLogger.isTraceMode()) {
            if (usesHttpDomain(type)) {
                return prodHttpDomain;
            } else if (usesHttpsDomain(type)) {
                return prodHttpsDomain;
            }
        } else {
            if (usesHttpDomain(type)) {
                return testHttpDomain;
            } else if (usesHttpsDomain(type)) {
                return testHttpsDomain;
            }
        }
        throw new IllegalArgumentException("getDefaultDomain(): type=" + type + " is unsupported...");
    }

    public final boolean usesHttpDomain(String type) {
        return "http".equals(type) ||
                "share3D".equals(type) ||
                "preview3D".equals(type) ||
                "formal3D".equals(type) ||
                "modelShop3D".equals(type) ||
                "payFor3D".equals(type) ||
                "noteMark".equals(type) ||
                "userExam".equals(type);
    }

    public final boolean usesHttpsDomain(String type) {
        return "https".equals(type) ||
                "course".equals(type) ||
                "course3D".equals(type);
    }

    /**
     * The eleventh call pushes failCount past 10, clears domainReady so the next
     * ensureDomainLoaded outside trace mode fetches again, and starts the count over.
     */
    public void countFailure() {
        failCount++;
        if (failCount > 10) {
            domainReady = false;
            resetFailCount();
        }
    }

    public final void resetFailCount() {
        failCount = 0;
    }

    public boolean isDomainReady() {
        return domainReady;
    }

    @Override
    public void onSuccess(Object data, String option) {
        requesting = false;
        if (data instanceof GetDomainSetting) {
            // Any GetDomainSetting marks the domains ready, even with both fields blank. Each
            // non-blank domain also resets the matching HttpManager base URL.
            domainReady = true;
            GetDomainSetting tmp = (GetDomainSetting) data;
            if (!AppHelper.isBlank(tmp.getHttpdomain())) {
                httpDomain = tmp.getHttpdomain();
                HttpManager.getInstance().setBaseUrl(replaceDomain(servletUrl, httpDomain));
            }
            if (!AppHelper.isBlank(tmp.getHttpsdomain())) {
                httpsDomain = tmp.getHttpsdomain();
                HttpManager.getInstance().setSecureBaseUrl(replaceDomain(servletUrl, httpsDomain));
            }
        }
    }

    @Override
    public void onFailure(Object data, String option) {
        requesting = false;
    }

    /**
     * h_b_course is checked first, so course3dUrl, which contains it, opens CourseWebActivity,
     * while the 3dshop templates open ModelShopWebActivity. Returns true only when an activity was
     * started, and false for a blank or any other URL.
     */
    public static boolean openInternalPage(Context context, String url) {
        if (AppHelper.isBlank(url)) {
            return false;
        }
        if (url.contains("h_b_course")) {
            HIntent.create(context, CourseWebActivity.class).putExtra("url", url).start();
        } else if (url.contains("3dshop")) {
            HIntent.create(context, ModelShopWebActivity.class).putExtra("url", url).start();
        } else {
            return false;
        }
        return true;
    }
}
