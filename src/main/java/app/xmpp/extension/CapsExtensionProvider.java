/*
 * Builds a CapsExtension from the current element's ver, hash, node and ext attributes, read with
 * an empty namespace. XmlPullParser returns null for any attribute that is absent.
 */
package app.xmpp.extension;

import com.lanberix.huabar.smack.caps.CapsExtension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class CapsExtensionProvider implements PacketExtensionProvider{
	@Override
	public PacketExtension parseExtension(XmlPullParser parser) {

		String ver = parser.getAttributeValue("", "ver");
		String hash = parser.getAttributeValue("", "hash");
		String node = parser.getAttributeValue("", "node");
		String ext = parser.getAttributeValue("", "ext");
		CapsExtension extension = new CapsExtension(hash, node, ver);
		extension.setExt(ext);
		return extension;
	}
}
