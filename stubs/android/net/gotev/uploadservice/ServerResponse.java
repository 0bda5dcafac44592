package net.gotev.uploadservice;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the upload library's server reply, handed to the delegate; see
 * MultipartUploadRequest.
 */
public class ServerResponse {
    public final byte[] body;

    public ServerResponse(byte[] body) {
        this.body = body;
    }

    /** The reply's body as text. */
    public String getBodyAsString() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
