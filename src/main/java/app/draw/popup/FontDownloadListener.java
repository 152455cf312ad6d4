/*
 * Reports a font download's progress and outcome to the row and font record captured by the
 * FontItemClickListener that started it. On success the state moves from 0 to 1; on failure it
 * goes back to -1.
 */
package app.draw.popup;

import android.view.View;

import com.lanberix.huabar.new_version.utils.DownloadUtil;

public class FontDownloadListener implements DownloadUtil.OnDownloadListener {
    public final FontItemClickListener itemClickListener;

    public FontDownloadListener(FontItemClickListener fontItemClickListener) {
        this.itemClickListener = fontItemClickListener;
    }

    /**
     * 下载成功
     */
    @Override
    public void onDownloadSuccess() {
        itemClickListener.holder.downloadProgress.setVisibility(View.GONE);
        // 1: 已存在
        itemClickListener.fontInfo.setExistState(1);
        itemClickListener.holder.updateExistState(itemClickListener.fontInfo.getExistState());
    }

    /**
     * @param progress
     * 下载进度
     */
    @Override
    public void onDownloading(int progress) {
        // Progress goes both to the bar and to the font record, so the record keeps the last value
        // received.
        itemClickListener.holder.downloadProgress.setProgress(progress);
        itemClickListener.fontInfo.setProgress(progress);
    }

    /**
     * 下载异常
     */
    @Override
    public void onDownloadFailed() {
        itemClickListener.holder.downloadProgress.setVisibility(View.GONE);
        // -1: 不存在
        itemClickListener.fontInfo.setExistState(-1);
        itemClickListener.holder.updateExistState(itemClickListener.fontInfo.getExistState());
    }
}
