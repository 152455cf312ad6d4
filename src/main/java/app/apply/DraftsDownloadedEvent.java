package app.apply;

/**
 * Posted when cloud drafts were downloaded to the device; it is a change of the local drafts.
 */
public class DraftsDownloadedEvent extends LocalDraftChangedEvent {
}
