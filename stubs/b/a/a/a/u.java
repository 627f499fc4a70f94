// Stand-in for the billing client's item id in a details request.
package b.a.a.a;

public class u {

    public final String a;

    public u(String id) {
        a = id;
    }
}
