/*
 * Rule that backs Rules.required; what counts as missing is decided wholly by Util.isEmpty.
 */
package br.ufsc.bridge.platform.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.util.Util;

/**
 * Fails on a value that Util.isEmpty takes as empty.
 */
public class RequiredRule implements Rule<Object> {

    public static final String MESSAGE = "Preenchimento obrigatório.";

    @Override
    public String validate(Object value) {
        // Every failure returns the shared MESSAGE constant.
        return Util.isEmpty(value) ? MESSAGE : null;
    }
}
