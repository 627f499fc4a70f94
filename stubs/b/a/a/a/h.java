// Stand-in for the billing client's consume request: a is the purchase token.
package b.a.a.a;

public class h {

    public String a;
}
