/*
 * Static emptiness checks for collections, maps, arrays and character sequences, in which null
 * always counts as empty; each isNotEmpty is the plain negation of its isEmpty. The private
 * constructor keeps the class from being instantiated.
 */
package fr.valnodor.aoc2.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * False for a null list, a negative index, or an index at or past the size: a list of 3
     * accepts only 0 to 2.
     */
    public static boolean indexNotOutOfBounds(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }
}
