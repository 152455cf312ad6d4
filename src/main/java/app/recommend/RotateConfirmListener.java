/*
 * Reads the chosen rotation from a radio group, sends a note operation for the stored note id, and
 * closes the dialog. The held context is later used by RotateResultHandler for its toasts.
 */
package app.recommend;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import app.net.request.HttpManager;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.view.MyLongClickListener;

/**
 * 参数：MyLongClickListener    长按监听
 * 操作：确认旋转
 */
public class RotateConfirmListener implements View.OnClickListener {
    
    public final MyLongClickListener listener;
    
    public final RadioGroup group;
    
    public final Context context;
    
    public final int noteId;
    
    public final CommonDialog dialog;
    
    public RotateConfirmListener(MyLongClickListener listener, RadioGroup group,
            Context context, int noteId, CommonDialog dialog) {
        this.listener = listener;
        this.group = group;
        this.context = context;
        this.noteId = noteId;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        // Direction defaults to 1 for any choice other than rotate_right, including no choice
        // (-1), and becomes 2 only when rotate_right is checked.
        int direction = 1;
        if (checkedRadioButtonId == R.id.rotate_right) {
            direction = 2;
        }
        // Operation code 4 is sent with the direction as text, for example "2".
        HttpManager.getInstance().operateNote(new RotateResultHandler(this), 4, noteId, direction + "");
        dialog.dismiss();
    }
}
