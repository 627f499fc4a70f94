// Stand-in for the licensing client's Base64 decoding exception.
package b.b.a.c.a.l;

public class b_2 extends Exception {
}
