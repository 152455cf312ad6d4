/*
 * Empty marker event; subscribers react to its type alone, without data.
 */
package com.lanberix.huabar.greenrobot.eventbus;

public class EventLogoSetting {
}
