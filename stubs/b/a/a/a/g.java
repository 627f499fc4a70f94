// Stand-in for the billing client's result: a is the response code, 0 for OK.
package b.a.a.a;

public class g {

    public int a;
}
