package com.lanberix.huabar.http;

import java.io.OutputStream;

/**
 * Writes the body of a POST request.
 */
public interface ParamWraper {

    void writeParam(OutputStream out);
}
