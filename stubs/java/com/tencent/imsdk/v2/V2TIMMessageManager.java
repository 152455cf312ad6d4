// Stand-in for the Tencent IM SDK v2: message manager; makes messages locally.
package com.tencent.imsdk.v2;

public class V2TIMMessageManager {

    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIMManager.nextMsgID(), null, new V2TIMTextElem(text), null);
    }

    /** Sends a message made here to a group kept by V2TIMManager; there is no one-to-one chat. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
            V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        return V2TIMManager.getInstance().sendGroupMessage(message, groupID, callback).getMsgID();
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return new V2TIMMessage(V2TIMManager.nextMsgID(), null, null, new V2TIMSoundElem(soundPath, duration));
    }
}
