/*
 * Unpacks an incoming pubsub event packet and forwards its sender, node and items to the owning
 * PEPManager. Events that are not item publications are ignored.
 */
package app.xmpp.pubsub;

import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.EventElementType;
import org.jivesoftware.smackx.pubsub.ItemsExtension;

public class PubSubEventListener implements PacketListener {

	public final PEPManager manager;

	public PubSubEventListener(PEPManager manager) {
		this.manager = manager;
	}

	@Override
	public void processPacket(Packet packet) {
		// Relies on the packet carrying the pubsub event extension, which the manager's filter
		// requires; a packet without it would throw here.
		EventElement event = (EventElement) packet.getExtension("event", "http://jabber.org/protocol/pubsub#event");
		if (event.getEventType() != EventElementType.items)
			return;

		ItemsExtension items = (ItemsExtension) event.getEvent();
		// Items elements of any type other than items are dropped here.
		if (items.getItemsElementType() != ItemsExtension.ItemsElementType.items)
			return;

		List list = items.getItems();
		PEPManager.dispatchEvent(manager, packet.getFrom(), items.getNode(), list);
	}
}
