/*
 * Adds slide animations to activity navigation: starting an activity slides it in from the right,
 * and finishing slides back from the left. Each overridePendingTransition call follows its start
 * or finish call directly. Setting needTransition to false keeps the system's default animations.
 */
package com.lanberix.huabar.new_version.base;

import android.content.Intent;

import com.lanberix.huabar.R;

public abstract class SubBaseActivity extends BaseActivity{

    public boolean needTransition = true;

    @Override
    public void finish() {
        super.finish();
        if (needTransition) {
            overridePendingTransition(R.anim.flipper_in_fromleft, R.anim.flipper_out_fromright);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (needTransition) {
            overridePendingTransition(R.anim.flipper_in_fromright, R.anim.flipper_out_fromleft);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (needTransition) {
            overridePendingTransition(R.anim.flipper_in_fromright, R.anim.flipper_out_fromleft);
        }
    }
}
