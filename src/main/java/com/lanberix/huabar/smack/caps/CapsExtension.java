/*
 * Builds the XEP-0115 capabilities element that Smack attaches to a presence. Hash, node and ver
 * are fixed at construction, ext can be set later, and toXML writes only the ones that are
 * non-null.
 */
package com.lanberix.huabar.smack.caps;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The entity capabilities element of a presence (XEP-0115): &lt;c xmlns="http://jabber.org/protocol/caps"
 * hash=".." node=".." ver=".." ext=".."/&gt;.
 */
public class CapsExtension implements PacketExtension {

    public static final String NODE_NAME = "c";
    public static final String XMLNS = "http://jabber.org/protocol/caps";

    private final String mHash;
    private final String mNode;
    private final String mVer;
    private String mExt;

    public CapsExtension(String hash, String node, String ver) {
        mHash = hash;
        mNode = node;
        mVer = ver;
    }

    public String getHash() {
        return mHash;
    }

    public String getNode() {
        return mNode;
    }

    public String getVer() {
        return mVer;
    }

    public String getExt() {
        return mExt;
    }

    public void setExt(String ext) {
        mExt = ext;
    }

    @Override
    public String getElementName() {
        return NODE_NAME;
    }

    @Override
    public String getNamespace() {
        return XMLNS;
    }

    @Override
    public String toXML() {
        StringBuilder b = new StringBuilder();
        // Attributes follow the xmlns in the fixed order hash, node, ver, ext. For example, hash
        // "h", node "n", ver "v" and no ext give the element c with those three attributes and no
        // ext attribute.
        b.append('<').append(NODE_NAME).append(" xmlns=\"").append(XMLNS).append('"');
        appendAttribute(b, "hash", mHash);
        appendAttribute(b, "node", mNode);
        appendAttribute(b, "ver", mVer);
        appendAttribute(b, "ext", mExt);
        b.append("/>");
        return b.toString();
    }

    private static void appendAttribute(StringBuilder b, String name, String value) {
        // A null value leaves the attribute out entirely; other values are XML-escaped, so a quote
        // or ampersand is written as an entity.
        if (value != null) {
            b.append(' ').append(name).append("=\"").append(org.jivesoftware.smack.util.StringUtils.escapeForXML(value)).append('"');
        }
    }
}
