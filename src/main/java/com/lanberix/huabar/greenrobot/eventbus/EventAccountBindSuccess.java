/*
 * Empty marker event; posting it signals that an account was bound.
 */
package com.lanberix.huabar.greenrobot.eventbus;

public class EventAccountBindSuccess {
}
