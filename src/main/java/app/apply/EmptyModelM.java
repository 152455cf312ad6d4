package app.apply;

/**
 * 占位bean  无意义
 */
public class EmptyModelM extends LocalDraftChangedEvent {
}
