package app.order.message;

import android.content.Intent;
import android.view.View;

import app.apply.EventBusHelper;
import app.apply.manager.DaoSessionHolder;
import app.apply.manager.HMessageRepository;
import app.db.DbAdapter;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.util.AppContext;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UserUtils;
import com.lanberix.huabar.new_version.notification.NotificationChannels;
import app.util2.AppHelper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.greenrobot.db.entries.HMessage1;
import com.lanberix.huabar.greenrobot.db.entries.HMessage2;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.manuscript.message.CustomMessage;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.taobao.openimui.sample.TwoButtonViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单、草稿等消息管理
 * 1）单例类
 * 2）解析来自阿里的消息
 * 3）消息落库
 * 4) 消息卡片的按钮状态控制
 */
public class OrderMessageManager {
    /**
     * Created eagerly at class load; getInstance returns this field.
     */
    public static OrderMessageManager instance = new OrderMessageManager();
    /**
     * Message ids whose order status query is in flight. isPending checks it, and
     * OrderStatusCallback removes an id when its query ends.
     */
    public ArrayList<Long> pendingMsgIds = new ArrayList<>();
    public ArrayList<Long> handledMsgIds = new ArrayList<>();

    public static OrderMessageManager getInstance() {
        return instance;
    }

    /**
     * Maps author user id to order id to the count of unhandled manuscript messages, filled by
     * onManuscriptMessage.
     */
    public HashMap<String, HashMap<String, Integer>> orderCounts = new HashMap<>();
    public ArrayList<String> pendingOrderIds = new ArrayList<>();
    public int totalCount = 0;
    public boolean notified = false;
    public long lastCheckTime;

    /**
     * 查询消息的操作状态
     *
     * @param msgId
     */
    public final int getMsgStatus(long msgId) {
        // A negative value means no status is stored for the message; updateButtons then asks the
        // server.
        return DbAdapter.getInstance(AppContext.getAppContext()).getMsgStatus(msgId);
    }

    public void clearHandledMsgIds() {
        handledMsgIds.clear();
    }

    public void removeHandledMsgId(long msgId) {
        if (handledMsgIds.contains(msgId)) {
            // The long argument boxes to Long, so this calls remove(Object) and removes by value,
            // not by index.
            handledMsgIds.remove(msgId);
        }
    }

    public void removeOrderId(String orderId) {
        if (pendingOrderIds.contains(orderId)) {
            pendingOrderIds.remove(orderId);
        }
    }

    /**
     * 按页面类型（uiPage 0~5）统计的未读消息数，Snapshot 为对应计数的快照
     */
    public static int countType0;
    public static int countType1;
    public static int countType2;
    public static int countType3;
    public static int countType4;
    /**
     * The snapshots feed getPendingTotal; the live type 4 and 5 counts feed getDisplayTotal and
     * getCountByType.
     */
    public static int countType4Snapshot;
    public static int countType5;
    public static int countType5Snapshot;

    public int getPendingTotal() {
        // incrementCountByType refreshes the type 4 snapshot but not the type 5 one, so new type 5
        // messages count here only after snapshotType5 or a reset.
        return countType0 + countType1 + countType2 + countType3 + countType4Snapshot + countType5Snapshot;
    }

    public int computeOrderCount() {
        if (orderCounts.size() == 0)
            return 0;
        int total = 0;
        // Sums every order of every author, e.g. {a:{o1:2,o2:1}, b:{o3:4}} gives 7.
        for (String manuscriptUserId : orderCounts.keySet()) {
            if (orderCounts.get(manuscriptUserId) == null)
                continue;
            for (String orderId : orderCounts.get(manuscriptUserId).keySet()) {
                total += orderCounts.get(manuscriptUserId).get(orderId);
            }
        }
        return total;
    }

    public int getOrderIdCount() {
        return pendingOrderIds.size();
    }

    public void refreshTotal() {
        totalCount = computeOrderCount();
    }

    /**
     * A true result restarts the 10 second window. With lastCheckTime starting at 0 the first call
     * is true; after a true at T, a call at T+10000 is false and one at T+10001 is true.
     */
    public final boolean shouldRefresh() {
        long current = System.currentTimeMillis();
        if (current - lastCheckTime > 10000L) {
            lastCheckTime = current;
            return true;
        }
        return false;
    }

    /**
     * Clears only instance state; the static per-page counts, notified and lastCheckTime are kept.
     */
    public void reset() {
        pendingMsgIds.clear();
        handledMsgIds.clear();
        orderCounts.clear();
        pendingOrderIds.clear();
        totalCount = 0;
    }

    public void resetAllCounts() {
        countType0 = 0;
        countType1 = 0;
        countType2 = 0;
        countType3 = 0;
        countType4 = 0;
        // The snapshot is taken after zeroing, so the snapshots become 0 as well.
        snapshotType4();
        countType5 = 0;
        snapshotType5();
    }

    public void resetSnapshots() {
        countType5Snapshot = 0;
        countType4Snapshot = 0;
    }

    public void updateButtons(TwoButtonViewHolder holder, YWMessage message, int dealStatus, View.OnClickListener listener) {
        // Both buttons start hidden; only the branches below may show them.
        holder.mCancelView.setVisibility(View.GONE);
        holder.mConfirmView.setVisibility(View.GONE);
        // A negative dealStatus means the card carries no status, so the locally stored status
        // decides.
        if (dealStatus < 0) {
            int status = getMsgStatus(message.getMsgId());
            if (status < 0) {
                // Nothing is stored yet: ask the server unless a query for this message is already
                // pending.
                if (!isPending(message))
                    queryOrderStatus(holder, message, listener);
            } else if (status == 2) {
                holder.mCancelView.setVisibility(View.VISIBLE);
                holder.mConfirmView.setVisibility(View.VISIBLE);
                holder.mCancelView.setOnClickListener(listener);
                holder.mConfirmView.setOnClickListener(listener);
                // Writes the stored status back into the message body so later renders see it.
                setMessageStatus(message, status);
            } else {
                setMessageStatus(message, status);
            }
        } else if (dealStatus == 2) {
            int status = getMsgStatus(message.getMsgId());
            if (status != 1) {
                holder.mCancelView.setVisibility(View.VISIBLE);
                holder.mConfirmView.setVisibility(View.VISIBLE);
                holder.mCancelView.setOnClickListener(listener);
                holder.mConfirmView.setOnClickListener(listener);
            } else {
                setMessageStatus(message, status);
            }
        }
    }

    /**
     * 获取用户某个订单未处理订单个数
     *
     * @param manuscriptUserId
     * @param orderId
     * @return
     */
    public int getOrderCount(String manuscriptUserId, String orderId) {
        if (orderCounts.get(manuscriptUserId) == null)
            return 0;
        if (orderCounts.get(manuscriptUserId).get(orderId) == null)
            return 0;
        else
            return orderCounts.get(manuscriptUserId).get(orderId);
    }

    /**
     * 该消息的订单是否已处理
     *
     * @param msgId
     * @return
     */
    public boolean isHandled(long msgId) {
        return handledMsgIds.contains(msgId);
    }


    /**
     * 解析同步消息：更新画币，或保存消息到本地并更新红点。
     *
     * @param message
     */
    public boolean handleSyncMessage(String message) {
        // Returns true for any parsable JSON, even when btype is not 1009; false only on a parse
        // error.
        try {
            AppLogger.logError("TYPE_SYNC_COIN_BACK", "" + message);
            JSONObject json = new JSONObject(message);
            int mesType = optInt(json, "btype",0);
            int subType = optInt(json, "subtype",0);
            if (1009 == mesType) {
                // A coin update is stored as a preference and saves no message.
                if (102 == subType) {
                    int huaBaCoin = optInt(json, "huabacoin", 0);
                    SettingsPrefs.putIntPref("my_coins", huaBaCoin);
                    return true;
                } else if (101 == subType) {
                    saveMessage2(json);
                } else {
                    saveMessage(json);
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }



    public void onManuscriptMessage(YWMessage message) {
        try {
            JSONObject jsonObject = new JSONObject(message.getMessageBody().getContent());
            String orderId = optString(jsonObject, "orderId", "");
            // Messages without an order id are not counted and send no broadcast.
            if (AppHelper.isBlank(orderId))
                return;
            String manuscriptId = message.getAuthorUserId() ;
            // Creates the author map or order entry on first sight, otherwise adds one. totalCount
            // is not refreshed here.
            if (orderCounts.get(manuscriptId) == null) {
                HashMap<String, Integer> map = new HashMap<>();
                map.put(orderId, 1);
                orderCounts.put(manuscriptId, map);
            } else if (orderCounts.get(manuscriptId).get(orderId) == null) {
                orderCounts.get(manuscriptId).put(orderId, 1);
            } else {
                int count = orderCounts.get(manuscriptId).get(orderId);
                orderCounts.get(manuscriptId).put(orderId, count + 1);
            }
            Intent intent = new Intent("com.lanberix.huabar.MainPageActivity.manuscriptMessageIncoming");
            HuabaApplication.getContext().sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveMessage2(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        AppLogger.logError("YWMESSAGEMANAGER", "parseHMessage2: " + jsonObject.toString());
        HMessage2 message = new HMessage2();
        // A missing btype defaults to 1005.
        message.setBtype(jsonObject.optInt("btype", 1005));
        message.setBookId(jsonObject.optInt("bookid", 0));
        message.setNoteId(jsonObject.optInt("noteid", 0));
        message.setNoteType(jsonObject.optInt("notetype", 3));
        message.setCreateTime(jsonObject.optLong("comtime"));
        message.setContent(jsonObject.optString("ctext", ""));
        message.setHeadline(jsonObject.optString("headline", ""));
        message.setNickname(jsonObject.optString("nickname", ""));
        message.setSenderJid(jsonObject.optString("vsjid", ""));
        // The receiver defaults to the current user's directory when tojid is absent.
        message.setReceiverJid(jsonObject.optString("tojid", AppHelper.getUserDirectory()));
        message.setStatus(0);
        long resId = DaoSessionHolder.getInstance().getSession().getHMessage2Dao().insert(message);
        // insert returns the new row id. Only a positive id increments the count, posts the
        // message and broadcasts.
        if (resId > 0) {
            incrementCountByType(3);
            runOrDefer(message);
            // Throttled to at most one system notification per 10 second window.
            if (shouldRefresh()) {
                NotificationChannels.showSystemNotification(AppContext.getAppContext(), message);
            }
            Intent intent = new Intent("chang.system.action");
            AppUtils.sendGlobalBroadcast(intent);
        }
    }

    public int getDisplayTotal() {
        return countType4 + countType5;
    }

    public void removeUser(String userId) {
        if (orderCounts.containsKey(userId))
            orderCounts.remove(userId);
    }

    public final void snapshotType4() {
        countType4Snapshot = countType4;
    }

    public final void snapshotType5() {
        countType5Snapshot = countType5;
    }

    public void saveMessage(JSONObject jsonMessage) {
        if (jsonMessage == null)
            return;
        AppLogger.logError("YWMESSAGEMANAGER", "parseHMessage: " + jsonMessage.toString());
        HMessage dbMessage = new HMessage();
        int subType = jsonMessage.optInt("subtype", 0);
        dbMessage.setSubType(subType);
        dbMessage.setSenderJid(optString(jsonMessage, "vsjid", ""));
        dbMessage.setReceiverJid(optString(jsonMessage, "tojid", ""));
        dbMessage.setNickName(optString(jsonMessage, "nickname", ""));
        dbMessage.setFaceUrl(optString(jsonMessage, "face", ""));
        dbMessage.setGrade(optInt(jsonMessage, "grade", 0));
        dbMessage.setVipType(optInt(jsonMessage, "memtype", 0));
        dbMessage.setCreateTime(optLong(jsonMessage, "createtime", 0));
        dbMessage.setHeadline(optString(jsonMessage, "headline", ""));
        dbMessage.setBrief(optString(jsonMessage, "brief", ""));
        dbMessage.setNoteId(optInt(jsonMessage, "noteid", 0));
        dbMessage.setBookId(optInt(jsonMessage, "bookid", 0));
        dbMessage.setNoteUrl(optString(jsonMessage, "noteurl", ""));
        dbMessage.setAspectratio(optDouble(jsonMessage, "aspectratio", 1));
        dbMessage.setNoteType(optInt(jsonMessage, "notetype", 3));
        dbMessage.setVisId(optString(jsonMessage, "visid", "0"));
        dbMessage.setReplyId(optString(jsonMessage, "replyid", "0"));
        UserExtras extras = UserUtils.parseUserExtras(jsonMessage.optJSONObject("user_ex"));
        if (extras != null) {
            dbMessage.setFrameId(extras.getFrameId());
            dbMessage.setRemark(extras.getUserRemark());
        }
        JSONArray idNameJaArr = jsonMessage.optJSONArray("atlistbrief");
        if (idNameJaArr != null && idNameJaArr.length() > 0) {
            ArrayList<UserAt> ats = new ArrayList<>();
            for (int i = 0; i < idNameJaArr.length(); i++) {
                JSONObject usrObj = idNameJaArr.optJSONObject(i);
                UserAt at = new UserAt(usrObj.optString("jid", ""), usrObj.optString("nickname", ""));
                // Brief mentions default to location -1; comment mentions below default to 0.
                at.setLocation(usrObj.optInt("location", -1));
                ats.add(at);
            }
            dbMessage.setBriefAtList(ats);
        }
        dbMessage.setCommentId(jsonMessage.optString("commentid", "0"));
        dbMessage.setContent(jsonMessage.optString("comment", ""));
        // Subtypes 4 and 100 take their text from ctext instead of comment.
        if (4 == subType) {
            dbMessage.setContent(jsonMessage.optString("ctext", ""));
        }
        JSONArray ja = jsonMessage.optJSONArray("atlistcomment");
        if (ja != null && ja.length() > 0) {
            ArrayList<UserAt> ats = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject usrObj = ja.optJSONObject(i);
                UserAt at = new UserAt(usrObj.optString("jid", ""), usrObj.optString("nickname", ""));
                at.setLocation(usrObj.optInt("location", 0));
                ats.add(at);
            }
            dbMessage.setCommentAtList(ats);
        }
        dbMessage.setPostId(jsonMessage.optString("postid", "0"));
        dbMessage.setForumId(jsonMessage.optString("forumid", "0"));
        dbMessage.setPostPage(jsonMessage.optInt("page", 1));
        if (100 == subType) {
            // Subtype 100 and page 4 messages take their time from comtime, overriding createtime.
            // optLong without a default gives 0 when the key is absent.
            dbMessage.setCreateTime(jsonMessage.optLong("comtime"));
            dbMessage.setApplyId(jsonMessage.optString("applyid", "0"));
            dbMessage.setContent(jsonMessage.optString("ctext", ""));
            dbMessage.setApplyCoin(jsonMessage.optInt("apply_coin", 0));
        }
        dbMessage.setStatus(0);
        String msgType = jsonMessage.optString("msgtype", "comment");
        dbMessage.setMsgType(msgType);
        // The page decides which counter is incremented after the insert.
        int uiPage = classifyMessageType(subType, msgType);
        dbMessage.setUiPage(uiPage);
        if (4 == uiPage) {
            dbMessage.setCreateTime(jsonMessage.optLong("comtime"));
            dbMessage.setPraiseCount(jsonMessage.optString("praise_num", "1"));
            // Runs before the insert, whether or not the insert succeeds.
            notifyOnce();
        }
        // A blank tojid, not only a missing one, falls back to the current user.
        if (AppHelper.isBlank(dbMessage.getReceiverJid())) {
            dbMessage.setReceiverJid(AppHelper.getUserDirectory());
        }
        long resId = DaoSessionHolder.getInstance().getSession().getHMessageDao().insert(dbMessage);
        if (resId > 0) {
            incrementCountByType(uiPage);
            runOrDefer(dbMessage);
        }
    }

    /**
     * Pages 4 and 5 also zero their snapshots; values outside 0..5 are ignored.
     */
    public void resetCountByType(int messageType) {
        switch (messageType) {
            case 0:
                countType0 = 0;
                break;
            case 1:
                countType1 = 0;
                break;
            case 2:
                countType2 = 0;
                break;
            case 3:
                countType3 = 0;
                break;
            case 4:
                countType4 = 0;
                snapshotType4();
                break;
            case 5:
                countType5 = 0;
                snapshotType5();
                break;
        }
    }

    public void markHandled(long msgId) {
        if (!handledMsgIds.contains(msgId)) {
            handledMsgIds.add(msgId);
        }
    }

    public void broadcastOrderOperating(HashMap<String, String> orderInfo) {
        Intent intent = new Intent("com.lanberix.huabar.MainPageActivity.manuscriptOrderOperating");
        if (orderInfo != null && orderInfo.size() != 0) {
            for (String key : orderInfo.keySet()) {
                intent.putExtra(key, orderInfo.get(key));
            }
        }
        AppContext.getAppContext().sendBroadcast(intent);
    }

    public void notifyOnce() {
        // Only the first call deletes expired messages; reset() does not clear this flag.
        if (notified)
            return;
        HMessageRepository.getInstance().deleteExpiredMessages();
        notified = true;
    }

    public YWConversation getConversation(String cId) {
        return LoginSampleHelper.getInstance().getService().getConversationByConversationId(cId);
    }

    /**
     * Updates the stored status, and inserts a mapping if no row was updated. Pass one value or a
     * null array; a null array stores 1. A call with no values passes an empty array, and
     * status[0] throws.
     */
    public void updateStatus(long msgId, int... status) {
        if (status != null){
            if (!DbAdapter.getInstance(AppContext.getAppContext()).updateMsgStatus(msgId, status[0]))
                DbAdapter.getInstance(AppContext.getAppContext()).insertMsgMapping(msgId, status[0]);
        } else {
            if (!DbAdapter.getInstance(AppContext.getAppContext()).updateMsgStatus(msgId, 1))
                DbAdapter.getInstance(AppContext.getAppContext()).insertMsgMapping(msgId, 1);
        }
    }

    public void saveMessage1(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        AppLogger.logError("YWMESSAGEMANAGER", "parseHMessage1: " + jsonObject.toString());
        HMessage1 message = new HMessage1();
        message.setPostId(jsonObject.optInt("reqid", 0));
        message.setForumId(jsonObject.optString("reqid2", "0"));
        message.setContent(jsonObject.optString("ctext", ""));
        message.setVsjid(jsonObject.optString("vsjid", ""));
        message.setNickname(jsonObject.optString("nickname", ""));
        message.setHeadline(jsonObject.optString("headline", ""));
        message.setCreateTime(jsonObject.optLong("comtime"));
        message.setNum(jsonObject.optInt("num", 1));
        message.setReceiverJid(AppHelper.getUserDirectory());
        message.setStatus(0);
        long resId = DaoSessionHolder.getInstance().getSession().getHMessage1Dao().insert(message);
        if (resId > 0) {
            // Counted on page 2.
            incrementCountByType(2);
            runOrDefer(message);
        }
    }

    public final void queryOrderStatus(TwoButtonViewHolder holder, YWMessage message, final View.OnClickListener listener) {
        // The callback clears the pending id and applies the server's answer to the holder.
        final OrderStatusCallback callback = new OrderStatusCallback(this, message, holder, listener);
        HashMap<String, String> params = new HashMap<>();
        params.put("reqtype", "getOrderOperateStatus");
        params.put("operateid", String.valueOf(message.getMsgId()));
        ApiClient.getInstance().smallBusiness(callback, params);
    }

    public int getStatusField(JSONObject json) throws JSONException {
        // Returns -1 when the field is absent, the negative "unknown" value that updateButtons
        // checks for.
        return json.has("status") ? json.getInt("status") : -1;
    }

    public void setMessageStatus(YWMessage msg, int status) {
        try {
            JSONObject json = new JSONObject(msg.getMessageBody().getContent());
            json.put("status", status);
            // Only the in-memory message content changes; a parse failure leaves it untouched.
            msg.setContent(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Intent getChatIntent(String userId) {
        return LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(AppHelper.getAccountPrefix(userId), "YOUR_OPENIM_APP_KEY");
    }

    public boolean isSelfMessage(TwoButtonViewHolder holder, YWMessage message) {
        // Compares case-insensitively against the prefixed id of the logged-in user; the user's
        // own messages never show the buttons.
        boolean isSelf = message.getAuthorId().equalsIgnoreCase("YOUR_APP_PREFIX".concat(LoginSampleHelper.getInstance().getYwId()));
        if (isSelf) {
            if (holder != null){
                holder.mCancelView.setVisibility(View.GONE);
                holder.mConfirmView.setVisibility(View.GONE);
            }
        }
        return isSelf;
    }

    public void addOrderId(String orderId) {
        if (!pendingOrderIds.contains(orderId)) {
            pendingOrderIds.add(orderId);
        }
    }

    public void removeOrderEntry(String manuscriptUserId, String orderId) {
        if (orderCounts.containsKey(manuscriptUserId)) {
            // The author's map stays in place even when this empties it; refreshTotal then
            // recomputes totalCount.
            orderCounts.get(manuscriptUserId).remove(orderId);
            refreshTotal();
        }
    }

    public int getCountByType(int messageType) {
        switch (messageType) {
            case 0:
                return countType0;
            case 1:
                // Page 1 also includes pages 4 and 5, e.g. 2 + 3 + 1 = 6. Unknown types fall back
                // to page 3.
                return countType1 + countType4 + countType5;
            case 2:
                return countType2;
            case 3:
                return countType3;
            case 4:
                return countType4;
            case 5:
                return countType5;
            default:
                return countType3;
        }
    }

    public int classifyMessageType(int subType, String msgType) {
        // The default page 3 covers subtype 101, unknown subtypes, and subtype 4 with an
        // unrecognized msgType. For example, (4,"comment") gives 1, (100,"comment") gives 1,
        // (108,"praise") gives 4, and 105 with any msgType gives 0.
        int uiPage = 3;
        switch (subType) {
            case 4:
                if ("comment".equals(msgType)) {
                    uiPage = 1;
                } else if ("praise".equals(msgType)) {
                    uiPage = 4;
                } else if ("fantan".equals(msgType) || "drawtogether".equals(msgType)) {
                    uiPage = 5;
                }
                break;
            case 100:
            case 108:
                uiPage = 1;
                if ("praise".equals(msgType)) {
                    uiPage = 4;
                } else if ("fantan".equals(msgType) || "drawtogether".equals(msgType)) {
                    uiPage = 5;
                }
                break;
            case 104:
            case 105:
            case 106:
            case 107:
                uiPage = 0;
                break;
            case 101:
            default:
                break;
        }
        return uiPage;
    }

    public double optDouble(JSONObject jsonObject, String key, double defValue) {
        // The opt helpers return the default when the key is missing or the value cannot be
        // converted, printing the exception in the second case.
        if (jsonObject.has(key)) {
            try {
                return jsonObject.getDouble(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }

    public long optLong(JSONObject jsonObject, String key, long defValue) {
        if (jsonObject.has(key)) {
            try {
                return jsonObject.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }

    public final void incrementCountByType(int messageType) {
        switch (messageType) {
            case 0:
                countType0++;
                break;
            case 1:
                countType1++;
                break;
            case 2:
                countType2++;
                break;
            case 3:
                countType3++;
                break;
            case 4:
                countType4++;
                // Only page 4 refreshes its snapshot on increment; values outside 0..5 are
                // ignored.
                snapshotType4();
                break;
            case 5:
                countType5++;
                break;
        }
    }

    public String optString(JSONObject jsonObject, String key, String defValue) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public int optInt(JSONObject jsonObject, String key, int defValue) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public CustomMessage parseCustomMessage(YWMessage message) {
        try {
            JSONObject content = new JSONObject(message.getMessageBody().getContent());
            CustomMessage customMessage = new CustomMessage();
            customMessage.setCustomizeMessageType(optString(content, "customizeMessageType", ""));
            customMessage.setMsgId(message.getMsgId());
            customMessage.setSubType(optString(content, "subType", ""));
            customMessage.setSenderContent(optString(content, "senderContent", ""));
            customMessage.setReceiverContent(optString(content, "receiverContent", ""));
            customMessage.setPainter(optString(content, "isPainter", ""));
            customMessage.setExtras(optString(content, "extras", ""));
            customMessage.setOrderId(optString(content, "orderId", ""));
            customMessage.setDraftUrl(optString(content, "draftUrl", ""));
            customMessage.setImageUrl(optString(content, "imageUrl", ""));
            customMessage.setAuthorNick(optString(content, "authorNick", ""));
            customMessage.setOpenGl(optString(content, "canvas", ""));
            customMessage.setXuanzhu(optString(content, "isXuanzhu", ""));
            customMessage.setButtonType(optString(content, "buttonType", ""));
            customMessage.setRemuneration(optString(content, "remuneration", ""));
            customMessage.setDeadline(optString(content, "deadline", ""));
            customMessage.setCashPledge(optString(content, "cashPledge", ""));
            customMessage.setOrderStatus(optString(content, "orderStatus", ""));
            customMessage.setStatus(optString(content, "status", ""));
            return customMessage;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null when the content is not JSON; absent keys become "".
        return null;
    }

    public boolean sendCustomMessage(YWConversation conversation, HashMap<String, String> paramsMap, String summary, IWxCallback callback) {
        YWMessage message = buildCustomMessage(paramsMap, summary);
        // Null params or a JSON error yields no message and a false result.
        if (message == null)
            return false;
        conversation.getMessageSender().sendMessage(message, 0L, callback);
        return true;
    }

    /**
     * 上传订单消息的操作状态
     *
     */
    public void uploadOrderStatus(String ywOrderId, YWMessage msg) {
        // The status sent is always "y". There is no callback, so the server's reply is ignored.
        if (msg == null)
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("reqtype", "UploadOrderOperateStatus");
        params.put("orderid", ywOrderId);
        params.put("operateid", String.valueOf(msg.getMsgId()));
        params.put("status", "y");
        ApiClient.getInstance().smallBusiness(null, params);
    }

    public final YWMessage buildCustomMessage(HashMap<String, String> paramsMap, String summary) {
        if (paramsMap == null)
            return null;
        try {
            YWMessageBody body = new YWCustomMessageBody();
            JSONObject json = new JSONObject();
            for (String s : paramsMap.keySet()) {
                // Every value is stored as a JSON string.
                json.put(s, paramsMap.get(s));
            }
            body.setContent(json.toString());
            if (summary != null)
                body.setSummary(summary);
            return YWMessageChannel.createCustomMessage(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isPending(YWMessage message) {
        return pendingMsgIds.contains(message.getMsgId());
    }

    /**
     * 请求服务器发送自定义订单消息
     *
     * @param applyId
     */
    public void sendCustomOrderMessage(String applyId, String painterJid, String cusomerJid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("reqtype", "sendCustomMsg");
        params.put("orderid", applyId);
        params.put("painterjid", painterJid);
        params.put("customjid", cusomerJid);
        // No callback receives the reply.
        HttpManager.getInstance().request((ResultCallback) null, (Map) params);
    }

    public final <T> void runOrDefer(T value){
        // Ensures the EventBus post runs on the main thread.
        if (AppContext.isMainThread())
            EventBusHelper.post(value);
        else
            AppContext.runOnMainThread(new ValueRunnable<>(value));
    }


}
