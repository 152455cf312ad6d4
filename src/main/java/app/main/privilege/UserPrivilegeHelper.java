package app.main.privilege;

import android.content.Context;

import app.db.DbAdapter;

/**
 * Whether the signed-in user holds a purchased privilege (e.g. "10001"); the state is the order
 * table the app filled from the server. Nothing is granted here.
 */
public class UserPrivilegeHelper {
    private static UserPrivilegeHelper instance;
    private final Context context;

    private UserPrivilegeHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UserPrivilegeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrivilegeHelper(context);
        }
        return instance;
    }

    /** True only when the privilege's order is stored as paid. */
    public boolean isPrivilegeOpened(String privilegeId) {
        return DbAdapter.getInstance(context).isOrderPaid(privilegeId);
    }

    public boolean isOpened(String privilegeId) {
        return isPrivilegeOpened(privilegeId);
    }
}
