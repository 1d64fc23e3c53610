/*
 * A Rule that limits a manufacturer's name to a fixed character set through MatchRule, with one
 * Portuguese message for any other character.
 */
package br.ufsc.bridge.pec.backend.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.rules.MatchRule;
import br.ufsc.bridge.platform.validation.util.Util;

/**
 * The name of a manufacturer: letters (accented or not), digits, spaces and the marks “.”, “/”,
 * “&”, “,” and “-”.
 */
public class FabricanteRule implements Rule<String> {

    /**
     * The hyphen comes last in the class, so it is taken literally. "Empresa & Cia. Ltda" matches;
     * "Empresa_1" does not, because of the underscore.
     */
    private MatchRule matchRule = new MatchRule("^[a-zA-Z0-9áéíóúÁÉÍÓÚçÇâêôÂÊÔõãÕÃäöüÄÖÜàÀ. /&,-]+$");

    @Override
    public String validate(String value) {
        // Null or empty values pass; only a non-empty value is checked against the pattern.
        if (Util.isEmpty(value)) {
            return null;
        }
        if (!matchRule.isValid(value)) {
            return "Este campo deve possuir apenas letras, números, “/”, “.”, “,”, “&” ou “-“.";
        }
        return null;
    }

}
