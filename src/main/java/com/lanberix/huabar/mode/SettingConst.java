/*
 * Integer codes for five profile setting kinds: nickname, signature, sex, age and area, numbered 1
 * through 5.
 */
package com.lanberix.huabar.mode;

public class SettingConst {
    public static final int NICKNAME_TYPE = 1;
    public static final int SIGNATURE_TYPE = 2;
    public static final int SEX_TYPE = 3;
    public static final int AGE_TYPE = 4;
    public static final int AREA_TYPE = 5;
}
