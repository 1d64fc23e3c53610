package br.ufsc.bridge.pec.model.common;

/**
 * Contract for enums carrying an id of type T.
 */
public interface EnumId<T> {

	T getId();
}
