// Stand-in for the licensing client's checker. The licence server is not rebuilt: once bound,
// it refuses every check with the not-licensed code, and no key, setting or date changes that.
package b.b.a.c.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

public class b_2 implements ServiceConnection {

    /** The server's answer to every check. */
    public static final int NOT_LICENSED = 561;
    /** The answer the real client gives when it cannot reach the server. */
    public static final int RETRY = 291;

    public static final Random a = new Random();

    /** The bound licensing service, null until bound. */
    public IBinder b_4;
    public final Context d;
    public final j e;
    public final Handler f;
    public final String g;
    public final int h;
    public final Queue<e> j = new LinkedList<>();

    /**
     * encodedPublicKey is ignored; the library decodes it to verify signed server answers.
     */
    public b_2(Context context, j policy, String encodedPublicKey) {
        d = context;
        e = policy;
        g = context.getPackageName();
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(g, 0).versionCode;
        } catch (PackageManager.NameNotFoundException notFound) {
            versionCode = 0;
        }
        h = versionCode;
        HandlerThread thread = new HandlerThread("background thread");
        thread.start();
        f = new Handler(thread.getLooper());
    }

    /** Unbinds from the service and drops the pending checks. */
    public synchronized void b() {
        if (b_4 != null) {
            d.unbindService(this);
            b_4 = null;
        }
        j.clear();
    }

    /** A check whose binding failed is answered as on a connection error. */
    public synchronized void c(e validator) {
        // The policy is not consulted; the library can still allow access on RETRY.
        validator.callback.c(RETRY);
    }

    /** Runs the pending checks against the bound service, which refuses each one. */
    public synchronized void d() {
        e validator;
        while ((validator = j.poll()) != null) {
            // Nothing is sent; the library calls the service's checkLicense per validator.
            validator.callback.c(NOT_LICENSED);
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        b_4 = service;
        d();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        b_4 = null;
    }
}
