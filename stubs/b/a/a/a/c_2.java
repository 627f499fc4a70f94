// Stand-in for the billing client type.
package b.a.a.a;

public abstract class c_2 {

    /** Whether the client is connected to the billing service. */
    public abstract boolean a();
}
