/*
 * Runs a RequestHolder's HTTP exchange, either inline or on the ThreadPoolManager pool, and passes
 * the resulting status to the holder's failure callback. doRequest opens the connection, picks
 * POST or GET from holder.tag, applies cached headers from HttpHeaderCache, writes the body
 * through the holder's param wrapper and, on a 200 response, feeds the UTF-8 text to the holder's
 * parser. Two static flags are shared by all requests: proxyEnabled chooses the secure connection
 * path for https URLs, and isRetrying lets only one account-exception broadcast through until a
 * response without a success hbstatus clears it.
 */
package app.net.request;

import app.share.HttpHeaderCache;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.http.FailtureCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpRequester {

    private static final int DEFAULT_CONNECT_TIMEOUT = 30 * 1000;
    private static final int DEFAULT_READ_TIMEOUT = 30 * 1000;
    /**
     * Returned for success by both doRequest and readResponse.
     */
    private static final int NO_ERROR = 0;

    public static HttpRequester instance = new HttpRequester();

    public static boolean proxyEnabled = true;

    public static volatile boolean isRetrying = false;

    public static HttpRequester getInstance() {
        return instance;
    }

    public <T> void enqueue(RequestHolder<T> holder) {
        dispatch(holder, false);
    }

    /**
     * With noActive true the request runs on the calling thread, which blocks for the whole
     * network exchange; otherwise a RequestRunnable carries it to the pool.
     */
    public <T> void dispatch(RequestHolder<T> holder, boolean noActive) {

        RequestRunnable<T> r = new HttpRequester.RequestRunnable<T>();
        r.request = holder;

        if (noActive) {
            execute(holder);
        } else {
            ThreadPoolManager manager = ThreadPoolManager.getInstance();
            manager.execute(r);
        }
    }

    public static void execute(RequestHolder holder) {
        notifyResult(holder);
    }

    /**
     * The failure callback gets every status, including 0 on success, so each implementation must
     * test the code itself.
     */
    public static <T> void notifyResult(RequestHolder<T> holder) {
        FailtureCallback ec = holder.failureCallback;
        int status = doRequest(holder);
        ec.doException(status);
    }

    // Returns 0 on success, 10 without network, 7 when the connection fails,
    // -1 for a response other than 200 and -3 when writing or reading fails.
    public static int doRequest(RequestHolder<?> holder) {

        // Without network no connection is tried and 10 goes straight to the callback.
        if (!NetworkHelper.getInstance().isNetworkOpen()) {
            return 10;
        }

        HttpURLConnection connection;
        try {
            // https URLs use openSecureConnection only while proxyEnabled is true; plain http, or
            // https with the flag off, uses openConnection.
            if (isProxyEnabled() && holder.url.startsWith("https")) {
                connection = HttpConnector.openSecureConnection(holder.url);
            } else {
                connection = HttpConnector.openConnection(holder.url);
            }

            connection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
            connection.setReadTimeout(DEFAULT_READ_TIMEOUT);
            // Only the exact string "POST" in holder.tag selects POST with an octet-stream body;
            // any other tag, null included, gives GET.
            if ("POST".equals(holder.tag)) {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.setDoOutput(true);
            } else {
                connection.setRequestMethod("GET");
            }
            connection.setDoInput(true);

            // Headers stored earlier, such as those LoginParser puts after a login, are added
            // before connect so each request carries them.
            HttpHeaderCache cache = HttpHeaderCache.getInstance();
            cache.applyTo(connection);

            connection.connect();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening, configuring or connecting counts as a UrlManager failure
            // and returns 7.
            UrlManager.getInstance().countFailure();
            return 7;
        }

        if (connection != null) {
            InputStream is = null;
            OutputStream os = null;
            try {
                // The body is written after connect(); a write failure closes everything and
                // returns -3 without reading any response.
                if (null != holder.paramWrapper) {
                    os = connection.getOutputStream();
                    holder.paramWrapper.writeParam(os);
                    os.flush();
                }

            } catch (IOException e) {
                e.printStackTrace();
                closeQuietly(connection, is, os);
                return -3;
            }
            try {

                int resCode = connection.getResponseCode();
                String hbStatus = connection.getHeaderField("hbstatus");

                // Server errors of 500 and up are counted as UrlManager failures on top of the -1
                // returned below.
                if (resCode >= 500) {
                    UrlManager.getInstance().countFailure();
                }

                if (HttpURLConnection.HTTP_OK == resCode) {
                    is = connection.getInputStream();
                    // The parser runs before hbstatus is examined, so the body is parsed even when
                    // an account broadcast follows.
                    int status = readResponse(is, holder);
                    int loginStatus = parseStatus(hbStatus);
                    // hbstatus 201, 202 or 301 triggers the broadcast and the request reports 0
                    // whatever readResponse returned; any other value clears isRetrying and
                    // reports readResponse's result, 0 or -3.
                    if (isSuccessCode(loginStatus)) {
                        postMessage(loginStatus);
                    } else {
                        isRetrying = false;
                        return status;
                    }

                    return NO_ERROR;
                } else {
                    return -1;
                }

            } catch (IOException e) {
                e.printStackTrace();
                return -3;
            } finally {
                // Runs on every exit from the try, the early returns included, so the stream and
                // connection are released.
                closeQuietly(connection, is, os);
            }
        }

        return 7;
    }

    public static boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public static void setProxyEnabled(boolean enable) {
        proxyEnabled = enable;
    }

    public static <T> int readResponse(InputStream in, RequestHolder<T> holder) {
        // Reads in 20480-byte chunks, so the whole body must fit in memory as one byte array and
        // then one String.
        byte[] buf = new byte[20480];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int length = -2;
        try {
            while ((length = in.read(buf)) != -1) {
                buffer.write(buf, 0, length);
            }

            buffer.flush();
            byte[] byteArray = buffer.toByteArray();
            String s = new String(byteArray, "UTF-8");
            // The parser's return value is ignored; only whether reading and parsing finished is
            // reported.
            holder.parser.parse(s);
            return NO_ERROR;
        } catch (IOException e) {
        } catch (OutOfMemoryError oom) {
            // An OutOfMemoryError while buffering is caught and reported as -3 instead of ending
            // the worker thread.
            System.gc();
            oom.printStackTrace();
            return -3;
        } finally {
            try {
                buffer.close();
            } catch (IOException e) {
            }
        }

        // Reached after an IOException while reading, which is swallowed without logging.
        return -3;
    }

    /**
     * Closes the output stream, then the input stream, then disconnects; null arguments are
     * skipped and close errors ignored.
     */
    public static void closeQuietly(HttpURLConnection uric, InputStream is, OutputStream os) {
        if (null != os) {
            try {
                os.close();
            } catch (IOException e) {
            }
        }
        if (null != is) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }

        if (null != uric) {
            uric.disconnect();
        }
    }

    // Parses the hbstatus header value; -1 when it is blank or not a number.
    public static int parseStatus(String status) {
        if (AppHelper.isBlank(status)) {
            return -1;
        }
        try {
            return Integer.parseInt(status);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * For example, an hbstatus header of "202" parses to 202 and counts as success, while a
     * missing header parses to -1 and does not.
     */
    public static boolean isSuccessCode(int status) {
        return status == 201 || status == 202 || status == 301;
    }

    /**
     * Skipped while isRetrying is set. Otherwise it is set (until a normal answer clears it) and the broadcast is
     * posted to the main thread.
     */
    public static synchronized void postMessage(int code) {
        if (isRetrying)
            return;
        isRetrying = true;
        // The broadcast runs on the main thread and carries the hbstatus code that triggered it.
        UiUtils.runOnMainThread(new AccountExceptionBroadcast(code));
    }

    private static final class RequestRunnable<T> implements Runnable {

        public RequestHolder<T> request;

        @Override
        public void run() {
            if (null != request) {
                execute(request);
            }
        }

    }
}
