/*
 * Each message moves the picker's offset two units toward zero and redraws the picker. Once the
 * offset is within 2 of zero, it is snapped to 0, the repeating task is cancelled and the
 * selection is performed.
 */
package app.recommend;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.view.CustomPickerView;

/**
 * 参数：CustomPickerView    选择器
 * 操作：逐步减小偏移量，归零后执行选中
 */
public class PickerMoveHandler extends Handler {
    
    public final CustomPickerView picker;
    
    public PickerMoveHandler(CustomPickerView picker) {
        super();
        this.picker = picker;
    }
    
    @Override
    public void handleMessage(Message msg) {

        if (Math.abs(picker.mMoveLen) < 2) {
            picker.mMoveLen = 0;
            // performSelect runs only while a task is still set, so a later message after snapping
            // does not select again.
            if (picker.mTask != null) {
                picker.mTask.cancel();
                picker.mTask = null;
                picker.performSelect();
            }
        } else {
            // 这里mMoveLen / Math.abs(mMoveLen)是为了保有mMoveLen的正负号，以实现上滚或下滚
            picker.mMoveLen = picker.mMoveLen - picker.mMoveLen / Math.abs(picker.mMoveLen) * 2;
        }

        picker.invalidate();
    }
    
}
