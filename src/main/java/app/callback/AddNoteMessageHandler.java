/*
 * Runs on the note-add screen's handler and turns result codes into list updates. Data messages
 * 85, 27 and 44 append their items to the activity's list and then post message 0. Message 0 adds
 * the footer, creates and attaches the adapter on first use or refreshes it afterwards, and closes
 * the loading dialog. Other codes only adjust the footer or the dialog, or show a toast.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.ui.AddNoteActivity;

import java.util.ArrayList;

public class AddNoteMessageHandler extends Handler {
    public final AddNoteActivity activity;

    public AddNoteMessageHandler(AddNoteActivity addNoteActivity) {
        this.activity = addNoteActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.addFootView();
                // The adapter is built on the first data message; later pages only notify it that
                // the data changed.
                if (activity.mAdapter == null) {
                    activity.mAdapter = activity.new MyBaseAdapter();
                    activity.mListView.setAdapter(activity.mAdapter);
                } else {
                    activity.mAdapter.notifyDataSetChanged();
                }
                AppHelper.dismissCommonDialog();
                break;

            case 1:
                // Code 1 ends the loading state without touching the list or the adapter.
                activity.addFootView();
                AppHelper.dismissCommonDialog();
                break;

            case 2:
                break;

            case 3:
                // 网络相关
                AppHelper.showToastRes(activity, R.string.network_success);
                break;
            // 200 adds the footer and closes the dialog like code 1, then shows the
            // service-unavailable toast.
            case 200:
                activity.addFootView();
                AppHelper.dismissCommonDialog();
                AppHelper.showToastRes(activity, R.string.service_unavailable);
                break;
            case 5:
                break;

            case 85:
                if (msg.obj != null) {
                    // obj must be an ArrayList of BookBeanNew; the cast is unchecked, so another
                    // element type fails only when an element is read.
                    ArrayList<BookBeanNew> beans = (ArrayList<BookBeanNew>) msg.obj;
                    if (!AppHelper.isListEmpty(beans)) {
                        ArrayList<Note> notes = new ArrayList<>();

                        // Each book bean is copied into a Note so the shared list holds one item
                        // type; for example, its faceurl becomes the author photo and its url
                        // becomes the thumbnail path.
                        for (int i = 0; i < beans.size(); i++) {
                            Note note = new Note();
                            note.setBookid(beans.get(i).getBookid());
                            note.setNoteAuthorId(beans.get(i).getJid());
                            note.setNoteAuthor(beans.get(i).getNickname());
                            note.setNoteAuthorPhoto(beans.get(i).getFaceurl());
                            note.setNailPath(beans.get(i).getUrl());
                            note.setNoteTitle(beans.get(i).getTitle());
                            note.setNoteId(beans.get(i).getNoteid());
                            notes.add(note);
                        }
                        activity.addToAllList(notes);

                    }
                }
                // Posted even when obj is null or empty, so the footer and dialog are still reset.
                activity.handler.sendEmptyMessage(0);
                break;
            case 27:
                if (msg.obj != null) {
                    // Codes 27 and 44 already carry Note lists, so they are appended as they
                    // arrive.
                    ArrayList<Note> listers = (ArrayList<Note>) msg.obj;
                    activity.addToAllList(listers);
                }
                activity.handler.sendEmptyMessage(0);
                break;
            case 44:
                if (msg.obj != null) {
                    ArrayList<Note> listers = (ArrayList<Note>) msg.obj;
                    activity.addToAllList(listers);
                }
                activity.handler.sendEmptyMessage(0);
                break;
            case 1000:
                AppHelper.dismissCommonDialog();
                break;

            default:
                break;
        }
    }
}
