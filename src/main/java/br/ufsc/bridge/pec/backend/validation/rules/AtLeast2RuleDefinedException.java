/*
 * An unchecked exception carrying a fixed English message.
 */
package br.ufsc.bridge.pec.backend.validation.rules;

/**
 * Thrown by OrRule when it is given fewer than two rules.
 */
public class AtLeast2RuleDefinedException extends RuntimeException {

    public AtLeast2RuleDefinedException() {
        super("At least two rules must be given.");
    }

}
