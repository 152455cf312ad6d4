/*
 * Handles taps on a note card and the results of sending flowers from it. The constructor takes
 * the praise, animation image and animation text views from either a generic ViewHolder or a
 * NoteRecommendHolder. onClick routes by view id: praise sends a flower gift to the book or the
 * note, the user row opens the author's profile, the cover opens the note or book, and the
 * settings icon opens the work settings screen. The handler passes itself as the ResultCallback,
 * so onSuccess and onFailure update votes and animation and make the praise view clickable again.
 */
package app.home.cards;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.SoundPlayer;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util.VoteManager;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteRecommend;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;

import java.io.Serializable;
import java.util.HashMap;

public class NoteActionHandler implements View.OnClickListener, ResultCallback {
    /**
     * These three views stay null when the holder is neither a ViewHolder nor a
     * NoteRecommendHolder.
     */
    public TextView praiseView;
    public ImageView animView;
    public TextView animText;
    public Context context;
    public Note note;
    /**
     * Passed to the detail screens as the come_from string and, for notes, also as the int
     * classId.
     */
    public int category;
    /**
     * bookAction and noteAction go out with the gift request as its extra string. They come back
     * in onSuccess, where they decide whether the follow-up gift targets the book id or the note
     * id.
     */
    public final String bookAction = "action_book";
    public final String noteAction = "action_note";

    public NoteActionHandler(Context context, RecyclerView.ViewHolder holder, Note note, int category) {
        this.context = context;
        this.note = note;
        this.category = category;

        // The generic holder looks up the three views by id, while the recommend holder keeps them
        // as fields.
        if (holder instanceof ViewHolder) {
            praiseView = (TextView) ((ViewHolder) holder).getView(R.id.tv_waterfall_praise);
            animView = (ImageView) ((ViewHolder) holder).getView(R.id.iv_waterfall_anim);
            animText = (TextView) ((ViewHolder) holder).getView(R.id.tv_waterfall_anim);
        } else if (holder instanceof AdapterNoteRecommend.NoteRecommendHolder) {
            AdapterNoteRecommend.NoteRecommendHolder recommendHolder
                    = (AdapterNoteRecommend.NoteRecommendHolder) holder;
            praiseView = recommendHolder.mTvNotePraise;
            animView = recommendHolder.mImageAnim;
            animText = recommendHolder.mTvAnim;
        }
    }

    public void bindState(SoundPlayer player) {
        ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_waterfall_praise:
                // The account reminder is checked only when the registered version is not
                // outdated. If openAccountRemind returns true, the tap ends here and the praise
                // view stays clickable.
                if (!AppUtils.isRegisterVersionOutdated()) {
                    if (AppUtils.openAccountRemind(context)) {
                        return;
                    }
                }
                // Stays disabled until onSuccess or onFailure runs, so taps don't start another
                // gift while one is pending.
                praiseView.setClickable(false);
                // A positive book id means the card stands for a book. The gift then goes to the
                // book id with a false first flag and bookAction. Otherwise it goes to the note id
                // with true and noteAction. For example, bookid 12 sends the gift to 12 as a book,
                // and bookid 0 sends it to the note.
                if (note.getBookid() > 0) {
                    AppUtils.sendFlowerGift(false, this,
                            note.getBookid(), note.getNoteTitle(),
                            note.getNoteType(), note.getNoteAuthorId(), bookAction);
                } else {
                    AppUtils.sendFlowerGift(true, this,
                            note.getNoteId(), note.getNoteTitle(),
                            note.getNoteType(), note.getNoteAuthorId(), noteAction);
                }
                break;
            case R.id.ll_item_user_info:
                // The profile opens only when getAnon() is non-zero, and that value is passed on
                // as the anonymous extra. With anon 0 the tap does nothing.
                if (note.getAnon()!=0){
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("jid", note.getNoteAuthorId());
                    intent.putExtra("anonymous", note.getAnon());
                    context.startActivity(intent);
                }
                break;
            case R.id.iv_waterfall_item:
            case R.id.iv_waterfall_cover:
                // Only item type 0 reacts to cover taps. Book id 0 opens NoteDetailActivity with
                // the whole note attached. Any other book id opens MyBookLookActivity, with the
                // book id sent under the noteId key.
                if (note.getItemType() == 0) {
                    if (note.getBookid() == 0) {
                        Intent mIntent = new Intent(context, NoteDetailActivity.class);
                        mIntent.putExtra("come_from", category+"");
                        mIntent.putExtra("jid", note.getNoteAuthorId());
                        mIntent.putExtra("noteId", note.getNoteId());
                        mIntent.putExtra("noteType", note.getNoteType());
                        mIntent.putExtra("applytimes", note.getApplyTimes());
                        mIntent.putExtra("classId", category);
                        // The cast requires Note to be Serializable; otherwise it throws
                        // ClassCastException here.
                        mIntent.putExtra("keyNote", (Serializable) note);
                        context.startActivity(mIntent);
                    } else {
                        Intent mIntent = new Intent(context,
                                MyBookLookActivity.class);
                        mIntent.putExtra("come_from", category+"");
                        mIntent.putExtra("noteId", note.getBookid());
                        mIntent.putExtra("booktype", 1);
                        context.startActivity(mIntent);
                    }
                }
                break;
            case R.id.image_info_resetting://作品设置
                // The screen is prefilled with the note's current title, brief, tags, play way and
                // coin prices, and both type and is_self_opus are true.
                Intent settingIntent = new Intent(context, SubmitNoteSettingActivity.class);
                settingIntent.putExtra("type", true);
                settingIntent.putExtra("opus_title", note.getNoteTitle());
                settingIntent.putExtra("opus_content", note.getNotebrief());
                settingIntent.putExtra("is_self_opus", true);
                settingIntent.putExtra("opus_tag", note.getRelist2());
                settingIntent.putExtra("play_way", note.getPlayway());
                settingIntent.putExtra("download_coin", note.getDownloadCoin());
                settingIntent.putExtra("play_coin", note.getPlayCoin());
                settingIntent.putExtra("exchange_coin", note.getTradingHuabaCoin());
                settingIntent.putExtra("note_id", note.getNoteId());
                settingIntent.putExtra("noteType", note.getNoteType());
                context.startActivity(settingIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object o, String extra) {
        // Re-enables the praise view that onClick disabled, then shows the failure toast.
        praiseView.setClickable(true);
        UiUtils.showShortToastRes(R.string.vote_failed);
    }

    @Override
    public void onSuccess(Object o, String extra) {
        // Two result shapes arrive here: an int array from a vote and a HashMap from a flower
        // gift. A null or other result only reaches the re-enable at the end.
        if(o!=null){
            if(o instanceof int[]){
                int[] votes = (int[]) o;
                int type = votes[1];
                int num = votes[2];
                // Elements 1 and 2 are added to the current count. With votes[1] = 1, votes[2] = 3
                // and 10 votes, the note ends with 14.
                note.setVotes(note.getVotes() + type + num);
                VoteManager.getInstance().handleVoteResult(o, praiseView, animView, animText);
            }else if(o instanceof  HashMap){
                //送花
                HashMap<String,Object> map = (HashMap)o;
                // Each of code, num, type and buynum must be present as an Integer, or the
                // unboxing cast throws. num is read into votetype and type into noble, and both
                // feed the follow-up gift call.
                int code = (int)map.get("code");
                int votetype = (int)map.get("num");
                int noble = (int)map.get("type");
                int enoble = (int)map.get("buynum");
                VoteManager.getInstance().handleVoteResult(o, praiseView, animView, animText);

                // actionnum may be absent and is added only when code is 1. For example, code 1
                // with actionnum 5 and 20 votes gives 25.
                Integer actionnum = (Integer) map.get("actionnum");
                if (code == 1 && actionnum!=null){
                    note.setVotes(note.getVotes() + actionnum);
                }

                //送花后附加操作
                if (bookAction.equals(extra)){
                    // The extra echoes the tag chosen in onClick, so the follow-up grade gift goes
                    // to the same target as the first gift. The book branch passes note type 0,
                    // and both branches hand over this handler again.
                    AppUtils.sendGiftByGrade(context, false, this, noble, votetype, enoble,
                            note.getNoteAuthorId(), note.getBookid(), note.getNoteTitle(), 0, bookAction);
                }else if (noteAction.equals(extra)){
                    AppUtils.sendGiftByGrade(context, true, this, noble, votetype, enoble,
                            note.getNoteAuthorId(), note.getNoteId(), note.getNoteTitle(), note.getNoteType(), noteAction);
                }


            }
        }
        // Reached after both result shapes and after null, so the praise view becomes clickable
        // again once any result arrives without throwing.
        praiseView.setClickable(true);

    }
}
