// Stand-in for the app's back end: the drawing data the older players (ui.NoteReadActivity, NoteReadActivity1) play, of the RegisterDemo1 stand-in.
package backend;

/**
 * GetNoteContent: the note's drawing data as the older boards posted it with SubmitNote ("noteobj", one line of
 * '|'-separated ints), answered as plain text; an unknown note or one without data answers HTTP 404.
 */
final class Playback {

    private Playback() {
    }

    static void register(BackendServer b) {
        State s = b.state();

        b.servlet("GetNoteContent", r -> {
            State.Note n = s.notes.get(r.i("noteid", 0));
            String data = n == null ? null : n.extra.getString("noteobj");
            return data == null || data.isEmpty() ? new Reply(404, "no content") : data;
        });
    }
}
