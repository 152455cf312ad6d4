/*
 * Customizes how the chat SDK notifies the user about incoming messages: it supplies the app name,
 * the ticker text and the icon, and for each message it decides whether the alert is silenced.
 * needQuiet also processes the message. It hands "YueGao"-typed JSON payloads to
 * OrderMessageManager, deletes conversations that have neither an id nor an author or whose system
 * sync message was handled, and stores friend requests. The quiet and vibrate flags are static, so
 * every instance shares them. init does nothing until LoginSampleHelper has created the IM kit.
 */
package com.taobao.openimui.sample;

import android.content.Intent;
import android.text.TextUtils;

import app.apply.manager.HMessageRepository;
import app.order.message.OrderMessageManager;
import app.util2.AppHelper;

import com.alibaba.mobileim.YWUIAPI;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessageFriendRequest;

import org.json.JSONObject;

public class NotificationInitSampleHelper extends IMNotification {

    /**
     * Static, so a value set through setNeedQuiet on any instance is what needQuiet returns for
     * ordinary messages on every instance.
     */
    public  static boolean  mNeedQuiet;
    public  static boolean  mNeedVibrator;
	public NotificationInitSampleHelper(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * Enables SDK notifications only when the IM kit already exists, so call this after the login
	 * helper has built the kit.
	 */
	public static void init() {
		YWUIAPI api = LoginSampleHelper.getInstance().getIMKit();
		if (api != null) {
			api.setEnableNotification(true);
		}

	}

	@Override
	public String getAppName(){
		return AppHelper.getStringResource(R.string.chat_message);
	}
	
	@Override
	public String getTicker(YWConversation conversation, YWMessage message,
			int unreadCount) {
		// Joins two string resources around the count, so an unreadCount of 3 gives the you_have
		// text, then "3", then the unread_message text.
		return AppHelper.getStringResource(R.string.you_have)+  unreadCount +AppHelper.getStringResource(R.string.unread_message);
	}
	@Override
	public CharSequence getNotificationTips(YWConversation conversation,
			YWMessage message, int unreadCount, IMSmilyCache imSmilyCache) {
        return null;
	}

	@Override
	public Intent getCustomNotificationIntent(YWConversation conversation,
			YWMessage message, int unreadCount) {
		return null;


	}
	@Override
	public boolean needQuiet(YWConversation conversation, YWMessage message) {
        // The body is parsed as JSON. A parse failure is swallowed and leaves messageType null, so
        // plain-text messages fall through to the checks below.
        String msg = message.getMessageBody().getContent();
        String messageType = null;
        try{
            JSONObject msgPayload = new JSONObject(msg);
            messageType = OrderMessageManager.getInstance().optString(msgPayload, "customizeMessageType",
                    null);
        }catch(Exception e){
        }

        // Manuscript messages go to OrderMessageManager and return the shared quiet flag at once,
        // skipping the system-message and friend-request checks.
        if(!AppHelper.isBlank(messageType) && "YueGao".equals(messageType)){
            //收到约稿消息
            OrderMessageManager.getInstance().onManuscriptMessage(message);
            return mNeedQuiet;
        }

        String mark = conversation.getConversationId();
        String authorID = message.getAuthorId();

        //如果信息不全，直接删除
        if(AppHelper.isBlank(mark) && AppHelper.isBlank(authorID)){
            deleteConversation(conversation);
            return true;
        }
        // The author id wins over the conversation id, and the match ignores case, so an author
        // "HUABA_SYSTEM_1" counts as a system message whatever the conversation id is.
        mark = !AppHelper.isBlank(authorID) ? authorID : mark;
        if(mark.toLowerCase().contains("huaba_system")){
            //系统消息
            if(OrderMessageManager.getInstance().handleSyncMessage(msg)){
                deleteConversation(conversation);
                return true;
            }
        }

        // After the friend request is saved, the result still follows mNeedQuiet, so the request
        // itself does not silence the alert.
        if(!TextUtils.isEmpty(msg) && msg.contains("申请加你")){
            saveFriendRequest(message);
        }

        return mNeedQuiet;
	}
	@Override
	public boolean needVibrator(YWConversation conversation, YWMessage message) {
		return mNeedVibrator;
	}
	@Override
	public boolean needSound(YWConversation conversation, YWMessage message) {
        // Sound is on only when the stored value is exactly 1; 0 or 2 both turn it off.
        return DemoSimpleKVStore.getNeedSound() == 1;
	}
	@Override
	public int getNotificationIconResID() {
		return R.drawable.aliwx_notification_bg;
	}
	@Override
	public int getNotificationSoundResId() {
		return 0;
	}
	public void setNeedQuiet(boolean quiet) {
		mNeedQuiet = quiet;
	}
	public void setNeedVibrator(boolean vibrator) {
		mNeedVibrator = vibrator;
	}
	public void setNeedSound(boolean sound) {
	}

    /**
     * The sender is read from the body summary, and an empty summary drops the request. The
     * receiver is the current user directory, and new requests start with status 0.
     */
    private void saveFriendRequest(YWMessage message){
        YWMessageBody body = message.getMessageBody();
        String senderJid = body.getSummary();
        if(TextUtils.isEmpty(senderJid)){
            return;
        }

        String receiverJid = AppHelper.getUserDirectory();
        String content = body.getContent();

        HMessageFriendRequest request = new HMessageFriendRequest();
        request.setMessageContent(content);
        request.setSenderJid(senderJid);
        request.setReceiverJid(receiverJid);
        request.setStatus(0);
        request.setAuthorAppKey(message.getAuthorAppkey());
        request.setMessageTag();

        HMessageRepository.getInstance().saveFriendRequest(request);
    }

    /**
     * Rebuilds the kit if it is missing, then deletes the conversation. Exceptions are only
     * printed, so the caller returns true even when the deletion fails.
     */
    private void deleteConversation(YWConversation conversation){
        // 若IM kit不存在，先重新初始化
        if(LoginSampleHelper.getInstance().getIMKit() == null){
            LoginSampleHelper.getInstance().initYWKit();
        }
        if(LoginSampleHelper.getInstance().getIMKit() != null){
            try{
                LoginSampleHelper.getInstance().getIMKit().getConversationService().deleteConversation(conversation);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
