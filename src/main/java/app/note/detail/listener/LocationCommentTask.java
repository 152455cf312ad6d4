package app.note.detail.listener;

/**
 * Runs locationComment on the owner's fragment as a Runnable.
 */
public class LocationCommentTask implements Runnable {
    public final NoteLoadCallback2 owner;

    public LocationCommentTask(NoteLoadCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.locationComment();
    }
}
