/*
 * Runnable that cancels the ValueToast's current toast when run; ValueToast posts it with a 200 ms
 * delay.
 */
package app.recommend;

public class ToastDismisser implements Runnable {
    
    public final ValueToast toastHelper;
    
    public ToastDismisser(ValueToast helper) {
        toastHelper = helper;
    }
    
    @Override
    public void run() {
        toastHelper.cancelToast();
    }
}
