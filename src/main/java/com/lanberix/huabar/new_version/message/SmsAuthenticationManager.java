/*
 * Registers an SMSSDK event handler on construction and routes each SDK event to afterSmsEvent,
 * which turns it into toasts and listener calls posted to the main thread. A completed code check
 * succeeds only when the phone number the SDK reports equals the one the listener is certifying. A
 * code request only shows a toast, and errors are sorted by the code found in the error message.
 * unregisterEventHandler detaches the handler and drops the listener.
 */
package com.lanberix.huabar.new_version.message;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.message.interfaces.SmsAuthenticationResultListener;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.util.HashMap;

/**
 * This class is the manager of the Sms authentication center
 */
public class SmsAuthenticationManager {

    private SmsAuthenticationResultListener mListener;
    private EventHandler mEventHandler;

    public SmsAuthenticationManager(SmsAuthenticationResultListener listener) {
        mListener = listener;
        // The anonymous handler keeps a reference to this manager and forwards every afterEvent
        // call to it.
        mEventHandler= new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                SmsAuthenticationManager.this.afterSmsEvent(event, result, data);
            }
        };
        SMSSDK.registerEventHandler(mEventHandler);
    }

    /**
     * Once mListener is null, later events are ignored, and runnables that were already posted
     * skip their listener calls while still showing their toasts.
     */
    public void unregisterEventHandler() {
        SMSSDK.unregisterEventHandler(mEventHandler);
        mEventHandler = null;
        mListener = null;
    }

    /**
     * Handles the SMS SDK result: a successful code submit or code request, or an error whose
     * message carries the error code (468: incorrect code, 477: total count reached).
     */
    private void afterSmsEvent(int event, int result, Object data) {
        // Checked before anything else, so events that arrive after unregistering show no toasts
        // at all.
        if (mListener == null) {
            return;
        }
        if (result == -1) { // complete
            if (event == 3) { // verify code
                // data is cast to a map that holds the verified phone under "phone"; it is
                // compared with equals, so the two numbers must match exactly.
                String phoneNumber = (String) ((HashMap<?,?>)data).get("phone");
                String toBeCertified = mListener.getPhoneNumberToBeCertified();
                // A null or empty number to certify counts as a mismatch, so verification fails
                // instead of matching.
                if (PGUtil.isStringNull(toBeCertified) || !toBeCertified.equals(phoneNumber)) {
                    // UI work is posted to the main handler rather than run here, and the listener
                    // is checked again inside the runnable because unregistering can happen
                    // between posting and running.
                    UiUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.showToast(R.string.verify_failed_retry);
                            if (mListener != null) {
                                mListener.onError();
                            }
                        }
                    });
                } else {
                    UiUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onSubmitSuccess();
                            }
                        }
                    });
                }
            } else if (event == 2) { // get code
                // A code request triggers no listener callback, only a toast.
                UiUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.showToast(R.string.getting_verification_code);
                    }
                });
            }
        } else {
            // For any result other than complete, data is treated as a Throwable, and its message
            // is searched for the error codes.
            String msg = ((Throwable)data).getMessage();
            if (!PGUtil.isStringNull(msg)) {
                if (msg.contains("468")) { // Incorrect verification code
                    UiUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.showToast(R.string.incorrect_verification_code);
                            if (mListener != null) {
                                mListener.onError();
                            }
                        }
                    });
                } else if (msg.contains("477")) { // Reach total count
                    UiUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.showToast(R.string.sms_reached_total_count);
                            if (mListener != null) {
                                mListener.onError();
                            }
                        }
                    });
                } else { // Other
                    UiUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.showToast(R.string.verify_failed_retry);
                            if (mListener != null) {
                                mListener.onError();
                            }
                        }
                    });
                }
            } else { // Other
                // With no message text, a generic data-error toast is shown instead of the
                // verification one.
                UiUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.showToast(R.string.data_wrong_retry);
                        if (mListener != null) {
                            mListener.onError();
                        }
                    }
                });
            }
        }
    }
}
