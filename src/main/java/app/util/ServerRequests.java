/*
 * Singleton that builds and sends the app's server requests. Each request is a map of reqtype, the
 * user's jid and any extra fields, paired with a callback class from this package. For the
 * live-status and logo requests, this object keeps guard flags and a timestamp that the matching
 * callbacks reset through the setters below, so overlapping calls are dropped until a reply
 * arrives.
 */
package app.util;

import android.app.Activity;

import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.reward.RewardCallback;
import app.util2.AppHelper;
import app.util2.Md5Util;
import app.vip.VipCardCache;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServerRequests {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static final ServerRequests instance = new ServerRequests();
    /**
     * Time of the last completed live-status reply in epoch milliseconds. It starts at 0, so the
     * first check is never throttled.
     */
    public long lastLiveCheckTime;
    /**
     * True while a logo-setting request is in flight. It is cleared by LogoSettingCallback.
     */
    public boolean logoLoading = false;
    /**
     * True while a live-status request is in flight. It is cleared by LiveStatusCallback.
     */
    public boolean liveChecking = false;
    /**
     * The last known live state. LiveStatusCallback compares new replies against it.
     */
    public boolean liveStatus = false;
    public final long liveCheckIntervalMs = 120_000L;


    public static ServerRequests getInstance() {
        return instance;
    }

    /**
     * The ad id is sent as the MD5 of targetId, or as an empty string when targetId is blank.
     */
    public void requestAdCredit(String targetId) {
        HashMap<String, String> requestParams = new LinkedHashMap<>();
        requestParams.put("reqtype", "ad_credit");
        requestParams.put("jid", AppHelper.getUserDirectory());
        requestParams.put("adid", AppHelper.isBlank(targetId) ? "" : Md5Util.md5(targetId));
        HttpManager.getInstance().getRankWithMap(new RewardCallback(), requestParams);
    }

    public void requestOfficialList(String officialType) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("reqtype", "get_officialList");
        params.put("jid", AppHelper.getUserDirectory());
        HttpManager.getInstance().getRankWithMap(new OfficialListCallback(this, officialType), params);
    }

    /**
     * Only the first map of params0 is used. Its entries are added after jid and reqtype, so they
     * replace those keys if they share them.
     */
    public void uploadClick(Activity activity, Map<String, String>... params0) {
        LinkedHashMap<String, String> serverParams = new LinkedHashMap<>();
        serverParams.put("jid", AppHelper.getUserDirectory());
        serverParams.put("reqtype", "uploadclick");
        String type = "n";
        if (params0 != null && params0.length > 0) {
            Map<String, String> params = params0[0];
            if (params != null) {
                serverParams.putAll(params);
                // Once a map is given, type takes its "isvideo" value and becomes null if that key
                // is absent. UploadClickCallback treats only "y" as the silent video case.
                type = params.get("isvideo");
            }
        }

        ResultCallback callback =
                new UploadClickCallback(this, activity, type);
        ApiClient.getInstance().drawLottery(callback, serverParams);
    }

    /**
     * The listener's loading state is ended and its cards are set by SyncMemberCallback.
     */
    public void syncMembers(VipCardCache syncListener) {

        ParamMap params = ParamMap.create()
                .add("reqtype", "sync_member")
                .add("jid", AppHelper.getUserDirectory())
                .add("loadType", "sync_member");


        ApiClient.getInstance().addNewHuabaMember(new SyncMemberCallback((this), syncListener),
                params);
    }

    public void requestFaceFrameList() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("reqtype", "get_face_famelist");
        map.put("jid", AppHelper.getUserDirectory());
        HttpManager.getInstance().getRankWithMap(new FaceFrameListCallback(this), map);
    }

    /**
     * Three gates run in order: network is connected, no check is in flight, and at least 120000
     * ms (two minutes) have passed since the last reply.
     */
    public void checkLiveStatus() {
        if (!AppUtils.isNetworkConnected()) {
            return;
        }
        if (liveChecking) {
            return;
        }
        long delta = System.currentTimeMillis() - lastLiveCheckTime;
        // Example: the last reply came 90 s ago, so delta is 90000, which is below 120000, and no
        // request is sent. This uses the literal value rather than liveCheckIntervalMs.
        if (delta < 120_000L)
            return;
        // Set before sending, so repeated calls return early until LiveStatusCallback clears the
        // flag.
        liveChecking = true;
        HttpManager.getInstance().getRankWithMap(new LiveStatusCallback(this),
                ParamMap.create().add("reqtype", "live_status").add("jid", AppHelper.getUserDirectory()));

    }

    public void requestPainterStatus() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("reqtype", "getPainterStatus");
        requestParams.put("jid", AppHelper.getUserDirectory());
        HttpManager.getInstance().getRankWithMap(new PainterStatusCallback(this), requestParams);
    }

    /**
     * Passing a null callback makes ForwardingCallback save a Boolean result as the exam result
     * instead of forwarding it.
     */
    public void requestQuestionLog(ResultCallback callback) {
        HttpManager.getInstance().getRankWithMap(new ForwardingCallback(this, callback), ParamMap.create()
                .add("reqtype", "get_question_log")
                .add("jid", AppHelper.getUserDirectory()));
    }

    /**
     * Drops the call while a request is pending. LogoSettingCallback clears the flag on both
     * outcomes.
     */
    public void requestLogoSetting() {
        if (logoLoading) {
            return;
        }
        logoLoading = true;
        HttpManager.getInstance().getRankWithMap(new LogoSettingCallback(this), ParamMap.create()
                .add("reqtype", "logosetting")
                .add("jid", AppHelper.getUserDirectory()));
    }

    /**
     * These package-private setters let the callbacks in this package reset the throttle and
     * status state.
     */
    void setLastLiveCheckTime(long lastLiveCheckTime) {
        this.lastLiveCheckTime = lastLiveCheckTime;
    }

    void setLiveChecking(boolean liveChecking) {
        this.liveChecking = liveChecking;
    }

    void setLiveStatus(boolean liveStatus) {
        this.liveStatus = liveStatus;
    }

    public boolean isLiveStatus() {
        return liveStatus;
    }

    public void setLogoLoading(boolean state) {
        this.logoLoading = state;
    }

    public boolean isLogoLoading() {
        return this.logoLoading;
    }
}
