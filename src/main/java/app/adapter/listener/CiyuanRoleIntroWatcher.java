/*
 * Copies every edit of a role introduction field into its CiyuanBean and marks the role as
 * modified.
 */
package app.adapter.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanberix.huabar.adapter.CiyuanBookAdapter;
import com.lanberix.huabar.model.CiyuanBean;

public class CiyuanRoleIntroWatcher implements TextWatcher {
    public final CiyuanBookAdapter adapter;
    public final CiyuanBean bean;

    public CiyuanRoleIntroWatcher(CiyuanBookAdapter adapter, CiyuanBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each change and stores the whole current text, not just the changed range. The
        // modified flag stays true even if the text is edited back to its first value.
        bean.setRoleIntroduce(s.toString());
        bean.setRoleModify(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
