// Stand-in for the licensing client's obfuscator of cached answers (salt, package, device id).
// Nothing is cached, so there is nothing to obfuscate.
package b.b.a.c.a;

public class a_2 {

    /**
     * Arguments are ignored; the library derives an AES key from them.
     */
    public a_2(byte[] salt, String packageName, String deviceId) {
    }
}
