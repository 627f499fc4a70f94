// Stand-in for the billing client's acknowledge request: a is the purchase token.
package b.a.a.a;

public class a_2 {

    public String a;
}
