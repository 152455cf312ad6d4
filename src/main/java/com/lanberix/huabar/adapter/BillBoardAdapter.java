/*
 * Shows a leaderboard of Note items, where several weekly boards can be joined in one list, each
 * block PER_BILL_NOTE_COUNT rows long. setBillNoteNumber and setCurBillNumber track which week is
 * loaded and which is current. From these, isNeedSort, getOnRefreshDataNumber and
 * getOnLoadMoreDataNumber work out values that tell the caller what to request next. getView uses
 * a row's offset within its block to decide whether to show the week header and which rank label
 * or medal to show. It loads the avatar and thumbnail through AsyncImageLoader, with callbacks
 * that drop results once the view has been rebound. Taps on the thumbnail, avatar or vote count
 * are decoded from the view tags and passed to OnBillListItemClickListner, and week titles go to
 * OnChangeWeekCallBack.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;

import java.util.ArrayList;

public class BillBoardAdapter<T> extends HuaBaBaseAdapter<Note> {

    public static final String TAG = "BillBoardAdapter";
    /**
     * Block length used as the modulus in getView. It starts at 30 and is then set to the size of
     * each non-empty list given to setDataSource, so it never becomes zero.
     */
    public int PER_BILL_NOTE_COUNT = 30;
    /**
     * Cleared by appendDataSource when rows arrive; otherwise it is only changed through
     * setIsNeedAppendDataSource.
     */
    public boolean isNeedAppendDataSource = false;

    public int mBillNumber = 0;
    /**
     * -100 is the "not set yet" sentinel: the checks below test for values under -1. A week number
     * of -1 stands for the overall ranking.
     */
    public int mCurBillNumber = -100;//当前周数
    /**
     * Last week number sent to OnChangeWeekCallBack from the later check in getView, so that call
     * fires only when the rendered week changes. Starting at -100 makes the first bound row fire.
     */
    public int mLastNumber = -100;

    /**
     * Stays null until setOnBillListItemClickListener is called; clicks are then ignored.
     */
    public OnBillListItemClickListner<T> onBillListItemClickListner = null;

    public OnChangeWeekCallBack mOnChangeWeekCallBack = null;

    public BillBoardAdapter(Context context) {
        super();
        // mContext and dataSource come from HuaBaBaseAdapter.
        this.mContext = context;
    }

    public int getCurBillNumber() {
        return mCurBillNumber;
    }

    public void setCurBillNumber(int curBillNumber) {
        mCurBillNumber = curBillNumber;
    }
    /**
     * 设置榜单开始的周数
     */
    public void setBillNoteNumber(int number) {
        mBillNumber = number;
        // The current week is taken from the first call only, while it still holds the sentinel.
        // Example: setBillNoteNumber(20) sets both fields to 20; a later setBillNoteNumber(19)
        // moves only mBillNumber to 19.
        if (mCurBillNumber < -1) {
            mCurBillNumber = mBillNumber;
        }
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    /**
     * 根据当前周数判断是否需要进行排序处理
     * @param curNoteNumber 当前请求回来的榜单的周数
     * @return true 需要进行排序，false 不需要进行排序
     */
    public Boolean isNeedSort(int curNoteNumber) {
        // Example: with the current week at 20, an incoming week of 20 gives true and 19 gives
        // false. While the current week is still -100, any week gives true.
        return curNoteNumber == mCurBillNumber || mCurBillNumber < -1;
    }

    //判断 刷新的时候是否已经刷新完成 这样就不需要调用榜单内容列表接口了
    public int getOnRefreshDataNumber() {
        int refreshNumber = -1;
        // Traces: current 20 and loaded 20 gives -1. A loaded week of -1 (overall) gives -100.
        // Current 20 and loaded 18 gives 20 - 19 = 1. Before the current week is set (-100), the
        // last branch gives a large negative value, such as -101 when mBillNumber is 0.
        if (mCurBillNumber > 0 && mCurBillNumber == mBillNumber) {
            refreshNumber = -1;
        } else if (mBillNumber == -1) {
            refreshNumber = -100;
        } else {
            refreshNumber = mCurBillNumber - (mBillNumber + 1);
        }
        return refreshNumber;
    }

    /**
     * 根据榜单班次判断刷新或下拉数据是否直接完成
     */
    public int getOnLoadMoreDataNumber() {
        int noteNumber = -1;
        // Gives -1 while the current week is unset (below -1) or when mBillNumber is 1. The
        // overall board (-1) gives 0. Otherwise, example: current 20 and loaded 18 gives 20 - 17 =
        // 3.
        if (mCurBillNumber >= -1 && mBillNumber != 1) {
            if (mBillNumber == -1) {//总排行榜
                noteNumber = 0;
            } else {
                noteNumber = mCurBillNumber - (mBillNumber - 1);
            }
        }
        return noteNumber;
    }

    /**
     * 在原有的数据集合加上一组数据
     */
    @Override
    public void appendDataSource(ArrayList<Note> billList) {
        if (null != billList && billList.size() != 0) {
            // PER_BILL_NOTE_COUNT is left unchanged here, so an appended block must be as long as
            // the last list given to setDataSource. A block of another length would shift the
            // headers and ranks of every later row.
            dataSource.addAll(billList);
            isNeedAppendDataSource = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public void setDataSource(ArrayList<Note> billList) {
        if (null != billList && billList.size() != 0) {
            // Example: a 30-note list starts week blocks at positions 0, 30, 60 and so on in
            // getView.
            PER_BILL_NOTE_COUNT = billList.size();
            dataSource.clear();
            dataSource.addAll(billList);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillBoardHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.billboard_list_item, null);
            holder = new BillBoardHolder();
            holder.cupText = (TextView) convertView.findViewById(R.id.bill_cup_icon);
            holder.cupIcon = (ImageView) convertView.findViewById(R.id.bill_cup_icon1);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.bill_opus_thumbnail_image);
            holder.avatar = (ImageView) convertView.findViewById(R.id.bill_avatar_icon);
            holder.contentContainer = (RelativeLayout) convertView.findViewById(R.id.bill_content_container);

            holder.opusNumber = (TextView) convertView.findViewById(R.id.bill_opus_number);
            holder.title = (TextView) convertView.findViewById(R.id.bill_opus_title);
            holder.nickName = (TextView) convertView.findViewById(R.id.bill_opus_nick_name);
            // The flower drawable is added only when the row is inflated, because recycled rows
            // keep it.
            AppHelper.setTextDrawable(mContext, holder.nickName, R.drawable.flower_share, 18, 0);
            holder.animImage = convertView.findViewById(R.id.anim_image);
            holder.animText = (TextView) convertView.findViewById(R.id.anim_text);

            holder.authorName = (TextView) convertView.findViewById(R.id.bill_opus_author_name);

            convertView.setTag(holder);
        } else {
            holder = (BillBoardHolder) convertView.getTag();
        }

        Note data = dataSource.get(position);

        // Only the first row of each block shows the week header. Other rows hide it with GONE, so
        // a recycled header row does not keep it.
        if (position % PER_BILL_NOTE_COUNT == 0) {
            holder.opusNumber.setVisibility(View.VISIBLE);
            holder.contentContainer.setVisibility(View.VISIBLE);
            holder.opusNumber.setText("第" + data.getNoteNumber() + "期");
            // Week number -1 marks the overall ranking, whose header text replaces the numbered
            // period label.
            if (-1 == data.getNoteNumber()) {
                holder.opusNumber.setText("总排行");
            }
            // Fires every time a block's first row is bound, even when scrolling back. The check
            // further down can fire for the same row as well, so the callback may get the same
            // title twice.
            if (mOnChangeWeekCallBack != null) {
                mOnChangeWeekCallBack.onChangeWeek(holder.opusNumber.getText().toString());
            }
        } else {
            holder.opusNumber.setVisibility(View.GONE);
        }
        // figure its size
        ViewGroup.LayoutParams layout = holder.contentContainer.getLayoutParams();
        int recommendHeight = 0;
        // Notes with an aspect ratio over 1 take their height from AppHelper.calcNoteHeight; the
        // rest use 55% of the screen height. A fixed 150 px is then added. Example: on a 1920 px
        // tall screen, a note with ratio 1 or less gets 1056 + 150 = 1206.
        if (data.getAspectratio() > 1) {
            recommendHeight = AppHelper.calcNoteHeight(HuabaApplication.getmScreenWidth(),
                    data);
        } else {
            recommendHeight = (int) (HuabaApplication.getmScreenHeight()*0.55);
        }
        recommendHeight += 150;
        layout.height = recommendHeight;
        // The width is the screen width minus 11 dp, converted to pixels. The height is also set
        // as the minimum height.
        layout.width = HuabaApplication.getmScreenWidth()- AppHelper.dpToPx(mContext,11);
        holder.contentContainer.setLayoutParams(layout);
        holder.contentContainer.setMinimumHeight(recommendHeight);

        // Runs only when a callback is set, so mLastNumber does not change without one.
        if(null != mOnChangeWeekCallBack && mLastNumber != data.getNoteNumber()){
            String notePeriod = "第" + data.getNoteNumber() + "期";
            if(data.getNoteNumber() == -1)
                notePeriod = "总排行";
            mOnChangeWeekCallBack.onChangeWeek(notePeriod);
            mLastNumber = data.getNoteNumber();
        }

        holder.contentContainer.setVisibility(View.VISIBLE);

        // The current week counts down. Example with 30 per block: offset 0 shows rank 30, and
        // offsets 27, 28 and 29 (ranks 3, 2, 1) show the bronze, silver and gold icons in place of
        // text. Every branch sets both views' visibility so a recycled row does not keep another
        // row's medal.
        if (mCurBillNumber == data.getNoteNumber()) {
            int index = position % PER_BILL_NOTE_COUNT;
            holder.cupText.setText((PER_BILL_NOTE_COUNT - index) + mContext.getString(R.string.bill_ming));

            if (position % PER_BILL_NOTE_COUNT == (PER_BILL_NOTE_COUNT - 3)) {
                holder.cupText.setText("");
                holder.cupText.setVisibility(View.INVISIBLE);
                holder.cupIcon.setVisibility(View.VISIBLE);
                holder.cupIcon.setImageResource(R.drawable.bronze_medal_little);
            } else if (position % PER_BILL_NOTE_COUNT == (PER_BILL_NOTE_COUNT - 2)) {
                holder.cupText.setText("");
                holder.cupText.setVisibility(View.INVISIBLE);
                holder.cupIcon.setVisibility(View.VISIBLE);
                holder.cupIcon.setImageResource(R.drawable.silver_medal_little);
            }  else if (position % PER_BILL_NOTE_COUNT == (PER_BILL_NOTE_COUNT - 1)) {
                holder.cupText.setText("");
                holder.cupText.setVisibility(View.INVISIBLE);
                holder.cupIcon.setVisibility(View.VISIBLE);
                holder.cupIcon.setImageResource(R.drawable.gold_medal_little);
            } else {
                holder.cupText.setVisibility(View.VISIBLE);
                holder.cupIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            // Other weeks count up: offset 0 shows rank 1 with the gold icon, offset 1 silver,
            // offset 2 bronze, and offset 3 onward shows text from rank 4.
            int index = position % PER_BILL_NOTE_COUNT;
            holder.cupText.setText((index + 1) + mContext.getString(R.string.bill_ming));

            if (position % PER_BILL_NOTE_COUNT == 2) {
                holder.cupText.setText("");
                holder.cupText.setVisibility(View.INVISIBLE);
                holder.cupIcon.setVisibility(View.VISIBLE);
                holder.cupIcon.setImageResource(R.drawable.bronze_medal_little);
            } else if (position % PER_BILL_NOTE_COUNT == 1) {
                holder.cupText.setText("");
                holder.cupText.setVisibility(View.INVISIBLE);
                holder.cupIcon.setVisibility(View.VISIBLE);
                holder.cupIcon.setImageResource(R.drawable.silver_medal_little);
            } else if (position % PER_BILL_NOTE_COUNT == 0) {
                holder.cupText.setText("");
                holder.cupText.setVisibility(View.INVISIBLE);
                holder.cupIcon.setVisibility(View.VISIBLE);
                holder.cupIcon.setImageResource(R.drawable.gold_medal_little);
            } else {
                holder.cupText.setVisibility(View.VISIBLE);
                holder.cupIcon.setVisibility(View.INVISIBLE);
            }
        }
        // the tag carries the position for the click listener
        holder.nickName.setTag("nickName:" + position);
        // The tags must be set before the image callbacks below are created, because each callback
        // records the view's tag when it is built. Each bind builds new String objects here, so
        // those identity checks change on every bind, even for the same position.
        holder.avatar.setTag("avatar:" + position);
        holder.thumbnail.setTag("thumbnail:" + position);

        // The vote count is turned into a String first; passing an int to setText would look it up
        // as a resource ID.
        holder.nickName.setText("" + data.getVotes());
        holder.title.setText(data.getNoteTitle());
        holder.authorName.setText(data.getNoteAuthor());

        // The placeholder avatar is shown when there is no photo URL, or when loadBitmap returns
        // no usable bitmap right away. In the second case, AvatarImageCallback may replace it
        // later.
        if (!TextUtils.isEmpty(data.getNoteAuthorPhoto())) {
            holder.avatar.setVisibility(View.VISIBLE);
            Bitmap btvAvatar = AsyncImageLoader.getInstance().loadBitmap(data.getNoteAuthorPhoto(), new AvatarImageCallback(holder.avatar));
            if (btvAvatar != null && !btvAvatar.isRecycled()) {
                holder.avatar.setImageBitmap(btvAvatar);
            } else {
                holder.avatar.setImageResource(R.drawable.nml_avatar_small);
            }
        } else {
            holder.avatar.setImageResource(R.drawable.nml_avatar_small);
        }
        String thumUrl = null;
        // The mid-size URL is preferred; the nail path is used only when it is empty.
        if (TextUtils.isEmpty(data.getMidurl())) {
            thumUrl = data.getNailPath();
        } else {
            thumUrl = data.getMidurl();
        }
        Bitmap btvOpus = AsyncImageLoader.getInstance().loadBitmap(thumUrl, new ThumbnailImageCallback(holder.thumbnail));
        if (btvOpus != null && !btvOpus.isRecycled()) {
            int thumbWidth = btvOpus.getWidth();
            int thumbHeight = btvOpus.getHeight();
            // Landscape bitmaps fill 90% of the screen width and scale their height; others,
            // including square ones, take 55% of the screen height and scale their width. Example:
            // an 800x600 bitmap on a 1080 px wide screen becomes 972x729. ThumbnailImageCallback
            // repeats this calculation.
            if (btvOpus.getWidth() > btvOpus.getHeight()) {
                thumbWidth = (int) (HuabaApplication.getmScreenWidth() * 0.9);
                thumbHeight = (int) (1.0f * thumbWidth / btvOpus.getWidth() * btvOpus.getHeight());
            } else {
                thumbHeight = (int) (HuabaApplication.getmScreenHeight() * 0.55);
                thumbWidth = (int) (1.0f * thumbHeight / btvOpus.getHeight() * btvOpus.getWidth());
            }

            ViewGroup.LayoutParams vlp = holder.thumbnail.getLayoutParams();
            vlp.width = thumbWidth;
            vlp.height = thumbHeight;
            holder.thumbnail.setLayoutParams(vlp);

            holder.thumbnail.setImageBitmap(btvOpus);
        } else {
            // Cleared so a recycled row does not show the previous note's image while this one
            // loads.
            holder.thumbnail.setImageDrawable(null);
        }

        // A new listener per bind holds this row's anim views. All three clickable views share it
        // and tell themselves apart by view ID.
        View.OnClickListener listener = new ItemClickListener(holder.animImage, holder.animText);
        holder.nickName.setOnClickListener(listener);
        holder.avatar.setOnClickListener(listener);
        holder.thumbnail.setOnClickListener(listener);

        return convertView;
    }

    /**
     * 是否需要调用榜单数据接口
     * @return true-需要 false-不需要
     */
    public Boolean isNeedAppendDataSource() {
        return isNeedAppendDataSource;
    }

    public void setIsNeedAppendDataSource(Boolean isNeed) {
        isNeedAppendDataSource = isNeed;
    }

    /**
     * 设置榜单条目点击监听器
     */
    public void setOnBillListItemClickListener(OnBillListItemClickListner<T> listner) {
        this.onBillListItemClickListner = listner;
    }

    /**
     * 设置标题变更监听器
     */
    public void setOnChangeWeekCallback(OnChangeWeekCallBack callBack) {
        this.mOnChangeWeekCallBack = callBack;
    }

    /**
     * T is the item type. It comes from an unchecked cast of the base adapter's getItem result.
     */
    public static interface OnBillListItemClickListner<T> {
        /**
         *
         * @param convertView 被点击的控件
         * @param animImage anim_image
         * @param nickName anim_text
         * @param clickType 1:图片 2:头像 3:赞
         */
        void onNoteItemClick(View convertView, View animImage, TextView nickName, T data, int clickType);
    }

    private class BillBoardHolder {
        public TextView cupText;
        public ImageView cupIcon;
        public ImageView thumbnail;
        public ImageView avatar;
        public RelativeLayout contentContainer;

        public TextView opusNumber;
        public TextView title;
        public TextView nickName;
        public TextView authorName;
        public View animImage;
        public TextView animText;
    }

    /**
     * Shows the avatar once it loads, unless the view has been rebound since the request. A null
     * or recycled bitmap puts back the placeholder.
     */
    private class AvatarImageCallback implements AsyncImageLoader.ImageCallBack {
        public ImageView imageView = null;

        /**
         * Compared by identity (!=), not equals, against the view's tag when the load finishes.
         */
        private Object bindTag = null;

        public AvatarImageCallback(ImageView imageView) {
            this.imageView = imageView;
            this.bindTag = imageView.getTag();
        }

        @Override
        public void imageLoad(Bitmap btv) {
            // The view was bound to another note since this load started.
            if (imageView.getTag() != bindTag) {
                return;
            }
            if (btv != null && !btv.isRecycled()) {
                imageView.setImageBitmap(btv);
                Log.i("bilBoard", "img width->" + btv.getWidth() + " , height-> " + btv.getHeight());
            } else {
                imageView.setImageResource(R.drawable.nml_avatar_small);
            }
        }
    }

    /**
     * Resizes the thumbnail to the loaded bitmap with the same rules as getView before showing it.
     * A null or recycled bitmap leaves the view as it is.
     */
    private class ThumbnailImageCallback implements AsyncImageLoader.ImageCallBack {
        public ImageView imageView = null;

        private Object bindTag = null;

        public ThumbnailImageCallback(ImageView imageView) {
            this.imageView = imageView;
            // getView sets a new tag object on every bind, before this callback is created.
            this.bindTag = imageView.getTag();
        }

        @Override
        public void imageLoad(Bitmap btv) {
            // The view was bound to another note since this load started.
            if (imageView.getTag() != bindTag) {
                return;
            }
            if (btv != null && !btv.isRecycled()) {
                int thumbWidth = btv.getWidth();
                int thumbHeight = btv.getHeight();
                if (btv.getWidth() > btv.getHeight()) {
                    thumbWidth = (int) (HuabaApplication.getmScreenWidth() * 0.9);
                    thumbHeight = (int) (1.0f * thumbWidth / btv.getWidth() * btv.getHeight());
                } else {
                    thumbHeight = (int) (HuabaApplication.getmScreenHeight() * 0.55);
                    thumbWidth = (int) (1.0f * thumbHeight / btv.getHeight() * btv.getWidth());
                }

                ViewGroup.LayoutParams vlp = imageView.getLayoutParams();
                vlp.width = thumbWidth;
                vlp.height = thumbHeight;
                imageView.setLayoutParams(vlp);

                imageView.setImageBitmap(btv);
                Log.i("bilBoard", "img width->" + btv.getWidth() + " , height-> " + btv.getHeight());
            }
        }
    }

    /**
     * Reads the row position from the "prefix:position" tag set in getView, maps the view ID to a
     * click type, and passes the note at that position to the click listener.
     */
    class ItemClickListener implements View.OnClickListener {

        public View view;
        public TextView nickName;

        public ItemClickListener(View view, TextView nickName) {
            super();
            this.view = view;
            this.nickName = nickName;
        }

        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            // Example: the tag "avatar:12" splits into ["avatar", "12"], giving position 12. A
            // view without such a String tag would fail the cast or the parse here.
            String[] tags = ((String) object).split(":");
            int position = Integer.parseInt(tags[1]);
            // Any view ID not matched below keeps type 1, the thumbnail type.
            int clickType = 1;
            if (R.id.bill_opus_thumbnail_image == v.getId()) {
                clickType = 1;
            } else if (R.id.bill_avatar_icon == v.getId()) {
                clickType = 2;
            } else if (R.id.bill_opus_nick_name == v.getId()) {
                clickType = 3;
            }
            if (null != onBillListItemClickListner) {
                // getItem comes from HuaBaBaseAdapter; its result is cast to T without a check.
                onBillListItemClickListner.onNoteItemClick(v, view, nickName, (T) getItem(position), clickType);
            }
        }
    }

    /**
     * Receives the header text as displayed: the numbered period label, or the overall-ranking
     * label for week -1.
     */
    public interface OnChangeWeekCallBack {
        void onChangeWeek(String number);
    }
}
