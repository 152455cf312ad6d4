/*
 * Extends the pubsub manager to deliver pubsub event packets to registered PEP listeners. Each
 * constructor builds a filter for event extensions and registers a PubSubEventListener on the
 * connection. That listener calls dispatchEvent, which hands the sender, node and items to every
 * listener in turn.
 */
package app.xmpp.pubsub;

import com.lanberix.huabar.smack.pep.PEPListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smackx.pubsub.Item;
import org.jivesoftware.smackx.pubsub.LeafNode;
import org.jivesoftware.smackx.pubsub.PubSubManager;

public class PEPManager extends PubSubManager {

	/**
	 * Copy-on-write, so listeners can be added while a notification is iterating, without
	 * concurrent modification errors.
	 */
	public List<PEPListener> listeners = new CopyOnWriteArrayList<PEPListener>();
	public PacketFilter eventFilter;

	public PEPManager(Connection con) {
		super(con);
		// The filter must be set before registerListener, which passes it to the connection.
		eventFilter = new PacketExtensionFilter("event", "http://jabber.org/protocol/pubsub#event");
		registerListener(con);
	}

	public PEPManager(Connection con, String to) {
		super(con, to);
		eventFilter = new PacketExtensionFilter("event", "http://jabber.org/protocol/pubsub#event");
		registerListener(con);
	}

	public final void registerListener(Connection con) {
		PubSubEventListener eventListener = new PubSubEventListener(this);
		con.addPacketListener(eventListener, eventFilter);
	}

	public static void dispatchEvent(PEPManager manager, String from, String node, List items) {
		manager.notifyListeners(from, node, items);
	}

	public final void notifyListeners(String from, String node, List<Item> items) {
		for (PEPListener listener : listeners) {
			listener.eventReceived(from, node, items);
		}
	}

	/**
	 * Skips a listener already present, compared by equals, so each one is notified once per
	 * event.
	 */
	public void addListener(PEPListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * The node uses this manager's connection and its to address.
	 */
	public LeafNode createLeafNode(String nodeId) {
		LeafNode leafNode = new LeafNode(con, nodeId);
		leafNode.setTo(to);
		return leafNode;
	}
}
