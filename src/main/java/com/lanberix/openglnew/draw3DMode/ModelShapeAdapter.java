/*
 * Shows line-shape entries as small icons and applies a tapped shape to the renderer once its file
 * is in the local folder. Otherwise it downloads the file with a ShapeDownloadListener that gets
 * the tapped and previous positions. onClick and convert share mSelectedPosition: the selected row
 * shows its clicked-state picture when one is given. notifyPositionSelected lets outside code set
 * the selection and rebind every row.
 */
package com.lanberix.openglnew.draw3DMode;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.draft.upload.ShapeDownloadListener;
import app.crashlog.FileHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.ModelShapeBean;

import java.io.File;
import java.util.List;

public class ModelShapeAdapter extends CommonAdapter<ModelShapeBean> implements View.OnClickListener {
    /**
     * Same folder string as MaterialAdapter. It is not final here, so it can be replaced.
     */
    public String mShapePath = FileHelper.getInstance().getRootPath() + "/.hbfolder/common/materialShape/";
    public int mSelectedPosition = -1;
    public OnItemClickListener mListener;

    public ModelShapeAdapter(Context context, int layoutId, List<ModelShapeBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Unlike onClick, this does not call RenderLib and it rebinds every row. Passing -1 clears the
     * highlight.
     */
    public void notifyPositionSelected(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int previous = mSelectedPosition;
        int current = (int) v.getTag();
        ModelShapeBean bean = mDatas.get(current);
        String url = bean.getDataurl();
        String fileName = bean.getFileName();
        File shapeFile = new File(mShapePath, fileName);
        if (shapeFile.exists()) {
            // Shapes go to setModelLineShape, whereas materials go to setModelMaterial.
            RenderLib.setModelLineShape(mShapePath + fileName);
            mSelectedPosition = current;
            // 选中选项变化时，刷新上一个选中的和当前选中的子项
            if (previous >= 0) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(current);
        } else {
            if (!AppHelper.isBlank(url)) {
                DownloadUtil.getInstance().downloadFileWithListener(url, mShapePath + fileName, new ShapeDownloadListener(this, fileName, current, previous));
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
    public void convert(ViewHolder holder, ModelShapeBean item, int position) {
        // The title view is hidden, so each row is icon-only.
        holder.getView(R.id.mark_item_tv).setVisibility(View.GONE);
        SimpleDraweeView ssdiv = holder.getView(R.id.mark_item_iv);
        // The cast requires the icon's parent to be a LinearLayout, since margins are set below.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ssdiv.getLayoutParams();
        params.width = UiUtils.dpToPx(22);
        params.height = UiUtils.dpToPx(22);
        // Margins are 8dp left, 7dp top, 12dp right and 7dp bottom.
        params.setMargins(UiUtils.dpToPx(8), UiUtils.dpToPx(7), UiUtils.dpToPx(12), UiUtils.dpToPx(7));
        ssdiv.setTag(position);
        ssdiv.setOnClickListener(this);
        String normal = item.getPicUrl();
        String selected = item.getClickPicUrl();
        String url;
        // A selected row with a blank clicked picture falls back to the normal picture.
        if (position == mSelectedPosition && !AppHelper.isBlank(selected)) {
            url = selected;
        } else {
            url = normal;
        }
        // Unlike MaterialAdapter, the picture is loaded without a blank-URL check.
        ImageUtils.loadResizedDraweeImage(ssdiv, url, AppHelper.dpToPx(mContext, 22), AppHelper.dpToPx(mContext, 22));
    }

}
