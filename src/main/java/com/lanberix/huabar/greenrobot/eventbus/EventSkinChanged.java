/*
 * Empty marker event; subscribers react to its type alone, without data.
 */
package com.lanberix.huabar.greenrobot.eventbus;

public class EventSkinChanged {
//这个事件不用传递任何参数，只是用于切换肤色时，通知UI进行刷新
}
