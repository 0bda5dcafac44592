package g.a.a;

/**
 * Stand-in for the upload library's status delegate; see g_2. Called on the main thread.
 */
public interface o {
    /** Progress of the upload. */
    void a(l info);

    /** The upload failed. */
    void a(l info, Exception exception);

    /** The server replied. */
    void a(l info, j_2 response);

    /** The upload was cancelled. */
    void b(l info);
}
