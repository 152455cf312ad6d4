/*
 * Converts Smack presence types to integer codes and back, pairing six named types with 100 to 600
 * in steps of 100. Any other type, such as error, becomes 701, and 701 maps back to error. A round
 * trip therefore returns the original value for the six named types and for error.
 */
package app.util2;

import org.jivesoftware.smack.packet.Presence;

public final class PresenceTypeMapper {
    /**
     * Both p and its type must be non-null, because a switch on a null enum throws
     * NullPointerException.
     */
    public static int toCode(Presence p) {
        int result;
        switch (p.getType()) {
            case available:
                result = 100;
                break;
            case unavailable:
                result = 200;
                break;
            case subscribe:
                result = 300;
                break;
            case subscribed:
                result = 400;
                break;
            case unsubscribe:
                result = 500;
                break;
            case unsubscribed:
                result = 600;
                break;
            default:
                result = 701;
                break;
        }
        return result;
    }

    public static Presence.Type fromCode(int code) {
        switch (code) {
            case 100:
                return Presence.Type.available;
            case 200:
                return Presence.Type.unavailable;
            case 300:
                return Presence.Type.subscribe;
            case 400:
                return Presence.Type.subscribed;
            case 500:
                return Presence.Type.unsubscribe;
            case 600:
                return Presence.Type.unsubscribed;
            case 701:
                return Presence.Type.error;
            // Codes other than the seven listed, such as 0 or 700, return null, so callers must
            // check the result.
            default:
                return null;
        }
    }
}
