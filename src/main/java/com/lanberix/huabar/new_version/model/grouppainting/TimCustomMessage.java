/*
 * Envelope for a custom IM message: a type string, a generic data payload and a version code,
 * turned into JSON by toString. createMessage is the shortcut that fills all three.
 */
package com.lanberix.huabar.new_version.model.grouppainting;

import com.alibaba.fastjson.JSON;

public class TimCustomMessage<T> {

    public int versionCode;
    public String msgType;
    public T data;

    /**
     * Always stamps versionCode 1; type and data are stored as given, null included.
     */
    public static <T> TimCustomMessage<T> createMessage(String type, T data){
        TimCustomMessage<T> timCustomMessage = new TimCustomMessage<>();
        timCustomMessage.setMsgType(type);
        timCustomMessage.setData(data);
        timCustomMessage.setVersionCode(1);
        return timCustomMessage;
    }

    public T getData() {
        return data;
    }

    public String getMsgType() {
        return msgType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * The JSON text holds msgType, versionCode and the data payload, all serialized by fastjson.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
