/*
 * Runs HTTP or HTTPS requests described by a RequestWrapper and reports one Failure code through
 * its callback. sendRequest either calls send on the caller's thread or queues a SendRequestTask
 * on the shared ThreadPoolManager. send runs sendHttpRequest, which checks connectivity, opens the
 * connection, writes the body through mParamWraper, feeds the UTF-8 response to mParser and
 * inspects the "hbstatus" header. The static isSendingAccountException flag, shared by all
 * threads, limits account-exception broadcasts to one until a response with a normal status
 * arrives.
 */
package com.lanberix.huabar.http;

import android.content.Intent;

import com.lanberix.huabar.new_version.security.SecurityInfo;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpRequestUtil {


    private static HttpRequestUtil mUtil = new HttpRequestUtil();
    private static boolean isSendingAccountException;
    /**
     * Defaults to HTTPS; setHttpsConnect switches the scheme for every later request, including
     * ones already queued.
     */
    private static boolean isHttpsConnect = true;

    private HttpRequestUtil() {

    }

    public static HttpRequestUtil getInstance() {
        return mUtil;
    }

    public <T> void sendRequest(RequestWrapper<T> wrapper) {
        sendRequest(wrapper, false);
    }

    /**
     * With isSync true the request and its callback run on the calling thread; otherwise both run
     * on a pool thread, and the pool may discard the task when saturated.
     */
    public <T> void sendRequest(RequestWrapper<T> mWraper, boolean isSync) {
        SendRequestTask<T> oST = new SendRequestTask<T>();
        oST.mWraper = mWraper;
        if (!isSync) {
            ThreadPoolManager.getInstance().execute(oST);
        } else {
            send(mWraper);
        }
    }

    private static final class SendRequestTask<T> implements Runnable {
        public RequestWrapper<T> mWraper;

        public void run() {
            if (mWraper != null) {
                send(mWraper);
            }
        }
    }

    /**
     * The callback fires for every outcome; SUCCESS (0) means the parser has already consumed the
     * body.
     */
    private static <T> void send(RequestWrapper<T> w) {
        int failure = sendHttpRequest(w);
        w.fCallback.doException(failure);
    }

    private static int sendHttpRequest(RequestWrapper<?> w) {
        HttpURLConnection conn;
        // Offline requests stop here with NET_IS_CLOSE (10) before any connection is opened.
        if (!Helper.get().netIsOpen()) {
            return Failure.NET_IS_CLOSE;
        }
        try {
            if (isHttpsConnect()) {
                conn = HttpUtil.openHttpsConnection(w.mUrl);
            } else {
                conn = HttpUtil.openHttpConnection(w.mUrl);
            }
            conn.setConnectTimeout(Helper.TIME_LIMIT);
            conn.setReadTimeout(Helper.TIME_LIMIT);

            // Only the exact string "POST" sends a body with an octet-stream content type; any
            // other method, including null, becomes GET.
            if ("POST".equals(w.mMethod)) {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/octet-stream");//application/octet-stream 这个标识的意思是上传的文件没有明确的格式。点击后会要求下载
                conn.setDoOutput(true);
            } else {
                conn.setRequestMethod("GET");
            }
            conn.setDoInput(true);
            // Runs before connect(), after which HttpURLConnection no longer accepts changes to
            // request properties.
            SecurityInfo.get().write(conn);
            conn.connect();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening is recorded with UrlManager and returned as
            // URL_CAN_NOT_OPEN (7).
            UrlManager.get().add();
            return Failure.URL_CAN_NOT_OPEN;
        }

        if (conn == null) {
            return Failure.URL_CAN_NOT_OPEN;
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            // The body is written only when mParamWraper is set; a write failure closes the
            // connection and returns IO_ERROR (-3).
            if (w.mParamWraper != null) {
                output = conn.getOutputStream();
                w.mParamWraper.writeParam(output);
                output.flush();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            closeConnection(conn, null, output);
            return Failure.IO_ERROR;
        }

        int result;
        try {
            int responseCode = conn.getResponseCode();
            String statusHeader = conn.getHeaderField("hbstatus");

            // Server errors (5xx) are also recorded with UrlManager, then fall through to ERROER
            // like any other status that isn't 200.
            if (responseCode >= 500) {
                UrlManager.get().add();
            }
            // Only exactly 200 reads the body; other codes, including other 2xx, give ERROER (-1).
            if (HttpURLConnection.HTTP_OK == responseCode) {
                input = conn.getInputStream();

                result = inputStreamToString(input, w);
                // A missing or non-numeric header parses to ERROER, which checkHbStatus treats as
                // a normal status.
                int tempCode = parseHeaderStatus(statusHeader);
                // For 201, 202 or 301 it broadcasts and returns SUCCESS whatever the body read
                // returned; the finally block still closes the connection.
                if (checkHbStatus(tempCode)) {
                    notifyAccountException(tempCode);
                    return Failure.SUCCESS;
                }

                // A normal status re-arms broadcasting, so the next account exception is sent
                // again.
                isSendingAccountException = false;

            } else {
                result = Failure.ERROER;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = Failure.IO_ERROR;
        } finally {
            closeConnection(conn, input, output);
        }
        return result;

    }

    /**
     * Synchronized on the class so two threads cannot both pass the flag check; the ordered
     * broadcast is posted to the UI thread with the status under "code".
     */
    private static synchronized void notifyAccountException(final int tempCode) {
        if (!isSendingAccountException) {
            // Broadcast only once until a response with a normal status resets the flag
            isSendingAccountException = true;
            UiUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.haowanlab.huabar.security.AccountException");
                    intent.putExtra("code", tempCode);
                    UiUtil.getContext().sendOrderedBroadcast(intent, null);
                }
            });
        }
    }

    public static boolean isHttpsConnect() {
        return isHttpsConnect;
    }

    public static void setHttpsConnect(boolean isHttpsConnect) {
        HttpRequestUtil.isHttpsConnect = isHttpsConnect;
    }

    /**
     * Closes the output, then the input, then disconnects; close errors are ignored and any
     * argument may be null.
     */
    public static void closeConnection(HttpURLConnection conn, InputStream iStream, OutputStream out) {

        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
            }
        }

        if (iStream != null) {
            try {
                iStream.close();
            } catch (IOException e) {
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Reads the whole body into memory in 1024 * 20 = 20480-byte chunks, decodes it as UTF-8 and
     * hands the string to mParser; it returns a status code, not the string. IOException and
     * OutOfMemoryError give IO_ERROR, after a System.gc() call for the latter.
     */
    private static <T> int inputStreamToString(InputStream in,
                                               RequestWrapper<T> w) {
        String res = null;

        final int THOUSAND_CODE = 1024 * 20;

        byte[] data = new byte[THOUSAND_CODE];
        int count = -1;

        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        try {
            while ((count = in.read(data)) != -1) {
                temp.write(data, 0, count);
            }
            temp.flush();

            res = new String(temp.toByteArray(), "UTF-8");
            w.mParser.parse(res);
        } catch (IOException e) {
            return Failure.IO_ERROR;
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
            return Failure.IO_ERROR;
        } finally {
            try {
                temp.close();
            } catch (IOException e) {

            }
        }

        return Failure.SUCCESS;
    }

    /**
     * "202" gives 202; null or blank input (as PGUtil.isStringNull reports it), or "abc", gives
     * ERROER (-1).
     */
    public static int parseHeaderStatus(String tempStr) {
        int status;
        if (PGUtil.isStringNull(tempStr)) {
            status = Failure.ERROER;
        } else {
            try {
                status = Integer.parseInt(tempStr);
            } catch (Exception e) {
                status = Failure.ERROER;
            }
        }
        return status;
    }

    /**
     * Only 201, 202 and 301 count as account exceptions; 200 and -1 do not.
     */
    public static boolean checkHbStatus(int code) {
        switch (code) {
            case Failure._201:
            case Failure._202:
            case Failure._301:
                return true;
        }
        return false;
    }
}
