/*
 * Validates a String field against the format of the atendimento profissional uuid. An empty value
 * is not checked, and any other value gets one fixed message.
 */
package br.ufsc.bridge.pec.backend.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.rules.MatchRule;
import br.ufsc.bridge.platform.validation.util.Util;

/**
 * The uuid of an atendimento profissional as AtendimentoProfissionalSave makes it: the unit's CNES
 * (seven digits), a hyphen and a UUID.
 */
public class AtendimentoProfissionalUuidRule implements Rule<String> {

    /**
     * "1234567-123e4567-e89b-12d3-a456-426614174000" matches, in either letter case; a CNES of six
     * digits does not.
     */
    private MatchRule matchRule =
            new MatchRule("^\\d{7}-[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

    @Override
    public String validate(String value) {
        // Emptiness is decided by Util.isEmpty; such a value is left to other rules.
        if (Util.isEmpty(value)) {
            return null;
        }
        if (!matchRule.isValid(value)) {
            return "UUID do atendimento profissional inválido.";
        }
        return null;
    }

}
