/*
 * Tests the kinds in turn and returns at the first that matches; any other object, a number or a
 * Boolean included, is never empty.
 */
package br.ufsc.bridge.platform.validation.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class Util {

    private Util() {
    }

    /**
     * True for null, a blank CharSequence, an empty collection, map or array.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            // trim drops only characters up to U+0020, so text of nothing but tabs and newlines
            // counts as blank.
            return value.toString().trim().isEmpty();
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }
        return false;
    }
}
