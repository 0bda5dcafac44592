package c.a.a.a;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers the request classes use to build their headers and the Basic Authorization value.
 */
public final class a_2 {

    private a_2() {
    }

    /** A mutable map holding one header. */
    public static Map<String, String> a(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** The four parts joined, as bytes in the charset. */
    public static byte[] a(String s1, String s2, String s3, String s4, String charset) throws UnsupportedEncodingException {
        return (s1 + s2 + s3 + s4).getBytes(charset);
    }

    public static StringBuilder a(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /** The prefix followed by the Base64 of the data. */
    public static String a(byte[] data, int flags, StringBuilder prefix) {
        return prefix.append(Base64.encodeToString(data, flags)).toString();
    }
}
