/*
 * Extends UiKitActivity with no members of its own, so subclasses get its behavior unchanged.
 */
package com.lanberix.huabar.tim.uikitex;

import com.lanberix.huabar.tim.commons.UiKitActivity;

public class BaseActivity extends UiKitActivity {
}
