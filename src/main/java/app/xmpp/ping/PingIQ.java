/*
 * Represents an XMPP ping; the ping child element is written for every IQ type except RESULT.
 */
package app.xmpp.ping;

import org.jivesoftware.smack.packet.IQ;

/**
 * XMPP ping request (urn:xmpp:ping).
 */
public class PingIQ extends IQ {

    public PingIQ() {

    }

    @Override
    public String getChildElementXML() {

        // A result IQ carries no child element, so none is written.
        if (getType() == Type.RESULT) {
            return null;
        } else {
            return "<ping xmlns=\"urn:xmpp:ping\" />";
        }
    }
}
