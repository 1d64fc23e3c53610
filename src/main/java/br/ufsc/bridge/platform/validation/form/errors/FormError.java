/*
 * Contract for collecting validation errors while walking an object graph. Rules run through
 * check, nested objects and lists get their own FormError or ListError, and getErrors turns the
 * whole tree into plain strings, maps and lists. Every recording call keeps the first error on a
 * field, so checks can be chained from the basic rule to the specific ones and only the first
 * failure shows. Java callers name fields with MetaField paths, which may reach into nested
 * objects; Kotlin property references address one level of this form only.
 */
package br.ufsc.bridge.platform.validation.form.errors;

import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.metafy.MetaList;
import br.ufsc.bridge.platform.validation.engine.Rule;

import java.io.Serializable;
import java.util.List;
import java.util.function.BiConsumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;
import kotlin.reflect.KProperty1;

/**
 * Collects the validation errors of an object of type T: one message per field (the first one
 * given), nested errors for fields that are objects or lists, and a general message. Fields are
 * named by a MetaField (Java) or a property reference (Kotlin).
 */
public interface FormError<T> extends Serializable {

    /**
     * True when no error was recorded here or in a nested form or list.
     */
    boolean isValid();

    /**
     * Valid when the field holds no message and any nested form or list under it is itself valid;
     * a field never touched counts as valid.
     */
    boolean isValid(MetaField<?> field);

    <R> boolean isValid(KProperty1<T, ? extends R> property);

    /**
     * Records the message on the field, unless the field already has an error. A null message is
     * ignored.
     */
    void fieldError(MetaField<?> field, String message);

    /**
     * Kotlin form of fieldError: the property's name is the key, so it addresses a field of this
     * form directly, under the same first-error and null rules.
     */
    void fieldError(KProperty<?> property, String message);

    /**
     * Records the general message, unless one was already recorded. A null message is ignored, so
     * the result of a rule can be passed as it is.
     */
    void error(String message);

    /**
     * Runs the rule on the field's value unless the field already has an error, and records the
     * message it returns.
     */
    <F> FormError<T> check(MetaField<F> field, Rule<F> rule);

    <R> FormError<T> check(KProperty1<T, ? extends R> property, Rule<R> rule);

    /**
     * The errors of the object held by the field, recorded under the field.
     */
    <E> FormError<E> formError(MetaField<E> field);

    <R> FormError<R> formError(KProperty1<T, ? extends R> property);

    /**
     * Records errors collected apart for the object held by the field.
     */
    <E> void formError(MetaField<E> field, FormError<E> formError);

    <R> void formError(KProperty1<T, ? extends R> property, FormError<R> formError);

    /**
     * The errors of the items of the list held by the field, recorded under the field.
     */
    <E> ListError<E> listError(MetaList<E> field);

    <R extends List<? extends E>, E> ListError<E> listError(KProperty1<T, ? extends R> property);

    /**
     * Calls the item validator with each item of the list held by the field and the item's errors.
     */
    <E> FormError<T> forEach(MetaList<E> field, BiConsumer<E, FormError<E>> itemValidator);

    <R extends List<? extends E>, E> FormError<T> forEach(KProperty1<T, ? extends R> property,
            Function2<? super E, ? super FormError<E>, Unit> itemValidator);

    /**
     * The recorded errors: null when valid; the general message alone when there are no field
     * errors; else a map from field name to message, nested map or list (the general message, if
     * any, under the key "_error").
     */
    Object getErrors();

    /**
     * The general message, or null.
     */
    String message();
}
