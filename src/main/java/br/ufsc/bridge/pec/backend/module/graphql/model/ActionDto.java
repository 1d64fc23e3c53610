package br.ufsc.bridge.pec.backend.module.graphql.model;

import lombok.Builder;
import lombok.Getter;

/**
 * An action offered to the user on a list row: whether it can be taken now, and the hint shown
 * (why it is disabled, or what it does).
 */
@Getter
@Builder
public class ActionDto {

    private final boolean enabled;

    private final String hint;

    public ActionDto() {
        this(false, null);
    }

    public ActionDto(final boolean enabled, final String hint) {
        this.enabled = enabled;
        this.hint = hint;
    }
}
