/*
 * Renders a ranking list of UserComment rows: avatar, nickname, a shared icon, a count, four medal
 * tallies parsed from the description, and up to three note thumbnails. Each thumbnail view keeps
 * the path it shows in its content description. getView uses that to clear slots whose path no
 * longer matches and to load only the slots that changed. setRefreshData can turn thumbnail
 * loading off, and its flag is read and written under a lock. Taps on the avatar or a thumbnail go
 * through RankClickListener to the profile screen or the note detail screen.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.UserComment;
import app.util2.AppHelper;
import app.util2.ImageSetCallback;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.view.RoundImageView;
import com.solraria.android.bitmapfun.util.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

public class MasterRankAdapter<T> extends HuaBaBaseAdapter<UserComment> {
    /**
     * A medal field equal to this text is hidden rather than shown as zero.
     */
    public static final String ZERO = "0";
    /**
     * Icon size passed to AppHelper.setTextDrawable for each medal label.
     */
    public static final int ICON_SIZE = 15;
    /**
     * Address of the icon shown on every row; when it is blank, getView leaves the icon view as it
     * is.
     */
    public String iconUrl;
    public LayoutInflater inflater;
    public int leftMargin;
    public int imageSize;
    /**
     * When false, getView still clears mismatched slots but loads no thumbnails; guarded by obj.
     */
    public boolean isRefreshData = true;
    public Object obj = new Object();
    public ImageFetcher fetcher;
    /**
     * Only stored and read through its accessors here.
     */
    public boolean isAppendData = false;

    public MasterRankAdapter(Context context, String url) {
        mContext = context;
        iconUrl = url;
        inflater = LayoutInflater.from(context);
        leftMargin = AppHelper.dpToPx(context, 10f);
        // Three square thumbnails share the screen width minus 60dp; if that margin is 180 pixels
        // on a 1080-pixel screen, each thumbnail is (1080 - 180) / 3 = 300.
        imageSize = (HuabaApplication.getmScreenWidth() - AppHelper.dpToPx(mContext, 60f)) / 3;
        // The fetcher is created with the thumbnail size, and each load also passes that size as
        // its target.
        fetcher = new ImageFetcher(context, imageSize);
    }

    public boolean isAppendData() {
        return isAppendData;
    }

    public void setAppendData(boolean appendData) {
        isAppendData = appendData;
    }

    public void setIconUrl(String url) {
        iconUrl = url;
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    public void setRefreshData(boolean data) {
        // Locks on obj, the same lock isRefreshData() uses, so a value written on another thread
        // is seen by getView.
        synchronized (obj) {
            isRefreshData = data;
        }
    }

    public boolean isRefreshData() {
        synchronized (obj) {
            return isRefreshData;
        }
    }

    public String getIconUrl() {
        return iconUrl;
    }

    class RankViewHolder {
        public RoundImageView avatar;
        public TextView nickname;
        public ImageView icon;
        public TextView flowerCount;
        public TextView goldText;
        public TextView silverText;
        public TextView bronzeText;
        public TextView flowerText;
        public RoundImageView image1;
        public RoundImageView image2;
        public RoundImageView image3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.master_rank_item, null);
            holder = new RankViewHolder();
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.master_rank_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.master_rank_nickname);
            holder.flowerCount = (TextView) convertView.findViewById(R.id.master_rank_flower);
            holder.icon = (ImageView) convertView.findViewById(R.id.master_rank_icon);
            holder.goldText = (TextView) convertView.findViewById(R.id.au_text);
            holder.silverText = (TextView) convertView.findViewById(R.id.ag_text);
            holder.bronzeText = (TextView) convertView.findViewById(R.id.cu_text);
            holder.flowerText = (TextView) convertView.findViewById(R.id.f_text);
            holder.image1 = (RoundImageView) convertView.findViewById(R.id.master_image1);
            holder.image2 = (RoundImageView) convertView.findViewById(R.id.master_image2);
            holder.image3 = (RoundImageView) convertView.findViewById(R.id.master_image3);
            // The first thumbnail has no margin; the second and third share one params object
            // carrying leftMargin, which puts gaps between them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
            holder.image1.setLayoutParams(params);
            params = new LinearLayout.LayoutParams(imageSize, imageSize);
            params.leftMargin = leftMargin;
            holder.image2.setLayoutParams(params);
            holder.image3.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        UserComment comment = dataSource.get(position);
        // The subtitle is the avatar address, passed to the loader together with a callback bound
        // to this row's avatar view.
        holder.avatar.setImageBitmap(AsyncImageLoader.getInstance().loadBitmap(comment.getSubtitle(), new ImageSetCallback(holder.avatar)));
        holder.avatar.setOnClickListener(new RankClickListener(comment));
        // The nickname is capped at a third of the screen width.
        holder.nickname.setMaxWidth(HuabaApplication.getmScreenWidth() / 3);
        holder.nickname.setText(comment.getNickname());
        if (!AppHelper.isBlank(iconUrl)) {
            holder.icon.setImageBitmap(AsyncImageLoader.getInstance().loadBitmap(iconUrl, new ImageSetCallback(holder.icon)));
        }
        holder.flowerCount.setText("" + comment.getLevel());
        // Medal counts are "#"-separated: gold, silver, bronze, flower
        String[] medalCount = comment.getDescription().split("#");
        if (null != medalCount) {
            // For example, description "3#0#1" splits into three parts: gold shows 3, silver is
            // hidden for "0", bronze shows 1, and flower is hidden because there is no fourth
            // part.
            if (medalCount.length > 0 && !ZERO.equals(medalCount[0])) {
                holder.goldText.setVisibility(View.VISIBLE);
                AppHelper.setTextDrawable(mContext, holder.goldText, R.drawable.gold_medal_little, ICON_SIZE, 0);
                holder.goldText.setText(medalCount[0]);
            } else {
                holder.goldText.setVisibility(View.GONE);
            }
            if (medalCount.length > 1 && !ZERO.equals(medalCount[1])) {
                holder.silverText.setVisibility(View.VISIBLE);
                AppHelper.setTextDrawable(mContext, holder.silverText, R.drawable.silver_medal_little, ICON_SIZE, 0);
                holder.silverText.setText(medalCount[1]);
            } else {
                holder.silverText.setVisibility(View.GONE);
            }
            if (medalCount.length > 2 && !ZERO.equals(medalCount[2])) {
                holder.bronzeText.setVisibility(View.VISIBLE);
                AppHelper.setTextDrawable(mContext, holder.bronzeText, R.drawable.bronze_medal_little, ICON_SIZE, 0);
                holder.bronzeText.setText(medalCount[2]);
            } else {
                holder.bronzeText.setVisibility(View.GONE);
            }
            if (medalCount.length > 3 && !ZERO.equals(medalCount[3])) {
                holder.flowerText.setVisibility(View.VISIBLE);
                AppHelper.setTextDrawable(mContext, holder.flowerText, R.drawable.flower_little, ICON_SIZE, 0);
                holder.flowerText.setText(medalCount[3]);
            } else {
                holder.flowerText.setVisibility(View.GONE);
            }
        }
        // Slots that do not already show this row's note are emptied first.
        clearStaleSlot(holder.image1, (List) comment.getNotes(), 0);
        clearStaleSlot(holder.image2, (List) comment.getNotes(), 1);
        clearStaleSlot(holder.image3, (List) comment.getNotes(), 2);
        // With loading off or no notes, slots cleared above stay empty and slots that still match
        // keep their image.
        if (isRefreshData() && !AppHelper.isListEmpty((List) comment.getNotes())) {
            for (int i = 0; i < comment.getNotes().size(); i++) {
                // A blank path skips that note, but its index still counts, so its slot stays empty.
                if (AppHelper.isBlank(comment.getNotes().get(i).getNailPath()))
                    continue;
                // Only indices 0 to 2 map to slots, so any later notes are ignored.
                if (i == 0) {
                    // A slot whose description already equals the path was kept by clearStaleSlot,
                    // so the fetch, tag and listener are skipped for it.
                    if (!comment.getNotes().get(i).getNailPath().equals(holder.image1.getContentDescription())) {
                        fetcher.loadImage(comment.getNotes().get(i).getNailPath(), holder.image1,
                                new Point(imageSize, imageSize));
                        holder.image1.setContentDescription(comment.getNotes().get(i).getNailPath());
                        // The note id stored as the tag is what RankClickListener sends as noteId.
                        holder.image1.setTag(comment.getNotes().get(i).getNoteId());
                        holder.image1.setOnClickListener(new RankClickListener(comment));
                    }
                } else if (i == 1) {
                    if (!comment.getNotes().get(i).getNailPath().equals(holder.image2.getContentDescription())) {
                        fetcher.loadImage(comment.getNotes().get(i).getNailPath(), holder.image2,
                                new Point(imageSize, imageSize));
                        holder.image2.setContentDescription(comment.getNotes().get(i).getNailPath());
                        holder.image2.setTag(comment.getNotes().get(i).getNoteId());
                        holder.image2.setOnClickListener(new RankClickListener(comment));
                    }
                } else if (i == 2) {
                    if (!comment.getNotes().get(i).getNailPath().equals(holder.image3.getContentDescription())) {
                        fetcher.loadImage(comment.getNotes().get(i).getNailPath(), holder.image3,
                                new Point(imageSize, imageSize));
                        holder.image3.setContentDescription(comment.getNotes().get(i).getNailPath());
                        holder.image3.setTag(comment.getNotes().get(i).getNoteId());
                        holder.image3.setOnClickListener(new RankClickListener(comment));
                    }
                }
            }
        }
        return convertView;
    }

    private void clearStaleSlot(RoundImageView view, List notes, int index) {
        // Takes the path at index, or null when the list is null or too short; with two notes,
        // index 2 gives null.
        String path = notes != null && index < notes.size() ? ((Note) notes.get(index)).getNailPath() : null;
        // A blank path, or one that differs from the description, wipes the slot including its
        // listener, so a recycled view cannot show or open another row's note.
        if (AppHelper.isBlank(path) || !path.equals(view.getContentDescription())) {
            view.setImageDrawable(null);
            view.setContentDescription(null);
            view.setTag(null);
            view.setOnClickListener(null);
        }
    }

    class RankClickListener implements View.OnClickListener {
        public UserComment item;

        public RankClickListener(UserComment comment) {
            item = comment;
        }

        @Override
        public void onClick(View v) {
            // Chooses the screen by view id; the same listener type is attached to the avatar and
            // to each thumbnail, and any other id does nothing.
            switch (v.getId()) {
                case R.id.master_image1:
                case R.id.master_image2:
                case R.id.master_image3: {
                    Intent intent = new Intent(mContext, NoteDetailActivity.class);
                    // The simple class name of the launching context is sent as come_from.
                    intent.putExtra("come_from", mContext.getClass().getSimpleName());
                    // The tag is set together with this listener and cleared together with it, so
                    // a thumbnail click finds the note id its slot was loaded with.
                    intent.putExtra("noteId", v.getTag().toString());
                    // The row's title is sent as jid to both screens.
                    intent.putExtra("jid", item.getTitle());
                    mContext.startActivity(intent);
                }
                break;
                case R.id.master_rank_avatar: {
                    Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                    intent.putExtra("jid", item.getTitle());
                    mContext.startActivity(intent);
                }
                break;
            }
        }
    }

    @Override
    public void appendDataSource(ArrayList<UserComment> newData) {
        // Null or empty pages are ignored, keeping the rows already shown.
        if (newData != null && newData.size() != 0) {
            dataSource.addAll(newData);
            notifyDataSetChanged();
        }
    }

    @Override
    public void setDataSource(ArrayList<UserComment> newData) {
        // Replaces the rows only when the new list has items.
        if (newData != null && newData.size() != 0) {
            dataSource.clear();
            dataSource.addAll(newData);
            notifyDataSetChanged();
        }
    }
}
