// Stand-in for the app's back end: an answer with its own HTTP status or headers (see BackendServer).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    public final int status;
    public final Object body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, Object body) {
        this.status = status;
        this.body = body;
    }

    /** An answer carrying the account-status header the app checks (201/202/301 = account exception). */
    public static Reply hbstatus(int hbstatus, Object body) {
        Reply r = new Reply(200, body);
        r.headers.put("hbstatus", String.valueOf(hbstatus));
        return r;
    }
}
