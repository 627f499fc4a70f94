// Stand-in for the billing client's fixed results, each with the response code of its situation.
package b.a.a.a;

public class s {

    public static final g b = of(-2);   // feature not supported: acknowledge
    public static final g c = of(3);    // billing unavailable
    public static final g d = of(5);    // developer error: already connecting
    public static final g f = of(5);    // developer error: empty item type
    public static final g g = of(-2);   // feature not supported: extra buy params
    public static final g h = of(-2);   // feature not supported: offer id tokens
    public static final g i = of(5);    // developer error: empty purchase token
    public static final g j = of(6);    // error
    public static final g k = of(0);    // OK
    public static final g l = of(-1);   // service disconnected
    public static final g m = of(-3);   // service timeout
    public static final g n = of(-2);   // feature not supported: subscriptions
    public static final g o = of(-2);   // feature not supported: subscription update
    public static final g p = of(-2);   // feature not supported: multi-item purchase

    /**
     * Each result holds only its code; the library's results also carry a debug message.
     */
    public static g of(int code) {
        g result = new g();
        result.a = code;
        return result;
    }
}
