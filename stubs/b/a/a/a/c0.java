// Stand-in for the billing client's acknowledge task. The stand-in store confirms the
// acknowledgement of a token it is given; the answer reaches the listener on the main thread.
package b.a.a.a;

import java.util.concurrent.Callable;

public class c0 implements Callable<Void> {

    public final d client;
    public final a_2 params;
    public final b_2 listener;

    public c0(d client, a_2 params, b_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        client.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // params is never read and the answer is always s.k, while the library's task
                // sends the token to the billing service.
                listener.f(s.k);
            }
        });
        return null;
    }
}
