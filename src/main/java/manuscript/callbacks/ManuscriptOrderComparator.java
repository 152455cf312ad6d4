package manuscript.callbacks;

import app.util2.AppHelper;
import app.order.message.OrderMessageManager;

import com.lanberix.huabar.new_version.manuscript.fragment.ManuscriptFragment;
import com.lanberix.huabar.new_version.model.ManuscriptServiceBean;

import java.util.Comparator;

/**
 * Compares ManuscriptServiceBean items. If either argument is null they compare equal.
 */
public class ManuscriptOrderComparator implements Comparator<Object> {
    public final ManuscriptFragment fragment;

    public ManuscriptOrderComparator(ManuscriptFragment owner) {
        fragment = owner;
    }

    @Override
    public int compare(Object first, Object second) {
        if (first == null || second == null) {
            return 0;
        }
        ManuscriptServiceBean one = (ManuscriptServiceBean) first;
        ManuscriptServiceBean two = (ManuscriptServiceBean) second;
        // unread waiting orders come first, then orders with more messages
        if ("wait".equals(one.getOrderStatus()) && one.getReadStatus() <= 0) {
            if ("wait".equals(two.getOrderStatus()) && two.getReadStatus() <= 0) {
                return 0;
            }
            return -1;
        } else if ("wait".equals(two.getOrderStatus()) && two.getReadStatus() <= 0) {
            return 1;
        } else {
            // The message count is keyed by the counterpart's account prefix: the customer jid
            // when isPainter() is true, otherwise the painter jid.
            String node1;
            if (one.isPainter()) {
                node1 = one.getCustomerJid();
            } else {
                node1 = one.getPainterJid();
            }

            String node2;
            if (two.isPainter()) {
                node2 = two.getCustomerJid();
            } else {
                node2 = two.getPainterJid();
            }
            int count1 = OrderMessageManager.getInstance().getOrderCount(AppHelper.getAccountPrefix(node1), one.getOrderId());
            int count2 = OrderMessageManager.getInstance().getOrderCount(AppHelper.getAccountPrefix(node2), two.getOrderId());
            // Larger counts sort first. For example, counts 3 and 5 return 2, so the second order
            // goes ahead.
            return count2 - count1;
        }
    }
}
