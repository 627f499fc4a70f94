// Stand-in for the licensing client's callback: a allow, b application error, c don't allow.
package b.b.a.c.a;

public interface d {

    void a(int reason);

    void b(int errorCode);

    void c(int reason);
}
