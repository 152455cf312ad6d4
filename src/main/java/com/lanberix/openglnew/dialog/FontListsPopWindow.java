/*
 * A font chooser appears as a bottom popup, listing fonts supplied by a server plus a default-font
 * row. The constructor starts the font list request, whose result goes to FontListResultCallback,
 * and then builds the view. Tapping a row whose font file exists with the expected size tells the
 * PaintOperate listener to switch fonts. show wraps the shared view in a fresh inner PopupWindow
 * each time, and dismiss closes both this window and that inner one. FontAdapter derives each
 * row's state from the file on disk unless a download is in progress.
 */
package com.lanberix.openglnew.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.draw.popup.FontTypeClickListener;
import app.draw.popup.FontListResultCallback;
import app.draw.popup.FontItemClickListener;
import app.crashlog.FileHelper;
import picker.util.UnitUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.openglnew.PaintOperate;
import com.lanberix.openglnew.bean.FontInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontListsPopWindow extends PopupWindow {
    public Context context;
    /**
     * The inner window that actually displays view; this outer PopupWindow is given no content in
     * this class.
     */
    public PopupWindow pop;
    public View view; // popwindow的视图
    public LayoutInflater inflater;
    public List<FontInfo> mFontLists;
    public FontAdapter fontAdapter;
    public PaintOperate mListener;

    public FontListsPopWindow(Context c, PaintOperate listener) {
        context = c;
        inflater = LayoutInflater.from(context);
        mListener = listener;
        // requstData assigns the empty list before initView attaches the adapter, whose getCount
        // reads mFontLists.
        requstData();
        initView();
    }

    private void initView() {
        view = inflater.inflate(R.layout.xuanzhu_font_lists_popwindow, null);
        LinearLayout ll_default_font_root = (LinearLayout) view.findViewById(R.id.ll_default_font_root);
        ListView lv_font = (ListView) view.findViewById(R.id.lv_font);
        fontAdapter = new FontAdapter();
        lv_font.setAdapter(fontAdapter);
        lv_font.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The size string must parse as a long, or parseLong throws.
                FontInfo info = mFontLists.get(position);
                long fileSize = Long.parseLong(info.getFontSize());
                boolean isFileValid = FileHelper.getInstance().isFontFileValid(info.getName(), fileSize);
                // Rows whose file is missing or the wrong size do nothing when tapped.
                if (isFileValid) {//文件存在,可点击使用
                    String lan = info.getLanguage();
                    boolean isSingleLan = false;
                    // Only CH and JA count as single-language; any other code passes false. The
                    // language must be non-null.
                    if (lan.equals("CH") || lan.equals("JA")) {
                        isSingleLan = true;//中、日
                    }
                    mListener.changeFontType(info.getName(), isSingleLan);
                }
            }
        });

        // The default-font row gets its own handler, separate from the list rows.
        ll_default_font_root.setOnClickListener(new FontTypeClickListener(this));
    }

    private void requstData() {
        mFontLists = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("reqtype", "getFontList");
        params.put("jid", AppHelper.getUserDirectory());
        // The list starts empty here and is filled later by the callback.
        HttpManager.getInstance().getRankWithMap(new FontListResultCallback(this), params);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // pop is null until the first show, hence the check.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    public void show(View root, int mHeightPixels) {
        // Closes any previous window first, so repeated show calls do not stack popups.
        dismiss();
        // A view can have only one parent, so it is detached from the old window's container
        // before being reused.
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeAllViews();
        }
        // The final true makes the window focusable.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pop.setElevation(5.0f);
        }
        // Overrides the WRAP_CONTENT height with a fixed 190dp.
        pop.setHeight(UiUtils.dpToPx(190));
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With BOTTOM gravity, the y offset lifts the popup mHeightPixels above the bottom edge.
        pop.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, mHeightPixels);
    }

    public class FontAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFontLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mFontLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FontListItemHolder holder = null;
            // Standard holder reuse: views are looked up once per inflated row and fetched from
            // the tag after that.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.font_lists_item_layout, null);
                holder = new FontListItemHolder();
                holder.fontPicRoot = (LinearLayout) convertView.findViewById(R.id.ll_font_pic);
                holder.fontNameView = (SimpleDraweeView) convertView.findViewById(R.id.draweeView_font_name);
                holder.fontStateText = (TextView) convertView.findViewById(R.id.tv_font_state);
                holder.fontSizeText = (TextView) convertView.findViewById(R.id.tv_font_size);
                holder.operateRoot = (LinearLayout) convertView.findViewById(R.id.ll_font_opeat_root);
                holder.deleteDownloadIcon = (ImageView) convertView.findViewById(R.id.iv_font_delete_download);
                holder.downloadProgress = (ProgressBar) convertView.findViewById(R.id.progress_font_download);
                convertView.setTag(holder);
            } else {
                holder = (FontListItemHolder) convertView.getTag();
            }

            FontInfo info = mFontLists.get(position);
            holder.loadNamePic(info.getNamePicUrl());
            // The same parsed size drives both the disk check and the displayed size text.
            long siez_kb = Long.parseLong(info.getFontSize());
            // While the state is 0 only the progress bar is refreshed. Otherwise the state is
            // recomputed from disk on every bind: 1 if valid, -1 if not.
            if (info.getExistState() != 0) {//字体不是下载中
                boolean isFileVlide = FileHelper.getInstance().isFontFileValid(info.getName(), siez_kb);
                if (isFileVlide) {
                    info.setExistState(1);
                } else {
                    info.setExistState(-1);
                }
            } else {
                holder.downloadProgress.setProgress(info.getProgress());
            }

            holder.updateExistState(info.getExistState());
            holder.fontSizeText.setText(UnitUtils.formatSizeMb(siez_kb));
            // A new listener on each bind, because recycled rows show different FontInfo items.
            holder.deleteDownloadIcon.setOnClickListener(new FontItemClickListener(this, info, holder));
            // Rows alternate shades by parity, e.g. position 3 takes the first set and position 4
            // the second.
            if (position % 2 == 1) {
                holder.fontPicRoot.setBackgroundResource(R.drawable.shape_soild_cc333333_r3);
                holder.fontStateText.setBackgroundResource(R.drawable.shape_soild_cc333333_r3);
                holder.fontSizeText.setBackgroundResource(R.drawable.shape_soild_cc333333_r3);
                holder.operateRoot.setBackgroundResource(R.drawable.shape_soild_cc333333_r3);
            } else {
                holder.fontPicRoot.setBackgroundResource(R.drawable.shape_soild_cc535353_r3);
                holder.fontStateText.setBackgroundResource(R.drawable.shape_soild_cc535353_r3);
                holder.fontSizeText.setBackgroundResource(R.drawable.shape_soild_cc535353_r3);
                holder.operateRoot.setBackgroundResource(R.drawable.shape_soild_cc535353_r3);
            }
            return convertView;
        }
    }

    public class FontListItemHolder {
        public LinearLayout fontPicRoot;
        public SimpleDraweeView fontNameView;
        public TextView fontStateText;
        public TextView fontSizeText;
        public LinearLayout operateRoot;
        public ImageView deleteDownloadIcon;
        public ProgressBar downloadProgress;

        private FontListItemHolder() {
        }

        /**
         * Any value other than 1 or 0 falls through to the not-present display.
         */
        public void updateExistState(int existState) {
            if (existState == 1) {//文件存在
                fontStateText.setText(UiUtils.getString2(R.string.xuanzhu_font_exist));
                deleteDownloadIcon.setVisibility(View.VISIBLE);
                deleteDownloadIcon.setImageResource(R.drawable.draft_delete_gray);
                downloadProgress.setVisibility(View.GONE);
            } else if (existState == 0) {
                fontStateText.setText("正在下载");
                deleteDownloadIcon.setVisibility(View.GONE);
                downloadProgress.setVisibility(View.VISIBLE);
            } else {//文件不存在
                fontStateText.setText(UiUtils.getString2(R.string.xuanzhu_font_not_exist));
                deleteDownloadIcon.setVisibility(View.VISIBLE);
                deleteDownloadIcon.setImageResource(R.drawable.dow_arrow);
                downloadProgress.setVisibility(View.GONE);
            }
        }

        public void loadNamePic(String picUrl) {
            // Passing the old controller lets Fresco reuse it when a recycled row loads a new URL.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().
                    setUri(picUrl).setOldController(fontNameView.getController()).build();
            fontNameView.setController(controller);
        }
    }

}
