/*
 * Adapter that keeps a MatchRule's pass or fail result but answers every failure with the message
 * given at construction.
 */
package br.ufsc.bridge.pec.backend.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.rules.MatchRule;

/**
 * A match rule that answers with its own message.
 */
public class MatcherRule implements Rule<String> {

    private final MatchRule matchRule;

    private final String errorMessage;

    public MatcherRule(MatchRule matchRule, String errorMessage) {
        this.matchRule = matchRule;
        this.errorMessage = errorMessage;
    }

    @Override
    public String validate(String value) {
        // Only whether the inner result is null matters; the inner rule's own message is
        // discarded.
        return this.matchRule.validate(value) == null ? null : this.errorMessage;
    }

}
