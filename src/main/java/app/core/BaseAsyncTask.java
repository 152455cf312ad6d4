package app.core;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.lanberix.huabar.service.aidl.IXmppFacade;

/**
 * Waits in the background until the bound chat service is signed in (its game adapter is
 * available) and reports true, or false when there is no service or it is not ready within
 * the time limit. Screens extend it to send their online requests in onPostExecute.
 */
public class BaseAsyncTask extends AsyncTask<IXmppFacade, Integer, Boolean> {

    protected static final String TAG = "BaseAsyncTask";
    /** How long to wait for the service, in milliseconds. */
    private static final long TIMEOUT = 10 * 1000L;
    private static final long STEP = 200L;

    @Override
    protected Boolean doInBackground(IXmppFacade... params) {
        IXmppFacade facade = params == null || params.length == 0 ? null : params[0];
        if (facade == null)
            return false;
        long waited = 0;
        try {
            while (!isCancelled()) {
                if (facade.getGameAdapter() != null)
                    return true;
                if (waited >= TIMEOUT)
                    return false;
                publishProgress((int) (waited * 100 / TIMEOUT));
                Thread.sleep(STEP);
                waited += STEP;
            }
        } catch (RemoteException e) {
            Log.w(TAG, "chat service gone", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }
}
