/*
 * Single PNG maximums for textures per tier; each is at most the paint value.
 */
package com.lanberix.huabar.new_version.commons;

public interface Config$TexturePngSingleMax{
    int BLACK_MAX = 800;
    int GOLD_MAX = 600;
    int GREEN_MAX = 400;
}
