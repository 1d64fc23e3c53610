/*
 * Length check that backs Rules.maxLength; the message it returns carries the limit.
 */
package br.ufsc.bridge.platform.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;

/**
 * Fails on a text longer than the given length; a null value passes.
 */
public class MaxLengthRule implements Rule<String> {

    private final int maxLength;

    public MaxLengthRule(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public String validate(String value) {
        // Counts UTF-16 chars. An empty string passes for any limit of 0 or more, since its length
        // is 0.
        if (value != null && value.length() > maxLength) {
            return "Deve possuir no máximo " + maxLength + " caracteres.";
        }
        return null;
    }
}
