/*
 * An immutable value sent to GraphQL for a row action. Lombok generates getters and a builder over
 * its two fields.
 */
package br.ufsc.bridge.pec.backend.module.graphql.model;

import lombok.Builder;
import lombok.Getter;

/**
 * An action offered to the user on a list row: whether it can be taken now, and the hint shown
 * (why it is disabled, or what it does). A new one is enabled, with no hint, until a rule disables it.
 */
@Getter
@Builder
public class ActionDto {

    private final boolean enabled;

    /**
     * May be null, as the no-argument constructor shows.
     */
    private final String hint;

    public ActionDto() {
        this(true, null);
    }

    public ActionDto(final boolean enabled, final String hint) {
        this.enabled = enabled;
        this.hint = hint;
    }
}
