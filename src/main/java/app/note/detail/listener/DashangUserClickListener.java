/*
 * On click, opens PersonalInfoActivity for the user in a DashangBean. The bean's jid is passed as
 * the "jid" extra, and the activity is started from the NoteDetailFragment's mActivity.
 */
package app.note.detail.listener;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import com.lanberix.huabar.ui.PersonalInfoActivity;

/**
 * 打赏用户点击事件
 */
public class DashangUserClickListener implements View.OnClickListener {
    public final NoteDetailFragment fragment;
    /**
     * Bean captured when the listener is built; its jid is read on each click.
     */
    public final DashangBean bean;

    public DashangUserClickListener(NoteDetailFragment fragment, DashangBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.mActivity, PersonalInfoActivity.class);
        intent.putExtra("jid", bean.getJid());
        // fragment.mActivity must be non-null when the view is clicked.
        fragment.mActivity.startActivity(intent);
    }
}
