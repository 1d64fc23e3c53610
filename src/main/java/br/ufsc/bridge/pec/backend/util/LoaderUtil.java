/*
 * Reorders a batch of loaded items to follow a given key list, so that position i of the result
 * belongs to keys[i]. The variants differ in how items are mapped and in what fills a key that has
 * no item.
 */
package br.ufsc.bridge.pec.backend.util;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class LoaderUtil {

    private LoaderUtil() {

    }

    public static <T, K, U> List<U> orderByKeys(List<K> keys, List<T> list, Function<? super T, ? extends K> keyMapper,
            Function<? super T, ? extends U> valueMapper, Function<? super K, ? extends U> defaultMapper) {
        // Collectors.toMap throws IllegalStateException when two items share a key, so list must
        // hold at most one item per key.
        Map<K, U> map = list.stream().collect(Collectors.toMap(keyMapper, valueMapper));
        List<U> result = new LinkedList<>();
        // Keys absent from the map take the default mapper's value, e.g. keys [3,1] with an item
        // only for 1 give [default(3), value(1)].
        keys.forEach(key -> result.add(map.getOrDefault(key, defaultMapper.apply(key))));
        return result;
    }

    public static <T, K, U> List<U> orderByKeys(List<K> keys, List<T> list, Function<? super T, ? extends K> keyMapper,
                                                Function<? super T, ? extends U> valueMapper) {
        Map<K, U> map = list.stream().collect(Collectors.toMap(keyMapper, valueMapper));
        List<U> result = new LinkedList<>();
        // A key with no item yields null at its position, so the result still has keys.size()
        // entries.
        keys.forEach(key -> result.add(map.get(key)));
        return result;
    }

    public static <T, K> List<T> orderByKeys(List<K> keys, List<T> list, Function<? super T, ? extends K> keyMapper) {
        return orderByKeys(keys, list, keyMapper, vo -> vo);
    }

    public static <T, K> List<List<T>> orderByKeysGrouping(List<K> keys, List<T> list,
            Function<? super T, ? extends K> keyMapper) {
        // Items sharing a key stay together in encounter order, and a key with no items yields
        // null rather than an empty list.
        Map<? extends K, List<T>> map = list.stream().collect(Collectors.groupingBy(keyMapper));
        List<List<T>> result = new LinkedList<>();
        keys.forEach(key -> result.add(map.get(key)));
        return result;
    }

    public static <K, V> void fillEmptyKeys(final Collection<K> keys, Map<K, V> map, Supplier<V> valueSupplier) {
        // putIfAbsent keeps existing non-null entries, so only keys that are missing or mapped to
        // null receive the supplied value.
        keys.forEach(k -> map.putIfAbsent(k, valueSupplier.get()));
    }
}
