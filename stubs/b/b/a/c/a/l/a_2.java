// Stand-in for the licensing client's Base64 decoder. It decodes nothing: the text's bytes are
// handed back as they are.
package b.b.a.c.a.l;

public class a_2 {

    public static byte[] a(String text) throws b_2 {
        // Returns raw bytes; the library decodes Base64, throwing b_2 on bad input.
        return text.getBytes();
    }
}
