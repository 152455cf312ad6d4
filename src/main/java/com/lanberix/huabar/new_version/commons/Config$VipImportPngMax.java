/*
 * Import PNG maximums per VIP tier, highest for black, lowest for green.
 */
package com.lanberix.huabar.new_version.commons;

public interface Config$VipImportPngMax {
    int BLACK_MAX = 5;
    int GOLD_MAX = 3;
    int GREEN_MAX = 1;
}
