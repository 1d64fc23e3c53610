package br.ufsc.bridge.pec.model.common;

/**
 * Contract for enums that expose a human-readable description.
 */
public interface EnumDescription {

	String getDescricao();
}
