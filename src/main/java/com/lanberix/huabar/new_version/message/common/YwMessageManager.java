/*
 * Keeps one shared manager for the app's instant-messaging traffic, with three jobs linked by
 * in-memory state. For custom order messages it decides whether the confirm and cancel buttons
 * show. It reads a status from the message JSON, then from the local database, then from a server
 * request, and writes the answer back into both the message and the database. It counts order
 * messages per author and per order, keeping a baseline so that only counts added since the last
 * reset are reported as new, and it announces changes by broadcast. For system pushes it parses
 * JSON into one of the stored message entities, inserts it, bumps a static per-page counter, posts
 * the entity on the event bus from the UI thread and may raise a throttled notification. Its
 * lists, maps and counters are plain collections and fields with no locking.
 */
package com.lanberix.huabar.new_version.message.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.greenrobot.db.DbManager;
import com.lanberix.huabar.greenrobot.db.DbUtil;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.greenrobot.db.entries.HMessage1;
import com.lanberix.huabar.greenrobot.db.entries.HMessage2;
import app.apply.EventBusHelper;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.http.HttpManager2;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.manuscript.message.CustomMessage;
import com.lanberix.huabar.new_version.message.activity.MessageActivity;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.new_version.utils.UserExUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.taobao.openimui.sample.TwoButtonViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YwMessageManager {
	/**
	 * Prepended to the logged-in YW id to form the author id that isMessageSender compares
	 * against, ignoring case.
	 */
	public static final String YW_PREFIX = "if1kvs3v";

	/**
	 * Checked by contains so that checkStatus does not start a second status request for the same
	 * message; each response, success or failure, removes the id again.
	 */
	private ArrayList<Long> mRequestList = new ArrayList<>(); // 请求接口状态时已经发过请求的YW消息ID
	/**
	 * Kept free of duplicates by addOperatingMsg. Removal is by boxed Long value, not by index,
	 * because a long argument cannot narrow to int and so boxes to remove(Object).
	 */
	private ArrayList<Long> mOperatingMsgList = new ArrayList<>(); // 正在操作的YW消息ID列表
	/**
	 * Maps an author user id to a map from order id to how many order messages from that author
	 * about that order have been counted since they were last cleared.
	 */
	private HashMap<String, HashMap<String, Integer>> mManuscriptMessageMap = new HashMap<>();
	/**
	 * Order ids with no duplicates; getWaitingOrderCount reports its size.
	 */
	private ArrayList<String> mWaitingOrderList = new ArrayList<>();
	/**
	 * Baseline total taken by initMessageCount; getLatestMessageTotalCount subtracts it so that
	 * only messages counted after the baseline are reported as new.
	 */
	private int mPreMessageCount = 0;


	/**
	 * Built eagerly and returned by getManager; the private constructor keeps this the only
	 * instance.
	 */
	private static YwMessageManager sManager = new YwMessageManager();
	/**
	 * Unread counts per message page, shared statically. sPraiseCount1 and sFantanCount1 copy
	 * sPraiseCount and sFantanCount whenever those change. resetOtherMessageCount1 zeroes only the
	 * copies, so getTotalMessageCount can leave those counts out while getOtherMessageCount still
	 * includes them.
	 */
	public static int sFantanCount;
    public static int sFantanCount1;
	public static int sForumCount;
	public static int sNoteCount;
	public static int sSystemCount;
	public static int sAtCount;
	public static int sPraiseCount;
    public static int sPraiseCount1;

	// 状态常量
	public static final String STATUS = "status";

	// 自定义消息专用的字段
	public static final String CUSTOMIZE_MESSAGE_TYPE = "customizeMessageType";
	/**
	 * Keys read from the JSON body of custom order messages by parseCustomMessage and
	 * parseManuscriptRelatedMessage.
	 */
	public static final String IS_MANUSCRIPT = "is_manuscript";
	public static final String IS_PAINTER = "isPainter";
	public static final String IS_XUANZHU = "isXuanzhu"; // 是否为选主
	public static final String SUB_TYPE = "subType";
	public static final String SENDER_CONTENT = "senderContent";
	public static final String RECEIVER_CONTENT = "receiverContent";
	public static final String EXTRAS = "extras"; // 扩展内容
	public static final String ORDER_ID = "orderId";
	public static final String DRAFT_URL = "draftUrl";
	public static final String IMAGE_URL = "imageUrl";
	public static final String PAINTER_JID = "painterJid"; // 画师jid
	public static final String HUABA_SYSTEM = "huaba_system"; // 系统消息
	public static final String YW_MESSAGE = "ywMsg"; // 旺旺消息
	public static final String KEY_CONTENT = "content";

	public static final String CONFIRM_C = "confirm_c"; // 标识客户同意协商订单
	public static final String CONFIRM_P = "confirm_p"; // 标识画师同意协商订单
	public static final String TERMINATE_1_C = "terminate_1_c"; // 标识一方（客户）终结订单
	public static final String TERMINATE_1_P = "terminate_1_p"; // 标识一方（画师）终结订单

	// 订单专属常量
	public static final String BUTTON_TYPE = "buttonType";
	/**
	 * Further keys of the same order JSON, also read by parseCustomMessage; CANVAS fills the
	 * message's OpenGl field.
	 */
	public static final String AUTHOR_NICK = "authorNick";
	public static final String CANVAS = "canvas";
	public static final String REMUNERATION = "remuneration";
	public static final String DEADLINE = "deadline";
	public static final String CASH_PLEDGE = "cashPledge";
	public static final String REASON = "reason";
	public static final String DRAFT = "draft";
	public static final String ORDER_STATUS = "orderStatus";

	/**
	 * Time in milliseconds of the last system notification allowed by isCallNotify; it starts at
	 * zero, so the first call passes.
	 */
	private long mLastNotifyTime;

	private YwMessageManager() {

	}

	public static YwMessageManager getManager() {
		return sManager;
	}

	/**
	 * Hides both buttons first, then shows them only when the order message is still actionable.
	 * Status 1 marks a message as already handled and status 2 as awaiting a choice, as
	 * getMessageOperationStatus writes them. isAgreed is the status read from the message JSON;
	 * any value other than a negative one or 2 leaves the buttons hidden.
	 */
	public void checkStatus(TwoButtonViewHolder holder, YWMessage msg, int isAgreed, View.OnClickListener clickListener) {
		holder.mCancelView.setVisibility(View.GONE);
		holder.mConfirmView.setVisibility(View.GONE);
		// A negative value means the message JSON carries no status (see isOperated). The database
		// answer is copied back into the message, so later binds take the branches for a known
		// status.
		if (isAgreed < 0) { // 需要确认是否可以按，先查询数据库/接口
			int localStatus = getLocalStatus(msg.getMsgId());
			// Nothing is stored locally, so the server is asked, unless a request for this message
			// id is still tracked in mRequestList. The buttons stay hidden until the callback
			// shows them.
			if (localStatus < 0) {
				if (!contains(msg)) {
					getMessageOperationStatus(holder, msg, clickListener);
				}
			} else {
				// Only a stored 2 reveals the buttons; any other stored status just updates the
				// message.
				if (localStatus == 2) {
					holder.mCancelView.setVisibility(View.VISIBLE);
					holder.mConfirmView.setVisibility(View.VISIBLE);
					holder.mCancelView.setOnClickListener(clickListener);
					holder.mConfirmView.setOnClickListener(clickListener);
					modifyMessageStatus(msg, localStatus); // 更新内存里消息存储的状态码
				} else {
					modifyMessageStatus(msg, localStatus); // 更新内存里消息存储的状态码
				}
			}
		} else if (isAgreed == 2) {
			// 消息内状态为2时，先查询数据库
			int localStatus = getLocalStatus(msg.getMsgId());
			// The message says 2 but the database may already record 1 after the user acted; a
			// missing row (negative) still shows the buttons. Example: message 2 with database 1
			// leaves the buttons hidden and rewrites the message to 1.
			if (localStatus != 1) {
				holder.mCancelView.setVisibility(View.VISIBLE);
				holder.mConfirmView.setVisibility(View.VISIBLE);
				holder.mCancelView.setOnClickListener(clickListener);
				holder.mConfirmView.setOnClickListener(clickListener);
			} else {
				modifyMessageStatus(msg, localStatus); // 更新内存里消息存储的状态码
			}
		}
	}

	public void clearAllOperatingMsg() {
		this.mOperatingMsgList.clear();
	}

	public void removeFromOperatingList(long msgId) {
		if (this.mOperatingMsgList.contains(msgId)) {
			this.mOperatingMsgList.remove(msgId);
		}
	}

	/**
	 * Keeps each id at most once, so a single removeFromOperatingList call frees it.
	 */
	public void addOperatingMsg(long msgId) {
		if (!this.mOperatingMsgList.contains(msgId)) {
			this.mOperatingMsgList.add(msgId);
		}
	}

	public boolean isMessageOperating(long msgId) {
		return this.mOperatingMsgList.contains(msgId);
	}

	/**
	 * Callers treat a negative result as no stored row for this message id.
	 */
	private int getLocalStatus(long msgId) {
		return DBAdapter.getInstance(UiUtil.getContext()).queryMessageOperationStatus(msgId);
	}

	/**
	 * 发送广播，消息状态已刷新，操作结束
	 */
	public void sendOrderBroadCast(HashMap<String, String> map) {
		Intent intent = new Intent("com.lanberix.huabar.MainPageActivity.manuscriptOrderOperating");
		if (map != null && map.size() != 0) { // 如果入参是null或者空，直接发消息，不添加附加内容
			Set<String> set = map.keySet();
			for (String key : set) {
				intent.putExtra(key, map.get(key));
			}
		}
			UiUtil.getContext().sendBroadcast(intent);

	}

	/**
	 * 更新状态至Db，不传参为完成操作，传参为订单有效性
	 *
	 * @param msgId 消息id
	 * @param isAgreed
	 */
	public void updateStatusToDb(long msgId, int... isAgreed) {
		// Works as an upsert: it tries an update first and inserts only when the update reports no
		// success. Passing null, as getMessageOperationStatus does, gives a null array and lands
		// in the else branch, storing 1. Only the first extra value is used.
		if (isAgreed != null && isAgreed.length > 0) { // 有参数时，更新该状态到数据库
			boolean updateResult = DBAdapter.getInstance(UiUtil.getContext()).updateMessageOperationStatus(msgId, isAgreed[0]);
			if (!updateResult) {
				DBAdapter.getInstance(UiUtil.getContext()).insertMessageOperationStatus(msgId, isAgreed[0]);
			}
		} else {
			boolean updateResult = DBAdapter.getInstance(UiUtil.getContext()).updateMessageOperationStatus(msgId, 1);
			if (!updateResult) {
				DBAdapter.getInstance(UiUtil.getContext()).insertMessageOperationStatus(msgId, 1);
			}
		}
	}

	/**
	 * Asks the server whether this message's order operation has already been done. A positive
	 * result is recorded as 1 and leaves the buttons hidden; zero or a negative result is recorded
	 * as 2 and reveals them, wiring clickListener. Both the message JSON and the database are
	 * updated, so checkStatus can answer locally next time.
	 */
	private void getMessageOperationStatus(final TwoButtonViewHolder holder, final YWMessage message, final View.OnClickListener clickListener) {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(Object result, String statusText) {
				// Clears the in-flight mark first, so a later bind can ask again if the result
				// could not be used.
				if (mRequestList != null) {
					mRequestList.remove(message.getMsgId());
				}
				if (holder != null && result != null) {
					// Example: a result of 3 stores status 1; a result of 0 stores status 2 and
					// shows both buttons.
					if ((Integer) result > 0) {
						modifyMessageStatus(message, 1); // 更新msg对象中的状态
						updateStatusToDb(message.getMsgId(), null); // 更新状态至Db
					} else {
						holder.mCancelView.setVisibility(View.VISIBLE);
						holder.mConfirmView.setVisibility(View.VISIBLE);
						holder.mCancelView.setOnClickListener(clickListener);
						holder.mConfirmView.setOnClickListener(clickListener);
						modifyMessageStatus(message, 2); // 更新msg对象中的状态
						updateStatusToDb(message.getMsgId(), 2); // 更新状态至Db
					}
				}
			}

			@Override
			public void onFailure(Object result, String statusText) {
				// On failure only the in-flight mark is cleared and nothing is stored, so the next
				// checkStatus with no local status requests again.
				if (mRequestList != null) {
					mRequestList.remove(message.getMsgId());
				}
			}
		};

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("reqtype", "getOrderOperateStatus");
		// The message id is sent as operateid, the same key uploadMessageOperationStatus uses.
		map.put("operateid", String.valueOf(message.getMsgId()));
		HttpManager2.getInstance().messageOperationStatus(callback, map);
	}

	/**
	 * 判断消息是否被操作
	 */
	public int isOperated(JSONObject object) throws JSONException {
		// Returns the raw status stored in the message JSON, or -1 when it is absent, which
		// checkStatus reads as unknown. getInt throws JSONException when the value is present but
		// not numeric.
		if (object.has(STATUS)) {
			return object.getInt(STATUS);
		} else {
			return -1;
		}
	}

	/**
	 * 更新消息体中的订单状态码
	 *
	 * @param message
	 * @param isAgreed
	 */
	public void modifyMessageStatus(YWMessage message, int isAgreed) {
		// Rewrites the whole JSON content with the new status and stores it back on the message.
		// Content that is not valid JSON is left untouched and the error is only printed.
		YWMessageBody body = message.getMessageBody();
		String content = body.getContent();
		try {
			JSONObject orderInfo = new JSONObject(content);
			orderInfo.put(YwMessageManager.STATUS, isAgreed);
			message.setContent(orderInfo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * True when the current user wrote the message. In that case both buttons are hidden; holder
	 * may be null, and then only the check runs.
	 */
	public boolean isMessageSender(TwoButtonViewHolder holder, YWMessage msg) {
		boolean isMsgSender = msg.getAuthorId().equalsIgnoreCase(YW_PREFIX
				+ LoginSampleHelper.getInstance().getYwId());
		if (isMsgSender) {
			if (holder != null) {
				holder.mCancelView.setVisibility(View.GONE);
				holder.mConfirmView.setVisibility(View.GONE);
			}
		}
		return isMsgSender;
	}

	/**
	 * Counts one more message for the author and the order named in the message JSON, then
	 * broadcasts so listeners can refresh totals. Messages without an order id, or whose body is
	 * not JSON, are neither counted nor broadcast. Example: two messages from author A about order
	 * 9 leave A -> {9: 2}.
	 */
	public void parseManuscriptRelatedMessage(YWMessage msg) {
		JSONObject messageBody;
		try {
			messageBody = new JSONObject(msg.getMessageBody().getContent());
			String orderId = getString(messageBody, ORDER_ID, "");
			if (PGUtil.isStringNull(orderId)) { // 无订单id
				return;
			}
			String authorId = msg.getAuthorUserId();
			if (mManuscriptMessageMap.get(authorId) == null) {
				HashMap<String, Integer> messageMap = new HashMap<String, Integer>();
				messageMap.put(orderId, 1);
				mManuscriptMessageMap.put(authorId, messageMap);
			} else {
				if (mManuscriptMessageMap.get(authorId).get(orderId) == null) {
					mManuscriptMessageMap.get(authorId).put(orderId, 1);
				} else {
					int count = mManuscriptMessageMap.get(authorId).get(orderId);
					mManuscriptMessageMap.get(authorId).put(orderId, ++count);
				}
			}
			Intent intent = new Intent("com.lanberix.huabar.MainPageActivity.manuscriptMessageIncoming");
			HuabaApplication.getContext().sendBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 when either the author or the order is unknown.
	 */
	public int getOrderMessageCount(String authorId, String orderId) {
		if (mManuscriptMessageMap.get(authorId) == null) {
			return 0;
		} else {
			if (mManuscriptMessageMap.get(authorId).get(orderId) == null) {
				return 0;
			} else {
				return mManuscriptMessageMap.get(authorId).get(orderId);
			}
		}
	}

	/**
	 * Drops every order count for that author without moving the baseline. Example: with a
	 * baseline of 5, removing an author with 3 leaves a total of 2, so getLatestMessageTotalCount
	 * reports 0 until the total passes 5.
	 */
	public void clearOrderMessageWithSomebody(String authorId) {
		if (mManuscriptMessageMap.containsKey(authorId)) {
			mManuscriptMessageMap.remove(authorId);
		}
	}

	/**
	 * Sums every author's order counts and subtracts the baseline, clamping at 0. Example: counts
	 * {A:{1:2, 2:3}, B:{7:2}} give 7; with a baseline of 5 the result is 2.
	 */
	public int getLatestMessageTotalCount() {
		int tempCount = 0;
		if (mManuscriptMessageMap.size() == 0) {
			return 0;
		}
		Set<String> authorSet = mManuscriptMessageMap.keySet();
		for (String authorId : authorSet) {
			HashMap<String, Integer> orderMessageMap = mManuscriptMessageMap.get(authorId);
			Set<String> orderIdSet = orderMessageMap.keySet();
			for (String orderId : orderIdSet) {
				tempCount += mManuscriptMessageMap.get(authorId).get(orderId);
			}
		}
		int latestCount = tempCount - mPreMessageCount;
		return latestCount < 0 ? 0 : latestCount;
	}

	/**
	 * Same sum as above without the baseline, skipping authors whose inner map is null;
	 * initMessageCount stores this value as the baseline.
	 */
	public int getTotalOrderMessageCount() {
		int totalCount = 0;
		if (mManuscriptMessageMap.size() == 0) {
			return 0;
		}
		Set<String> authorSet = mManuscriptMessageMap.keySet();
		for (String authorId : authorSet) {
			if (mManuscriptMessageMap.get(authorId) == null) {
				continue;
			}
			HashMap<String, Integer> orderMessageMap = mManuscriptMessageMap.get(authorId);
			Set<String> orderIdSet = orderMessageMap.keySet();
			for (String orderId : orderIdSet) {
				totalCount += mManuscriptMessageMap.get(authorId).get(orderId);
			}
		}
		return totalCount;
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
	 * After this call getLatestMessageTotalCount returns 0 until more order messages are counted.
	 */
	public void initMessageCount() {
		mPreMessageCount = getTotalOrderMessageCount();
	}

	/**
	 * Removes one order's count and re-baselines, so new-message totals restart from what remains.
	 * An unknown author changes nothing, not even the baseline.
	 */
	public void clearOrderMessageCount(String authorId, String orderId) {
		if (mManuscriptMessageMap.containsKey(authorId)) {
			mManuscriptMessageMap.get(authorId).remove(orderId);
			initMessageCount();
		}
	}

	/**
	 * Clears every per-instance collection and the baseline; the static page counters,
	 * mLastNotifyTime and isPraiseChecked are not touched.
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
	 * When the map is already empty the method returns early and the baseline keeps its old value.
	 */
	public void clearAllMessageCount() {
		if (mManuscriptMessageMap.size() == 0) {
			return;
		}
		mManuscriptMessageMap.clear();
		mPreMessageCount = 0;
	}

    /**
     * Returns false only when content is not JSON; anything else, including a btype other than
     * 1009, counts as handled and returns true. Within 1009, subtype 102 only stores the coin
     * count in preferences, 101 becomes an HMessage2 and every other subtype becomes an HMessage.
     * A missing btype or subtype reads as 0.
     */
    public boolean parseSystemMessage(String content) {
        try {
            JSONObject object = new JSONObject(content);
            final int btype = getInt(object, "btype", 0);
            final int subType = getInt(object, "subtype", 0);
            if (1009 != btype) { // 非1009类型的消息直接返回true
                return true;
            }
            if (102 == subType) { // 画币数量消息
                SpUtil.putInt("my_coins", getInt(object, "huabacoin", 0));
                return true;
            }

            if (101 == subType) {
                parseHMessage2(object);
            } else {
                parseHMessage(object);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    // 页面类型：0 @，1 评论，2 论坛，3 系统，4 点赞，5 翻谈
    public void decreaseMessageCount(int page) {
        // Each counter stops at 0. Changes to sPraiseCount and sFantanCount are copied to their
        // mirrors; other page numbers do nothing.
        switch (page) {
            case 0:
                if (sAtCount > 0) {
                    sAtCount--;
                }
                break;
            case 1:
                if (sNoteCount > 0) {
                    sNoteCount--;
                }
                break;
            case 2:
                if (sForumCount > 0) {
                    sForumCount--;
                }
                break;
            case 3:
                if (sSystemCount > 0) {
                    sSystemCount--;
                }
                break;
            case 4:
                if (sPraiseCount > 0) {
                    sPraiseCount--;
                    changePraiseCount();
                }
                break;
            case 5:
                if (sFantanCount > 0) {
                    sFantanCount--;
                    changeFantanCount();
                }
                break;
        }
    }

	/**
	 * Page 1 combines notes with praise and fantan, so it can exceed sNoteCount alone; unknown
	 * pages fall back to the system count. Example: notes 2, praise 1 and fantan 4 give 7 for page
	 * 1.
	 */
	public int getMessageCountByPage(int page) {
		int count;
		switch (page) {
		case 0:
			count = sAtCount;
			break;
		case 1:
			count = sNoteCount + sPraiseCount + sFantanCount;
			break;
		case 2:
			count = sForumCount;
			break;
		case 3:
			count = sSystemCount;
			break;
		case 4:
			count = sPraiseCount;
			break;
		case 5:
			count = sFantanCount;
			break;
		default:
			count = sSystemCount;
		}
		return count;
	}

	/**
	 * Resetting page 1 clears only sNoteCount, not the praise or fantan counts that
	 * getMessageCountByPage(1) includes; unknown pages change nothing.
	 */
	public void resetMessageCountByType(int page) {
		switch (page) {
		case 0:
			sAtCount = 0;
			break;
		case 1:
			sNoteCount = 0;
			break;
		case 2:
			sForumCount = 0;
			break;
		case 3:
			sSystemCount = 0;
			break;
		case 4:
			sPraiseCount = 0;
			changePraiseCount();
			break;
		case 5:
			sFantanCount = 0;
			changeFantanCount();
			break;
		}
	}

    /**
     * Zeroes only the mirrors read by getTotalMessageCount. Example: with praise 3 and fantan 1,
     * this call drops the total by 4 while getOtherMessageCount stays 4, until the next change
     * copies a count over again.
     */
    public void resetOtherMessageCount1(){
        sFantanCount1 = 0;
        sPraiseCount1 = 0;
    }

    private void changePraiseCount(){
        sPraiseCount1 = sPraiseCount;
    }

    private void changeFantanCount(){
        sFantanCount1 = sFantanCount;
    }

	/**
	 * Reads the mirrors, not sPraiseCount and sFantanCount directly.
	 */
	public int getTotalMessageCount() {
		return sAtCount + sNoteCount + sForumCount + sSystemCount + sPraiseCount1 + sFantanCount1;
	}

	public int getOtherMessageCount(){
		return sPraiseCount + sFantanCount;
	}

	/**
	 * Also re-syncs both mirrors to zero.
	 */
	public void resetAllMessageCount() {
		sAtCount = 0;
		sNoteCount = 0;
		sForumCount = 0;
		sSystemCount = 0;
		sPraiseCount = 0;
		changePraiseCount();
		sFantanCount = 0;
		changeFantanCount();
	}

	/**
	 * Builds a stored system notice from JSON, defaulting a missing receiver to the current user's
	 * jid. Only when the insert returns a positive value does it bump the system page, post the
	 * entity, possibly notify and broadcast. The log line prints the full payload.
	 */
	public void parseHMessage2(JSONObject object) {
		if (object == null) {
			return;
		}
        LogUtil.e("YWMESSAGEMANAGER", "parseHMessage2: " + object.toString());
		HMessage2 message = new HMessage2();
		message.setBtype(object.optInt("btype", 1005));
		message.setBookId(object.optInt("bookid", 0));
		message.setNoteId(object.optInt("noteid", 0));
		message.setNoteType(object.optInt("notetype", 3));
		message.setCreateTime(object.optLong("comtime"));
		message.setContent(object.optString("ctext", ""));
		message.setHeadline(object.optString("headline", ""));
		message.setNickname(object.optString("nickname", ""));
		message.setSenderJid(object.optString("vsjid", ""));
		message.setReceiverJid(object.optString("tojid", PGUtil.getJid()));
		message.setStatus(0);
		if(DbManager.get().getSession().getHMessage2Dao().insert(message) > 0){
			increaseCount(3);
			notifyMessageComing(message);
			// At most one notification per ten seconds; messages inside that window are still
			// stored, counted and posted.
			if(isCallNotify()){
				notifySystemNews(message);
			}
			CommonUtil.sendBroadcast(new Intent("chang.system.action"));
		}

	}

	/**
	 * Returns true and restarts the window only when more than 10000 ms have passed. Example:
	 * calls at 0 s, 4 s and 12 s after a notification give false, false and true, since a refused
	 * call does not move the window.
	 */
	private boolean isCallNotify(){
		long currentTime = System.currentTimeMillis();
		if(currentTime - mLastNotifyTime > 10000){
			mLastNotifyTime = currentTime;
			return true;
		}
		return false;
	}

	/**
	 * Shows the notice text in a notification that opens MessageActivity with issystem set. The
	 * fixed id 200 makes each new notice replace the previous one.
	 */
	private void notifySystemNews(HMessage2 message) {
		int buildVersion = Build.VERSION.SDK_INT;
		// 通过系统进行推送消息时，SDK版本号要求为11及以上
		if (buildVersion < 11) {
			return;
		}
		String content = message.getContent();
		Notification notify = null;
		Context context = UiUtil.getContext();
		Intent intent = new Intent(UiUtil.getContext(), MessageActivity.class);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("issystem", true);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		NotificationManager mgr;
		// Below level 16 the deprecated getNotification builds it, and from level 16 build is
		// used; the builder settings are the same in both.
		if (buildVersion >= 11 && buildVersion < 16) {
			notify = new Notification.Builder(context).setSmallIcon(R.drawable.notify).setWhen(System.currentTimeMillis()).setTicker(content)
					.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS).setAutoCancel(false)
					.setContentTitle("通知").setContentText(content).setContentIntent(pendingIntent).setSound(Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString()))
					.getNotification();
		} else if (buildVersion >= 16) {
			Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.notify).setWhen(System.currentTimeMillis()).setTicker(content)
					.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS).setAutoCancel(false)
					.setContentTitle("通知").setContentText(content).setContentIntent(pendingIntent).setSound(Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString()));
			// 兼容16级以下
			if (Build.VERSION.SDK_INT >= 16) {
				notify = builder.build();
			}
		}
		// Overwrites every flag the builder set, so the notification ends up auto-cancelling
		// despite setAutoCancel(false).
		notify.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS; // 自动取消
		mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.notify(200, notify);

	}

	/**
	 * Stores a forum notice and counts it on page 2. Unlike the other parsers, the receiver is
	 * always the current user's jid, and no notification is raised.
	 */
	public void parseHMessage1(JSONObject object) {
		if (object == null) {
			return;
		}
        LogUtil.e("YWMESSAGEMANAGER", "parseHMessage1: " + object.toString());
		HMessage1 message = new HMessage1();
		message.setPostId(object.optInt("reqid", 0));
		message.setForumId(object.optString("reqid2", "0"));
		message.setContent(object.optString("ctext", ""));
		message.setVsjid(object.optString("vsjid", ""));
		message.setNickname(object.optString("nickname", ""));
		message.setHeadline(object.optString("headline", ""));
		message.setCreateTime(object.optLong("comtime"));
		message.setNum(object.optInt("num", 1));
		message.setReceiverJid(PGUtil.getJid());
		message.setStatus(0);
		if(DbManager.get().getSession().getHMessage1Dao().insert(message) > 0){
			increaseCount(2);
			notifyMessageComing(message);
		}
	}

	/**
	 * Maps a comment, praise, @ or fantan push to one HMessage row. Common fields are filled
	 * first; later steps override content and createTime by subtype and page. getMessagePageType
	 * picks the page whose counter the insert bumps.
	 */
	public void parseHMessage(JSONObject object) {
		if (object == null) {
			return;
		}
        LogUtil.e("YWMESSAGEMANAGER", "parseHMessage: " + object.toString());
		HMessage message = new HMessage();
		int subtype = object.optInt("subtype", 0);
		message.setSubType(subtype);
		message.setSenderJid(getString(object, "vsjid", ""));
		message.setReceiverJid(getString(object, "tojid", ""));
		message.setNickName(getString(object, "nickname", ""));
		message.setFaceUrl(getString(object, "face", ""));
		message.setGrade(getInt(object, "grade", 0));
		message.setVipType(getInt(object, "memtype", 0));
		message.setCreateTime(getLong(object, "createtime", 0));
		message.setHeadline(getString(object, "headline", ""));
		message.setBrief(getString(object, "brief", ""));
		message.setNoteId(getInt(object, "noteid", 0));
		message.setBookId(getInt(object, "bookid", 0));
		message.setNoteUrl(getString(object, "noteurl", ""));
		message.setAspectratio(getDouble(object, "aspectratio", 1));
		message.setNoteType(getInt(object, "notetype", 3));
		message.setVisId(getString(object, "visid", "0"));
		message.setReplyId(getString(object, "replyid", "0"));
		// Frame and remark are set only when the user_ex object parses.
		UserExtras userExtras = UserExUtil.parseUserExtras(object.optJSONObject("user_ex"));
		if (userExtras != null) {
			message.setFrameId(userExtras.getFrameId());
			message.setRemark(userExtras.getUserRemark());
		}

		// Entries keep their server order; a missing location becomes -1 here but 0 in the comment
		// list below.
		JSONArray briefAtList = object.optJSONArray("atlistbrief"); // @
		if (briefAtList != null && briefAtList.length() > 0) {
			ArrayList<UserAt> list = new ArrayList<UserAt>();
			JSONObject userAtJsonObject;
			for (int i = 0; i < briefAtList.length(); i++) {
				userAtJsonObject = briefAtList.optJSONObject(i);
				UserAt userAt = new UserAt(userAtJsonObject.optString("jid", ""), userAtJsonObject.optString("nickname", ""));
				userAt.setLocation(userAtJsonObject.optInt("location", -1));
				list.add(userAt);
			}
			message.setBriefAtList(list);
		}

		message.setCommentId(object.optString("commentid", "0"));
		// Content defaults to the comment text; subtypes 4 and 100 replace it with ctext.
		message.setContent(object.optString("comment", ""));// 评论
		if (4 == subtype) {
			message.setContent(object.optString("ctext", "")); // 翻谈
		}
		JSONArray commentAtList = object.optJSONArray("atlistcomment");

		if (commentAtList != null && commentAtList.length() > 0) {
			ArrayList<UserAt> list = new ArrayList<UserAt>();
			JSONObject userAtJsonObject;
			for (int i = 0; i < commentAtList.length(); i++) {
				userAtJsonObject = commentAtList.optJSONObject(i);
				UserAt userAt = new UserAt(userAtJsonObject.optString("jid", ""), userAtJsonObject.optString("nickname", ""));
				userAt.setLocation(userAtJsonObject.optInt("location", 0));
				list.add(userAt);
			}
			message.setCommentAtList(list);
		}
		message.setPostId(object.optString("postid", "0")); // 论坛
		message.setForumId(object.optString("forumid", "0"));
		message.setPostPage(object.optInt("page", 1));

		// Subtype 100 replaces the time and content with comtime and ctext and adds the apply
		// fields.
		if (100 == subtype) {
			message.setCreateTime(object.optLong("comtime"));
			message.setApplyId(object.optString("applyid", "0"));
			message.setContent(object.optString("ctext", ""));
			message.setApplyCoin(object.optInt("apply_coin", 0));
		}
		message.setStatus(0);
        String msgtype = object.optString("msgtype", "comment");
		message.setMsgType(msgtype);
		// Example: subtype 108 with msgtype praise gives page 4, so the praise branch below runs.
		int page = getMessagePageType(subtype, msgtype);
		message.setUiPage(page);
		// Praise rows use comtime and a praise count string; the first praise message handled by
		// this manager also purges praise rows from before today.
		if(4 == page){
			message.setCreateTime(object.optLong("comtime"));
			message.setPraiseCount(object.optString("praise_num", "1"));
			deletePraiseMessageBeforeToday();
		}
		// Falls back to the current user's jid when tojid was missing or empty.
		if (PGUtil.isStringNull(message.getReceiverJid())) {
			message.setReceiverJid(PGUtil.getJid());
		}
		// A non-positive insert result skips both counting and the event.
		if(DbManager.get().getSession().getHMessageDao().insert(message) > 0){
			increaseCount(page);
			notifyMessageComing(message);
		}
	}

    /**
     * Set after the first purge and never cleared, even by recover, so the purge runs once for the
     * life of the singleton.
     */
    private boolean isPraiseChecked;

    public void deletePraiseMessageBeforeToday() {
        if (isPraiseChecked) {
            return;
        }
        DbUtil.get().deletePraiseMessageBeforeToday();
        isPraiseChecked = true;
    }
		
	/**
	 * Carries one entity to the UI thread so that its event bus post happens there.
	 */
	class MessageRunnable<T> implements Runnable {

    private T message;

		MessageRunnable(T message) {
			this.message = message;
		}

		@Override
		public void run() {
			EventBusHelper.post(message);
		}
	}
	/**
	 * Posts directly when already on the UI thread and otherwise queues the post there, so in both
	 * branches subscribers receive the entity on the UI thread.
	 */
	private <T> void notifyMessageComing(final T message) {
        if (UiUtil.isRunOnUiThread()) {
            EventBusHelper.post(message);
        } else {
            UiUtil.runOnUiThread(new MessageRunnable<T>(message));
        }
	}

	/**
	 * Uses the same page numbering as decreaseMessageCount. Praise and fantan increments also
	 * refresh their mirrors, and unknown pages are ignored.
	 */
	private void increaseCount(int page) {
		switch (page) {
        case 0:
            sAtCount++;
            break;
        case 1:
            sNoteCount++;
            break;
        case 2:
            sForumCount++;
            break;
        case 3:
            sSystemCount++;
            break;
        case 4:
            sPraiseCount++;
            changePraiseCount();
            break;
        case 5:
            sFantanCount++;
            changeFantanCount();
            break;
		}
	}

	/**
	 * Defaults to page 3 (system) for any subtype not listed. Subtypes 104 to 107 are @ messages.
	 * Subtypes 100 and 108 split on msgType, with unknown types treated as comments. Subtype 4
	 * splits the same way, but an unknown msgType stays on page 3. Example: subtype 4 with msgType
	 * drawtogether gives 5.
	 */
	public int getMessagePageType(int subType, String msgType) {
		int page = 3;
		switch (subType) {
		case 104:
		case 105:
		case 106:
		case 107: // @消息
			page = 0;
			break;
		case 100:
		case 108:
			if ("comment".equals(msgType)) {
				// 直接评论
				page = 1;
			} else if ("praise".equals(msgType)) {
				// 点赞
				page = 4;
			} else if ("fantan".equals(msgType)
					|| "drawtogether".equals(msgType)) {
				// 翻谈、加画
				page = 5;
			} else {
				// 其他评论
				page = 1;
			}
			break;
		case 4: // 翻谈、加画
			if ("comment".equals(msgType)) {
				// 翻谈评论
				page = 1;
			} else if ("praise".equals(msgType)) {
				// 翻谈、加画点赞
				page = 4;
			} else if ("fantan".equals(msgType)
					|| "drawtogether".equals(msgType)) {
				// 翻谈、加画回复
				page = 5;
			}
			break;
		}

		return page;
	}

	/**
	 * Copies each known key as a string, defaulting to empty, and returns null only when the body
	 * is not JSON. STATUS is read as text here, unlike isOperated, which reads it as an int.
	 */
	public CustomMessage parseCustomMessage(YWMessage msg) {
		YWMessageBody messageBody = msg.getMessageBody();
		try {
			JSONObject jsonObject = new JSONObject(messageBody.getContent());
			CustomMessage message = new CustomMessage();
			message.setCustomizeMessageType(getString(jsonObject, YwMessageManager.CUSTOMIZE_MESSAGE_TYPE, ""));
			message.setMsgId(msg.getMsgId());
			message.setSubType(getString(jsonObject, YwMessageManager.SUB_TYPE, ""));
			message.setSenderContent(getString(jsonObject, YwMessageManager.SENDER_CONTENT, ""));
			message.setReceiverContent(getString(jsonObject, YwMessageManager.RECEIVER_CONTENT, ""));
			message.setPainter(getString(jsonObject, YwMessageManager.IS_PAINTER, ""));
			message.setExtras(getString(jsonObject, YwMessageManager.EXTRAS, ""));
			message.setOrderId(getString(jsonObject, YwMessageManager.ORDER_ID, ""));
			message.setDraftUrl(getString(jsonObject, YwMessageManager.DRAFT_URL, ""));
			message.setImageUrl(getString(jsonObject, YwMessageManager.IMAGE_URL, ""));
			message.setAuthorNick(getString(jsonObject, YwMessageManager.AUTHOR_NICK, ""));
			message.setOpenGl(getString(jsonObject, YwMessageManager.CANVAS, ""));
			message.setXuanzhu(getString(jsonObject, YwMessageManager.IS_XUANZHU, ""));
			message.setButtonType(getString(jsonObject, YwMessageManager.BUTTON_TYPE, ""));
			message.setRemuneration(getString(jsonObject, YwMessageManager.REMUNERATION, ""));
			message.setDeadline(getString(jsonObject, YwMessageManager.DEADLINE, ""));
			message.setCashPledge(getString(jsonObject, YwMessageManager.CASH_PLEDGE, ""));
			message.setOrderStatus(getString(jsonObject, YwMessageManager.ORDER_STATUS, ""));
			message.setStatus(getString(jsonObject, YwMessageManager.STATUS, ""));
			return message;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns defaultValue when the key is missing or its value cannot be read as a double; the
	 * failure is only printed.
	 */
	public double getDouble(JSONObject object, String key, double defaultValue) {
		double value = defaultValue;
		if (object.has(key)) {
			try {
				value = object.getDouble(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Same pattern for long values.
	 */
	public long getLong(JSONObject object, String key, long defaultValue) {
		long value = defaultValue;
		if (object.has(key)) {
			try {
				value = object.getLong(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Returns defaultValue for a missing key or an unreadable value, never throwing.
	 */
	public String getString(JSONObject jsonObject, String key, String defaultValue) {
		String value = defaultValue;
		try {
			if (jsonObject.has(key)) {
				value = jsonObject.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Same pattern for int values; parseSystemMessage relies on it so that a missing btype reads
	 * as 0.
	 */
	public int getInt(JSONObject jsonObject, String key, int defaultValue) {
		int value = defaultValue;
		try {
			if (jsonObject.has(key)) {
				value = jsonObject.getInt(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Returns true once the message is handed to the conversation's sender; delivery success or
	 * failure reaches callback only. Returns false when map is null or building the JSON fails.
	 */
	public boolean sendCustomMessage(YWConversation conversation, HashMap<String, String> map, String summary, IWxCallback callback) {
		YWMessage ywMessage = generateYwMessage(map, summary);
		if (ywMessage != null) {
			conversation.getMessageSender().sendMessage(ywMessage, 0, callback);
			return true;
		}
		return false;
	}

	/**
	 * Reports to the server that this message's order operation is done, with a null callback so
	 * the result is ignored; does nothing for a null message.
	 */
	public void uploadMessageOperationStatus(String orderId, YWMessage ywMessage) {
		if(ywMessage == null)
			return;

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("reqtype", "UploadOrderOperateStatus");
		map.put("orderid", orderId);
		map.put("operateid", String.valueOf(ywMessage.getMsgId()));
		map.put("status", "y");

		HttpManager2.getInstance().messageOperationStatus(null, map);
	}

	/**
	 * Converts the jid to a YW id before asking the IM kit for the chat screen intent.
	 */
	public Intent getChattingIntent(String customerJid) {
		Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(PGUtil.getYWIDFromJid(customerJid), "YOUR_APP_KEY");
		return intent;
	}

	/**
	 * Passes the jid unchanged as the conversation id.
	 */
	public YWConversation getConversationById(String yourCustomJid) {
		YWConversation conversation = LoginSampleHelper.getInstance().getService().getConversationByConversationId(yourCustomJid);
		return conversation;
	}

	/**
	 * Every map entry becomes a string property of the JSON body; summary is set only when given.
	 */
	private YWMessage generateYwMessage(HashMap<String, String> map, String summary) {
		if (map == null)
			return null;
		try {
			YWMessageBody body = new YWCustomMessageBody();
			JSONObject object = new JSONObject();
			for (String key : map.keySet()) {
				object.put(key, map.get(key));
			}
			body.setContent(object.toString());
			if (summary != null) {
				body.setSummary(summary);
			}
			YWMessage message = YWMessageChannel.createCustomMessage(body);
			return message;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Only tells whether a status request for this message id is in flight.
	 */
	public boolean contains(YWMessage message) {
		return mRequestList.contains(message.getMsgId());
	}

	/**
	 * Asks the server to send the custom message about the submitted draft; the null callback
	 * means the outcome is not observed here.
	 */
	public void notifyPainterSubmitDraft(String orderId, String painterJid, String customJid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("reqtype", "sendCustomMsg");
		map.put("orderid", orderId);
		map.put("painterjid", painterJid);
		map.put("customjid", customJid);
		HttpManager.getInstance().smallBusiness(null, map);
	}

}
