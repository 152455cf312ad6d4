/*
 * Confirm handler for the canvas-size dialog. It can delete the current draft's cached .pn file
 * and apply the chosen scale. When either happened, it shows a loading dialog and downloads the
 * background again at screen size; ScaledBackgroundListener and then CanvasInitTask2 rebuild the
 * canvas. The dialog is dismissed in every case.
 */
package app.note.write;

import android.view.View;
import android.widget.CheckBox;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.SizeAlphaAdapter;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;
import com.solraria.android.bitmapfun.util.BitmapUtils;

import java.io.File;

public class ScaleConfirmListener implements View.OnClickListener {
    public final NoteWriteActivity1 activity;
    public final CheckBox cacheCheckBox;
    public final CheckBox pnCheckBox;
    public final CommonDialog dialog;
    public final SizeAlphaAdapter sizeAdapter;
    public final float[] scales;

    public ScaleConfirmListener(NoteWriteActivity1 activity, CheckBox cacheCheckBox, CheckBox pnCheckBox, SizeAlphaAdapter sizeAdapter, float[] scales, CommonDialog dialog) {
        this.activity = activity;
        this.cacheCheckBox = cacheCheckBox;
        this.pnCheckBox = pnCheckBox;
        this.sizeAdapter = sizeAdapter;
        this.scales = scales;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Clearing is requested when either checkbox is checked.
        boolean clear = cacheCheckBox.isChecked();
        if (pnCheckBox.isChecked()) {//删除缓存
            clear = true;
        }
        if (clear) {
            //删除上次编辑的缓存
            String png = activity.getFilePath(activity.getmDismissDraftPath(), activity.nativeFileName, ".pn");
            File file = new File(png);
            // The result of delete is ignored, so a file that does not exist simply passes.
            file.delete();
        }
        // A negative position means no size was picked. Position 2 reads scales[2], so the array
        // needs an entry for every adapter position.
        if (sizeAdapter.getSelectPos() >= 0) {
            activity.initWHByScale(scales[sizeAdapter.getSelectPos()]);
        }
        // With nothing cleared and no size chosen, the dialog just closes and the canvas stays as
        // it is.
        if (clear || sizeAdapter.getSelectPos() >= 0) {
            AppHelper.showProgressDialog(activity.mContext, activity.handler, R.string.loading);
            BitmapUtils.downLoadBitmap(activity.maxurl, activity.screenWidth, activity.screenHeight, false,
                    new ScaledBackgroundListener(this));
        }
        dialog.dismiss();
    }
}
