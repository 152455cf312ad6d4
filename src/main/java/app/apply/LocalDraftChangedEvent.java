package app.apply;

/**
 * Posted when the local drafts changed (a draft was saved or downloaded).
 */
public class LocalDraftChangedEvent {
}
