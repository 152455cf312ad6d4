/*
 * ArrayList subclass whose add1 and remove1 return the list itself so calls can chain.
 */
package com.lanberix.huabar.new_version.utils;

import java.util.ArrayList;

public class HArrayList<T> extends ArrayList {
    public HArrayList add1(T t) {
        add(t);
        return this;
    }

    public HArrayList remove1(T t) {
        // Removes only the first equal element; if none is found, the list is unchanged.
        remove(t);
        return this;
    }
}
