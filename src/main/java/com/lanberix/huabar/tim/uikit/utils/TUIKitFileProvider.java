/*
 * Adds nothing to the support library FileProvider, and every behavior is inherited.
 */
package com.lanberix.huabar.tim.uikit.utils;

import android.support.v4.content.FileProvider;

public class TUIKitFileProvider extends FileProvider {

}
