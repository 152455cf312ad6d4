package lib.core.app.purchase;

import android.content.Context;

import app.db.DbAdapter;

/**
 * Answers whether an order (a purchased privilege such as "10001") is paid. The state is the one
 * the app stored in its order table from the server; nothing is granted here.
 */
public class PurchaseManager {
    private static PurchaseManager instance;
    private final Context context;

    private PurchaseManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PurchaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new PurchaseManager(context);
        }
        return instance;
    }

    /** True only when the stored order has status paid. */
    public boolean isOrderPaid(String orderId) {
        return DbAdapter.getInstance(context).isOrderPaid(orderId);
    }
}
