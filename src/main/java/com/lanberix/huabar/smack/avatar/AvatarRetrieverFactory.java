package com.lanberix.huabar.smack.avatar;

import org.jivesoftware.smack.Connection;

public final class AvatarRetrieverFactory {
    private AvatarRetrieverFactory() {
    }

    /**
     * Returns a new avatar getter.
     *
     * @param connection the connection
     * @param participantJid the participant who owns the avatar to retrieve
     * @param info the avatar information
     * @return a new avatar getter
     */
    public static AvatarRetriever getRetriever(
            Connection connection,
            String participantJid,
            AvatarMetadataExtension.Info info) {
    	
        String url;
        // A URL in the metadata takes precedence and is fetched over HTTP. Only when it is null is
        // the avatar requested over XMPP by its id.
        if ((url = info.getUrl()) != null) {
            return new HttpClientAvatarRetriever(url);
        }
        else
            return new XmppAvatarRetriever(connection, participantJid, info.getId());
    }
}
