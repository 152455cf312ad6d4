package app.core.main.event.bus;

/**
 * Posted when the cloud drafts changed (a draft was uploaded).
 */
public class CloudDraftChangedEvent {
}
