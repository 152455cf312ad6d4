package com.lanberix.huabar.http;

/**
 * Completion hook of a request: gets Failure.SUCCESS (0) on success, otherwise a Failure code.
 */
public interface FailtureCallback {

    void doException(int exceptionType);
}
