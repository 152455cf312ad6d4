package common.data.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanberix.huabar.model.Note;

/**
 * Rebuilds a Note from a parcel through its Parcel constructor.
 */
public final class NoteCreator implements Parcelable.Creator<Note> {

    @Override
    public Note createFromParcel(Parcel source) {
        return new Note(source);
    }

    @Override
    public Note[] newArray(int size) {
        return new Note[size];
    }
}
