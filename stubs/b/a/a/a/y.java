// Stand-in for the billing client's consume task. The stand-in store confirms the consume of a
// token it is given; the answer reaches the listener on the main thread.
package b.a.a.a;

import android.text.TextUtils;

import java.util.concurrent.Callable;

public class y implements Callable<Void> {

    public final d client;
    public final h params;
    public final i listener;

    public y(d client, h params, i listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        // Any non-empty token is confirmed unasked; the library has the store consume it.
        final g result = TextUtils.isEmpty(params.a) ? s.i : s.k;
        client.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(result, params.a);
            }
        });
        return null;
    }
}
