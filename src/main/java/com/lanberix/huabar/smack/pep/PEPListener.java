/*
 * Callback that receives an event's pubsub element name, its namespace and its items.
 */
package com.lanberix.huabar.smack.pep;

import java.util.List;

import org.jivesoftware.smackx.pubsub.Item;

public interface PEPListener {
    void eventReceived(String pubSubEl, String pubSubNS,
                       List<Item> items);
}
