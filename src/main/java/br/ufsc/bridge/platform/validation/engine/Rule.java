package br.ufsc.bridge.platform.validation.engine;

/**
 * A validation rule for one value.
 */
@FunctionalInterface
public interface Rule<T> {

    /**
     * @return the error message, or null when the value is valid.
     */
    String validate(T value);
}
