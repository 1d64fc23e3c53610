/*
 * Tree of error entries that mirrors the object being validated. Each form keeps its own target,
 * and nested forms and lists are created on demand over the target's property value, so checks
 * deeper in the tree read the right object. All recording goes through putMessage or putEntry,
 * which keep the first error under a key. formAt resolves a MetaField path to the form that owns
 * its last element, and getErrors prunes valid parts, so forms created but never filled leave no
 * trace in the output.
 */
package br.ufsc.bridge.platform.validation.form.errors;

import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.metafy.MetaList;
import br.ufsc.bridge.platform.validation.engine.Rule;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;
import kotlin.reflect.KProperty1;

/**
 * FormError over a target object, whose field values the checks read. Entries are kept in the
 * order they were recorded: a message, or the FormError or ListError of a nested object or list.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class FormErrorImpl<T> implements FormError<T> {

    private static final long serialVersionUID = 1L;

    /**
     * Key of the general message in getErrors() when there are field errors too.
     */
    public static final String GENERAL_ERROR_KEY = "_error";

    // Transient, so it is null after deserialization and only the recorded errors travel.
    private final transient T target;
    // Maps each key to a String message, a nested FormError or a ListError. A message always marks
    // the key invalid; a nested entry marks it invalid only when it holds errors.
    private final LinkedHashMap<String, Object> entries = new LinkedHashMap<>();
    private String error;

    public FormErrorImpl(T target) {
        this.target = target;
    }

    public T getTarget() {
        return target;
    }

    @Override
    public boolean isValid() {
        // Nested forms and lists that were created but hold nothing leave the form valid.
        return error == null && entries.values().stream().allMatch(FormErrorImpl::isValidEntry);
    }

    @Override
    public boolean isValid(MetaField<?> field) {
        List<String> path = field.getPathElements();
        // formAt runs without create, so asking never adds entries. A path through an absent or
        // message-holding field ends in a detached empty form, and the answer is true.
        return formAt(path, false).isValidAt(last(path));
    }

    @Override
    public <R> boolean isValid(KProperty1<T, ? extends R> property) {
        return isValidAt(property.getName());
    }

    @Override
    public void fieldError(MetaField<?> field, String message) {
        List<String> path = field.getPathElements();
        formAt(path, true).putMessage(last(path), message);
    }

    @Override
    public void fieldError(KProperty<?> property, String message) {
        putMessage(property.getName(), message);
    }

    @Override
    public void error(String message) {
        if (error == null) {
            error = message;
        }
    }

    @Override
    public <F> FormError<T> check(MetaField<F> field, Rule<F> rule) {
        // Example: check(nome, required).check(nome, maxLength(5)) on a null nome records the
        // required message and never runs maxLength.
        if (isValid(field)) {
            fieldError(field, rule.validate(field.getValue(target)));
        }
        return this;
    }

    @Override
    public <R> FormError<T> check(KProperty1<T, ? extends R> property, Rule<R> rule) {
        if (isValidAt(property.getName())) {
            putMessage(property.getName(), rule.validate((R) valueOf(property)));
        }
        return this;
    }

    @Override
    public <E> FormError<E> formError(MetaField<E> field) {
        List<String> path = field.getPathElements();
        // Creates and records the missing forms along the path, then returns the one under the
        // last element. If the field already holds a message, the returned form is detached and
        // its errors are lost.
        return (FormError<E>) formAt(path, true).child(last(path));
    }

    @Override
    public <R> FormError<R> formError(KProperty1<T, ? extends R> property) {
        return (FormError<R>) child(property.getName());
    }

    @Override
    public <E> void formError(MetaField<E> field, FormError<E> formError) {
        List<String> path = field.getPathElements();
        formAt(path, true).putEntry(last(path), formError);
    }

    @Override
    public <R> void formError(KProperty1<T, ? extends R> property, FormError<R> formError) {
        putEntry(property.getName(), formError);
    }

    @Override
    public <E> ListError<E> listError(MetaList<E> field) {
        List<String> path = field.getPathElements();
        return (ListError<E>) formAt(path, true).listChild(last(path));
    }

    @Override
    public <R extends List<? extends E>, E> ListError<E> listError(KProperty1<T, ? extends R> property) {
        return (ListError<E>) listChild(property.getName());
    }

    @Override
    public <E> FormError<T> forEach(MetaList<E> field, BiConsumer<E, FormError<E>> itemValidator) {
        List<E> items = field.getValue(target);
        // A null list records nothing. An empty list records an empty ListError, which getErrors
        // leaves out.
        if (items != null) {
            ListError<E> listError = listError(field);
            for (int i = 0; i < items.size(); i++) {
                itemValidator.accept(items.get(i), listError.item(i));
            }
        }
        return this;
    }

    @Override
    public <R extends List<? extends E>, E> FormError<T> forEach(KProperty1<T, ? extends R> property,
            Function2<? super E, ? super FormError<E>, Unit> itemValidator) {
        List<? extends E> items = (List<? extends E>) valueOf(property);
        if (items != null) {
            ListError<E> listError = listError(property);
            for (int i = 0; i < items.size(); i++) {
                itemValidator.invoke(items.get(i), listError.item(i));
            }
        }
        return this;
    }

    @Override
    public Object getErrors() {
        Map<String, Object> errors = new LinkedHashMap<>();
        entries.forEach((key, entry) -> {
            if (!isValidEntry(entry)) {
                // Messages go in as they are; nested entries go in as their own getErrors result,
                // so the output holds only strings, maps and lists.
                errors.put(key, entry instanceof String ? entry : errorsOf(entry));
            }
        });
        if (errors.isEmpty()) {
            // With no field errors, the result is the general message alone as a String, or null
            // when there is none. Example: error("X") with only an empty child form gives "X", not
            // a map.
            return error;
        }
        if (error != null) {
            errors.put(GENERAL_ERROR_KEY, error);
        }
        return errors;
    }

    @Override
    public String message() {
        return error;
    }

    @Override
    public String toString() {
        return String.valueOf(getErrors());
    }

    private Object valueOf(KProperty1 property) {
        return target == null ? null : property.get(target);
    }

    private boolean isValidAt(String key) {
        Object entry = entries.get(key);
        return entry == null || isValidEntry(entry);
    }

    private void putMessage(String key, String message) {
        // The first message wins. A message does replace a valid nested form or list under the
        // same key, and any form handed out earlier for that key is then cut off from this one.
        if (message != null && isValidAt(key)) {
            entries.put(key, message);
        }
    }

    private void putEntry(String key, Object entry) {
        if (isValidAt(key)) {
            entries.put(key, entry);
        }
    }

    /**
     * The FormErrorImpl of the object that holds the last element of the path, made (and recorded)
     * on the way where create is set. Where a message already stands on the way, a detached one is
     * returned, so nothing more is recorded below it.
     */
    private FormErrorImpl<?> formAt(List<String> path, boolean create) {
        FormErrorImpl<?> current = this;
        // Every element but the last is walked, so the path must hold at least one element; an
        // empty path makes subList throw.
        for (String key : path.subList(0, path.size() - 1)) {
            Object entry = current.entries.get(key);
            if (entry instanceof FormErrorImpl) {
                current = (FormErrorImpl<?>) entry;
            } else if (entry == null && create) {
                // The key is absent, so child builds and records a FormErrorImpl over the nested
                // value, and the cast holds.
                current = (FormErrorImpl<?>) current.child(key);
            } else {
                // Reached for a message, a ListError, or an absent key without create. The rest of
                // the walk runs in a detached form over a null target that is recorded nowhere.
                current = new FormErrorImpl<>(null);
            }
        }
        return current;
    }

    private FormError<?> child(String key) {
        Object entry = entries.get(key);
        if (entry instanceof FormError) {
            return (FormError<?>) entry;
        }
        // MetaField.readProperty reads the child's target from this form's target; a form without
        // a target passes null down.
        FormErrorImpl<Object> child = new FormErrorImpl<>(target == null ? null : MetaField.readProperty(target, key));
        // If the key holds a message, putEntry refuses, and the child returned is detached.
        putEntry(key, child);
        return child;
    }

    private ListError<?> listChild(String key) {
        Object entry = entries.get(key);
        if (entry instanceof ListError) {
            return (ListError<?>) entry;
        }
        Object items = target == null ? null : MetaField.readProperty(target, key);
        // A missing or non-List value gives an empty list, so every item form then gets a null
        // target.
        ListError<Object> child = new ListError<>(items instanceof List ? (List<Object>) items : Collections.emptyList());
        putEntry(key, child);
        return child;
    }

    private static String last(List<String> path) {
        return path.get(path.size() - 1);
    }

    private static boolean isValidEntry(Object entry) {
        if (entry instanceof FormError) {
            return ((FormError<?>) entry).isValid();
        }
        if (entry instanceof ListError) {
            return ((ListError<?>) entry).isValid();
        }
        return false;
    }

    private static Object errorsOf(Object entry) {
        return entry instanceof FormError ? ((FormError<?>) entry).getErrors() : ((ListError<?>) entry).getErrors();
    }
}
