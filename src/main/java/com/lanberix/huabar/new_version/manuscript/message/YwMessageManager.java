/*
 * Keeps, in one shared singleton, the client-side state of chat custom messages tied to manuscript
 * orders: whether each two-button message was already acted on, how many order messages each
 * author sent, and which orders are waiting. checkStatus decides button visibility from the status
 * in the message, the local database and, when both are unknown, an asynchronous server query
 * whose callback writes the result back to the message body and the database. Incoming order
 * messages feed per-author, per-order counters; initMessageCount records a baseline that
 * getLatestMessageTotalCount subtracts. JSON helpers parse system and custom message bodies, and
 * generateYwMessage builds outgoing custom messages from string maps.
 */
package com.lanberix.huabar.new_version.manuscript.message;

import android.content.Intent;
import android.view.View;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.http.HttpManager2;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.taobao.openimui.sample.TwoButtonViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YwMessageManager {

    /**
     * Concatenated with the logged-in YW id in isMessageSender to form the author id that own
     * messages carry.
     */
    public static final String YW_PREFIX = "if1kvs3v";
    /**
     * Created eagerly when the class loads, so getManager never returns null and every caller
     * shares the lists and maps below.
     */
    private static YwMessageManager sManager = new YwMessageManager();
    /**
     * Ids of messages whose operation status is being fetched from the server; contains() checks
     * it so rebinding the same message while a request is pending does not send a second one, and
     * both callbacks remove the id again.
     */
    private ArrayList<Long> mRequestList = new ArrayList<>();
    /**
     * Ids that callers mark as being operated on; addOperatingMsg keeps it free of duplicates.
     */
    private ArrayList<Long> mOperatingMsgList = new ArrayList<>();
    /**
     * Last message id bound to each view holder; the weak keys let recycled holders be collected,
     * and the network callback compares against it so a late reply does not show buttons on a
     * holder now showing another message.
     */
    private WeakHashMap<TwoButtonViewHolder, Long> mHolderMessageMap = new WeakHashMap<>();

    /**
     * Author user id mapped to order id mapped to the number of order messages counted from that
     * author for that order.
     */
    private HashMap<String, HashMap<String, Integer>> mManuscriptMessageMap = new HashMap<>();
    /**
     * Order ids without duplicates; only its size is exposed.
     */
    private ArrayList<String> mWaitingOrderList = new ArrayList<>();
    /**
     * Total message count recorded by initMessageCount, subtracted in getLatestMessageTotalCount.
     */
    private int mPreMessageCount = 0;

    //以下是自定义消息type
    public static final String CUSTOMIZE_MESSAGE_TYPE = "customizeMessageType";
    //子类型
    public static final String CONFIRM_C = "confirm_c";
    public static final String CONFIRM_P = "confirm_p";
    public static final String TERMINATE_1_C = "terminate_1_c";
    public static final String TERMINATE_1_P = "terminate_1_p";
    //需要处理的字段
    public static final String SUB_TYPE = "subType";
    /**
     * Key names used in the custom message JSON; ORDER_ID is also what
     * parseManuscriptRelatedMessage counts by, and STATUS is the field modifyMessageStatus
     * rewrites.
     */
    public static final String YW_MESSAGE = "ywMsg";
    public static final String IS_PAINTER = "isPainter";
    public static final String ORDER_ID = "orderId";
    public static final String PAINTER_JID = "painterJid";
    public static final String DRAFT_URL = "draftUrl";
    public static final String IMAGE_URL = "imageUrl";
    public static final String AUTHOR_NICK = "authorNick";
    public static final String CANVAS = "canvas";
    public static final String BUTTON_TYPE = "buttonType";
    public static final String REMUNERATION = "remuneration";
    public static final String DEADLINE = "deadline";
    public static final String CASH_PLEDGE = "cashPledge";
    public static final String ORDER_STATUS = "orderStatus";
    public static final String STATUS = "status";

    //服务器预留字段
    public static final String SENDER_CONTENT = "senderContent";
    public static final String EXTRAS = "extras";
    public static final String RECEIVER_CONTENT = "receiverContent";

    public static final String DRAFT = "draft";
    public static final String KEY_CONTENT = "content";

    public static final String REASON = "reason";

    /**
     * Private so the single instance in sManager is the only one.
     */
    private YwMessageManager() {

    }

    public static YwMessageManager getManager() {

        return sManager;

    }

    //检查并显示内容
    public void checkStatus(TwoButtonViewHolder holder, YWMessage message, int status, View.OnClickListener listener) {
        // Both buttons are hidden first so a reused holder never keeps the previous message's
        // buttons; only status 2, or an unknown status resolved to 2, shows them again, and any
        // other status value leaves them hidden.
        mHolderMessageMap.put(holder, message.getMsgId());
        holder.mCancelView.setVisibility(View.GONE);
        holder.mConfirmView.setVisibility(View.GONE);
        // Negative means the message body carries no status yet, so the local database is
        // consulted, and the server only when the database also has none and no request is already
        // running for this id.
        if (status < 0) {
            int operationStatus = getLocalStatus(message.getMsgId());
            if (operationStatus < 0) {
                if (!contains(message)) {
                    mRequestList.add(message.getMsgId());
                    getMessageOperationStatus(holder, message, listener);
                }
            } else { //有操作
                // A stored 2 shows both buttons; either way the stored value is written into the
                // message body so later binds take the non-negative path.
                if (operationStatus == 2) {
                    holder.mCancelView.setVisibility(View.VISIBLE);
                    holder.mConfirmView.setVisibility(View.VISIBLE);
                    holder.mCancelView.setOnClickListener(listener);
                    holder.mConfirmView.setOnClickListener(listener);
                    modifyMessageStatus(message, operationStatus);
                } else {
                    modifyMessageStatus(message, operationStatus);
                }
            }
        } else if (status == 2) {
            int operationStatus = getLocalStatus(message.getMsgId());
            if (operationStatus != 1) {
                holder.mCancelView.setVisibility(View.VISIBLE);
                holder.mConfirmView.setVisibility(View.VISIBLE);
                holder.mCancelView.setOnClickListener(listener);
                holder.mConfirmView.setOnClickListener(listener);
            } else {
                modifyMessageStatus(message, operationStatus);
            }
        }
    }

    /**
     * Drops every operating mark at once, unlike removeFromOperatingList which drops one id.
     */
    public void clearAllOperatingMsg() {
        mOperatingMsgList.clear();
    }

    public void removeFromOperatingList(long msgId) {
        if (mOperatingMsgList.contains(msgId)) {
            mOperatingMsgList.remove(msgId);
        }
    }

    public void addOperatingMsg(long msgId) {
        if (!mOperatingMsgList.contains(msgId)) {
            mOperatingMsgList.add(msgId);
        }
    }

    public boolean isMessageOperating(long msgId) {
        return mOperatingMsgList.contains(msgId);
    }

    /**
     * Value stored by updateStatusToDb for this message; checkStatus treats a negative result as
     * "not stored".
     */
    private int getLocalStatus(long messageId) {
        return DBAdapter.getInstance(UiUtil.getContext()).queryMessageOperationStatus(messageId);
    }

    public void sendOrderBroadCast(HashMap<String, String> paramMap) {
        // Each map entry becomes a string extra; a null or empty map still sends the broadcast
        // with no extras.
        Intent intent = new Intent("com.lanberix.huabar.MainPageActivity.manuscriptOrderOperating");
        if (paramMap != null && paramMap.size() != 0) {
            for (String key : paramMap.keySet()) {
                intent.putExtra(key, paramMap.get(key));
            }
        }
        UiUtil.getContext().sendBroadcast(intent);
    }

    /**
     * Update-then-insert: the row is inserted only when the update reports nothing saved. An
     * explicit null array stores 1, as the server callback does; otherwise the first value is
     * stored.
     */
    public void updateStatusToDb(long messageId, int... value) {
        if (value == null) {
            boolean hadSaved = DBAdapter.getInstance(UiUtil.getContext()).updateMessageOperationStatus(messageId, 1);
            if (!hadSaved) {
                DBAdapter.getInstance(UiUtil.getContext()).insertMessageOperationStatus(messageId, 1);

            }
        } else {
            boolean hadSaved = DBAdapter.getInstance(UiUtil.getContext()).updateMessageOperationStatus(messageId, value[0]);
            if (!hadSaved) {
                DBAdapter.getInstance(UiUtil.getContext()).insertMessageOperationStatus(messageId, value[0]);
            }
        }
    }

    /**
     * Asks the server whether the message was operated on; the callback stores the answer both in
     * the message body and in the database so checkStatus can resolve it locally next time.
     */
    private void getMessageOperationStatus(TwoButtonViewHolder holder, YWMessage message, View.OnClickListener listener) {

        ResultCallback netCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object obj, String type) {
                // The id is removed before any early return so a later bind can retry the query.
                if (mRequestList != null)
                    mRequestList.remove(message.getMsgId());
                if (holder == null || obj == null) {
                    return;
                }
                // A positive result means operated: status 1 is saved and the buttons stay hidden;
                // zero or a negative result saves status 2. For example a reply of 1 for message
                // 55 writes {"status":1} into its body and 1 into the database.
                int result = (int) obj;
                if (result > 0) {
                    modifyMessageStatus(message, 1);
                    updateStatusToDb(message.getMsgId(), (int[]) null);
                } else {
                    // The holder may have been rebound while the request ran, so buttons are shown
                    // only if it still shows this message id; status 2 is saved regardless.
                    Long boundId = mHolderMessageMap.get(holder);
                    if (boundId != null && boundId == message.getMsgId()) {
                        holder.mCancelView.setVisibility(View.VISIBLE);
                        holder.mConfirmView.setVisibility(View.VISIBLE);
                        holder.mCancelView.setOnClickListener(listener);
                        holder.mConfirmView.setOnClickListener(listener);
                    }
                    modifyMessageStatus(message, 2);
                    updateStatusToDb(message.getMsgId(), 2);
                }
            }

            @Override
            public void onFailure(Object obj, String type) {
                if (mRequestList != null) {
                    mRequestList.remove(message.getMsgId());
                }
            }
        };

        // The message id serves as the operation id the server tracks.
        HashMap<String, String> params = new HashMap<>();
        params.put("reqtype", "getOrderOperateStatus");
        params.put("operateid", String.valueOf(message.getMsgId()));
        HttpManager2.getInstance().messageOperationStatus(netCallback, params);
    }

    /**
     * Returns the body's STATUS value, or -1 when the field is absent.
     */
    public int isOperated(JSONObject json) throws JSONException {
        int isOperated = -1;
        if (json.has(STATUS)) isOperated = json.getInt(STATUS);
        return isOperated;
    }

    /**
     * Parses the body, overwrites STATUS and stores the JSON back as the message content; a body
     * that is not JSON is left unchanged after the stack trace.
     */
    public void modifyMessageStatus(YWMessage message, int status) {
        try {
            String contentStr = message.getMessageBody().getContent();
            JSONObject jsonContent = new JSONObject(contentStr);
            jsonContent.put(STATUS, status);
            message.setContent(jsonContent.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Own messages are those whose author id equals the prefix plus the current YW id, compared
     * ignoring case; their buttons are hidden because the sender does not act on them.
     */
    public boolean isMessageSender(TwoButtonViewHolder holder, YWMessage message) {
        String author = message.getAuthorId();
        boolean isAuthor = author.equalsIgnoreCase(YW_PREFIX.concat(LoginSampleHelper.getInstance().getYwId()));
        if (isAuthor && holder != null) {
            holder.mCancelView.setVisibility(View.GONE);
            holder.mConfirmView.setVisibility(View.GONE);
        }
        return isAuthor;
    }

    public void parseManuscriptRelatedMessage(YWMessage message) {
        try {
            // A missing order id reads as "" through getString, so such messages are not counted
            // and no broadcast is sent.
            JSONObject msgJson = new JSONObject(message.getMessageBody().getContent());
            String orderId = getString(msgJson, ORDER_ID, "");
            if (PGUtil.isStringNull(orderId)) {
                return;
            }
            String authorId = message.getAuthorUserId();
            // The first message from an author for order 7 creates {7:1}; each later one
            // increments, so a third message gives {7:3}.
            if (mManuscriptMessageMap.get(authorId) == null) {
                HashMap<String, Integer> orderMap = new HashMap<>();
                orderMap.put(orderId, 1);
                mManuscriptMessageMap.put(authorId, orderMap);
            } else {
                if (mManuscriptMessageMap.get(authorId).get(orderId) == null) {
                    mManuscriptMessageMap.get(authorId).put(orderId, 1);
                } else {
                    int count = mManuscriptMessageMap.get(authorId).get(orderId);
                    mManuscriptMessageMap.get(authorId).put(orderId, count + 1);
                }
            }
            // Sent after every counted message so listeners can refresh their badges.
            Intent intent = new Intent("com.lanberix.huabar.MainPageActivity.manuscriptMessageIncoming");
            HuabaApplication.getContext().sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when either the author or the order has no entry, otherwise the stored count.
     */
    public int getOrderMessageCount(String authorJid, String orderId) {
        return mManuscriptMessageMap.get(authorJid) == null ? 0 : mManuscriptMessageMap.get(authorJid).get(orderId) == null ? 0 : mManuscriptMessageMap.get(authorJid).get(orderId);
    }

    /**
     * Removes every order count for this author but leaves mPreMessageCount unchanged.
     */
    public void clearOrderMessageWithSomebody(String authorId) {
        if (mManuscriptMessageMap.containsKey(authorId)) {
            mManuscriptMessageMap.remove(authorId);
        }
    }

    //返回上次记录之后新增的消息数
    public int getLatestMessageTotalCount() {
        // Sums all counts and subtracts the baseline, clamped at 0. With {A:{o1:2,o2:1}, B:{o3:3}}
        // the total is 6; a baseline of 4 returns 2, and a baseline of 8 returns 0.
        if (mManuscriptMessageMap.size() == 0) {
            return 0;
        } else {
            int count = 0;
            for (String key1 : mManuscriptMessageMap.keySet()) {
                for (String key2 : mManuscriptMessageMap.get(key1).keySet()) {
                    count += mManuscriptMessageMap.get(key1).get(key2);
                }
            }
            count -= mPreMessageCount;
            return count < 0 ? 0 : count;
        }
    }

    /**
     * Same sum as above without the baseline, skipping authors whose inner map is null.
     */
    public int getTotalOrderMessageCount() {
        if (mManuscriptMessageMap.size() == 0) {
            return 0;
        } else {
            int count = 0;
            for (String key1 : mManuscriptMessageMap.keySet()) {
                if (mManuscriptMessageMap.get(key1) == null) {
                    continue;
                }
                for (String key2 : mManuscriptMessageMap.get(key1).keySet()) {
                    count += mManuscriptMessageMap.get(key1).get(key2);
                }
            }
            return count;
        }
    }

    public void removeWaitingOrder(String orderId) {
        if (mWaitingOrderList.contains(orderId)) {
            mWaitingOrderList.remove(orderId);
        }
    }

    public void addWaitingOrder(String orderId) {
        if (!mWaitingOrderList.contains(orderId)) {
            mWaitingOrderList.add(orderId);
        }
    }

    public int getWaitingOrderCount() {
        return mWaitingOrderList.size();
    }

    /**
     * Sets the baseline to the current total so getLatestMessageTotalCount reports 0 until new
     * messages arrive.
     */
    public void initMessageCount() {
        mPreMessageCount = getTotalOrderMessageCount();
    }

    /**
     * After removing one order's count the baseline is reset to the new total, so the "new
     * messages" figure drops to 0 instead of turning negative.
     */
    public void clearOrderMessageCount(String authorJid, String orderId) {
        if (mManuscriptMessageMap.containsKey(authorJid)) {
            mManuscriptMessageMap.get(authorJid).remove(orderId);
            initMessageCount();
        }
    }

    /**
     * Resets every in-memory list, map and the baseline; mHolderMessageMap and the database rows
     * are kept.
     */
    public void recover() {
        mRequestList.clear();
        mOperatingMsgList.clear();
        mManuscriptMessageMap.clear();
        mManuscriptMessageMap.clear();
        mWaitingOrderList.clear();
        mPreMessageCount = 0;

    }

    /**
     * Clears all counts and the baseline together, keeping getLatestMessageTotalCount at 0;
     * waiting orders and request ids are untouched.
     */
    public void clearAllMessageCount() {
        if (mManuscriptMessageMap.size() == 0) {
            return;
        } else {
            mManuscriptMessageMap.clear();
            mPreMessageCount = 0;
        }
    }

    /**
     * Returns true when the JSON matches one of the handled btype/subtype pairs, false for any
     * other pair or unparsable text; absent btype or subtype reads as 0, which matches no branch.
     */
    public boolean parseSystemMessage(String str) {
        boolean isSystemMsg = true;
        try {
            final Comment comment = new Comment();
            JSONObject jsonObj1 = new JSONObject(str);

            int btype = 0;
            if (jsonObj1.has("btype")) {
                btype = jsonObj1.getInt("btype");
            }
            int subType = 0;
            if (jsonObj1.has("subtype")) {
                subType = jsonObj1.getInt("subtype");
            }
            // Updates the stored coin balance only when the field is present, but the message
            // still counts as a system message without it.
            if (btype == 1009 && subType == 102) {
                if (jsonObj1.has("huabacoin")) {
                    SpUtil.putInt("my_coins", jsonObj1.getInt("huabacoin"));
                }
            } else if (btype == 1009 && (subType == 4 || subType == 100 || subType == 101)) {
                if (jsonObj1.has("bookid")) {
                    comment.setBookId(jsonObj1.getInt("bookid"));
                }
                if (jsonObj1.has("noteid")) {
                    comment.setNoteId(jsonObj1.getInt("noteid"));
                }
                if (jsonObj1.has("notetype")) {
                    comment.setNoteType(jsonObj1.getInt("notetype"));
                }
                if (jsonObj1.has("comtime")) {
                    comment.setCommentTime(jsonObj1.getLong("comtime"));
                }
                if (jsonObj1.has("ctext")) {
                    comment.setCommentContent(jsonObj1.getString("ctext"));
                }
                if (jsonObj1.has("headline")) {
                    comment.setCommentTitle(jsonObj1.getString("headline"));
                }
                if (jsonObj1.has("nickname")) {
                    comment.setCommentAuthor(jsonObj1.getString("nickname"));
                }
                if (jsonObj1.has("vsjid")) {
                    comment.setCommentAuthorId(jsonObj1.getString("vsjid"));
                }
                comment.setCommentRead(0);
                // Subtype 4 goes to the comment table and counter; 100 and 101 go to the inquiry
                // table, where 100 also increments noteInquiryNum and both increment
                // noteInquiryTotalNum.
                if (subType == 4) {
                    UiUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DBAdapter.getInstance(UiUtil.getContext()).insertNoteComment(comment);
                        }
                    });

                    // The counter and the broadcast happen immediately, while the insert runs
                    // later on the UI thread, so a listener may see the count before the row
                    // exists.
                    PGUtil.commentNum++;
                    Intent intent = new Intent();
                    intent.setAction("chang.have.comment.message");

                    UiUtil.getContext().sendBroadcast(intent);


                } else {
                    if (subType == 100) {
                        PGUtil.noteInquiryNum++;
                    }
                    PGUtil.noteInquiryTotalNum++;

                    UiUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DBAdapter.getInstance(UiUtil.getContext()).insertNoteInquiryComment(comment);
                        }
                    });
                    Intent intent = new Intent();
                    intent.setAction("change_inquiry_action");

                    UiUtil.getContext().sendBroadcast(intent);
                }
            } else {
                isSystemMsg = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isSystemMsg = false;
        }
        return isSystemMsg;

    }

    /**
     * Copies every known field as a string, with "" for missing keys; returns null only when the
     * body is not valid JSON.
     */
    public CustomMessage parseCustomMessage(YWMessage message) {
        CustomMessage customMessage = null;
        try {
            JSONObject jsonObject = new JSONObject(message.getMessageBody().getContent());
            customMessage = new CustomMessage();
            customMessage.setCustomizeMessageType(getString(jsonObject, CUSTOMIZE_MESSAGE_TYPE, ""));
            customMessage.setMsgId(message.getMsgId());
            customMessage.setSubType(getString(jsonObject, SUB_TYPE, ""));
            customMessage.setSenderContent(getString(jsonObject, SENDER_CONTENT, ""));
            customMessage.setReceiverContent(getString(jsonObject, RECEIVER_CONTENT, ""));
            customMessage.setPainter(getString(jsonObject, IS_PAINTER, ""));
            customMessage.setExtras(getString(jsonObject, EXTRAS, ""));
            customMessage.setOrderId(getString(jsonObject, ORDER_ID, ""));
            customMessage.setDraftUrl(getString(jsonObject, DRAFT_URL, ""));
            customMessage.setImageUrl(getString(jsonObject, IMAGE_URL, ""));
            customMessage.setAuthorNick(getString(jsonObject, AUTHOR_NICK, ""));
            customMessage.setOpenGl(getString(jsonObject, CANVAS, ""));
            customMessage.setButtonType(getString(jsonObject, BUTTON_TYPE, ""));
            customMessage.setRemuneration(getString(jsonObject, REMUNERATION, ""));
            customMessage.setDeadline(getString(jsonObject, DEADLINE, ""));
            customMessage.setCashPledge(getString(jsonObject, CASH_PLEDGE, ""));
            customMessage.setOrderStatus(getString(jsonObject, ORDER_STATUS, ""));
            customMessage.setStatus(getString(jsonObject, STATUS, ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customMessage;
    }

    /**
     * Returns the default when the key is missing or its value cannot be read as a long.
     */
    public long getLong(JSONObject json, String key, long defaultValue) {
        long longValue = defaultValue;
        if (json.has(key)) {
            try {
                longValue = json.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return longValue;
    }

    /**
     * Same fallback rule for strings: the default is returned for a missing key or a read error.
     */
    public String getString(JSONObject json, String key, String defaultValue) {
        String content = defaultValue;
        try {
            if (json.has(key)) {
                content = json.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Same fallback rule for ints.
     */
    public int getInt(JSONObject json, String key, int defaultValue) {
        int value = defaultValue;
        try {
            if (json.has(key)) {
                value = json.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Returns false only when no message could be built, that is when custom is null or JSON
     * building fails; otherwise the send is started and its outcome is reported through
     * iWxCallback.
     */
    public boolean sendCustomMessage(YWConversation conversation, HashMap<String, String> custom, String summary, IWxCallback iWxCallback) {
        YWMessage message = generateYwMessage(custom, summary);
        if (message == null) {
            return false;
        } else {
            conversation.getMessageSender().sendMessage(message, 0L, iWxCallback);
            return true;
        }
    }

    //上传消息的操作状态
    public void uploadMessageOperationStatus(String orderId, YWMessage message) {

        // Reports the message as operated ("y") for the order; the null callback means the reply
        // is ignored, and a null message sends nothing.
        if (message != null) {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("reqtype", "UploadOrderOperateStatus");
            paramMap.put("orderid", orderId);
            paramMap.put("operateid", String.valueOf(message.getMsgId()));
            paramMap.put("status", "y");
            HttpManager2.getInstance().messageOperationStatus(null, paramMap);
        }
    }

    /**
     * Converts the jid to a YW id with PGUtil before asking the IM kit for the chat screen intent.
     */
    public Intent getChattingIntent(String jid) {
        Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(PGUtil.getYWIDFromJid(jid), "YOUR_APP_KEY");
        return intent;
    }

    public YWConversation getConversationById(String conversationId) {
        return LoginSampleHelper.getInstance().getService().getConversationByConversationId(conversationId);
    }

    /**
     * Every map entry becomes a string field of a custom message body; a null summary leaves the
     * body's summary unset.
     */
    private YWMessage generateYwMessage(HashMap<String, String> custom, String summary) {
        YWMessage message = null;
        try {
            if (custom != null) {
                YWMessageBody messageBody = new YWCustomMessageBody();
                JSONObject jsonObject = new JSONObject();
                for (String key : custom.keySet()) {
                    jsonObject.put(key, custom.get(key));
                }
                messageBody.setContent(jsonObject.toString());
                if (summary != null) {
                    messageBody.setSummary(summary);
                }
                message = YWMessageChannel.createCustomMessage(messageBody);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * True while a status query for this message is in flight.
     */
    public boolean contains(YWMessage message) {
        return mRequestList.contains(message.getMsgId());
    }

    /**
     * Fire-and-forget request: the null callback leaves any server reply unhandled.
     */
    public void notifyPainterSubmitDraft(String orderId, String painterJid, String customJid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("reqtype", "sendCustomMsg");
        params.put("orderid", orderId);
        params.put("painterjid", painterJid);
        params.put("customjid", customJid);

        HttpManager.getInstance().smallBusiness(null, params);

    }


}
