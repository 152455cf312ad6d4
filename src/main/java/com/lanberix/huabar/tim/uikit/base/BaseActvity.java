/*
 * Adds no members to UiKitActivity; it only gives this package its own base activity type.
 */
package com.lanberix.huabar.tim.uikit.base;

import com.lanberix.huabar.tim.commons.UiKitActivity;

public class BaseActvity extends UiKitActivity {
}
