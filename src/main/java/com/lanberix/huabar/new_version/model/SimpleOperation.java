/*
 * An id and name pair, both set by the constructor.
 */
package com.lanberix.huabar.new_version.model;

public class SimpleOperation {
    public int id;
    public String name;

    public SimpleOperation(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
