/*
 * Declares a nested three-constant enum and an empty package-private method, and holds no state.
 */
package com.lanberix.huabar.model;

public class PaintActionBean{

    public enum status {
        a,
        b,
        c
    }

    void get() {
    }

}
