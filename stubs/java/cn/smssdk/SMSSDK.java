// Stand-in for SMSSDK (MobTech SMS verification): sends no SMS; it keeps the code it "sent" per phone in memory
// (a test reads it with getLastCode) and checks submitted codes against it, answering through the registered handlers.
package cn.smssdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> sHandlers = new ArrayList<EventHandler>();
    private static final HashMap<String, String> sCodes = new HashMap<String, String>();
    private static final Random sRandom = new Random();

    public static void registerEventHandler(EventHandler handler) {
        synchronized (sHandlers) {
            if (handler != null && !sHandlers.contains(handler)) {
                sHandlers.add(handler);
            }
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (sHandlers) {
            sHandlers.remove(handler);
        }
    }

    public static void unregisterAllEventHandler() {
        synchronized (sHandlers) {
            sHandlers.clear();
        }
    }

    public static void getVerificationCode(String country, String phone) {
        // Only a null, empty or blank phone is rejected here; the real service also rejects
        // numbers of a wrong format.
        if (phone == null || phone.trim().length() == 0) {
            dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new Throwable("{\"status\":603,\"detail\":\"invalid phone\"}"));
            return;
        }
        String code = String.valueOf(1000 + sRandom.nextInt(9000));
        synchronized (sCodes) {
            sCodes.put(key(country, phone), code);
        }
        dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String expected;
        synchronized (sCodes) {
            expected = sCodes.get(key(country, phone));
        }
        if (expected == null || !expected.equals(code)) {
            dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"detail\":\"incorrect verification code\"}"));
            return;
        }
        synchronized (sCodes) {
            sCodes.remove(key(country, phone));
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("country", country);
        data.put("phone", phone);
        dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
    }

    /** Tests only: the code last "sent" to this phone, or null. */
    public static String getLastCode(String country, String phone) {
        synchronized (sCodes) {
            return sCodes.get(key(country, phone));
        }
    }

    private static String key(String country, String phone) {
        return country + "/" + phone;
    }

    /**
     * Handlers run synchronously on the calling thread, inside getVerificationCode or
     * submitVerificationCode, whereas SMSSDK answers only after its server replies.
     */
    private static void dispatch(int event, int result, Object data) {
        List<EventHandler> handlers;
        synchronized (sHandlers) {
            handlers = new ArrayList<EventHandler>(sHandlers);
        }
        for (EventHandler h : handlers) {
            h.afterEvent(event, result, data);
        }
    }
}
