package g.a.a;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the upload library's server reply, handed to the delegate; see g_2.
 */
public class j_2 {
    public final byte[] body;

    public j_2(byte[] body) {
        this.body = body;
    }

    /** The reply's body as text. */
    public String d() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
