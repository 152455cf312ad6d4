package com.lanberix.huabar.http;

/**
 * One request for HttpRequestUtil: url, method ("GET" unless set to "POST"), optional body writer,
 * reply parser and completion callback.
 */
public class RequestWrapper<T> {
    public String mUrl;
    public String mMethod = HttpManager.GET;
    public ParamWraper mParamWraper;
    public ParserJson<T> mParser;
    public FailtureCallback fCallback;
}
