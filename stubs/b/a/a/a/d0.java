// Stand-in for the billing client's timeout of the acknowledge task.
package b.a.a.a;

public class d0 implements Runnable {

    public final b_2 listener;

    public d0(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.f(s.m);
    }
}
