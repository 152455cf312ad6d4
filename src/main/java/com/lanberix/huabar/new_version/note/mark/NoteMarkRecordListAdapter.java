/*
 * Binds each Note in the grade history list to a row. A row shows the author avatar, the score and
 * a label derived from it, the name, a relative time, the title and brief, a thumbnail sized from
 * the note's aspect ratio, and class tag chips. The reward, flower and comment views get the
 * shared click listener and carry the Note as a tag keyed by their own id, which the listener
 * reads back. setOnViewClickListener must be called before rows bind, because convert attaches
 * whatever mClickListener holds at bind time.
 */
package com.lanberix.huabar.new_version.note.mark;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.HSimpleDraweeview;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.view.HuabarFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class NoteMarkRecordListAdapter extends CommonAdapter<Note> {
    /**
     * Five labels, one per two-point score band; getMarkHonor picks the index.
     */
    public String[] honors = new String[]{"乱画水图" //1-2
            , "简单摸鱼" //3-4
            , "练习作品" //5-6
            , "完整佳作" //7-8
            , "精美大作"}; //9-10

    /**
     * The thumbnail is always this wide; the height comes from it.
     */
    public int mImageWidth = UiUtils.getScreenWidth() - UiUtils.dpToPx(30);
    public int mImageHeightLimit = UiUtils.dpToPx(520);
    public View.OnClickListener mClickListener;

    public NoteMarkRecordListAdapter(Context context, int layoutId, List<Note> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, Note note, int position) {
        ((CustomUserAvatarLayout)holder.getView(R.id.note_author_avatar_layout1))
                .setAnno(false)
                .setAvatarSize(UiUtils.dpToPx(40))
                .setIsVip(note.getIsmember())
                .setCrown(note)
                .setUserJid(note.getNoteAuthorId())
                .setAvatarUrl(note.getNoteAuthorPhoto())
                .setAnno(note.isAnno())
                .show();
        holder.setText(R.id.tv_note_mark, String.valueOf(note.getScore()))
                .setText(R.id.tv_mark_honor, getMarkHonor(note.getScore()))
                .setText(R.id.tv_user_nickname, note.getNoteAuthor())
                .setText(R.id.tv_mark_time, AppHelper.formatRelativeTime(note.getNoteCreateTime()))
                .setText(R.id.tv_note_title, note.getNoteTitle())
                .setText(R.id.tv_note_description, note.getNotebrief());
        TextView userName = (TextView)holder.getView(R.id.tv_user_nickname);
        // The name is highlighted only for members who are not anno.
        UiUtils.setTextColorActive(userName, note.getIsmember() && !note.isAnno());
        // A blank brief hides the description view.
        holder.setVisible(R.id.tv_note_description, !AppHelper.isBlank(note.getNotebrief()));
        //设置图片
        HSimpleDraweeview noteImage = (HSimpleDraweeview)holder.getView(R.id.iv_note_item);
        ViewGroup.LayoutParams params = noteImage.getLayoutParams();
        params.width = mImageWidth;
        // A ratio of zero or less gives a square. Otherwise the height is width / ratio; for
        // example, 1000px at ratio 0.5 gives 2000px, which the next check cuts down to the 520dp
        // cap.
        int height = mImageWidth;
        if(note.getAspectratio() > 0.0f){
            height = (int) (mImageWidth / note.getAspectratio());
        }
        if(height > mImageHeightLimit){
            height = mImageHeightLimit;
        }
        noteImage.load(note.getNailPath(), null);
        noteImage.getLayoutParams().height = height;

        HuabarFlowLayout flowLayout = (HuabarFlowLayout)holder.getView(R.id.flow_layout_label);
        // Recycled rows still hold the previous note's chips, so they are cleared first.
        flowLayout.removeAllViews();
        ArrayList<Integer> classList = note.getRelist2();
        if (AppHelper.isListEmpty(classList)) {
            flowLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < classList.size(); i++) {
                String string = AppHelper.getClassInfo(classList.get(i));
                if (!AppHelper.isBlank(string)) {
                    // The style depends on the list index, not the chip count. If the first class
                    // has blank info, no chip gets style 0.
                    View tagLabel = UiUtils.createTagView(mContext, string, i == 0 ? 0 : 1);
                    flowLayout.addView(tagLabel);
                }
            }
        }
        // Each tag uses the view's own id as its key, matching getTag(v.getId()) in the listener.
        holder.setOnClickListener(R.id.iv_reward_note, mClickListener)
                .setOnClickListener(R.id.tv_reward_note, mClickListener)
                .setTag(R.id.iv_reward_note, R.id.iv_reward_note, note)
                .setTag(R.id.tv_reward_note, R.id.tv_reward_note, note)
                .setOnClickListener(R.id.iv_flower_note, mClickListener)
                .setOnClickListener(R.id.tv_flower_note, mClickListener)
                .setTag(R.id.iv_flower_note, R.id.iv_flower_note, note)
                .setTag(R.id.tv_flower_note, R.id.tv_flower_note, note)
                .setOnClickListener(R.id.iv_comment_note, mClickListener)
                .setOnClickListener(R.id.tv_comment_note, mClickListener)
                .setTag(R.id.iv_comment_note, R.id.iv_comment_note, note)
                .setTag(R.id.tv_comment_note, R.id.tv_comment_note, note);
    }

    private String getMarkHonor(float score){
        // The index is floor(score / 2), minus one for even scores, then clamped to 0..4. For
        // example, 7 gives 3 and 8 gives 4 - 1 = 3 (both the 7-8 band), 0 gives -1 and is clamped
        // to 0, and 11 gives 5 and is clamped to 4. A score of 7.5 gives 3, since 7.5 % 2 is 1.5.
        int index = (int) (score / 2);
        if(score % 2 == 0){
            index -= 1;
        }
        if(index < 0){
            index = 0;
        }
        if(index >= honors.length){
            index = honors.length - 1;
        }
        return honors[index];
    }

    /**
     * This must be called before rows are bound, since convert attaches the current value to each
     * row.
     */
    public void setOnViewClickListener(View.OnClickListener clickListener){
        mClickListener = clickListener;
    }
}
