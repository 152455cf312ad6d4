/*
 * Shared status codes: zero means normal, and minus one means an operation is in progress.
 */
package com.lanberix.huabar.new_version.commons;

/**
 * 常见的几个status常量
 */

public interface Status {

    int NORMAL = 0;
    int OPERATING = -1;
}
