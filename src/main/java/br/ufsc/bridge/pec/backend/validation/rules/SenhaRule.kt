/*
 * Validates a password by running checks in a fixed order and returning the first message that
 * applies. The password must be 8 to 20 characters and contain at least one digit and one ASCII
 * letter. It is also checked against configured forbidden sequences.
 */
package br.ufsc.bridge.pec.backend.validation.rules

import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.lowerCaseRemoveDiacritic
import br.ufsc.bridge.platform.validation.engine.Rule
import br.ufsc.bridge.platform.validation.rules.MatchRule
import br.ufsc.bridge.platform.validation.rules.Rules
import br.ufsc.bridge.platform.validation.util.Util

class SenhaRule(
    private val invalidSequences: List<String> = emptyList(),
    private val errorMessage: String = ""
) : Rule<String> {
    /**
     * Two lookaheads each scan the whole string: "abcdefgh" has no digit and fails, while
     * "abcdefg1" passes.
     */
    private val senhaCompleta = MatchRule("^(?=.*(\\d))(?=.*[a-zA-Z]).*$")
    override fun validate(value: String?): String? {
        if (Rules.minLength(8).validate(value) != null) return "Deve possuir ao menos 8 caracteres."
        if (Rules.maxLength(20).validate(value) != null) return "Deve possuir no máximo 20 caracteres."
        if (!Util.isEmpty(value) && !senhaCompleta.isValid(value)) return "Deve possuir ao menos uma letra e um número."
        // Sequences are matched as substrings of the normalized password, not the raw input. The
        // check is skipped entirely when the list is empty.
        if (!Util.isEmpty(value) && invalidSequences.isNotEmpty()) {
            val filteredPassword = value.lowerCaseRemoveDiacritic()!!
            val validPassword = invalidSequences.none { filteredPassword.contains(it) }
            // If any sequence is found, the configured errorMessage is returned, which is empty by
            // default.
            return validPassword.isFalse { errorMessage }
        }
        return null
    }
}
