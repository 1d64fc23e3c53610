/*
 * Checks a string field against a whitelist of ASCII and accented letters, digits, space and the
 * characters . / & , -, returning an error message or null.
 */
package br.ufsc.bridge.pec.backend.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.rules.MatchRule;
import br.ufsc.bridge.platform.validation.util.Util;

public class LoteFabricanteRule implements Rule<String> {

    /**
     * The anchors and + mean that any character outside the class, such as an underscore, fails
     * the whole value.
     */
    private MatchRule matchRule = new MatchRule("^[a-zA-Z0-9áéíóúÁÉÍÓÚçÇâêôÂÊÔõãÕÃäöüÄÖÜàÀ. /&,-]+$");
    
    @Override
    public String validate(String value) {
        if (Util.isEmpty(value)) {
            return null;
        }
        if (!matchRule.isValid(value)) {
            return "Este campo deve possuir ao menos uma letra, número, “/”, “.”, “,”, “&” ou “-“.";
        }
        return null;
    }
    
}
