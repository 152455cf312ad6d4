/*
 * Renders the brush sample preview at the measured size of the sample container, and chooses the
 * sample key and the title by the activity's startType. Type 1 draws under the key "tmp" and
 * clears isCreateSuccess. Type 2 shows the name of the official brush for the current paint mode.
 * Type 3 shows a fixed try-brush title. Types 2 and 3 both key the sample by the current paint
 * mode as a string, and any other type does nothing.
 */
package app.brush.callback;

import app.brush2.BrushManager;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

public class SampleDrawingRunnable implements Runnable {
    public final UserCustomPaintActivity activity;

    public SampleDrawingRunnable(UserCustomPaintActivity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public void run() {
        if (activity.startType == 1) {
            // Sizes are read when this runs, and measured sizes stay zero until the container has
            // been measured.
            RenderLib.getSampeDrawingPic("tmp",activity.mSampleRootContainer.getMeasuredWidth(),activity.mSampleRootContainer.getMeasuredHeight());
            activity.isCreateSuccess = false;
        } else if (activity.startType == 2){
            if(activity.mTvPaintName!=null){
                CustomBrushObj obj = BrushManager .getInstance(activity).getOfficialBrush(CurrentPaintInfo.get().getPaintMode());
                if(obj!=null){
                    activity.mTvPaintName.setText(obj.getCbname());
                }
            }
            RenderLib.getSampeDrawingPic(String.valueOf(CurrentPaintInfo.get().getPaintMode()),activity.mSampleRootContainer.getMeasuredWidth(),activity.mSampleRootContainer.getMeasuredHeight());
        }else if (activity.startType == 3){
            if(activity.mTvPaintName!=null){
                activity.mTvPaintName.setText(R.string.per_try_custom_brush);
            }
            RenderLib.getSampeDrawingPic(String.valueOf(CurrentPaintInfo.get().getPaintMode()),activity.mSampleRootContainer.getMeasuredWidth(),activity.mSampleRootContainer.getMeasuredHeight());
        }
    }
}
