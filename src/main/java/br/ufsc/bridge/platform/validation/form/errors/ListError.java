/*
 * Holds one FormError per list index, made on first request by item and kept in index order.
 * getErrors flattens these into a list aligned with the items. FormErrorImpl's listError and
 * forEach create it with the list read from their target.
 */
package br.ufsc.bridge.platform.validation.form.errors;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The errors of the items of a list, each item's in its own FormError.
 */
public class ListError<E> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final transient List<? extends E> items;
    /**
     * A TreeMap keeps the indexes ascending, so getErrors can fill its list from left to right.
     */
    private final Map<Integer, FormError<E>> itemErrors = new TreeMap<>();

    public ListError(List<? extends E> items) {
        this.items = items;
    }

    /**
     * The errors of the item at the index.
     */
    public FormError<E> item(int index) {
        // An index past the end of items, or a null items list, gives a form with a null target,
        // so its checks read null values.
        return itemErrors.computeIfAbsent(index, i -> new FormErrorImpl<>(items == null || i >= items.size() ? null : items.get(i)));
    }

    public boolean isValid() {
        return itemErrors.values().stream().allMatch(FormError::isValid);
    }

    /**
     * Null when valid, else a list with an entry per item up to the last invalid one: the item's
     * errors, or null for a valid item.
     */
    public Object getErrors() {
        if (isValid()) {
            return null;
        }
        List<Object> errors = new ArrayList<>();
        itemErrors.forEach((index, formError) -> {
            while (errors.size() <= index) {
                errors.add(null);
            }
            errors.set(index, formError.getErrors());
        });
        // Trailing valid items are cut. Example: errors only at index 2, with forms for 0 and 4
        // made but valid, give [null, null, errors of 2]. The loop always stops, because an
        // invalid list has at least one non-null entry.
        while (errors.get(errors.size() - 1) == null) {
            errors.remove(errors.size() - 1);
        }
        return errors;
    }

    @Override
    public String toString() {
        return String.valueOf(getErrors());
    }
}
