// Stand-in for ShareSDK's WeChat media message.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The content object of a message. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;
}
