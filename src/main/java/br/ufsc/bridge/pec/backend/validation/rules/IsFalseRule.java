/*
 * Boolean rule returning null when valid and the message text otherwise.
 */
package br.ufsc.bridge.pec.backend.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;

/**
 * Fails on true; an empty (null) value passes, as with the other rules.
 */
public class IsFalseRule implements Rule<Boolean> {

    @Override
    public String validate(Boolean value) {
        // null is tested first, so !value never unboxes a null.
        if (value == null || !value) {
            return null;
        }
        return "Deve ser falso.";
    }

}
