/*
 * Checks that a string field holds only digits, returning an error message or null when valid.
 */
package br.ufsc.bridge.pec.backend.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.rules.MatchRule;
import br.ufsc.bridge.platform.validation.util.Util;

public class DigitRule implements Rule<String> {

    private MatchRule matchRule = new MatchRule("\\d*");

    @Override
    public String validate(String value) {
        // Values that Util.isEmpty accepts return null before the pattern is checked.
        if (Util.isEmpty(value)) {
            return null;
        }
        if (!matchRule.isValid(value)) {
            return "Este campo deve conter apenas dígitos.";
        }
        return null;
    }
    
}
