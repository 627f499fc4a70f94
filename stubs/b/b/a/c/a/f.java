// Stand-in for the licensing client's device limiter, with nothing to limit.
package b.b.a.c.a;

public class f {
}
