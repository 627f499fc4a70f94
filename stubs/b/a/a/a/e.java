// Stand-in for the billing client's setup listener.
package b.a.a.a;

public interface e {

    void a(g result);
}
