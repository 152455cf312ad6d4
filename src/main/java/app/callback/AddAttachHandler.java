/*
 * Main-thread handler that fills AddAttachActivity's list from background results. Messages 85, 27
 * and 44 carry a page of notes. Each appends the page to allSendlist through addToAllList,
 * clearing the list first when arg1 is 0. Each then posts message 0, which adds the footer,
 * creates or refreshes the adapter and closes the dialog. Message 200 reports the service as
 * unavailable, and 1000 and 1 only finish the loading state.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.ui.AddAttachActivity;

import java.util.ArrayList;

import app.util2.AppHelper;

public class AddAttachHandler extends Handler {

    public final AddAttachActivity activity;

    public AddAttachHandler(AddAttachActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Shared by the 85, 27 and 44 branches to hold the page of notes that is about to be
        // appended.
        ArrayList<Note> notes;
        switch (msg.what) {
            case 200:
                AppHelper.dismissCommonDialog();
                activity.addFootView();
                AppHelper.showToastRes(activity, R.string.service_unavailable);
                break;

            case 1000:
                AppHelper.dismissCommonDialog();
                break;

            case 1:
                activity.addFootView();
                AppHelper.dismissCommonDialog();
                break;
            case 5:
                break;
            case 0:
                activity.addFootView();
                // The adapter is built lazily on the first 0 message and set on the list view
                // once; later 0 messages only refresh it.
                if (activity.mAdapter == null) {
                    activity.mAdapter = activity.new MyBaseAdapter();
                    activity.mListView.setAdapter(activity.mAdapter);
                } else {
                    activity.mAdapter.notifyDataSetChanged();
                }
                AppHelper.dismissCommonDialog();
                break;
            // Converts each server BookBeanNew into a Note of type 13, copying book id, author id,
            // name, photo, image url, title and note id.
            case 85: {
                if (msg.obj != null) {
                    ArrayList<BookBeanNew> mylist = (ArrayList<BookBeanNew>) msg.obj;
                    if (!AppHelper.isListEmpty(mylist)) {
                        notes = new ArrayList<Note>();
                        for (int i = 0; i < mylist.size(); i++) {
                            Note mNote = new Note();
                            mNote.setBookid(mylist.get(i).getBookid());
                            mNote.setNoteAuthorId(mylist.get(i).getJid());
                            mNote.setNoteAuthor(mylist.get(i).getNickname());
                            mNote.setNoteAuthorPhoto(mylist.get(i).getFaceurl());
                            mNote.setNailPath(mylist.get(i).getUrl());
                            mNote.setNoteTitle(mylist.get(i).getTitle());
                            mNote.setNoteId(mylist.get(i).getNoteid());
                            mNote.setNoteType(13);
                            notes.add(mNote);
                        }
                        // An arg1 of 0 marks a first page: the old entries are cleared and the
                        // adapter is told at once, so it never shows rows that are gone.
                        if (msg.arg1 == 0) {
                            activity.allSendlist.clear();
                            if (activity.mAdapter != null)
                                activity.mAdapter.notifyDataSetChanged();
                        }
                        activity.addToAllList(notes);
                    }
                }
                // Posted even when obj is null or the list is empty, so the footer and dialog are
                // still handled by case 0.
                activity.handler.sendEmptyMessage(0);
            }
            break;
            case 3:
                AppHelper.showToastRes(activity, R.string.network_success);
                break;
            // Same flow as 85, except the payload already holds Note objects.
            case 27:
                if (msg.obj != null) {
                    notes = (ArrayList<Note>) msg.obj;
                    if (msg.arg1 == 0) {
                        activity.allSendlist.clear();
                        if (activity.mAdapter != null)
                            activity.mAdapter.notifyDataSetChanged();
                    }
                    activity.addToAllList(notes);
                }
                activity.handler.sendEmptyMessage(0);
                break;
            // Identical to 27: append or replace the notes, then post 0.
            case 44:
                if (msg.obj != null) {
                    notes = (ArrayList<Note>) msg.obj;
                    if (msg.arg1 == 0) {
                        activity.allSendlist.clear();
                        if (activity.mAdapter != null)
                            activity.mAdapter.notifyDataSetChanged();
                    }
                    activity.addToAllList(notes);
                }
                activity.handler.sendEmptyMessage(0);
                break;

            default:
                break;
        }
    }
}
