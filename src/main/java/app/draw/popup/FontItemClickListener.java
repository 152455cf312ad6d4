/*
 * Click handler for one font row. A downloaded font (state 1) is deleted from the app's font
 * folder and marked -1. A missing font (state -1) is marked 0 and downloaded into that folder,
 * with FontDownloadListener reporting back. A click while the state is 0 does nothing, and both
 * paths first check that the file resolves inside the folder.
 */
package app.draw.popup;

import android.view.View;

import app.crashlog.FileHelper;

import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.openglnew.bean.FontInfo;
import com.lanberix.openglnew.dialog.FontListsPopWindow;

import java.io.File;
import java.io.IOException;

public class FontItemClickListener implements View.OnClickListener {
    public final FontListsPopWindow.FontAdapter adapter;
    public final FontInfo fontInfo;
    public final FontListsPopWindow.FontListItemHolder holder;

    public FontItemClickListener(FontListsPopWindow.FontAdapter fontAdapter, FontInfo fontInfoItem, FontListsPopWindow.FontListItemHolder fontListItemHolder) {
        adapter = fontAdapter;
        fontInfo = fontInfoItem;
        holder = fontListItemHolder;
    }

    @Override
    public void onClick(View v) {
        String filePath = FileHelper.getInstance().getRootPath() + "/.hbfolder/font/";
        // 存在状态：1 已存在，-1 不存在，0 下载中
        if (fontInfo.getExistState() == 1) {
            File file = new File(filePath + fontInfo.getName());
            if (!isInsideFolder(filePath, file)) {
                return;
            }
            // If the file is already gone or the delete fails, the state stays 1.
            if (file.exists()) {
                if (file.delete()) {
                    fontInfo.setExistState(-1);
                    holder.updateExistState(fontInfo.getExistState());
                }
            }
        } else if (fontInfo.getExistState() == -1) {
            if (!isInsideFolder(filePath, new File(filePath + fontInfo.getName()))) {
                return;
            }
            // Setting 0 before the download starts makes further clicks do nothing until
            // FontDownloadListener sets 1 or -1.
            fontInfo.setExistState(0);
            holder.downloadProgress.setProgress(0);
            holder.updateExistState(fontInfo.getExistState());
            //下载
            DownloadUtil.getInstance().downloadFileWithListener(fontInfo.getFileUrl(), filePath + fontInfo.getName(), new FontDownloadListener(this));
        }
    }

    private static boolean isInsideFolder(String folderPath, File file) {
        try {
            // Compares canonical paths, so a name with ../ segments that resolves outside the
            // folder is refused. The added separator stops a sibling folder such as font2 from
            // matching. An IOException also counts as outside.
            String folder = new File(folderPath).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folder);
        } catch (IOException e) {
            return false;
        }
    }
}
