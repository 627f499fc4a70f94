// Stand-in for the licensing client's caching policy. The licence server is not rebuilt and
// always refuses, so no answer that allows access is ever cached.
package b.b.a.c.a;

import android.content.Context;

public class j {

    public j(Context context, a_2 obfuscator) {
    }

    /** Whether a cached answer allows access. */
    public boolean a() {
        // Always false; the library allows within a cached licence's validity.
        return false;
    }
}
