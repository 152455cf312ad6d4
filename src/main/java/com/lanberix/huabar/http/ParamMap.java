/*
 * Insertion-ordered string map whose add returns the map itself, so parameters can be chained.
 */
package com.lanberix.huabar.http;

import java.util.LinkedHashMap;

/**
 * 请求参数类
 */
public class ParamMap extends LinkedHashMap<String, String> {

    public static ParamMap create() {
        return new ParamMap();
    }

    public ParamMap add(String key, String value) {
        super.put(key, value);
        return this;
    }
}
