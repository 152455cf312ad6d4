/*
 * Single-method check that accepts or rejects a content string.
 */
package com.lanberix.huabar.new_version.listeners;

/**
 * 验证内容的监听
 */

public interface OnCheckContentListener {
    boolean checked(String content);
}
