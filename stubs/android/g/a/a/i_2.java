package g.a.a;

/**
 * Stand-in for the upload library's name/value pair (a request header), under the name the app
 * uses. The library (android-upload-service 3.x) is not served; see g_2.
 */
public class i_2 {
    public final String name;
    public final String value;

    public i_2(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
