/*
 * Runnable that opens MyAccountActivity from the stored context and passes the parser's 'type'
 * parameter as the 'key_come_from' extra. FlowerResultParser hands it to UiUtils.runOnMainThread
 * when a request without a flower parameter reports status 2.
 */
package app.net.request;

import android.content.Context;
import android.content.Intent;

import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;

public class AccountActivityLauncher implements Runnable {

    public final FlowerResultParser parser;

    public final Object context;

    public AccountActivityLauncher(FlowerResultParser parser, Object context) {
        super();
        this.parser = parser;
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent((Context)context, MyAccountActivity.class);
        intent.putExtra("key_come_from",
                (String)parser.params.get("type"));
        ((Context)context).startActivity(intent);
    }
}
