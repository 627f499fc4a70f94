// Stand-in for the billing client's timeout of the consume task.
package b.a.a.a;

public class z implements Runnable {

    public final i listener;
    public final h params;

    public z(i listener, h params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        listener.a(s.m, params.a);
    }
}
