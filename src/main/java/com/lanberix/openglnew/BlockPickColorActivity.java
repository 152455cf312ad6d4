/*
 * Shows a RotatePickColorView seeded with the color from the "color" extra and hands the chosen
 * color back to the caller. A pick sets RESULT_OK with a new SelectColorBean under the same
 * "color" key, then closes. A dismiss closes without setting a result, so the caller gets the
 * default cancelled result.
 */
package com.lanberix.openglnew;

import android.content.Intent;
import android.os.Bundle;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.openglnew.bean.SelectColorBean;
import com.lanberix.openglnew.view.RotatePickColorView;

public class BlockPickColorActivity extends BaseActivity implements RotatePickColorView.RotatePickColorCallback {
    public RotatePickColorView rootView;
    public int color;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "color" extra is required, because the next line reads from the bean.
        SelectColorBean bean = getIntent().getParcelableExtra("color");
        color = bean.getColor();
        rootView = new RotatePickColorView(this, this, color);
        setContentView(rootView);
    }

    @Override
    public void setColor(int color) {
        // The intent is only a result carrier, and the caller reads the bean back under "color".
        Intent intent = new Intent(this, NewOpenglWriter.class);
        SelectColorBean colorBean = new SelectColorBean();
        colorBean.setColor(color);
        intent.putExtra("color",colorBean);
        setResult(RESULT_OK,intent);
        onBackPressed();
    }

    @Override
    public void dismissPop() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        // This runs after finish() so the block-pop animations replace the default close
        // transition.
        overridePendingTransition(R.anim.blockpop_show_anim,R.anim.blockpop_dismiss_anim);
    }
}
