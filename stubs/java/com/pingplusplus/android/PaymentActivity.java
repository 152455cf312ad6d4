// Stand-in for the Ping++ payment screen: pays nothing; it answers at once with "pay_result" = "cancel"
// (or Pingpp.testPayResult when a test has set it) and closes. Needs an <activity> entry in the manifest.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
    public static final String EXTRA_QWALLET_SCHEME = "com.pingplusplus.android.PaymentActivity.QWALLET_SCHEME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = Pingpp.testPayResult;
        if (result == null) {
            result = "cancel";
        }
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", "success".equals(result) ? "" : "user_cancelled");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
