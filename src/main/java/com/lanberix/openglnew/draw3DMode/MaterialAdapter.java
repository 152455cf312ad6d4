/*
 * Lists material entries with a picture and a title, and applies a tapped material to the renderer
 * once its file is on disk. convert binds each row, tags its picture with the row position and
 * sends taps to onClick. onClick either passes the local file to RenderLib and moves the
 * highlight, or starts a download whose MaterialDownloadListener gets the tapped and previous
 * positions. mSelectedPosition links the two: convert colours the title of the row that matches
 * it.
 */
package com.lanberix.openglnew.draw3DMode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.draft.upload.MaterialDownloadListener;
import app.crashlog.FileHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.view.ScrollTextView;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.ModelMaterialBean;

import java.io.File;
import java.util.List;

public class MaterialAdapter extends CommonAdapter<ModelMaterialBean> implements View.OnClickListener {
    /**
     * The same folder string as ModelShapeAdapter's default mShapePath, so materials and shapes
     * share one local directory.
     */
    public final String materialPath = FileHelper.getInstance().getRootPath() + "/.hbfolder/common/materialShape/";
    /**
     * -1 means no row is selected, so the first selection refreshes only the newly tapped row.
     */
    public int mSelectedPosition = -1;
    public OnItemClickListener mListener;

    public MaterialAdapter(Context context, int layoutId, List<ModelMaterialBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void onClick(View v) {
        int previous = mSelectedPosition;
        // convert always tags the picture with its row position as an Integer, which is unboxed
        // here.
        int current = (int) v.getTag();
        ModelMaterialBean bean = mDatas.get(current);
        String url = bean.getDataurl();
        String fileName = bean.getFileName();
        File shapeFile = new File(materialPath, fileName);
        // An existing file is applied at once; a missing one is downloaded, and the selection is
        // not moved here.
        if (shapeFile.exists()) {
            RenderLib.setModelMaterial(materialPath + fileName);
            mSelectedPosition = current;
            // 选中选项变化时，刷新上一个选中的和当前选中的子项
            if (previous >= 0) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(current);
        } else {
            // If the file is missing and the URL is blank, the tap does nothing.
            if (!AppHelper.isBlank(url)) {
                DownloadUtil.getInstance().downloadFileWithListener(url, materialPath + fileName, new MaterialDownloadListener(this, fileName, current, previous));
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int lastPosition, boolean isFileExist);
    }

    @Override
    public void convert(ViewHolder holder, ModelMaterialBean item, int position) {
        SimpleDraweeView ssdiv = holder.getView(R.id.mark_item_iv);
        ScrollTextView stv = holder.getView(R.id.mark_item_tv);
        stv.setText(item.getTitle());
        ViewGroup.LayoutParams params = ssdiv.getLayoutParams();
        // The box is 45dp while the image is decoded at 40dp below.
        params.width = UiUtils.dpToPx(45);
        params.height = UiUtils.dpToPx(45);
        ssdiv.setTag(position);
        ssdiv.setOnClickListener(this);
        String url = item.getPicUrl();
        if (!AppHelper.isBlank(url)) {
            ImageUtils.loadResizedDraweeImage(ssdiv, url, AppHelper.dpToPx(mContext, 40), AppHelper.dpToPx(mContext, 40));
        }
        // For example, with mSelectedPosition 2, row 2 gets the green title and every other row
        // gets the skin grey.
        if (position == mSelectedPosition) {
            stv.setTextColor(UiUtils.getColor(R.color.new_color_29CC88));
        } else {
            stv.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));
        }
    }

}
