/*
 * Plain concatenation with no separator or encoding added: join("Barcode/", "123") gives
 * "Barcode/123".
 */
package util;

/**
 * Builds API paths: an endpoint prefix such as "Barcode/" followed by a value.
 */
public final class UrlUtil {
    private UrlUtil() {
    }

    public static String join(String prefix, String value) {
        return prefix + value;
    }
}
