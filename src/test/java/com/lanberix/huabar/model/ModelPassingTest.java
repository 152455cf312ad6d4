package com.lanberix.huabar.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Beans the screens hand on (as extras or saved objects) come back whole. */
@RunWith(RobolectricTestRunner.class)
public class ModelPassingTest {

    /** A chain note whose pages the note pager has shown (each holds its image view) still serializes. */
    @Test
    public void shownChainNoteSerializes() throws Exception {
        SimpleDraweeView view = new SimpleDraweeView(RuntimeEnvironment.getApplication());
        NoteSimple page = new NoteSimple();
        page.setNoteid(7);
        page.setImageView(view);
        Note note = new Note();
        note.setImageView(view);
        note.setRelist(new ArrayList<>(java.util.Collections.singletonList(page)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(note);
        Note back = (Note) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(7, back.getRelist().get(0).getNoteid());
    }

    /** A recommended post or bill entry passed as a Parcelable keeps what the rows show. */
    @Test
    public void rankInfoParcelKeepsPostAndBill() {
        RankInfo info = new RankInfo();
        info.setTitle("Top");
        info.setHeadline("Harbour");
        info.setReplys(4);
        info.setJid("demo");
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RankInfo back = RankInfo.CREATOR.createFromParcel(parcel);
        assertEquals("Top Harbour 4 demo", back.getTitle() + " " + back.getHeadline() + " " + back.getReplys() + " " + back.getJid());
    }
}
