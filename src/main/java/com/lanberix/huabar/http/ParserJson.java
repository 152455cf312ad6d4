package com.lanberix.huabar.http;

/**
 * Turns the body of a server reply into the caller's result; called on the request thread.
 */
public interface ParserJson<T> {

    T parse(String result);
}
