// Stand-in for the billing client's log and bundle helper.
package b.b.a.a.a.a;

import android.os.Bundle;
import android.util.Log;

public class a_2 {

    public static void a(String tag, String message) {
        // Logs unconditionally; the library logs only when Log.isLoggable allows the level.
        Log.v(tag, message);
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }

    /** The response code in the bundle: 0 when absent, 6 (error) when unreadable. */
    public static int d(Bundle bundle, String tag) {
        if (bundle == null) {
            b(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        b(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    /** The debug message in the bundle, or "". */
    public static String e(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
