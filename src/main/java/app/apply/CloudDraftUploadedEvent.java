package app.apply;

/**
 * Posted when a draft was uploaded to the cloud; it is a change of the cloud drafts.
 */
public class CloudDraftUploadedEvent extends CloudDraftChangedEvent {
}
