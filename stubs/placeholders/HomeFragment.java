package app.home;

/**
 * Placeholder of branch issue10 only, so that NotificationService compiles while the real
 * HomeFragment (issue 4) is still excluded from the build. It sits outside its package's
 * folders so that the pom's exclusion of the real file does not match it. Delete this folder
 * (stubs/placeholders) and its source root in pom.xml on merge.
 */
public class HomeFragment {
    public static final String sessionTag = String.valueOf(System.currentTimeMillis());
}
