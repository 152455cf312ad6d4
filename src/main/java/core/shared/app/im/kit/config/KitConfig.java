package core.shared.app.im.kit.config;

/**
 * Settings names of the chat kit.
 */
public class KitConfig {
    /** Preferences file of the chat kit. */
    public static final String PREFERENCES_NAME = "TUIKit";
    /** Stored soft keyboard height, in pixels. */
    public static final String KEYBOARD_HEIGHT_KEY = "keyboard_height";
}
