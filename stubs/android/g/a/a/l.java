package g.a.a;

/**
 * Stand-in for the upload library's upload info, handed to the delegate; see g_2.
 */
public class l {
}
