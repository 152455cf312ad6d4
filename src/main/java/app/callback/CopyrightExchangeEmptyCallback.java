/*
 * A result callback that ignores both success and failure, so a request on the exchange buy screen
 * can run without any follow-up. The stored activity is never read.
 */
package app.callback;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.CopyrightExchangeBuyActivity;

public class CopyrightExchangeEmptyCallback  implements ResultCallback {
    public final CopyrightExchangeBuyActivity outer;

    public CopyrightExchangeEmptyCallback(CopyrightExchangeBuyActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onFailure(Object requestObj, String url) {

    }

    @Override
    public void onSuccess(Object result, String url) {

    }
}
