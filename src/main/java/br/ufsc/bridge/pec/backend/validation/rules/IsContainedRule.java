/*
 * A Rule that accepts a value only when it is in the given collection. It answers with the given
 * text otherwise.
 */
package br.ufsc.bridge.pec.backend.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.util.Util;

import java.util.Collection;

/**
 * The value must be one of the given values; an empty value passes.
 */
public class IsContainedRule<T> implements Rule<T> {

    private final Collection<T> values;

    private final String errorText;

    public IsContainedRule(Collection<T> values, String errorText) {
        this.values = values;
        this.errorText = errorText;
    }

    @Override
    public String validate(T value) {
        // Membership follows the collection's own contains: a List compares with equals, a HashSet
        // with hashCode and equals. With values A and B, C gets the error text.
        if (Util.isEmpty(value) || this.values.contains(value)) {
            return null;
        }
        return this.errorText;
    }

}
