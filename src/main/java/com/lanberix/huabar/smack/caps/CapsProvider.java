/*
 * Builds a CapsExtension from the ver, hash, node and ext attributes of the element the parser is
 * on, reading attributes only, without advancing the parser.
 */
package com.lanberix.huabar.smack.caps;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class CapsProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) {		
		String version = parser.getAttributeValue("", "ver");
		String hash = parser.getAttributeValue("", "hash");
		String node = parser.getAttributeValue("", "node");
		String ext = parser.getAttributeValue("", "ext");
		// The constructor takes hash, node, version, an order that differs from the order the
		// attributes are read.
		CapsExtension result = new CapsExtension(hash, node, version);
		result.setExt(ext);
		return result;
	}

}
