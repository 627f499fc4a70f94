// Stand-in for the billing client. It talks to no store: a is the connection state (0
// disconnected, 1 connecting, 2 connected, 3 closed), set by Achats and by the service
// connection r; the tasks that e runs give the store's answers.
package b.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class d extends c_2 {

    public int a;
    public final String b_4;
    public final w d;
    public final Context e;
    public r g;
    // Features the connected service supports.
    public boolean h, i, k, l, n, o, p, q;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public d(String libraryVersion, Context context, j purchasesListener) {
        b_4 = libraryVersion;
        e = context;
        d = new w(context, purchasesListener);
    }

    @Override
    public boolean a() {
        // Checks only the state, whereas the library's ready check also requires a bound service
        // and connection.
        return a == 2;
    }

    /** The result when a task could not be started. */
    public g c() {
        return a == 0 || a == 3 ? s.l : s.j;
    }

    /** Hands a result to the purchases listener. */
    public void d(g result) {
        d.b.a.handlePurchases(result, null);
    }

    /**
     * Runs the task off the main thread; if it has not ended after timeout ms, it is cancelled and
     * onTimeout runs on the main thread. Null when the task cannot be started.
     */
    public <T> Future<T> e(Callable<T> task, long timeout, final Runnable onTimeout) {
        final Future<T> future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException rejected) {
            return null;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!future.isDone() && future.cancel(true) && onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeout);
        return future;
    }
}
