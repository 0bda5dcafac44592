package common.util;

/**
 * Checks on the values the app stores.
 */
public final class ValidationUtils {

    private ValidationUtils() {
    }

    /** True when the text holds something other than blanks. */
    public static boolean isValid(String text) {
        // The exact opposite of AppUtils.isBlank.
        return text != null && !text.trim().isEmpty();
    }
}
