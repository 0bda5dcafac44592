package app.appointment.api;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers the request classes use to build their headers and the Basic Authorization value.
 */
public final class AuthHeaders {

    /**
     * No instances; every member is static.
     */
    private AuthHeaders() {
    }

    /** A mutable map holding one header. */
    public static Map<String, String> headerMap(String key, String value) {
        // Returns a HashMap, so callers can still add the Authorization header after this.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** The four parts joined, as bytes in the charset. */
    public static byte[] joinBytes(String s1, String s2, String s3, String s4, String charset) throws UnsupportedEncodingException {
        // The parts are joined before encoding, so a null part becomes the text "null". An unknown
        // charset name throws UnsupportedEncodingException.
        return (s1 + s2 + s3 + s4).getBytes(charset);
    }

    /** A builder that starts with the prefix. */
    public static StringBuilder builderOf(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /** The prefix followed by the Base64 of the data. */
    public static String appendBase64(byte[] data, int flags, StringBuilder prefix) {
        // Appends to the given builder, so the builder passed in is changed as well.
        return prefix.append(Base64.encodeToString(data, flags)).toString();
    }
}
