package app.util2;

import org.jivesoftware.smack.packet.Presence;

/**
 * Codes are this app's own integers; Presence to code and back round-trips except OFFLINE, which
 * maps to null.
 */
public final class PresenceMapper {
	private static final int AVAILABLE = 500;
	private static final int AWAY = 300;
	private static final int DND = 400;
	private static final int EXTENDED_AWAY = 200;
	private static final int OFFLINE = 100;
	private static final int OPEN_CHAT = 600;

	/**
	 * Map a presence code to a Presence.Mode
	 * 
	 * @param imOnlineStatus
	 *            a presence code
	 * @return the Presence.Mode (offline maps to null)
	 */
	public static Presence.Mode modeFromCode(int imOnlineStatus) {
		switch (imOnlineStatus) {
		case AVAILABLE:
			return Presence.Mode.available;

		case AWAY:
			return Presence.Mode.away;

		case DND:
			return Presence.Mode.dnd;

		case EXTENDED_AWAY:
			return Presence.Mode.xa;

		case OPEN_CHAT:
			return Presence.Mode.chat;

		default:
			return null; // If the status is unknown, then the user must be
							// offline.
		}
	}

	public static int codeFromPresence(Presence presence) {
		// If the presence is unavailable, treat its status as "offline".
		if (presence.getType().equals(Presence.Type.unavailable)) {
			return PresenceMapper.OFFLINE;
		} else {
			Presence.Mode presenceMode = presence.getMode();
			// An available presence with no mode counts as AVAILABLE.
			if (presenceMode == null) {
				return AVAILABLE;
			}

			switch (presenceMode) {

			case available:
				return PresenceMapper.AVAILABLE;

			case away:
				return PresenceMapper.AWAY;

			case chat:
				return PresenceMapper.OPEN_CHAT;

			case dnd:
				return PresenceMapper.DND;

			case xa:
				return PresenceMapper.EXTENDED_AWAY;

			default:
				// Any mode not listed above is reported as offline.
				return PresenceMapper.OFFLINE;
			}
		}
	}
}
