// Stand-in for the billing client's acknowledge listener.
package b.a.a.a;

public interface b_2 {

    void f(g result);
}
