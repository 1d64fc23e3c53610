/*
 * Validates a full name. It checks in order for letters, apostrophes and whitespace only, a
 * minimum length, at least two space-separated parts, and limits on very short parts, returning
 * the first failure's message.
 */
package br.ufsc.bridge.pec.backend.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.rules.MatchRule;
import br.ufsc.bridge.platform.validation.util.Util;

public class NomeRule implements Rule<String> {

    private MatchRule matchRule = new MatchRule("^([a-zA-ZáéíóúÁÉÍÓÚçÇâêôÂÊÔõãÕÃäöüÄÖÜ’'\\s])+$");

    /**
     * Minimum total length in characters with spaces included, 5 by default.
     */
    private final int minLength;

    public NomeRule() {
        this(5);
    }

    public NomeRule(int minLength) {
        this.minLength = minLength;
    }

    @Override
    public String validate(String value) {
        if (Util.isEmpty(value)) {
            return null;
        }
        if (!matchRule.isValid(value)) {
            return "Deve conter apenas letras (Acentuadas ou não)";
        }
        if (value.length() < minLength) {
            return "Deve ter ao menos " + minLength + " caracteres";
        }
        if (!hasSobrenome(value)) {
            return "Informe nome e sobrenome";
        }
        if (!hasValidNamesLength(value)) {
            return "Nome informado é inválido";
        }
        return null;
    }

    private boolean hasSobrenome(String value) {
        // Splits on a single space only, so tabs accepted by the pattern do not separate names.
        return value.split(" ").length >= 2;
    }

    private boolean hasValidNamesLength(String value) {
        String[] nomeCompleto = value.split(" ");

        // O primeiro nome não pode ter apenas um caractere
        if (nomeCompleto[0].length() == 1) {
            return false;
        }

        // Three or more parts pass regardless of their lengths, so only the two-part case is
        // checked further.
        if (nomeCompleto.length != 2) {
            return true;
        }

        // Com apenas nome e sobrenome, ambos não podem ter dois caracteres
        return nomeCompleto[0].length() != 2 || nomeCompleto[1].length() != 2;
    }

}
