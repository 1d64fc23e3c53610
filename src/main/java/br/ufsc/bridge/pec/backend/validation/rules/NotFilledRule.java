/*
 * Inverse of a required-field check: whatever Util.isEmpty accepts passes, and anything else
 * returns the fixed message.
 */
package br.ufsc.bridge.pec.backend.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.util.Util;

/**
 * The field must be left empty: null, a blank text, an empty collection, map or array.
 */
public class NotFilledRule implements Rule<Object> {

    @Override
    public String validate(Object value) {
        return Util.isEmpty(value) ? null : "Não deve ser preenchido.";
    }

}
