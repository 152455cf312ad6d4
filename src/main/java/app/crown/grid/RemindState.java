/*
 * Holds a single enabled flag, read through isEnabled.
 */
package app.crown.grid;

public class RemindState {
    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

}
