// Stand-in for the billing client's timeout of the item details task.
package b.a.a.a;

import app.dico.AchatsHolder;

public class x implements Runnable {

    public final AchatsHolder holder;

    public x(AchatsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        n.a(holder, s.m, null);
    }
}
