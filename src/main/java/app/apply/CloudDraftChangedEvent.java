package app.apply;

/**
 * The cloud drafts changed; subscribers of either name of this event receive it.
 */
public class CloudDraftChangedEvent extends app.core.main.event.bus.CloudDraftChangedEvent {
}
