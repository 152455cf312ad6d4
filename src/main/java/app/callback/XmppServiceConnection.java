/*
 * Keeps the friend-request activity's XMPP facade in step with the bound service. On connect, the
 * binder is wrapped as an IXmppFacade; on disconnect, the field is cleared.
 * AddFriendReqClickListener reads that field, so clicks after a disconnect see null.
 */
package app.callback;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.ui.AddFriendReqActivity;

public class XmppServiceConnection implements ServiceConnection {
    public final AddFriendReqActivity activity;

    public XmppServiceConnection(AddFriendReqActivity addFriendReqActivity) {
        this.activity = addFriendReqActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.mXmppFacade = IXmppFacade.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.mXmppFacade = null;
    }
}
