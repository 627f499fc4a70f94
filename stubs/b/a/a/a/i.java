// Stand-in for the billing client's consume listener.
package b.a.a.a;

public interface i {

    void a(g result, String purchaseToken);
}
