/*
 * Builds server and web-page URLs by putting a domain into fixed path templates. Callers use the
 * shared instance from get() and ask getUrl() for a type. Until both server domains are known,
 * getUrl() returns URLs built on built-in default domains and calls init(), which sends one domain
 * request at a time. onSuccess stores the returned domains in static fields and passes the basic
 * servlet URLs to HttpManager. add() counts no-response reports and, after too many, clears
 * isInited so the next init() asks again.
 */
package com.lanberix.huabar.http;

import com.lanberix.huabar.http.model.GetDomainSetting;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.utils.PGUtil;

public class UrlManager implements ResultCallback {
    /**
     * Always false here, so getDefaultDomain returns the formal domains.
     */
    private static final boolean TESTING = false;
    private static final int MAX_TOLERATE_TIMES = 10;
    /**
     * Raised by add(), and set back to zero once it passes MAX_TOLERATE_TIMES.
     */
    private static volatile int sNoResponseTimes = 0;
    /**
     * True while a domain request is pending; onSuccess and onFailure clear it, so requestUrl
     * never starts a second request in the meantime.
     */
    private static volatile boolean isSyncing = false;
    private static volatile boolean isInited = false;
    /**
     * Domains from the server, null until a response supplies them; while either one is empty,
     * getUrl builds URLs from the default domains.
     */
    private static String sDynamicHttp;
    private static String sDynamicHttps;
    private final String DOMAIN_HTTP_TEST = "http://n.app-host.example:8900";
    private final String DOMAIN_HTTPS_TEST = "https://s.app-host.example:8008";
    private final String DOMAIN_HTTP_FORMAL = "http://n.app-host.example:8900";
    private final String DOMAIN_HTTPS_FORMAL = "https://s.app-host.example:8008";
    private final String DOMAIN_HTTP_TEMPORARY = "http://s.app-host.example:8900";
    /**
     * replace() puts the domain in place of this token, which starts every template; callers fill
     * in the EID and JID tokens.
     */
    private final String URL_DOMAIN_HOLDER = "DOMAIN";
    private final String TEMPLATE_BASIC_URL = URL_DOMAIN_HOLDER.concat("/RegisterDemo1/servlet/");
    private final String TEMPLATE_COURSE_URL = URL_DOMAIN_HOLDER.concat("/draw/h_b_course_index.html");
    private final String TEMPLATE_MODEL_SHOP_URL = URL_DOMAIN_HOLDER.concat("/3dshop/index.html#/ModShop");
    private final String TEMPLATE_PAY_FOR_MODEL_URL = URL_DOMAIN_HOLDER.concat("/3dshop/3dh5_buy3d.html?commodityid=EID#/Buy3D");
    private final String TEMPLATE_3D_SHARE = URL_DOMAIN_HOLDER.concat("/3dshop/3dh5_share.html?eid=EID&jid=JID");
    private final String TEMPLATE_3D_PREVIEW = URL_DOMAIN_HOLDER.concat("/3dshop/3dh5_pre.html?eid=EID");
    private final String TEMPLATE_3D_FORMAL = URL_DOMAIN_HOLDER.concat("/3dshop/3dh5_pub.html?eid=EID");

    public static final String TEMPLATE_MINI_PROGRAM = "pages/index/index?jid=JID&eid=EID";

    private UrlManager() {

    }

    /**
     * The holder class creates the instance the first time get() runs, and class loading ensures
     * it is created only once.
     */
    public static UrlManager get() {
        return UrlManagerHolder.sManager;
    }

    public void init() {
        // If a response set isInited but left a domain empty, no new request is sent; defaults
        // stay in use until add() resets the flag.
        if (isInited()) {
            return;
        }
        requestUrl();
    }

    private void requestUrl() {
        if (isSyncing) {
            return;
        }
        isSyncing = true;
        HttpManager2.getInstance().getDomainSetting(this);
    }

    public String getUrl(String type) {
        if (PGUtil.isStringNull(sDynamicHttp) || PGUtil.isStringNull(sDynamicHttps)) {
            init();
            // The domain request runs through its callback, so this call does not wait for it and
            // still returns a default-domain URL.
            return defaultUrl(type);
        }
        String url;
        if ("http".equals(type)) {
            url = replace(TEMPLATE_BASIC_URL, sDynamicHttp);
        } else if ("https".equals(type)) {
            url = replace(TEMPLATE_BASIC_URL, sDynamicHttps);
        } else if ("course".equals(type)) {
            url = replace(TEMPLATE_COURSE_URL, sDynamicHttp);
        } else if ("share3D".equals(type)) {
            url = replace(TEMPLATE_3D_SHARE, sDynamicHttp);
        } else if ("preview3D".equals(type)) {
            url = replace(TEMPLATE_3D_PREVIEW, sDynamicHttp);
        } else if ("formal3D".equals(type)) {
            url = replace(TEMPLATE_3D_FORMAL, sDynamicHttp);
        } else if ("modelShop3D".equals(type)) {
            url = replace(TEMPLATE_MODEL_SHOP_URL, sDynamicHttp);
        } else if ("payFor3D".equals(type)) {
            url = replace(TEMPLATE_PAY_FOR_MODEL_URL, sDynamicHttp);
        } else {
            throw new IllegalArgumentException("getUrl():type=" + type + " is unsupported...");
        }
        return url;
    }

    /**
     * Matches getUrl type for type, but the domain comes from getDefaultDomain.
     */
    private String defaultUrl(String type) {
        String url;
        String domain = getDefaultDomain(type);
        if ("http".equals(type) || "https".equals(type)) {
            url = replace(TEMPLATE_BASIC_URL, domain);
        } else if ("course".equals(type)) {
            url = replace(TEMPLATE_COURSE_URL, domain);
        } else if ("share3D".equals(type)) {
            url = replace(TEMPLATE_3D_SHARE, domain);
        } else if ("preview3D".equals(type)) {
            url = replace(TEMPLATE_3D_PREVIEW, domain);
        } else if ("formal3D".equals(type)) {
            url = replace(TEMPLATE_3D_FORMAL, domain);
        } else if ("modelShop3D".equals(type)) {
            url = replace(TEMPLATE_MODEL_SHOP_URL, domain);
        } else if ("payFor3D".equals(type)) {
            url = replace(TEMPLATE_PAY_FOR_MODEL_URL, domain);
        } else {
            throw new IllegalArgumentException("defaultUrl(): type=" + type + " is unsupported...");
        }
        return url;
    }

    private String replace(String template, String domain) {
        // String.replace changes every "DOMAIN" in the template, and the result then goes through
        // ServerAddress.map.
        return ServerAddress.map(template.replace(URL_DOMAIN_HOLDER, domain));
    }

    private String getDefaultDomain(String type) {
        if (isHttp(type)) {
            return TESTING ? DOMAIN_HTTP_TEST : DOMAIN_HTTP_FORMAL;
        } else if (isHttps(type)) {
            return TESTING ? DOMAIN_HTTPS_TEST : DOMAIN_HTTPS_FORMAL;
        }
        // Only reached for a type that neither isHttp nor isHttps accepts.
        throw new IllegalArgumentException("getDefaultDomain(): type=" + type + " is unsupported...");
    }

    private boolean isHttp(String type) {
        return "http".equals(type) ||
                "course".equals(type) ||
                "share3D".equals(type) ||
                "preview3D".equals(type) ||
                "formal3D".equals(type) ||
                "modelShop3D".equals(type) ||
                "payFor3D".equals(type);
    }

    private boolean isHttps(String type) {
        return "https".equals(type);
    }

    public static boolean isInited() {
        return isInited;
    }

    private static class UrlManagerHolder {
        static UrlManager sManager = new UrlManager();
    }

    @Override
    public void onSuccess(Object resultO, String tag) {
        // Cleared first so a later init() can send a new request, even when the result has an
        // unexpected type.
        isSyncing = false;
        if (resultO instanceof GetDomainSetting) {
            // Set for any GetDomainSetting result, even one with both domains empty; an empty
            // field keeps the value stored before.
            isInited = true;
            GetDomainSetting result = (GetDomainSetting) resultO;
            if (!PGUtil.isStringNull(result.getHttpdomain())) {
                sDynamicHttp = result.getHttpdomain();
                HttpManager.getInstance().setHttpUrl(replace(TEMPLATE_BASIC_URL, sDynamicHttp));
            }

            if (!PGUtil.isStringNull(result.getHttpsdomain())) {
                sDynamicHttps = result.getHttpsdomain();
                HttpManager.getInstance().setHttpsUrl(replace(TEMPLATE_BASIC_URL, sDynamicHttps));
            }
        }
    }

    @Override
    public void onFailure(Object resultO, String tag) {
        isSyncing = false;
    }

    /**
     * Example: the 11th call raises the count to 11, which is more than 10, so isInited is cleared
     * and the count goes back to 0.
     */
    public void add() {
        sNoResponseTimes++;
        if (sNoResponseTimes > MAX_TOLERATE_TIMES) {
            isInited = false;
            resetNoResponseTimes();
        }
    }

    private void resetNoResponseTimes() {
        sNoResponseTimes = 0;
    }
}
